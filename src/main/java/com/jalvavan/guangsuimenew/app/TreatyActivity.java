package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.guangsuimenew.R;

/**
 * Shows the service agreement; reached from the guide's treaty link and from the settings.
 */
public class TreatyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes before setContentView, since some window features cannot be changed
        // once content is set.
        initWindow(false);
        setContentView(R.layout.activity_treaty);
    }

}
