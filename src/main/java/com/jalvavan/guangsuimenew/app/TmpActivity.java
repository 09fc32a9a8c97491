package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.guangsuimenew.R;

public class TmpActivity extends BaseActivity {

	private TextView textView;
	/**
	 * The listener is built with this activity when the object is created, before onCreate runs.
	 */
	private View.OnClickListener clickListener=new TmpClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmp);
		
		textView=(TextView) findViewById(R.id.tv_activityTmp_text);
		textView.setOnClickListener(clickListener);
	}

}
