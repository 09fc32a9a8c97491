/*
 * Settings screen for the input method, plus static accessors that other code uses to read and
 * write the same values. Each static setter first pushes the value into the ImeSettings singleton,
 * when one exists, and then commits it under a string-resource key in the default
 * SharedPreferences. Each getter reads that key and falls back to a fixed default, which it also
 * returns for a null context. onCreate inflates the preference XML, loads the label arrays and
 * version checker, binds every preference to one of three shared listener objects, and registers a
 * connectivity watcher and an HTTP result receiver that onDestroy releases again. Reset and
 * lexicon clearing go through confirmation dialogs, a progress dialog and a background thread, and
 * resetToDefaults rewrites both the in-memory settings and the on-screen preferences while
 * prefsReady is false.
 */
package com.jalvavan.guangsuimenew.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.jalvavan.framework.base.BasePreferenceActivity;
import com.jalvavan.framework.http.VersionChecker;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.preference.RadioPreference;
import com.jalvavan.framework.preference.SeekBarPreference;
import com.jalvavan.framework.preference.SeekBarPreferenceListener;
import com.jalvavan.framework.utils.ConnectivityWatcher;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.UpdateListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeySoundPlayer;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;
import com.jalvavan.guangsuimenew.ime.view.CandidateSizeChangePopup;

/**
 * Extends the framework preference activity; the inherited context field is used for every
 * resource lookup, dialog and registration below.
 */
public class SettingActivity extends BasePreferenceActivity {
	/**
	 * Mode code for the lexicon-clear confirmation: showConfirmDialog fills its title and message
	 * from the clear-lexicon strings and passes the code on to ClearCacheDialogListener.
	 */
	private final int firstMode = 2;
	/**
	 * Second mode code accepted by showConfirmDialog and forwarded to ClearCacheDialogListener in
	 * the same way as the first.
	 */
	private final int secondMode = 3;

	/**
	 * Created in the constructor with a reference to this activity, so it exists before onCreate
	 * runs.
	 */
	Handler handler;
	
	// 文本预测功能
	CheckBoxPreference predictPref;
	// 空格键选词
	CheckBoxPreference spaceSelectPref;
	// 繁简字体设置
	CheckBoxPreference complexFontPref;
	// 按键震动开关及震动时间设置
	SeekBarPreference keyVibratePref;
	// 按键音开关及音量大小设置
	SeekBarPreference keySoundPref;
	// 按键提示设置
	ListPreference	keyPromptPref;
	
	/**
	 * Parallel to keyPromptTexts: the stored value at index i is shown with the label at the same
	 * index; both arrays are filled in loadResources.
	 */
	private String[] keyPromptValues;
	private String[] keyPromptTexts;

	// 候选字显示字体大小设置
	Preference candidateTextSizePref;
	/**
	 * Holds the only candidate-size popup that may be open; dismissCandidateSizePopup cancels it
	 * and clears the field.
	 */
	private CandidateSizeChangePopup candidateSizePopup;

	// 联系人词库设置
	Preference contactsLexiconPref;
	// 下载专用词库设置
	Preference downloadKindLexiconPref;
	// 城市词库设置
	Preference cityLexiconPref;
	// 清除词库设置
	Preference clearLexiconPref;

	// 拼音竖屏键盘布局设置
	RadioPreference pinyinVerticalPref;
	// 拼音横屏键盘布局设置
	RadioPreference pinyinHorizontalPref;
	// 英文竖屏键盘布局设置
	RadioPreference englishVerticalPref;
	// 英文横屏键盘布局设置
	RadioPreference englishHorizontalPref;

	// 输入法版本升级操作
	Preference imeUpdatePref;
	// 词库自动更新开关
	CheckBoxPreference autoUpdateSwitchPref;
	// 词库自动更新周期
	ListPreference autoUpdateCyclePref;

