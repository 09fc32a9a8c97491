/*
 * Singleton cache of input method preferences, read through SettingActivity when constructed or
 * reloaded. The setters shown only change the cached fields. Two have side effects: the
 * traditional-Chinese flag also pushes a character set to the lexicon engine, and a changed
 * candidate text size notifies its listeners. Night-mode listeners are notified only through an
 * explicit call. Two reset helpers restore the default skin state and recreate the lexicon folder.
 */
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
import com.jalvavan.guangsuimenew.ime.listener.CandidateTextSizeListener;
import com.jalvavan.guangsuimenew.ime.listener.TextSizeListenerList;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;
import com.jalvavan.guangsuimenew.ime.listener.ToggleListenerList;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconApi;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;

public class ImeSettings extends ManagerBase {
	/** The single instance */
	private static ImeSettings instance = null;
	private Context context;

	private boolean predictEnabled;

	private boolean spaceSelectPredict;

	/** The flag of complex font */
	private boolean traditionalChinese;

	private boolean keyVibrateEnabled;

	/** The key-sound volume, 0 to 1 */
	private float keySoundVolume;

	private boolean keySoundEnabled;

	/** The vibration time */
	private int keyVibrateTime;

	private String keyPrompt;

	private String pinyinVerticalMode;

	private String pinyinHorizontalMode;

	private String englishVerticalMode;

	private String englishHorizontalMode;

	private boolean autoUpdateSwitch;

	private int autoUpdateCycle;

	private boolean userPlan;

	private float candidateTextSize;

	private boolean nightMode;

	private TextSizeListenerList candidateListener;

	private ToggleListenerList nightModeListeners;

	protected ImeSettings(Context context) {
		this.context = context;
		this.loadSettings();
	}

	/**
	 * A new instance is made only when none exists or its context is null; a null argument returns
	 * whatever exists, possibly null.
	 */
	public static synchronized ImeSettings getInstance(Context context) {
		if (instance == null || instance.context == null) {
			if (context != null) {
				instance = new ImeSettings(context);
			}
		}
		return instance;
	}

