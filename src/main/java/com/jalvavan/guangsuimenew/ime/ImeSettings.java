package com.jalvavan.guangsuimenew.ime;

import android.content.Context;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.app.db.DownloadSkinDao;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.ime.listener.HeightListenerList;
import com.jalvavan.guangsuimenew.ime.listener.ImeHeightListener;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListenerList;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconApi;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;

/**
 * Caches user settings loaded once at construction; setters update only this cache and do not
 * persist anything.
 */
public class ImeSettings extends ManagerBase {
	/** The single instance */
	private static ImeSettings instance = null;
	private Context context;

	private boolean soundEnabled;

	private boolean vibrationEnabled;

	/** The flag of complex font */
	private boolean traditionalChinese;

	private boolean popupEnabled;

	/** The scale of key size */
	private float keySizeScale;

	private boolean keyPreview;

	/** The vibration time */
	private int keyVibrateTime;

	private String skinPath;

	private String fontPath;

	private String themeName;

	private String iconPath;

	private String lexiconPath;

	private boolean showCandidates;

	private int candidateCount;

	private boolean longPressEnabled;

	private float candidateTextSize;

	private boolean autoCapitalize;

	private HeightListenerList candidateListener;

	private ToggleListenerList skinListener;

	protected ImeSettings(Context context) {
		this.context = context;
		this.loadSettings();
	}

	public static synchronized ImeSettings getInstance(Context context) {
		// The same replacement rule as the other managers: a null context never creates an
		// instance and may return null.
		if (instance == null || instance.context == null) {
			if (context != null) {
				instance = new ImeSettings(context);
			}
		}
		return instance;
	}

	/**
	 * Each field reads a SettingActivity value whose name differs from the field; the pairing here
	 * decides what every getter returns, so keep it aligned with the callers.
	 */
	private void loadSettings() {
		this.soundEnabled = SettingActivity.isPredictEnabled(context);
		this.vibrationEnabled = SettingActivity.isSpaceSelectPredict(context);
		this.traditionalChinese = SettingActivity.isComplexFont(context);
		this.popupEnabled = SettingActivity.isKeyVibrateSwitch(context);
		// The stored value is a percentage; 80 becomes a scale of 0.8.
		this.keySizeScale = SettingActivity
				.getKeySoundVolume(context) / 100.0f;
		this.keyPreview = SettingActivity.isKeySoundSwitch(context);
		this.keyVibrateTime = SettingActivity.getKeyVibrateTime(context);
		this.skinPath = SettingActivity.getKeyPrompt(context);
		this.fontPath = SettingActivity.getPinyinVerticalMode(context);
		this.themeName = SettingActivity.getPinyinHorizontalMode(context);
		this.iconPath =SettingActivity.getEnglishVerticalMode(context);
		this.lexiconPath =SettingActivity.getEnglishHorizontalMode(context);
		this.showCandidates = SettingActivity.isAutoUpdateSwitch(context);
		this.candidateCount = SettingActivity.getAutoUpdateCycle(context);
		this.longPressEnabled = SettingActivity.isUserPlan(context);
		this.candidateTextSize = SettingActivity
				.getCandidateTextSize(context,ResourceUtils.getDimension2(context, R.dimen.scrollCandidate_textSize));
		// The candidate listener list must exist before any setter notifies it; notifications
		// before this point are skipped by the null checks.
		this.candidateListener = new HeightListenerList();
		this.applyLexiconMode();
		this.skinListener = new ToggleListenerList();
		this.autoCapitalize = SettingActivity.isNightMode(context);
	}

	private void applyLexiconMode() {
		// Does nothing when the lexicon engine has not been created yet, so the character set is
		// applied again whenever the traditional flag is set.
		LexiconApi api = LexiconOperation.peekInstance();
		if (api == null) {
			return;
		}
		if (traditionalChinese) {
			api.setCharacterSet(2);
		} else {
			api.setCharacterSet(1);
		}
	}

	public void setKeySizeScale(float fScale) {
		// Takes a percentage like the loaded value, not a ready scale.
		this.keySizeScale = fScale / 100.0f;
	}

	public void setKeyVibrateTime(int time) {
		this.keyVibrateTime = time;
	}

	public void addCandidateListener(ImeHeightListener listener) {
		this.candidateListener.addListener(listener);
	}

	public void addSkinListener(ToggleListener listener) {
		this.skinListener.addListener(listener);
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public void setCandidateTextSize(float textSize) {

		// Listeners are notified only on an actual change, so setting the same size twice fires
		// once.
		if (this.candidateTextSize != textSize) {
			this.candidateTextSize = textSize;
			if (candidateListener != null) {
				candidateListener.notifyHeightChanged(textSize);
			}
		}
	}

	public void setCandidateCount(int count) {
		this.candidateCount = count;
	}

	public void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
	}

	public boolean isVibrationEnabled() {
		return this.vibrationEnabled;
	}

	public void setSkinPath(String path) {
		this.skinPath = path;
	}

	public void setAutoCapitalize(boolean autoCapitalize) {
		this.autoCapitalize = autoCapitalize;
	}

	public boolean isAutoCapitalize() {
		return this.autoCapitalize;
	}

	public void setFontPath(String path) {
		this.fontPath = path;
	}

	/**
	 * Changing the flag immediately pushes the matching character set to the lexicon engine if it
	 * exists.
	 */
	public void setTraditionalChinese(boolean traChin) {
		this.traditionalChinese = traChin;
		applyLexiconMode();
	}

