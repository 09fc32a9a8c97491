/*
 * Chooses and switches the active keyboard, which is named by an int whose top four bits give its
 * family: 0x1 English, 0x2 Chinese, 0x3 symbol. getKeyboardForInput clears the current mode,
 * reloads the remembered default and picks a mode from the editor's input type. It then calls
 * switchToMode, which builds the family's mode object on first use, asks it for an input method,
 * records that method's keyboard type as current and hands it to the service. Changes to the
 * current mode are stored as the last mode, except zero and symbol-family modes. createInstance
 * must run before getInstance returns anything but null.
 */
package com.jalvavan.guangsuimenew.ime;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.keyboard.InputState;
import com.jalvavan.guangsuimenew.ime.mode.ChineseMode;
import com.jalvavan.guangsuimenew.ime.mode.EnglishMode;
import com.jalvavan.guangsuimenew.ime.mode.ImeModeBase;
import com.jalvavan.guangsuimenew.ime.mode.SpecialMode;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;

public class ImeKeyboardManager extends ManagerBase {
	private Context context;
	private GuangSuImeService imeService;
	/**
	 * Replaced on every createInstance call and returned as is by getInstance.
	 */
	private static ImeKeyboardManager instance;
	private InputState inputState;
	private ImeModeBase englishMode;
	private ImeModeBase chineseMode;
	private ImeModeBase specialMode;
	private LastModeSettings modeStore;
	/**
	 * Mode to fall back to; loaded from the store on each reset and updated when switchToMode
	 * leaves a family.
	 */
	private int defaultMode;
	private int currentMode;

	private ImeKeyboardManager(GuangSuImeService input) {
		this.imeService = input;
		this.context = input;
		modeStore = LastModeSettings.getInstance(context);
	}

	public static synchronized ImeKeyboardManager createInstance(
			GuangSuImeService input) {
		instance = new ImeKeyboardManager(input);
		return instance;
	}

	public static ImeKeyboardManager getInstance() {
		return instance;
	}

	/**
	 * Zero is ignored so that a cleared current mode never wipes the default.
	 */
	private void setDefaultMode(int mode) {
		if (mode != 0) {
			defaultMode = mode;
		}
	}

	private void setCurrentMode(int mode) {
		this.currentMode = mode;
		applyModeFlags();
	}

	/**
	 * A stored zero means nothing was remembered, so the built-in 0x2-family value is used.
	 */
	private void loadDefaultMode() {
		defaultMode = modeStore.getLastImeMode();
		if (defaultMode == 0) {
			// 没有记忆的键盘时使用内置默认键盘
			defaultMode = 0x21000000;
		}
	}

	private void applyModeFlags() {
		// 高4位为键盘大类
		int baseMode = currentMode & 0xf0000000;
		if (currentMode == 0
				|| baseMode == 0x30000000) {
			// 空键盘、符号键盘不进行记忆
		} else {
			modeStore.setLastImeMode(currentMode);
		}
	}

	/**
	 * With currentMode at zero, the equality test in switchToMode cannot block the first nonzero
	 * switch for a new field.
	 */
	private void resetMode() {
		currentMode = 0;
		loadDefaultMode();
	}
	public int getCurrentMode() {
		return currentMode;
	}

	public BaseInputMethod switchToMode(int mode) {
		BaseInputMethod pInput = null;
		// Returns null and changes nothing when the mode equals the current one or isExtendedMode
		// rejects it; mode objects are built once and reused.
		if (currentMode != mode && ImeModeBase.isExtendedMode(mode)) {
			switch (mode & 0xf0000000) {
			case 0x10000000:
				if (englishMode == null) {
					englishMode = new EnglishMode(context);
				}
				pInput = englishMode.createMode(mode);
				break;
			case 0x20000000:
				if (chineseMode == null) {
					chineseMode = new ChineseMode(context);
				}
				pInput = chineseMode.createMode(mode);
				break;
			case 0x30000000:
				if (specialMode == null) {
					specialMode = new SpecialMode(context);
				}
				pInput = specialMode.createMode(mode);
				break;
			default:
				break;
			}
			if (pInput != null) {
				int keyboardType = pInput.getSkbType();
				// On a family change the outgoing mode becomes the default, e.g. 0x21000000 to
				// 0x32000000 makes 0x21000000 the default, so getDefaultKeyboard can return to it.
				if ((currentMode & 0xf0000000) != (0xf0000000 & keyboardType)) {
					setDefaultMode(currentMode);
				}
				// The current mode is the type reported by the input method, which can differ from
				// the requested mode.
				setCurrentMode(keyboardType);
				imeService.setInputMethod(pInput);
			}
		}
		return pInput;
	}

	public BaseInputMethod getKeyboardForInput(EditorInfo editorInfo) {
		resetMode();
		int mode = defaultMode;
		// Email, password, visible-password and URI text fields get the English-family 0x11000000;
		// number, date-time and phone fields get the symbol-family 0x32000000; all others keep the
		// default.
		switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			int variant = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
			if (variant == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variant == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variant == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					|| variant == InputType.TYPE_TEXT_VARIATION_URI) {
				mode = 0x11000000;
			}
			break;
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			mode = 0x32000000;
			break;
		default:
			break;
		}
		return switchToMode(mode);
	}

	/**
	 * 设置当前输入状态
	 * 
	 * @param inputState
	 */
	public void setInputState(InputState inputState) {
		this.inputState = inputState;
	}

	public InputConnection getInputConnection() {
		return imeService.getCurrentInputConnection();
	}

	public EditorInfo getEditorInfo() {
		return imeService.getCurrentInputEditorInfo();
	}

	public GuangSuImeService getImeService() {
		return imeService;
	}

	/**
	 * Returns null when the default already equals the current mode.
	 */
	public BaseInputMethod getDefaultKeyboard() {
		return switchToMode(defaultMode);
	}

	public InputState getInputState() {
		return inputState;
	}

}
