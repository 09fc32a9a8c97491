/*
 * Chooses and builds the English keyboard the same way the Chinese mode does, saving choices under
 * the English key with 1 in the top four bits. For either English column, the orientation setting
 * decides the layout: only "9" gives the nine-key keyboard, and any other value, null included,
 * gives QWERTY.
 */
package com.jalvavan.guangsuimenew.ime.mode;

import android.content.Context;

import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.keyboard.EnglishNinePathKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.EnglishQwertyKeyboard;

public class EnglishMode extends ImeModeBase {

    public EnglishMode(Context context) {
        super(context);
    }

    private void saveMode(int mode) {
        currentMode = mode;
        modePrefs.setEnglishLastImeMode(currentMode);
    }

    @Override
    protected void initMode() {
        currentMode = modePrefs.getEnglishLastImeMode();
        if (currentMode == 0) {
            // With nothing saved, the QWERTY column is the default.
            currentMode = 0x13000000;
        }
    }

    @Override
    public BaseInputMethod createMode(int modeId) {
        BaseInputMethod result = null;
        int modeColumn = modeId & 0xF000000;
        if (modeColumn == 0x1000000) {
            modeColumn = currentMode & 0xF000000;
        }

        //按设置决定是否使用 9 键布局
        if (modeColumn == 0x2000000 || modeColumn == 0x3000000) {


            // Without settings or metrics, the requested column is used unchanged.
            if (mainSettings != null && layoutMetrics != null) {
                String path = layoutMetrics.isPortrait()
                        ? mainSettings.getEnglishVerticalMode()
                        : mainSettings.getEnglishHorizontalMode();

                modeColumn = "9".equals(path)
                        ? 0x2000000
                        : 0x3000000;
            }
        }

        // Any other column, such as 0x4000000, returns null and saves nothing.
        switch (modeColumn) {
            case 0x2000000:
                result = new EnglishNinePathKeyboard(context);
                saveMode(0x12000000);
                break;
            case 0x3000000:
                result = new EnglishQwertyKeyboard(context);
                saveMode(0x13000000);
                break;
        }
        return result;
    }
}
