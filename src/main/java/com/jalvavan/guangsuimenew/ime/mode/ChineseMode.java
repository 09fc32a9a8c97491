/*
 * Chooses and builds the Chinese keyboard for a mode id and remembers the choice in
 * LastModeSettings. Bits 24 to 27 of the id, taken with the 0xF000000 mask, select the layout, and
 * the value 1 there means reuse the last saved layout. For the two pinyin layouts, the user's
 * portrait or landscape setting decides between the nine-key and 26-key form.
 */
package com.jalvavan.guangsuimenew.ime.mode;

import android.content.Context;

import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.keyboard.StrokeKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.PinyinKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.PinyinNinePathKeyboard;
import com.jalvavan.guangsuimenew.ime.keyboard.WubiKeyboard;

public class ChineseMode extends ImeModeBase {

    public ChineseMode(Context context) {
        super(context);
    }

    /**
     * Saved ids carry 2 in the top four bits, which places them in the Chinese group for
     * isExtendedMode.
     */
    private void saveMode(int mode) {
        currentMode = mode;
        modePrefs.setChineseLastImeMode(currentMode);
    }

    @Override
    protected void initMode() {
        currentMode = modePrefs.getChineseLastImeMode();
        // Zero means nothing is stored yet; the default masks to 0x2000000, the nine-key pinyin
        // column.
        if (currentMode == 0) {
            currentMode = 0x2000000;
        }
    }

    @Override
    public BaseInputMethod createMode(int modeId) {
        BaseInputMethod result = null;
        // Example: modeId 0x21000000 masks to 0x1000000, so with currentMode 0x23000000 the column
        // becomes 0x3000000.
        int modeColumn = modeId & 0xF000000;
        if (modeColumn == 0x1000000) {
            modeColumn = currentMode & 0xF000000;
        }
        //按设置决定是否使用 26 键布局
        if (modeColumn == 0x2000000 || modeColumn == 0x3000000) {

            // When settings or metrics are null, the requested pinyin column is kept as it is.
            if(mainSettings != null && layoutMetrics != null){

                String path = layoutMetrics.isPortrait()
                        ? mainSettings.getPinyinVerticalMode()
                        : mainSettings.getPinyinHorizontalMode();

                // Any value other than "26", null included, picks the nine-key layout.
                modeColumn = "26".equals(path)
                        ? 0x3000000
                        : 0x2000000;

            }
        }

        // A column with no case leaves result null and the saved mode unchanged.
        switch (modeColumn) {
            case 0x2000000:
                result = new PinyinNinePathKeyboard(context);
                saveMode(0x22000000);
                break;
            case 0x3000000:
                result = new PinyinKeyboard(context);
                saveMode(0x23000000);
                break;
            case 0x4000000:
                result = new WubiKeyboard(context);
                saveMode(0x24000000);
                break;
            case 0x5000000:
                result = new StrokeKeyboard(context);
                saveMode(0x25000000);
                break;
        }
        return result;
    }
}
