/*
 * Builds the quick settings popup: switches for font and night mode, key sound and vibrate
 * checkboxes with level sliders, and four text links, all tinted from the KeyboardSkin. The
 * constructor prepares state and theme in initFields and then, in initViews, wires the views to
 * five listener objects that hold this popup and reach its package fields: the seek bars,
 * callback, tracking, the throttle times and initialized. loadSettings copies the saved values
 * into the controls and then sets initialized, which turns on the checkbox previews.
 * SettingSeekListener saves slider moves and, while a drag is being tracked, previews them through
 * playKeySound and vibrate at most once every 500 ms.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.widget.OnSwitchListener;
import com.jalvavan.framework.widget.SlipSwitch;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.KeySoundPlayer;
import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;

public class SettingPopup extends AnchoredPopupWindow {

    private LinearLayout rootLayout;
    private LinearLayout bgLayout;
    private SlipSwitch fontSwitch, nightSwitch;
    private CheckBox keySoundCheck, vibrateCheck;
    /**
     * These are package-visible so that SettingCheckListener can enable or disable them along with
     * their checkboxes.
     */
    SeekBar keySoundSeek, vibrateSeek;
    private TextView moreText, candidateTextSizeText, skinText,
            adjustHeightText;
    /**
     * The eleven plain labels, which only receive the skin's text color and typeface.
     */
    private TextView[] allTextViews;
    private int bgColor;
    private KeyboardSkin themeConfig;

    /**
     * initFields must run before initViews, which reads themeConfig and bgColor.
     */
    public SettingPopup(Context context, View parent, int width, int height) {
        super(context, parent, width, height);
        initFields();
        initViews();

    }

    /**
     * These listeners are created before the constructor body runs, so initViews can attach
     * them.
     */
    private OnSwitchListener fontSwitchListener = new SettingFontSwitchListener(this);
    private OnSwitchListener nightSwitchListener = new SettingNightSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new SettingCheckListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new SettingSeekListener(this);
    private View.OnClickListener clickListener = new SettingClickListener(this);

    /**
     * Plays one key-down sound at the volume stored in ImeSettings, and is used when key sound is
     * switched on. It is skipped if ImeSettings.getInstance returns null.
     */
    void applyKeySoundVolume(Context context) {

        ImeSettings imeSettings = ImeSettings.getInstance(context);

        if (imeSettings != null) {

            float volume = imeSettings.getKeySoundVolume();

            playKeySound(context, volume);
        }
    }

    /**
     * applyKeySoundVolume calls this with the stored volume, and SettingSeekListener calls it with
     * progress / 100f, so a progress of 40 gives 0.4f. No sound plays if
     * KeySoundPlayer.getInstance returns null.
     */
    void playKeySound(Context context, float volume) {

        KeySoundPlayer keySound = KeySoundPlayer.getInstance(context);

        if (keySound != null) {

            keySound.playKeyDown(volume);
        }
    }

    /**
     * Time of the last vibration preview from the slider, as given by System.currentTimeMillis.
     * SettingSeekListener compares against it to keep at least 500 ms between previews.
     */
    long lastVibrateTime;

    /**
     * Does nothing for a null context or an interval of 0 or less, so a slider at 0 never
     * vibrates.
     */
    void vibrate(Context context, int vibrateTimeInterval) {

        if (context != null && vibrateTimeInterval > 0) {
            MessageUtils.vibrate(context, vibrateTimeInterval);
        }
    }

    /**
     * Vibrates once for the stored vibrate time, and is used when the vibrate checkbox turns on.
     */
    void applyVibrateTime(Context context) {

        ImeSettings imeSettings = ImeSettings.getInstance(context);

        if (imeSettings != null) {

            int vibrate = imeSettings.getKeyVibrateTime();

            vibrate(context, vibrate);
        }
    }

    /**
     * Resets the throttle timestamps and the state flags. initialized stays false until
     * loadSettings has loaded the saved values.
     */
    private void initFields() {

        lastVibrateTime = 0L;
        lastKeySoundTime = 0L;
        tracking = false;
        initialized = false;
        themeConfig = KeyboardSkin.getInstance(context);
        bgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);
    }

    private void initViews() {

        // style is used as the background alpha below, unless it is -1.
        int style = themeConfig.getSkinStyle();
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root_popupWindowSetting_bg);
        Bitmap bmp = themeConfig.getCustomBackgroundBitmap();
        // Without a custom bitmap, the root keeps the background it already has.
        if (bmp != null) {
            BitmapDrawable drawable = new BitmapDrawable(bmp);
            rootLayout.setBackgroundDrawable(drawable);
        }
        bgLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupWindowSetting_bg);
        if (style != -1 && themeConfig.isCustomSkin()) {
            bgLayout.setBackgroundColor(bgColor);
            // setBackgroundColor has just installed a ColorDrawable, so getBackground is not null.
            // Its alpha runs from 0 (clear) to 255 (opaque).
            bgLayout.getBackground().setAlpha(style);
        } else {
            bgLayout.setBackgroundColor(themeConfig.getBgColor(7));
        }
        fontSwitch = (SlipSwitch) contentView.findViewById(R.id.sw_popupWindowSetting_complexFont);

        fontSwitch.setSwitchDrawables(R.drawable.font_switch_bg,
                R.drawable.smlipe_switch_bg, R.drawable.font_switch_slip_btn);

        fontSwitch.setOnSwitchListener(fontSwitchListener);
        keySoundCheck = (CheckBox) contentView.findViewById(R.id.cb_popupWindowSetting_keySound);
        keySoundCheck.setOnCheckedChangeListener(checkListener);
        keySoundSeek = (SeekBar) contentView.findViewById(R.id.sb_popupWindowSetting_keySoundVolume);
        keySoundSeek.setOnSeekBarChangeListener(seekListener);
        vibrateCheck = (CheckBox) contentView.findViewById(R.id.cb_popupWindowSetting_vibrate);
        vibrateCheck.setOnCheckedChangeListener(checkListener);
        vibrateSeek = (SeekBar) contentView.findViewById(R.id.sb_popupWindowSetting_vibrateTime);
        vibrateSeek.setOnSeekBarChangeListener(seekListener);
        moreText = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_moreSet);
        // setFlags replaces all paint flags with just the underline flag, which also clears
        // anti-aliasing. That is why anti-aliasing is turned back on in the next step, and
        // swapping the two calls would lose it.
        moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreText.getPaint().setAntiAlias(true);
        moreText.setOnClickListener(clickListener);
        moreText.setTextColor(themeConfig.getTextColor(9));
        // The skin typeface may be null, and then each view keeps the typeface from its layout.
        Typeface tempTf = themeConfig.getTypeface();
        if (tempTf != null) {
            moreText.setTypeface(tempTf);
        }
        candidateTextSizeText = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_candidateTextSize);
        candidateTextSizeText.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        candidateTextSizeText.getPaint().setAntiAlias(true);
        candidateTextSizeText.setOnClickListener(clickListener);
        candidateTextSizeText.setTextColor(themeConfig
                .getTextColor(9));
        if (tempTf != null) {
            candidateTextSizeText.setTypeface(tempTf);
        }
        nightSwitch = (SlipSwitch) contentView.findViewById(R.id.sw_popupWindowSetting_complexNight);

        nightSwitch.setSwitchDrawables(R.drawable.night_switch_bg,
                R.drawable.day_switch_bg, R.drawable.font_switch_slip_btn);

        nightSwitch.setOnSwitchListener(nightSwitchListener);
        skinText = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_skin);
        skinText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skinText.getPaint().setAntiAlias(true);
        skinText.setOnClickListener(clickListener);
        skinText.setTextColor(themeConfig
                .getTextColor(9));
        if (tempTf != null) {
            skinText.setTypeface(tempTf);
        }
        adjustHeightText = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_adjustImeHeight);
        adjustHeightText.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        adjustHeightText.getPaint().setAntiAlias(true);
        adjustHeightText.setOnClickListener(clickListener);
        adjustHeightText.setTextColor(themeConfig
                .getTextColor(9));
        if (tempTf != null) {
            adjustHeightText.setTypeface(tempTf);
        }
        // The size 11 must match the indices filled below. Each id must exist in the layout, or
        // the coloring loop throws a NullPointerException.
        allTextViews = new TextView[11];
        allTextViews[0] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_complexFont);
        allTextViews[1] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_complexNight);
        allTextViews[2] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_keySoundAn);
        allTextViews[3] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_keySoundJian);
        allTextViews[4] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_keySoundYin);
        allTextViews[5] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_keySoundVolumeSmall);
        allTextViews[6] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_keySoundVolumeBig);
        allTextViews[7] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_vibrateZhen);
        allTextViews[8] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_vibrateDong);
        allTextViews[9] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_vibrateTimeSmall);
        allTextViews[10] = (TextView) contentView.findViewById(R.id.tv_popupWindowSetting_vibrateTimeBig);
        for (int i = 0; i < allTextViews.length; i++) {
            allTextViews[i].setTextColor(themeConfig.getTextColor(9));
            if (tempTf != null) {
                allTextViews[i].setTypeface(tempTf);
            }
        }
    }

    @Override
    protected View createContentView() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_setting, null);
        return view;
    }

    /**
     * Set through setCallback and null until then. SettingClickListener checks it for null before
     * each use.
     */
    SettingCallback callback;

    public void setCallback(SettingCallback leftCallback) {

        callback = leftCallback;
    }

    /**
     * Time of the last sound preview from the slider, checked with the same 500 ms rule as
     * lastVibrateTime.
     */
    long lastKeySoundTime;

    /**
     * Setting a checkbox or slider here fires checkListener or seekListener whenever the value
     * changes. The checkbox listener writes the same state back and plays nothing, because
     * initialized is still false on the first call. The seek listener writes the progress back and
     * previews nothing, because tracking is false.
     */
    public void loadSettings() {

        boolean complex = SettingActivity.isComplexFont(context);
        fontSwitch.setSwitchState(complex);
        fontSwitch.setSwitchDrawables(R.drawable.font_switch_bg,
                R.drawable.smlipe_switch_bg, R.drawable.font_switch_slip_btn);

        boolean night = SettingActivity.isNightMode(context);
        nightSwitch.setSwitchState(night);
        nightSwitch.setSwitchDrawables(R.drawable.night_switch_bg,
                R.drawable.day_switch_bg, R.drawable.font_switch_slip_btn);

        boolean keySound = SettingActivity.isKeySoundSwitch(context);

        boolean check = SettingActivity.isKeySoundSwitch(context);
        keySoundCheck.setChecked(check);
        int level = SettingActivity.getKeySoundVolume(context);
        // The SeekBar clamps the saved level to its own range.
        keySoundSeek.setProgress(level);

        // The enabled state is also set directly here, because setChecked calls the listener only
        // when the checked state actually changes.
        if (keySound) {
            keySoundSeek.setEnabled(true);
        } else {
            keySoundSeek.setEnabled(false);
        }
        boolean vibrate = SettingActivity.isKeyVibrateSwitch(context);

        vibrateCheck.setChecked(vibrate);

        int vibrateTime = SettingActivity.getKeyVibrateTime(context);
        vibrateSeek.setProgress(vibrateTime);
        if (vibrate) {
            vibrateSeek.setEnabled(true);
        } else {
            vibrateSeek.setEnabled(false);
        }
        // Set last, after every control holds its saved value.
        initialized = true;
    }

    /**
     * Stays false until the first loadSettings, so the checkbox listeners do not play a sound or
     * vibrate while loading.
     */
    boolean initialized;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. Both sliders share this
     * single flag.
     */
    boolean tracking;
}
