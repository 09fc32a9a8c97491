/*
 * Builds the second tab page. On construction it inflates widget_tab_02, sets the title bar text
 * and adds the page to this LinearLayout, matching its parent in width and height. The shown and
 * ready flags start false, and only markShown and markReady change them, each only to true.
 */
package com.jalvavan.guangsuimenew.app.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvavan.framework.widget.TitleBar;
import com.jalvavan.guangsuimenew.R;

public class TabTwoView extends LinearLayout {
    public static final String canonicalClassName = TabTwoView.class.getCanonicalName();

    private Context context;
    private boolean shown, ready;
    private TitleBar titleBar;

    private Toast toast = null;

    public TabTwoView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The context must be stored before inflation, because inflateView builds its LayoutInflater
     * from it.
     */
    private void init(Context context) {
        setContext(context);
        inflateView();
    }


    private void setContext(Context context) {
        this.context = context;
        shown = false;
        ready = false;
    }

    private void inflateView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a root, so the addView call below decides its MATCH_PARENT
        // size.
        final View view = inflater.inflate(R.layout.widget_tab_02, null);

        titleBar = (TitleBar) view.findViewById(R.id.titleBar_widgetTab02_title);
        titleBar.setTitleText("第二页");

        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showIfReady(){
        if(ready){
            markReady();
        }
    }

    /**
     * Cancelling and then clearing the toast means a repeated call has no effect.
     */
    public void cancelToast(){
        if(toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void markShown(){
        if(!shown){
            shown = true;
        }
    }

    /**
     * ready is set only when the inflated layout supplied a title bar.
     */
    public void markReady(){
        if(titleBar != null) {
            ready = true;
        }
    }
}
