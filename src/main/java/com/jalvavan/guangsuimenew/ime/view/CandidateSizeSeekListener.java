/*
 * Turns the size dialog's seek-bar progress into a text size. Every change, whether from the user
 * or from setProgress, sets currentSize to baseSize times a ratio that grows linearly from 0.85,
 * and resizes the sample text at once.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.util.TypedValue;
import android.widget.SeekBar;

import com.jalvavan.guangsuimenew.R;

class CandidateSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CandidateSizeChangePopup popup;

    CandidateSizeSeekListener(CandidateSizeChangePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {
        switch( seekBar.getId() )
        {
            case R.id.sb_popupWindowCandidateSizeChange_textSize:
                // For example, progress 10 with a 40 px base gives rate 0.883 and a 35.32 px size.
                float rate = 0.850f + popup.stepSize * progress;
                popup.currentSize = rate * popup.baseSize;
                popup.exampleView.setTextSize( TypedValue.COMPLEX_UNIT_PX, popup.currentSize );
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar )
    {}

    @Override
    public void onStopTrackingTouch( SeekBar seekBar )
    {}
}
