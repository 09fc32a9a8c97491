/*
 * Screen that shows the app's version and an underlined link that reacts to taps. onCreate sets
 * the layout, builds versionText from the installed version name, then binds the views;
 * versionText must be built before initViews reads it. Clicks on the link go to an
 * AboutUrlClickListener that holds this activity.
 */
package com.jalvavan.guangsuimenew.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;

public class AboutActivity extends BaseActivity {
    
    private String versionText;
    
    private TextView versionView;
    TextView urlView;
    private View.OnClickListener urlClickListener = new AboutUrlClickListener(this);
    
    private boolean buildVersionText() {
        String version = MessageUtils.getVersionName(context);
        // app_version is a format string, and the version name fills its placeholder.
        versionText = String.format(getString(R.string.app_version), version); 
        return true;
    }
    
    private void initViews() {
        versionView = (TextView) findViewById(R.id.tv_activityAbout_version);
        versionView.setText(versionText);
      
        urlView = (TextView) findViewById(R.id.tv_activityAbout_url);
        // setFlags replaces the whole flag set with underline alone, so anti-aliasing has to be
        // turned back on in the next line.
        urlView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        urlView.getPaint().setAntiAlias(true);
        urlView.setOnClickListener(urlClickListener);
    }

    // -------------------------------------------
    // Overrides methods
    // -------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_about);
        if (!buildVersionText()) {
            finish();
        }
        initViews();
    }

}
