/*
 * Handles the size window's buttons. Close dismisses with nothing stored, reset moves the bar back
 * to its base position, and confirm stores currentSize in settings before dismissing.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;

class CandidateSizeWindowClickListener implements View.OnClickListener {
    final CandidateSizeChangeWindow popup;

    CandidateSizeWindowClickListener(CandidateSizeChangeWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_popupWindowCandidateSizeChange_close:
                popup.dismiss();
                break;
            case R.id.btn_popupWindowCandidateSizeChange_reset:
                // Truncates to 45, which the window's seek listener maps to about 0.9985 times
                // baseSize. The change only reaches settings if confirm is pressed.
                int progress = (int) (0.14999998F / popup.stepSize);
                popup.sizeBar.setProgress((int) progress);
                break;
            case R.id.btn_popupWindowCandidateSizeChange_confirm:
                // Stores the last size computed by the seek listener.
                SettingActivity.setCandidateTextSize(popup.context, popup.currentSize);
                popup.dismiss();
                break;
            default:
                break;
        }
    }
}
