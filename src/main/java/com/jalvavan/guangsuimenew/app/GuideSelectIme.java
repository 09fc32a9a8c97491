/*
 * Guide screen that walks the user through enabling this IME, making it the default, and accepting
 * the treaty. onCreate registers an ImeChangeReceiver and binds each view to a listener object
 * that is given this activity. onResume rebuilds the button states from the current IME state. On
 * the first resume it also starts lexicon setup on a worker thread, behind a loading dialog.
 * isLexiconReady performs the initialization when it is needed, and onInitFinished closes the
 * dialog. Both are package-visible, like initHandler, for the helper classes built around this
 * activity. The finish button leads to the settings screen only after the treaty box is checked.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.util.InputMethodUtils;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;

/**
 * GuideSelectIme Activity
 */
public class GuideSelectIme extends BaseActivity {

    private Button goToCheckButton;
    private Button goToSwitchButton;
    Button finishButton;
    private CheckBox treatyCheckBox;
    private TextView treatyTextView;

    /**
     * Created and registered in setupChecker; onDestroy unregisters it and sets it to null.
     */
    private ImeChangeReceiver imeStateChecker;

    /**
     * Cleared only in setupChecker, which runs from onCreate, so the lexicon worker is started at
     * most once per activity instance.
     */
    private boolean initStarted;

    /**
     * Always returns true, so the finish branch in onCreate is never taken.
     */
    private boolean setupChecker()
    {
        imeStateChecker = new ImeChangeReceiver(this, context);
        imeStateChecker.register();
        initStarted = false;
        return true;
    }
   Handler initHandler = new GuideSelectImeHandler(this);

    private void bindViews()
    {
        // The check, switch, treaty text and finish views all share the single clickListener.
        goToCheckButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_goToCheck);
        goToCheckButton.setOnClickListener(clickListener);
        goToSwitchButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_goToSwitch);
        goToSwitchButton.setOnClickListener(clickListener);
        treatyCheckBox = (CheckBox) findViewById(R.id.cb_activityGuideSelectIme_treaty);
        treatyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        treatyTextView = (TextView) findViewById(R.id.tv_activityGuideSelectIme_treaty);
        treatyTextView.setOnClickListener(clickListener);
        finishButton = (Button) findViewById(R.id.btn_activityGuideSelectIme_finish);
        finishButton.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so this listener is
     * already set when bindViews attaches it.
     */
    private View.OnClickListener clickListener = new GuideSelectImeClickListener(this);

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new GuideSelectImeCheckListener(this);

    /** Callback method to handle the click event of finish button. */
    final void onFinishClicked()
    {
        // The treaty box is checked here again, so finish is refused even if this is reached while
        // the box is unchecked.
        if (!treatyCheckBox.isChecked())
        {
            showToast(getString(R.string.pleaseAcceptTreaty));
        }
        else
        {
            openActivity(SettingActivity.class);
            finish();
        }
    }

    /** refresh button according to IME's state. */
    final void refreshButtonStates()
    {
        // Install Finished and Switch Finished
        if (InputMethodUtils.isDefaultInputMethod(context, "com.jalvavan.guangsuimenew/.ime.GuangSuImeService"))
        {
            // IME already default: both setup steps show as done, and finish depends only on the
            // treaty box.
            goToCheckButton.setEnabled(false);
            goToCheckButton.setText(getString(R.string.checked));
            goToSwitchButton.setEnabled(false);
            goToSwitchButton.setText(getString(R.string.switched));
            if (treatyCheckBox.isChecked())
            {
                finishButton.setEnabled(true);
            }
            else
            {
                finishButton.setEnabled(false);
            }
        }
        // Install Finished and Not Switch
        else if (InputMethodUtils.isInputMethodEnabled(context, MessageUtils.getImePackageName(context)))
        {
            // IME enabled but not default: checking shows as done and switching is offered. This
            // check uses the package name from MessageUtils, not the component string.
            goToCheckButton.setEnabled(false);
            goToCheckButton.setText(getString(R.string.checked));
            goToSwitchButton.setEnabled(true);
            goToSwitchButton.setText(getString(R.string.goToSwitch));
            finishButton.setEnabled(false);
        }
        else
        {
            // Not enabled: only the check step is available.
            goToCheckButton.setEnabled(true);
            goToCheckButton.setText(getString(R.string.goToCheck));
            goToSwitchButton.setEnabled(false);
            goToSwitchButton.setText(getString(R.string.goToSwitch));
            finishButton.setEnabled(false);
        }
    }


    private void startInit() {

        // Set before the readiness test, so a resume after a lexicon that is already ready does
        // not test again.
        initStarted = true;
        if (needsLexiconInit())
        {
            // The dialog is shown before the thread starts; it is closed through onInitFinished.
            showLoadingDialog(getString(R.string.initing));
            new Thread(new ImeCheckRunnable(this)).start();
        }
    }

    private boolean needsLexiconInit()
    {
        LexiconManager lexiconManager = LexiconManager.getInstance(context);
        // Both this and isLexiconReady start the work only when the manager exists and reports
        // not ready; a null manager means no worker is started.
        return lexiconManager != null && !lexiconManager.isLexiconReady();
    }

    /**
     *
     * @return true if lexicon inited.
     */
    final boolean isLexiconReady()
    {
        LexiconManager lexiconManager = LexiconManager.getInstance(context);
        // With a not-ready manager the result is whatever initLexicon returns; with a null or
        // ready manager it is true.
        if (lexiconManager != null && !lexiconManager.isLexiconReady())
        {
            return lexiconManager.initLexicon();
        }
        return true;
    }

    /** Called by initHandler when the lexicon work has ended: closes the loading dialog. */
    final void onInitFinished()
    {
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_guide_select_ime);
        // The result is always true, so bindViews always runs. Calling finish would not return
        // early here either.
        boolean setupResult = setupChecker();
        if (!setupResult)
        {
            // Fail to setup imeChecker
            finish();
        }
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check plus the reset keep a second destroy pass from unregistering twice.
        if (imeStateChecker != null)
        {
            imeStateChecker.unregister();
            imeStateChecker = null;
        }
    }

    @Override
    protected void onResume() {
        logEvent("onResume");
        super.onResume();
        // Runs on every resume, so returning from the system input settings updates the buttons.
        refreshButtonStates();
        if (!initStarted)
        {
            // do worker thread init.
            startInit();
        }
    }

}
