package com.jalvavan.guangsuimenew.app.customskin;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;

/**
 * Dialog with a text field for trying the new skin. It is placed at the top of the screen at full
 * screen width and asks for the soft keyboard to be visible. A KeyboardLayoutListener on the
 * anchor view closes it once the keyboard has appeared and then hidden.
 */
public class SkinUseSucceedDialog extends Dialog {
    /**
     * Starts true so that no dismissal can happen before the keyboard has first been seen.
     * KeyboardLayoutListener clears it.
     */
    boolean awaitingKeyboard = true;

    private Context context;

    View anchorView;

    private EditText editText;

    private ImeLayoutMetrics layoutHelper;

    private Window window;

    public SkinUseSucceedDialog(Context context, int theme, View anchorView) {
        super(context, theme);
        setContentView(R.layout.widget_skinuse_succeed_dialog);
        this.context = context;
        this.anchorView = anchorView;
        editText = (EditText) findViewById(R.id.try_skin_editText);
        // With a null anchor, no listener is registered and the dialog never closes itself.
        if (this.anchorView != null) {
            ViewTreeObserver vto = this.anchorView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        }
        layoutHelper = ImeLayoutMetrics.getInstance(context);
        // Positions the window at offset (0, 0) as soon as the dialog is built.
        applyLayout(0, 0);
    }

    public void applyLayout(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.SkindialogWindowAnim);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        int screenWidth = layoutHelper.getScreenWidth();
        // The width comes from ImeLayoutMetrics, not from the dialog's layout.
        lp.width = screenWidth;
        lp.gravity = Gravity.TOP;
        if (!window.hasChildren())
            window.setAttributes(lp);
    }
}