	/**
	 * Creates fresh, empty listener lists on every call, so reloadSettings must keep the old lists
	 * across it; applyLexiconMode runs after traditionalChinese is read.
	 */
	private void loadSettings() {
		this.predictEnabled = SettingActivity.isPredictEnabled(context);
		this.spaceSelectPredict = SettingActivity.isSpaceSelectPredict(context);
		this.traditionalChinese = SettingActivity.isComplexFont(context);
		this.keyVibrateEnabled = SettingActivity.isKeyVibrateSwitch(context);
		// The stored value is a percentage; 80 becomes a volume of 0.8.
		this.keySoundVolume = SettingActivity
				.getKeySoundVolume(context) / 100.0f;
		this.keySoundEnabled = SettingActivity.isKeySoundSwitch(context);
		this.keyVibrateTime = SettingActivity.getKeyVibrateTime(context);
		this.keyPrompt = SettingActivity.getKeyPrompt(context);
		this.pinyinVerticalMode = SettingActivity.getPinyinVerticalMode(context);
		this.pinyinHorizontalMode = SettingActivity.getPinyinHorizontalMode(context);
		this.englishVerticalMode =SettingActivity.getEnglishVerticalMode(context);
		this.englishHorizontalMode =SettingActivity.getEnglishHorizontalMode(context);
		this.autoUpdateSwitch = SettingActivity.isAutoUpdateSwitch(context);
		this.autoUpdateCycle = SettingActivity.getAutoUpdateCycle(context);
		this.userPlan = SettingActivity.isUserPlan(context);
		this.candidateTextSize = SettingActivity
				.getCandidateTextSize(context,ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize));
		this.candidateListener = new TextSizeListenerList();
		this.applyLexiconMode();
		this.nightModeListeners = new ToggleListenerList();
		this.nightMode = SettingActivity.isNightMode(context);
	}

	/**
	 * Does nothing while LexiconOperation has no instance; otherwise selects set 2 for traditional
	 * and set 1 for simplified characters.
	 */
	private void applyLexiconMode() {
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

	/**
	 * Takes a percentage, like the stored setting: 50 gives 0.5, which getKeySoundVolume then
	 * returns.
	 */
	public void setKeySoundVolume(float volume) {
		this.keySoundVolume = volume / 100.0f;
	}

	public void setKeyVibrateTime(int time) {
		this.keyVibrateTime = time;
	}

	public void addCandidateListener(CandidateTextSizeListener listener) {
		this.candidateListener.addListener(listener);
	}

	public void addNightModeListener(ToggleListener listener) {
		this.nightModeListeners.addListener(listener);
	}

	public void setPredict(boolean predictEnabled) {
		this.predictEnabled = predictEnabled;
	}

	public boolean isPredictEnabled() {
		return this.predictEnabled;
	}

	/**
	 * Listeners hear only real changes; setting the size it already has notifies no one.
	 */
	public void setCandidateTextSize(float textSize) {

		if (this.candidateTextSize != textSize) {
			this.candidateTextSize = textSize;
			if (candidateListener != null) {
				candidateListener.notifyTextSizeChanged(textSize);
			}
		}
	}

	public void setAutoUpdateCycle(int days) {
		this.autoUpdateCycle = days;
	}

	public void setSpaceSelectPredict(boolean spaceSelectPredict) {
		this.spaceSelectPredict = spaceSelectPredict;
	}

	public boolean isSpaceSelectPredict() {
		return this.spaceSelectPredict;
	}

	public void setKeyPrompt(String prompt) {
		this.keyPrompt = prompt;
	}

	/**
	 * Does not notify listeners; notifySettingsChanged or notifyNightModeListeners must follow for
	 * skins to react.
	 */
	public void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
	}

	public boolean isNightMode() {
		return this.nightMode;
	}

	public void setPinyinVerticalMode(String mode) {
		this.pinyinVerticalMode = mode;
	}

	public void setTraditionalChinese(boolean traChin) {
		this.traditionalChinese = traChin;
		applyLexiconMode();
	}

	public boolean isTraditionalChinese() {
		return traditionalChinese;
	}

	public void setPinyinHorizontalMode(String mode) {
		this.pinyinHorizontalMode = mode;
	}

	public void setKeyVibrateSwitch(boolean keyVibrateEnabled) {
		this.keyVibrateEnabled = keyVibrateEnabled;
	}

	public boolean isKeyVibrateEnabled() {
		return this.keyVibrateEnabled;
	}

	public float getKeySoundVolume() {
		return this.keySoundVolume;
	}

	public void setEnglishVerticalMode(String mode) {
		this.englishVerticalMode = mode;
	}

	public void setKeySoundSwitch(boolean on) {
		this.keySoundEnabled = on;
	}

	public void setEnglishHorizontalMode(String mode) {
		this.englishHorizontalMode = mode;
	}

	public void setAutoUpdateSwitch(boolean on) {
		this.autoUpdateSwitch = on;
	}

	public boolean isKeySoundEnabled() {
		return this.keySoundEnabled;
	}

	/**
	 * Logs on every call.
	 */
	public int getKeyVibrateTime() {
		log("mKeyVibrateTime = " + keyVibrateTime);
		return keyVibrateTime;
	}

	public void setUserPlan(boolean on) {
		this.userPlan = on;
	}

	public String getKeyPrompt() {
		return this.keyPrompt;
	}
	
	public void notifyNightModeListeners(boolean night){
		if (nightModeListeners!=null){
			nightModeListeners.notifyToggle(night);
		}
	}

	public String getPinyinVerticalMode() {
		return this.pinyinVerticalMode;
	}

	public String getPinyinHorizontalMode() {
		return this.pinyinHorizontalMode;
	}

	public String getEnglishVerticalMode() {
		return this.englishVerticalMode;
	}

	public String getEnglishHorizontalMode() {
		return this.englishHorizontalMode;
	}

	public boolean isAutoUpdateSwitch() {
		return this.autoUpdateSwitch;
	}

	public int getAutoUpdateCycle() {
		return this.autoUpdateCycle;
	}

	public float getCandidateTextSize() {
		return this.candidateTextSize;
	}

	public void setComplexFont(boolean complex) {
		setTraditionalChinese(complex);
	}

	/** Reads every setting again; the registered listeners stay. */
	public void reloadSettings() {
		// loadSettings would replace both lists with empty ones, so the references are saved and
		// put back.
		TextSizeListenerList candidates = candidateListener;
		ToggleListenerList nightModes = nightModeListeners;
		loadSettings();
		candidateListener = candidates;
		nightModeListeners = nightModes;
	}

	/** Tells the skin listeners the night mode now in force. */
	public void notifySettingsChanged() {
		notifyNightModeListeners(isNightMode());
	}

	/**
	 * 恢复默认设置
	 */
	public void resetSkinDefaults() {
		// First resets the skin preferences to the default skin and clears both skin tables. It
		// then deletes the skin folder under internal files and recreates the external
		// custom-skin, download-skin and image folders.
		SundriesSettings sundriesSettings = SundriesSettings
				.getInstance(context);
		sundriesSettings.setCustomSkinId(-1);
		sundriesSettings.setSkinType("Default");

		SkinPreferences preferences = SkinPreferences.getInstance(context);
		preferences.setSkinType(1);
		preferences.setSkinName("default");
		new CustomSkinDao(context).clearSkins();
		new DownloadSkinDao(context).clearSkins();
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
		// The self-added-words update flag is set before the lexicon folder is recreated; existing
		// files in it are not removed here.
		lexiconPreference.setSelfAddUpdate(true);
		// 恢复自定义词库，重新创建目录即可
		String path = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
		if (!StringUtils.isBlank(path)) {
			// 重新创建词库目录
			StorageUtils.createDirectory(new File(path));
		}
	}

}
