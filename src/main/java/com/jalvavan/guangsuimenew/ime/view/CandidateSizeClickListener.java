/*
 * Handles the size dialog's three buttons. Close dismisses without saving, reset only moves the
 * seek bar, and confirm writes currentSize to settings and then dismisses.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;

class CandidateSizeClickListener implements View.OnClickListener {
    final CandidateSizeChangePopup popup;

    CandidateSizeClickListener(CandidateSizeChangePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick( View view )
    {
        switch( view.getId() )
        {
            case R.id.iv_popupWindowCandidateSizeChange_close:
                popup.dismiss();
                break;
            case R.id.btn_popupWindowCandidateSizeChange_reset:
                // With stepSize 0.0032999993 this is progress 45, which the seek listener turns
                // into about 0.9985 times baseSize. Nothing is saved until confirm.
                int progress = (int) (0.14999998F / popup.stepSize);
                popup.sizeBar.setProgress((int)progress);
                break;
            case R.id.btn_popupWindowCandidateSizeChange_confirm:
                // Saves whatever the seek listener last computed, not the bar's raw progress.
                SettingActivity.setCandidateTextSize( popup.context, popup.currentSize );
                popup.dismiss();
                break;
            default:
                break;
        }
    }
}