	public boolean isTraditionalChinese() {
		return traditionalChinese;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public void setPopupEnabled(boolean popupEnabled) {
		this.popupEnabled = popupEnabled;
	}

	public boolean isPopupEnabled() {
		return this.popupEnabled;
	}

	public float getKeySizeScale() {
		return this.keySizeScale;
	}

	public void setIconPath(String path) {
		this.iconPath = path;
	}

	public void setKeyPreview(boolean preview) {
		this.keyPreview = preview;
	}

	public void setLexiconPath(String path) {
		this.lexiconPath = path;
	}

	public void setShowCandidates(boolean show) {
		this.showCandidates = show;
	}

	public boolean isKeyPreview() {
		return this.keyPreview;
	}

	public int getKeyVibrateTime() {
		log("mKeyVibrateTime = " + keyVibrateTime);
		return keyVibrateTime;
	}

	public void setLongPressEnabled(boolean lpEnabled) {
		this.longPressEnabled = lpEnabled;
	}

	public String getSkinPath() {
		return this.skinPath;
	}
	
	public void notifySkinListener(boolean changed){
		if (skinListener!=null){
			skinListener.notifyToggle(changed);
		}
	}

	public String getFontPath() {
		return this.fontPath;
	}

	public String getThemeName() {
		return this.themeName;
	}

	public String getIconPath() {
		return this.iconPath;
	}

	public String getLexiconPath() {
		return this.lexiconPath;
	}

	public boolean isShowCandidates() {
		return this.showCandidates;
	}

	public int getCandidateCount() {
		return this.candidateCount;
	}

	public float getCandidateTextSize() {
		return this.candidateTextSize;
	}

	// The setters SettingActivity calls, by the setting each field holds (see loadSettings).

	public void setPredict(boolean predict) {
		setSoundEnabled(predict);
	}

	public void setSpaceSelectPredict(boolean select) {
		setVibrationEnabled(select);
	}

	public void setComplexFont(boolean complex) {
		setTraditionalChinese(complex);
	}

	public void setNightMode(boolean night) {
		setAutoCapitalize(night);
	}

	public void setKeyVibrateSwitch(boolean on) {
		setPopupEnabled(on);
	}

	public void setKeySoundSwitch(boolean on) {
		setKeyPreview(on);
	}

	/** Takes the stored percentage. */
	public void setKeySoundVolume(float volume) {
		setKeySizeScale(volume);
	}

	/** The key-sound volume as the player takes it, 0 to 1. */
	public float getKeySoundVolume() {
		return getKeySizeScale();
	}

	public void setKeyPrompt(String prompt) {
		setSkinPath(prompt);
	}

	public void setPinyinVerticalMode(String mode) {
		setFontPath(mode);
	}

	public void setPinyinHorizontalMode(String mode) {
		setThemeName(mode);
	}

	public void setEnglishVerticalMode(String mode) {
		setIconPath(mode);
	}

	public void setEnglishHorizontalMode(String mode) {
		setLexiconPath(mode);
	}

	public void setAutoUpdateSwitch(boolean on) {
		setShowCandidates(on);
	}

	public void setAutoUpdateCycle(int days) {
		setCandidateCount(days);
	}

	public void setUserPlan(boolean on) {
		setLongPressEnabled(on);
	}

	/** Reads every setting again; the registered listeners stay. */
	public void reloadSettings() {
		HeightListenerList candidates = candidateListener;
		ToggleListenerList skins = skinListener;
		loadSettings();
		candidateListener = candidates;
		skinListener = skins;
	}

	/** Tells the skin listeners the night mode now in force. */
	public void notifySettingsChanged() {
		notifySkinListener(isAutoCapitalize());
	}

	/**
	 * 恢复默认设置
	 */
	public void resetSkinDefaults() {
		SundriesSettings sundriesSettings = SundriesSettings
				.getInstance(context);
		sundriesSettings.setCustomSkinId(-1);
		sundriesSettings.setSkinType("Default");

		SkinPreferences preferences = SkinPreferences.getInstance(context);
		preferences.setSkinType(1);
		preferences.setSkinName("default");
		new CustomSkinDao(context).clearSkins();
		new DownloadSkinDao(context).clearSkins();
		// The string is never blank here since a fixed suffix is appended.
		String inPath = context.getFilesDir() + "/skin/";
		if (!StringUtils.isBlank(inPath)) {
			// 清除原先存放的皮肤
			File oldFolderRoot = new File(inPath);
			StorageUtils.deleteDirectory(oldFolderRoot);
		}
		inPath = StorageUtils.getStoragePath() + "/GuangSu/skin/customSkin/";
		if (!StringUtils.isBlank(inPath)) {
			// 重新创建自定义皮肤目录
			StorageUtils.createDirectory(new File(inPath));
		}
		inPath = StorageUtils.getStoragePath() + "/GuangSu/skin/downloadSkin/";
		if (!StringUtils.isBlank(inPath)) {
			// 重新创建下载皮肤目录
			StorageUtils.createDirectory(new File(inPath));
		}
		inPath = StorageUtils.getStoragePath() + "/GuangSu/image/";
		if (!StringUtils.isBlank(inPath)) {
			// 重新创建图片目录
			StorageUtils.createDirectory(new File(inPath));
		}
	}

	/**
	 * 恢复自定义词库初始化
	 */
	public void resetLexiconDirectory() {

		// 设置自造词更新标志
		LexiconPreference lexiconPreference = LexiconPreference
				.getInstance(context);
		// The flag is set before the directory is recreated, so it is set even if the storage path
		// is unavailable.
		lexiconPreference.setSelfAddUpdate(true);
		// 恢复自定义词库，重新创建目录即可
		String path = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
		if (!StringUtils.isBlank(path)) {
			// 重新创建词库目录
			StorageUtils.createDirectory(new File(path));
		}
	}

}
