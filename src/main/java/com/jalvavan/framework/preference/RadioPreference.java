package com.jalvavan.framework.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalvavan.guangsuimenew.StyleableIds;

/**
 * A preference that shows one radio button per entry under its title and stores the chosen
 * entry value as a string. A tap goes through the change listener first (RadioClickListener).
 */
public class RadioPreference extends Preference {
    CharSequence[] entries;
    CharSequence[] entryValues;
    private String value;
    private int selectedIndex = -1;
    private LinearLayout radioRow;

    public RadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RadioPreference);
        entries = a.getTextArray(StyleableIds.RadioPreference_entries);
        entryValues = a.getTextArray(StyleableIds.RadioPreference_entryValues);
        a.recycle();
    }

    public void setValue(String value) {
        this.value = value;
        persistString(value);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateChecks();
    }

    public void setSelectedValue(String value) {
        setValue(value);
        setSelectedIndex(indexOf(value));
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        boolean accepted = super.callChangeListener(newValue);
        if (!accepted) {
            updateChecks();
        }
        return accepted;
    }

    private int indexOf(String value) {
        for (int i = 0; value != null && i < entryValues.length; i++) {
            if (value.equals(entryValues[i].toString())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        LinearLayout row = new LinearLayout(getContext());
        View.OnClickListener listener = new RadioClickListener(this);
        for (int i = 0; i < entries.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setText(entries[i]);
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(listener);
            row.addView(button, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(row);
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        radioRow = (LinearLayout) ((ViewGroup) view).getChildAt(1);
        updateChecks();
    }

    private void updateChecks() {
        if (radioRow == null) {
            return;
        }
        for (int i = 0; i < radioRow.getChildCount(); i++) {
            ((RadioButton) radioRow.getChildAt(i)).setChecked(i == selectedIndex);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        String v = restorePersistedValue ? getPersistedString(value) : (String) defaultValue;
        setValue(v);
        selectedIndex = indexOf(v);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        SavedState state = new SavedState(superState);
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState s = (SavedState) state;
        super.onRestoreInstanceState(s.getSuperState());
        setSelectedValue(s.value);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new RadioSavedStateCreator();
        String value;

        SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }
}
