/*
 * Shows the text being composed in a popup that does not take touches, with an overlay view that
 * appears in night mode. The owner passes the text before, inside and after the composition, plus
 * a cursor index, to setComposingText, which hands them on to the ComposingTextView. setBackground
 * lets the owner swap the root background. refreshTheme runs the base theme refresh and then reads
 * the night-mode flag again.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;
import com.jalvavan.guangsuimenew.ime.widget.ComposingTextView;

/**
 * 正在输入字符显示框
 */
public class InputCharsPopup extends BaseCandidateWindow {

    private RelativeLayout rootLayout;
    private ComposingTextView composingText;
    /**
     * This overlay is shown in night mode and set to GONE otherwise.
     */
    private View nightView;

    public InputCharsPopup(Context context, View parent, int width, int height) {
        super(context, parent, width, height);
        // It only shows the composing text; touches on its window, which spans the keyboard, reach the keys.
        setTouchable(false);
        initViews();
    }

    private void initViews() {
        // Views are looked up in the superclass's container, which must already exist when the
        // constructor calls this method.
        rootLayout = (RelativeLayout) container.findViewById(R.id.rl_popupWindowInputChars_root);
        composingText = (ComposingTextView) container.findViewById(R.id.composingTextView);
        composingText.setTextSize(ResourceUtils.getDimensionPixels(context, R.dimen.composing_textSize));
        nightView = container.findViewById(R.id.composing_nightView);
        // The overlay's visibility is set from ImeSettings.isNightMode at creation and again
        // on every theme refresh.
        setNightVisible(ImeSettings.getInstance(context).isNightMode());
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        setNightVisible(ImeSettings.getInstance(context).isNightMode());
    }

    /**
     * Replaces the root layout's background, and a null drawable removes it.
     */
    public void setBackground(Drawable drawable) {
        rootLayout.setBackgroundDrawable(drawable);
    }

    /**
     * Forwards the three text parts and the cursor index unchanged to the ComposingTextView.
     */
    public void setComposingText(String textBeforeComposing, String composingText,
                                 String textAfterComposing, int cursorIndex) {
        this.composingText.setComposingText(textBeforeComposing, composingText,
                textAfterComposing, cursorIndex);
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    public void setNightVisible(boolean night) {
        if (night) {
            nightView.setVisibility(View.VISIBLE);
        } else {
            nightView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_input_chars, null);
        return view;
    }

}
