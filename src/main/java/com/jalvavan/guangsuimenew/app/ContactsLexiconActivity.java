/*
 * Contacts lexicon settings screen with add and delete buttons and a self-add option backed by
 * LexiconPreference. initData reads the stored self-add flag before initViews applies it to the
 * checkbox, and clicks and check changes go to two listener objects that hold this activity. The
 * confirm and clear dialogs are built lazily, and whichever dialog was created last is kept so
 * onDestroy can dismiss it.
 */
package com.jalvavan.guangsuimenew.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

public class ContactsLexiconActivity extends BaseActivity {

    private FrameLayout selfAddLayout;
    private CheckBox selectCheckBox;
    private TextView addButton;
    private TextView deleteButton;
    private View divider;
    private AlertDialog.Builder clearDialog;
    /**
     * Starts false and is overwritten in initData by isSelfAddUpdate from the preference store.
     */
    private boolean selfAddChecked = false;
    LexiconPreference contactsStore;
    private AlertDialog.Builder addSucceedDialog;
    private AlertDialog shownDialog;
    LexiconOperation lexiconOperation;
    
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new ContactsLexiconCheckListener(this);
    private View.OnClickListener clickListener = new ContactsLexiconClickListener(this);
    
    private void initViews() {
        addButton = (TextView) findViewById(R.id.add_contacts_lexicon);
        deleteButton = (TextView) findViewById(R.id.delete_contacts_lexicon);
        selfAddLayout = (FrameLayout) findViewById(R.id.fl_selfaddcontacts);
        selectCheckBox = (CheckBox) findViewById(R.id.image_selfadd_select);
        // The stored state is applied before the check listener is attached, so restoring it does
        // not fire that listener.
        selectCheckBox.setChecked(selfAddChecked);
        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        selfAddLayout.setOnClickListener(clickListener);
        selectCheckBox.setOnCheckedChangeListener(checkChangeListener);
        divider = findViewById(R.id.line1);
        // Drawable alpha runs from 0 to 255, so 106 draws the divider's background partly
        // transparent.
        divider.getBackground().setAlpha(106);

    }
    
    /**
     * The builder is made once and reused, but each call creates and shows a new dialog; both
     * buttons pass a null listener, so either one just closes it.
     */
    final void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new AlertDialog.Builder(context);
            clearDialog.setIcon(R.drawable.app_logo);
            clearDialog.setTitle(R.string.delete_contacts_lexicon);
            clearDialog.setMessage(R.string.clear_contacts_lexicon);
            clearDialog.setPositiveButton(R.string.clear, null);
            clearDialog.setNegativeButton(R.string.cancel, null);
        }
        // Only the newest dialog is kept, so onDestroy dismisses just the last one shown.
        shownDialog = clearDialog.create();
        shownDialog.show();
    }

    final void showAddSucceedDialog() {
        if (addSucceedDialog == null) {
            addSucceedDialog = new AlertDialog.Builder(context);
            addSucceedDialog.setIcon(R.drawable.app_logo);
            addSucceedDialog.setTitle(R.string.app_name);
            addSucceedDialog.setMessage(R.string.add_contacts_lexicon_succeed);
            addSucceedDialog.setPositiveButton(R.string.confirm, null);
        }
        shownDialog = addSucceedDialog.create();
        shownDialog.show();
    }

    private void initData() {

        contactsStore = LexiconPreference
                .getInstance(context);
        // Only peekInstance is used here, so lexiconOperation can be null when no instance exists
        // yet.
        lexiconOperation = LexiconOperation.peekInstance();
        selfAddChecked = contactsStore.isSelfAddUpdate();
    }
    
    // -------------------------------------------
    // Overrides methods
    // -------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_contacts);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The builders are dropped and the dialog last shown is dismissed, so its window does not
        // outlive this activity.
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        if (clearDialog != null) {
            clearDialog = null;
        }
        if (addSucceedDialog != null) {
            addSucceedDialog = null;
        }
    }

}
