package com.jalvavan.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    protected Context context;

    public BaseLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
