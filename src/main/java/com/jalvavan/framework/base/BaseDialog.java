package com.jalvavan.framework.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Hook for subclasses that build their views before showing; nothing to do here.
     */
    public void initView() {
    }
}
