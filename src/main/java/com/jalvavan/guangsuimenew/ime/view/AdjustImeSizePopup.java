/*
 * Shows a popup for resizing the input method. Its content is inflated from
 * popup_window_adjust_ime_size, and the AdjustTopView inside it reports to a PopupHeightListener
 * built around this popup. Callers pass the drag range through setAdjustBounds, which also records
 * the top offset.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.widget.AdjustListener;
import com.jalvavan.guangsuimenew.ime.widget.AdjustTopView;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;

public class AdjustImeSizePopup extends BaseCandidateWindow {

    private View rootView;
    private AdjustTopView adjustTopView;

    HeightManager eventBus;

    /**
     * Holds -1 until setAdjustBounds stores the caller's top value.
     */
    int topOffset;
    private AdjustListener adjustListener = new PopupHeightListener(this);

    public AdjustImeSizePopup(Context context, View anchor, int width, int height) {
        super(context, anchor, width, height);

        initEventBus();
        initViews();
    }

    private void initEventBus() {
        eventBus = HeightManager.getInstance(context);

        topOffset = -1;
    }

    private void initViews() {
        // Reads contentView, so it relies on the base constructor having already set it; that is
        // why initViews runs after super in the constructor.
        rootView = contentView.findViewById(R.id.ll_popupWindowAdjustImeSize_root);
        adjustTopView = (AdjustTopView) contentView.findViewById(R.id.adjustTopView);
        adjustTopView.setListener(adjustListener);
    }

    public void setAdjustBounds(int top, int min, int max, int current) {
        topOffset = top;
        adjustTopView.setRange(top, min, max, current);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        return inflater.inflate(R.layout.popup_window_adjust_ime_size, null);
    }
}
