/*
 * Shared base for the mode families. It gathers the saved-mode store, the main settings and the
 * layout metrics for subclasses, and declares createMode, which maps a mode id to a keyboard.
 */
package com.jalvavan.guangsuimenew.ime.mode;

import android.content.Context;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;

public abstract class ImeModeBase extends ManagerBase {

    protected Context context;

    protected int currentMode;
    protected LastModeSettings modePrefs;
    protected ImeSettings mainSettings;
    protected ImeLayoutMetrics layoutMetrics;

    public ImeModeBase(Context context) {
        this.context = context;
        modePrefs = LastModeSettings.getInstance(this.context);
        mainSettings = ImeSettings.getInstance(this.context);
        layoutMetrics = ImeLayoutMetrics.getInstance(this.context);
        // initMode runs inside this constructor, before any subclass constructor body, so
        // overrides may rely only on the fields set above.
        initMode();
    }

    abstract protected void initMode();

    abstract public BaseInputMethod createMode(int modeId);

    /**
     * Tests only the top four bits: 0x22000000 masks to 0x20000000 and returns true, while
     * 0x02000000 masks to 0 and returns false.
     */
    public static boolean isExtendedMode(int mode) {
        // 最高四位为模式所属的分组
        int column = mode & 0xF0000000;
        if(column == 0x10000000
            || column == 0x20000000
                || column == 0x30000000) {
            return true;
        } else {
            return false;
        }
    }
}