	/**
	 * Stored cycle values as strings, parallel to autoUpdateCycleTexts and used the same way as
	 * the key prompt arrays.
	 */
	private String[] autoUpdateCycleValues;
	private String[] autoUpdateCycleTexts;

	// 功能介绍
	Preference functionIntroPref;
	// 建议
	Preference suggestPref;
	// 用户体验改进计划
	CheckBoxPreference userPlanPref;
	// 服务协议
	Preference treatyPref;
	// 重置设置
	Preference resetPref;
	// 关于
	Preference aboutPref;

	// 设置变化监听器
	private Preference.OnPreferenceChangeListener changeListener;
	// 设置点击监听器
	private Preference.OnPreferenceClickListener clickListener;
	// 滑动设置监听器
	private SeekBarPreferenceListener seekBarListener;

	/**
	 * Latest confirmation dialog; each new dialog overwrites this field, and onDestroy cancels
	 * whatever is left in it.
	 */
	private Dialog dialog;
	/**
	 * Constructor-created callback handed to the connectivity watcher; the result receiver gets
	 * its own separate SettingCallback instance in onCreate.
	 */
	private UpdateListener updateListener;
	private ConnectivityWatcher connectivityWatcher;
	/**
	 * Built in loadResources with notifications turned off, and cancelled in onDestroy.
	 */
	VersionChecker versionChecker;
	// 版本检查结果的接收器
	private HttpResultBroadReceiver resultReceiver;

	/**
	 * Both timestamps are set back to zero in loadResources each time the screen is created.
	 */
	private long lastClickTime;
	private long lastCheckTime;

	// 初始化或重置设置期间为 false
	boolean prefsReady;
	boolean initialized;
	/**
	 * Singleton settings instance fetched in loadResources; resetToDefaults checks it for null
	 * before each write.
	 */
	ImeSettings imeSettings;

	/**
	 * The listeners are created here rather than in onCreate, so they already exist when
	 * bindPreferences attaches them; each one keeps a reference to this activity.
	 */
	public SettingActivity() {
		handler = new SettingHandler(this);
		changeListener = new PreferenceChangeListener(this);
		clickListener = new PreferenceClickListener(this);
		seekBarListener = new SettingSeekBarListener(this);
		updateListener = new SettingCallback(this);
	}

