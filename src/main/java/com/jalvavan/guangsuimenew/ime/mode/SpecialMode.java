/*
 * Builds the special-mode keyboard, the Arabic numerals keyboard, and saves the choice under the
 * special key with 3 in the top four bits.
 */
package com.jalvavan.guangsuimenew.ime.mode;

import android.content.Context;

import com.jalvavan.guangsuimenew.ime.keyboard.ArabicNumeralsKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;

public class SpecialMode extends ImeModeBase {

    public SpecialMode(Context context) {
        super(context);
    }

    private void saveMode(int mode) {
        currentMode = mode;
        modePrefs.setSpecialLastImeMode(currentMode);
    }

    @Override
    protected void initMode() {
        currentMode = modePrefs.getSpecialLastImeMode();
        if(currentMode == 0) {
            // Default when nothing is saved; it masks to 0x2000000, the only column handled below.
            currentMode = 0x32000000;
        }
    }

    @Override
    public BaseInputMethod createMode(int modeId) {
        BaseInputMethod result = null;
        int modeColumn = modeId&0xF000000;
        if(modeColumn == 0x1000000) {
            modeColumn = currentMode&0xF000000;
        }
        // Only column 0x2000000 has a case; any other id returns null and leaves currentMode as it
        // was.
        switch (modeColumn) {
            case 0x2000000:
                result = new ArabicNumeralsKeyboard(context);
                saveMode(0x32000000);
                break;
        }
        return result;
    }
}
