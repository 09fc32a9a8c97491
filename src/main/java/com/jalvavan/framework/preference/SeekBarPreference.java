package com.jalvavan.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.framework.base.BasePreference;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.StyleableIds;

public class SeekBarPreference extends BasePreference {
    private CompoundButton.OnCheckedChangeListener switchChangeListener = new SeekBarSwitchListener(this);
    private SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBarChangeListener(this);
    private TextView titleView;
    private LinearLayout bottomLayout;
    private CheckBox switchCheckBox;
    private TextView seekLeftText;
    private TextView seekRightText;
    private SeekBar seekBar;

    private String switchKey;
    private String progressKey;
    private int maxProgress;
    private boolean defaultSwitch;
    private int defaultProgress;
    private String leftText;
    private String rightText;

    private boolean switchOn;
    private int progress;
    private boolean suppressListener;

    SeekBarPreferenceListener listener;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_seekbar);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.PreferenceSeekbar, defStyle, 0);
        // Attribute indices 0 to 6 follow the order of StyleableIds.PreferenceSeekbar; attributes
        // not set in XML keep the field defaults, such as null keys and zero max.
        for (int i = a.getIndexCount() - 1; i >= 0; i--) {
            int attr = a.getIndex(i);
            switch (attr) {
                case StyleableIds.PreferenceSeekbar_CheckBoxKey:
                    switchKey = a.getString(attr);
                    break;
                case StyleableIds.PreferenceSeekbar_SeekBarProgressKey:
                    progressKey = a.getString(attr);
                    break;
                case StyleableIds.PreferenceSeekbar_CheckBoxDefaultSelect:
                    defaultSwitch = a.getBoolean(attr, false);
                    break;
                case StyleableIds.PreferenceSeekbar_SeekBarMax:
                    maxProgress = a.getInteger(attr, 0);
                    break;
                case StyleableIds.PreferenceSeekbar_SeekBarDefaultProgress:
                    defaultProgress = a.getInteger(attr, 0);
                    break;
                case StyleableIds.PreferenceSeekbar_SeekBarLeftText:
                    leftText = a.getString(attr);
                    break;
                case StyleableIds.PreferenceSeekbar_SeekBarRightText:
                    rightText = a.getString(attr);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * A null or empty key means that half is not persisted and always uses its default.
     */
    private void loadValues() {
        SharedPreferences sp = getSharedPreferences();
        switchOn = defaultSwitch;
        if (switchKey != null && switchKey.length() > 0) {
            switchOn = sp.getBoolean(switchKey, defaultSwitch);
            // The value is written back only when it equals the default, so a missing key gets
            // stored; a stored value that differs is left untouched.
            if (switchOn == defaultSwitch) {
                SharedPreferences.Editor spe = getEditor();
                spe.putBoolean(switchKey, switchOn);
                spe.commit();
            }
        }
        progress = defaultProgress;
        if (progressKey != null && progressKey.length() > 0) {
            progress = sp.getInt(progressKey, defaultProgress);
            if (progress == defaultProgress) {
                SharedPreferences.Editor spe = getEditor();
                spe.putInt(progressKey, progress);
                spe.commit();
            }
        }
    }

    /**
     * Does nothing, not even updating the field, when progressKey is empty; the listener hears
     * only changes made outside binding.
     */
    void saveProgress(int value) {
        if (progressKey != null && progressKey.length() > 0) {
            progress = value;
            SharedPreferences.Editor spe = getEditor();
            spe.putInt(progressKey, progress);
            spe.commit();
            if (!suppressListener && listener != null) {
                listener.onIntValueChanged(this, progress);
            }
        }
    }

    /**
     * Also shows or hides the seek bar row so it tracks the switch; with no switchKey the call is
     * ignored entirely.
     */
    void saveSwitch(boolean value) {
        if (switchKey != null && switchKey.length() > 0) {
            switchOn = value;
            SharedPreferences.Editor spe = getEditor();
            spe.putBoolean(switchKey, switchOn);
            spe.commit();
            if (bottomLayout != null) {
                if (switchOn) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
            if (!suppressListener && listener != null) {
                listener.onBoolValueChanged(this, switchOn);
            }
        }
    }

    /**
     * The bar shows the stored field, so with no progressKey it keeps its old position rather than
     * value.
     */
    public void setProgress(int value) {
        saveProgress(value);
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setSeekBarListener(SeekBarPreferenceListener l) {
        listener = l;
    }

    public void setSwitchChecked(boolean value) {
        saveSwitch(value);
        if (switchCheckBox != null) {
            switchCheckBox.setChecked(switchOn);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // setting up the views below calls back into the change listeners; keep the preference listener quiet while binding
        suppressListener = true;
        // Values are reloaded on every bind, so the views show what is stored rather than any
        // state held from an earlier bind.
        loadValues();

        titleView = (TextView) view.findViewById(R.id.tv_preferenceSeekbar_title);
        titleView.setText(getTitle());

        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_preferenceSeekbar_bottom);
        if (switchOn) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        switchCheckBox = (CheckBox) view.findViewById(R.id.cb_preferenceSeekbar_switch);
        // The listener is attached before setChecked, so a change here runs saveSwitch, which
        // suppressListener keeps from reaching the preference listener.
        switchCheckBox.setOnCheckedChangeListener(switchChangeListener);
        switchCheckBox.setChecked(switchOn);

        seekLeftText = (TextView) view.findViewById(R.id.tv_preferenceSeekbar_seekLeftText);
        seekLeftText.setText(leftText);

        seekRightText = (TextView) view.findViewById(R.id.tv_preferenceSeekbar_seekRightText);
        seekRightText.setText(rightText);
        seekBar = (SeekBar) view.findViewById(R.id.sb_preferenceSeekbar_seekbar);
        seekBar.setOnSeekBarChangeListener(seekChangeListener);

        // Max is set before progress because SeekBar clamps progress to the current max.
        seekBar.setMax(maxProgress);
        seekBar.setProgress(progress);

        suppressListener = false;
    }
}