	/**
	 * Reads the stored float; the caller supplies the default because this key has no fixed one,
	 * and a null context returns that default unchanged.
	 */
	public static float getCandidateTextSize(Context context,float defaultValue) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getFloat(context.getString(R.string.preference_key_candidate_text_size), defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same pattern as the other setters: in-memory ImeSettings first, then a synchronous commit,
	 * so the value is on disk when this returns.
	 */
	public static void setCandidateTextSize(Context context, float value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setCandidateTextSize(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putFloat(context.getString(R.string.preference_key_candidate_text_size), value);
			editor.commit();
		}
	}

	/**
	 * Defaults to true both for a missing key and for a null context; the getters in this class
	 * keep their missing-key default and null-context default equal.
	 */
	public static boolean isPredictEnabled(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_predict), true);
		}
		return true;
	}

	public static boolean isSpaceSelectPredict(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_space_select_predict), false);
		}
		return false;
	}

	/**
	 * Writes the same key and runs the same steps as setNightMode further down.
	 */
	public static void applyNightMode(Context context, boolean value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setNightMode(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(context.getString(R.string.preference_key_complex_night), value);
			editor.commit();
		}
	}

	public static boolean isNightMode(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_complex_night), false);
		}
		return false;
	}

	public static boolean isComplexFont(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_complex_font), false);
		}
		return false;
	}

	public static void setComplexFont(Context context, boolean value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setComplexFont(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(context.getString(R.string.preference_key_complex_font), value);
			editor.commit();
		}
	}

	public static boolean isKeyVibrateSwitch(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_keyvibrate_switch), false);
		}
		return false;
	}

	public static void setKeyVibrateSwitch(Context context, boolean value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setKeyVibrateSwitch(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(context.getString(R.string.preference_key_keyvibrate_switch), value);
			editor.commit();
		}
	}

	/**
	 * 40 is the default vibrate time, the same value resetToDefaults writes.
	 */
	public static int getKeyVibrateTime(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getInt(context.getString(R.string.preference_key_keyvibrate_time), 40);
		}
		return 40;
	}

	public static void setKeyVibrateTime(Context context, int value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setKeyVibrateTime(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt(context.getString(R.string.preference_key_keyvibrate_time), value);
			editor.commit();
		}
	}

	public static boolean isKeySoundSwitch(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_keysound_switch), true);
		}
		return true;
	}

	public static void setKeySoundSwitch(Context context, boolean value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setKeySoundSwitch(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(context.getString(R.string.preference_key_keysound_switch), value);
			editor.commit();
		}
	}

	/**
	 * Default volume 20, matching the value resetToDefaults restores.
	 */
	public static int getKeySoundVolume(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getInt(context.getString(R.string.preference_key_keysound_volume), 20);
		}
		return 20;
	}

	/**
	 * The stored value stays an int, while ImeSettings receives it as a float; for example, 20
	 * becomes 20.0f.
	 */
	public static void setKeySoundVolume(Context context, int value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setKeySoundVolume((float) value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt(context.getString(R.string.preference_key_keysound_volume), value);
			editor.commit();
		}
	}

	/**
	 * 获取按键提示
	 */
	public static String getKeyPrompt(Context context) {
		// The prompt mode is kept as a string value, default "1", which updatePromptSummary maps
		// to its label.
		if (null == context) {
			return "1";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(context.getString(R.string.preference_key_keyPrompt), "1");
	}

	public static boolean isAutoUpdateSwitch(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_auto_update_switch), true);
		}
		return true;
	}

	/**
	 * The cycle is stored as a string, as a ListPreference value is, and parsed here; with no
	 * stored value, "7" is parsed and 7 returned.
	 */
	public static int getAutoUpdateCycle(Context context) {
		if (null == context) {
			return 7;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return StringUtils.parseIntSafe(sp.getString(context.getString(R.string.preference_key_auto_update_cycle), "7"));
	}

	public static boolean isUserPlan(Context context) {
		if (null != context) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getBoolean(context.getString(R.string.preference_key_user_plan), true);
		}
		return true;
	}

	/**
	 * Vertical layouts default to "9" and horizontal ones below to "26"; these are the same
	 * strings resetToDefaults selects.
	 */
	public static String getPinyinVerticalMode(Context context) {
		if (null == context) {
			return "9";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(context.getString(R.string.preference_key_pinyin_vertical_skb_mode), "9");
	}

	public static void setPinyinVerticalMode(Context context, String value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setPinyinVerticalMode(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(context.getString(R.string.preference_key_pinyin_vertical_skb_mode), value);
			editor.commit();
		}
	}

	public static String getPinyinHorizontalMode(Context context) {
		if (null == context) {
			return "26";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(context.getString(R.string.preference_key_pinyin_horizontal_skb_mode), "26");
	}

	public static void setPinyinHorizontalMode(Context context, String value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setPinyinHorizontalMode(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(context.getString(R.string.preference_key_pinyin_horizontal_skb_mode), value);
			editor.commit();
		}
	}

	public static String getEnglishVerticalMode(Context context) {
		if (null == context) {
			return "9";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(context.getString(R.string.preference_key_english_vertical_skb_mode), "9");
	}

	public static void setEnglishVerticalMode(Context context, String value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setEnglishVerticalMode(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(context.getString(R.string.preference_key_english_vertical_skb_mode), value);
			editor.commit();
		}
	}

	public static String getEnglishHorizontalMode(Context context) {
		if (null == context) {
			return "26";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(context.getString(R.string.preference_key_english_horizontal_skb_mode), "26");
	}

	public static void setEnglishHorizontalMode(Context context, String value) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setEnglishHorizontalMode(value);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(context.getString(R.string.preference_key_english_horizontal_skb_mode), value);
			editor.commit();
		}
	}

	/**
	 * Finds value in keyPromptValues and shows the label at the same index; for example, if value
	 * equals keyPromptValues[2], the summary becomes keyPromptTexts[2]. A value not in the array,
	 * or an array still null before loadResources, leaves the summary unchanged.
	 */
	void updatePromptSummary(String value) {
		if (null == value 
				|| null == keyPromptValues
				|| null == keyPromptTexts 
				|| null == keyPromptPref) {
			return;
		}
		for (int i = 0; i < keyPromptValues.length; i++) {
			if (value.equals(keyPromptValues[i])) {
				// Guards against a texts array shorter than the values array; the loop stops at
				// the first match either way.
				if (i < keyPromptTexts.length) {
					keyPromptPref.setSummary(keyPromptTexts[i]);
				}
				break;
			}
		}
	}

	/**
	 * Same lookup for the update cycle; callers pass the string form, so an int cycle must be
	 * converted first, as bindPreferences does.
	 */
	void updateCycleSummary(String value) {
		if (null == value 
				|| null == autoUpdateCycleValues 
				|| null == autoUpdateCycleTexts 
				|| null == autoUpdateCyclePref) {
			return;
		}
		for (int i = 0; i < autoUpdateCycleValues.length; i++) {
			if (value.equals(autoUpdateCycleValues[i])) {
				if (i < autoUpdateCycleTexts.length) {
					autoUpdateCyclePref.setSummary(autoUpdateCycleTexts[i]);
				}
				break;
			}
		}
	}

	/**
	 * Requires addPreferencesFromResource to have run, since each findPreference result is cast
	 * and used directly; a key missing from the XML would fail here with a NullPointerException.
	 * Checkbox, list and radio preferences get the change listener, the two seek bars get the
	 * seek-bar listener, and the action rows get the click listener.
	 */
	private void bindPreferences() {
		predictPref = (CheckBoxPreference)findPreference(getString(R.string.preference_key_predict));
		predictPref.setOnPreferenceChangeListener(changeListener);

		spaceSelectPref = (CheckBoxPreference)findPreference(getString(R.string.preference_key_space_select_predict));
		spaceSelectPref.setOnPreferenceChangeListener(changeListener);

		complexFontPref = (CheckBoxPreference)findPreference(getString(R.string.preference_key_complex_font));
		complexFontPref.setOnPreferenceChangeListener(changeListener);

		keyVibratePref = (SeekBarPreference)findPreference(getString(R.string.preference_key_keyvibrate));
		keyVibratePref.setSeekBarListener(seekBarListener);

		keySoundPref = (SeekBarPreference)findPreference(getString(R.string.preference_key_keysound));
		keySoundPref.setSeekBarListener(seekBarListener);


		keyPromptPref = (ListPreference) findPreference(getString(R.string.preference_key_keyPrompt));
		keyPromptPref.setOnPreferenceChangeListener(changeListener);
		// The summary is filled from storage now, because the change listener only runs on later
		// changes; loadResources must have run first, or this returns without doing anything.
		updatePromptSummary(getKeyPrompt(context));

		candidateTextSizePref = findPreference(getString(R.string.preference_key_candidate_text_size));
		candidateTextSizePref.setOnPreferenceClickListener(clickListener);

		pinyinVerticalPref = (RadioPreference)findPreference(getString(R.string.preference_key_pinyin_vertical_skb_mode));
		pinyinVerticalPref.setOnPreferenceChangeListener(changeListener);

		pinyinHorizontalPref = (RadioPreference)findPreference(getString(R.string.preference_key_pinyin_horizontal_skb_mode));
		pinyinHorizontalPref.setOnPreferenceChangeListener(changeListener);

		englishVerticalPref = (RadioPreference)findPreference(getString(R.string.preference_key_english_vertical_skb_mode));
		englishVerticalPref.setOnPreferenceChangeListener(changeListener);

		englishHorizontalPref = (RadioPreference)findPreference(getString(R.string.preference_key_english_horizontal_skb_mode));
		englishHorizontalPref.setOnPreferenceChangeListener(changeListener);

		imeUpdatePref = findPreference(getString(R.string.preference_key_ime_update));
		imeUpdatePref.setOnPreferenceClickListener(clickListener);

		autoUpdateSwitchPref = (CheckBoxPreference)findPreference(getString(R.string.preference_key_auto_update_switch));
		autoUpdateSwitchPref.setOnPreferenceChangeListener(changeListener);

		autoUpdateCyclePref = (ListPreference) findPreference(getString(R.string.preference_key_auto_update_cycle));
		autoUpdateCyclePref.setOnPreferenceChangeListener(changeListener);
		// Adding "" turns the parsed int back into the string form the values array holds; for
		// example, 7 becomes "7".
		updateCycleSummary(getAutoUpdateCycle(context) + "");

		functionIntroPref = findPreference(getString(R.string.preference_key_function_introduce));
		functionIntroPref.setOnPreferenceClickListener(clickListener);

		suggestPref = findPreference(getString(R.string.preference_key_suggest));
		suggestPref.setOnPreferenceClickListener(clickListener);

		userPlanPref = (CheckBoxPreference)findPreference(getString(R.string.preference_key_user_plan));
		userPlanPref.setOnPreferenceChangeListener(changeListener);

		treatyPref = findPreference(getString(R.string.preference_key_treaty));
		treatyPref.setOnPreferenceClickListener(clickListener);

		resetPref = findPreference(getString(R.string.preference_key_reset));
		resetPref.setOnPreferenceClickListener(clickListener);

		aboutPref = findPreference(getString(R.string.preference_key_about));
		aboutPref.setOnPreferenceClickListener(clickListener);

		contactsLexiconPref = findPreference(getString(R.string.preference_key_contacts_lexicon));
		contactsLexiconPref.setOnPreferenceClickListener(clickListener);

		downloadKindLexiconPref = findPreference(getString(R.string.preference_key_downloadkind_lexicon));
		downloadKindLexiconPref.setOnPreferenceClickListener(clickListener);
		
		cityLexiconPref = findPreference(getString(R.string.preference_key_cityinfo_lexicon));
		cityLexiconPref.setOnPreferenceClickListener(clickListener);

		clearLexiconPref = findPreference(getString(R.string.preference_key_clear_lexicon));
		clearLexiconPref.setOnPreferenceClickListener(clickListener);
	}

	/**
	 * Must run before bindPreferences, which reads the arrays loaded here.
	 */
	private void loadResources() {
		initialized = false;
		
		imeSettings = ImeSettings.getInstance(context);

		keyPromptValues = context.getResources().getStringArray(R.array.key_prompt_value);
		keyPromptTexts = context.getResources().getStringArray(R.array.key_prompt);
		
		autoUpdateCycleValues = context.getResources().getStringArray(R.array.auto_update_cycle_value);
		autoUpdateCycleTexts = context.getResources().getStringArray(R.array.auto_update_cycle);

		versionChecker = new VersionChecker(context, "http://updates.example/Version/versionUpdate");
		versionChecker.setNotifyEnabled(false);
		lastCheckTime = 0;
		lastClickTime = 0;
	}

	/**
	 * The sound player singleton may be null, in which case nothing plays.
	 */
	private void playKeySound(Context context, float value) {
		KeySoundPlayer kp = KeySoundPlayer.getInstance(context);
		if (null != kp) {
			kp.playKeyDown(value);
		}
	}

	/**
	 * A zero or negative id is treated as no message, since Android resource ids are positive.
	 */
	private void showToastRes(Context context, int resId) {
		if (null == context) {
			return;
		}
		if (resId > 0) {
			MessageUtils.showToast(context, resId);
		}
	}

	/**
	 * Order matters: the XML must be inflated before bindPreferences looks preferences up, and
	 * prefsReady stays false while loadResources and bindPreferences run, so the flag marks when
	 * setup is finished. The receivers are registered last, after every preference field is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_acitivity_setting);
		prefsReady = false;
		loadResources();
		bindPreferences();
		prefsReady = true;
		connectivityWatcher = new ConnectivityWatcher(context);
		connectivityWatcher.setListener(updateListener);
		connectivityWatcher.register();
		resultReceiver = new HttpResultBroadReceiver(context, new SettingCallback(this));
		resultReceiver.register();
	}

	/**
	 * Each resource is released once and its field set to null, so a second call finds nothing to
	 * release; the popup is closed through the same helper used when it is replaced.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (null != connectivityWatcher) {
			connectivityWatcher.unregister();
			connectivityWatcher = null;
		}

		if (null != resultReceiver) {
			resultReceiver.unregister();
			resultReceiver = null;
		}

		if (null != versionChecker) {
			versionChecker.cancel();
			versionChecker = null;
		}

		if (null != dialog) {
			dialog.cancel();
			dialog = null;
		}

		dismissCandidateSizePopup();
	}

	/**
	 * Builds a yes/no dialog whose yes button hands mode to ClearCacheDialogListener; only
	 * firstMode sets a title and message here.
	 */
	void showConfirmDialog(int mode) {
		String title = null, text = null;

		if (mode == firstMode) {
			title = context.getString(R.string.preference_key_clear_lexicon_title);
			text = context.getString(R.string.clear_lexicon_conext);
		} else if (mode == secondMode) {

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setPositiveButton(context.getString(R.string.yes), new ClearCacheDialogListener(this,mode));
		builder.setNegativeButton(context.getString(R.string.no), new DismissDialogListener(this));
		dialog = builder.create();
		// The window type is set before show(), since it has to be in place when the window is
		// added.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Uses the volume held by ImeSettings, which the setters update before they write to storage.
	 */
	final void previewKeySound(Context context) {
		ImeSettings is = ImeSettings.getInstance(context);
		if (null != is) {
			playKeySound(context, is.getKeySoundVolume());
		}
	}

	/**
	 * Vibrates for the time held by ImeSettings, read the same way as the preview volume.
	 */
	final void previewKeyVibrate(Context context) {
		ImeSettings is = ImeSettings.getInstance(context);
		if (null != is) {
			MessageUtils.vibrate(context, is.getKeyVibrateTime());
		}
	}

	/**
	 * Confirm goes to ResetDialogListener and cancel goes to CancelDialogListener; the new dialog
	 * replaces any earlier one in the dialog field.
	 */
	final void showResetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.reset_set_title));
		builder.setMessage(context.getString(R.string.reset_set_whether));
		builder.setPositiveButton(context.getString(R.string.confirm), new ResetDialogListener(this));
		builder.setNegativeButton(context.getString(R.string.cancel), new CancelDialogListener(this));
		dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Restores each setting in two steps: first the ImeSettings value, then the matching on-screen
	 * preference, with imeSettings checked for null each time. The defaults equal those the static
	 * getters fall back to, except the candidate size, which comes from a dimension resource.
	 */
	final void resetToDefaults() {
		recordEvent("resetSet");

		// prefsReady stays false until every value below has been written.
		prefsReady = false;

		if (null != imeSettings) {
			imeSettings.setPredict(true);
		}
		predictPref.setChecked(true);

		if (null != imeSettings) {
			imeSettings.setSpaceSelectPredict(false);
		}
		spaceSelectPref.setChecked(false);

		// Night mode has no preference field here, so it is written straight to storage through
		// the static helper.
		applyNightMode(context, false);

		if (null != imeSettings) {
			imeSettings.setComplexFont(false);
		}
		complexFontPref.setChecked(false);

		if (null != imeSettings) {
			imeSettings.setKeyVibrateSwitch(false);
		}
		keyVibratePref.setSwitchChecked(false);

		if (null != imeSettings) {
			imeSettings.setKeyVibrateTime(40);
		}
		// Switch state and seek-bar progress are separate calls on the same preference, so both
		// must be reset.
		keyVibratePref.setProgress(40);

		if (null != imeSettings) {
			imeSettings.setKeySoundSwitch(true);
		}
		keySoundPref.setSwitchChecked(true);

		if (null != imeSettings) {
			imeSettings.setKeySoundVolume(20.0F);
		}
		keySoundPref.setProgress(20);

		if (null != imeSettings) {
			imeSettings.setKeyPrompt("1");
		}
		keyPromptPref.setValue("1");
		// setValue does not change the summary, so it is refreshed by hand; the same is done for
		// the cycle below.
		updatePromptSummary("1");

		if (null != imeSettings) {
			imeSettings.setPinyinVerticalMode("9");
		}
		pinyinVerticalPref.setSelectedValue("9");
		if (null != imeSettings) {
			imeSettings.setPinyinHorizontalMode("26");
		}
		pinyinHorizontalPref.setSelectedValue("26");
		if (null != imeSettings) {
			imeSettings.setEnglishVerticalMode("9");
		}
		englishVerticalPref.setSelectedValue("9");
		if (null != imeSettings) {
			imeSettings.setEnglishHorizontalMode("26");
		}
		englishHorizontalPref.setSelectedValue("26");

		if (null != imeSettings) {
			imeSettings.setAutoUpdateSwitch(true);
		}
		autoUpdateSwitchPref.setChecked(true);

		if (null != imeSettings) {
			imeSettings.setAutoUpdateCycle(7);
		}
		autoUpdateCyclePref.setValue("7");
		updateCycleSummary("7");

		if (null != imeSettings) {
			imeSettings.setUserPlan(true);
		}
		userPlanPref.setChecked(true);

		// The default size is the scrollCandidate_textSize dimension, written through
		// setCandidateTextSize so that ImeSettings and storage match.
		float value = ResourceUtils.getDimension(context, R.dimen.scrollCandidate_textSize);
		setCandidateTextSize(context, value);
		HeightManager.getInstance(context).resetRatio();

		// Reload and notify run only after all the values above have been written.
		if (null != imeSettings) {
			imeSettings.reloadSettings();
		}
		if (null != imeSettings) {
			imeSettings.notifySettingsChanged();
		}
		prefsReady = true;
	}

	/**
	 * Same steps and key as applyNightMode.
	 */
	public static void setNightMode(Context context, boolean isNight) {
		if (null != context) {
			ImeSettings is = ImeSettings.getInstance(context);
			if (null != is) {
				is.setNightMode(isNight);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(context.getString(R.string.preference_key_complex_night), isNight);
			editor.commit();
		}
	}

	/**
	 * The progress dialog is shown on the calling thread before the runnable starts on a new one.
	 */
	final void startReset() {
		showProgressDialog(getString(R.string.reseting));
		new Thread(new ResetPreferencesRunnable(this)).start();
	}

	/**
	 * Same order as startReset: the progress dialog first, then the clearing runnable on its own
	 * thread.
	 */
	final void startClear() {
		showProgressDialog(getString(R.string.clearing));
		new Thread(new ClearLexiconCacheRunnable(this)).start();
	}

	/**
	 * Any earlier popup is closed first, so at most one popup exists and candidateSizePopup always
	 * refers to the visible one.
	 */
	final void showCandidateSizePopup() {
		dismissCandidateSizePopup();
		candidateSizePopup = new CandidateSizeChangePopup(context, R.style.CustomDialogTheme);
		candidateSizePopup.initView();
		candidateSizePopup.show();
	}

	/**
	 * Cancels and forgets the popup; a null field means none is open, so this can be called any
	 * number of times.
	 */
	private void dismissCandidateSizePopup() {
		if (null != candidateSizePopup) {
			candidateSizePopup.cancel();
			candidateSizePopup = null;
		}
	}
	
}
