/*
 * Maps the size window's seek-bar progress to a pixel text size, baseSize times (0.85 + stepSize
 * times progress), and applies it to the sample text on every change, user-made or programmatic.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.util.TypedValue;
import android.widget.SeekBar;

import com.jalvavan.guangsuimenew.R;

class CandidateSizeWindowSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CandidateSizeChangeWindow popup;

    CandidateSizeWindowSeekListener(CandidateSizeChangeWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_popupWindowCandidateSizeChange_textSize:
                // Progress 0 gives 0.85 times baseSize. For example, progress 20 gives 0.85 +
                // 0.066 = 0.916 times baseSize.
                float rate = 0.850f + popup.stepSize * progress;
                popup.currentSize = rate * popup.baseSize;
                popup.exampleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, popup.currentSize);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
