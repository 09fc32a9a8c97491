package com.jalvavan.guangsuimenew.ime;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.app.service.GuardService;
import com.jalvavan.guangsuimenew.ime.keyboard.BaseInputMethod;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;

/**
 * The input method that Android starts. It sets up the shared managers, picks a keyboard for each
 * input field through ImeKeyboardManager and shows that keyboard's InputViewContainer.
 */
public class GuangSuImeService extends InputMethodService {
	/**
	 * The keyboard whose view is shown; null until ImeKeyboardManager first calls setInputMethod.
	 */
	private BaseInputMethod current;
	/**
	 * Last selection end reported by the editor; 0 until the first onUpdateSelection.
	 */
	private int selectionEnd;

	@Override
	public void onCreate() {
		super.onCreate();
		// Sizes first: the views and the skin read them when they are built.
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(this);
		metrics.setInputMethodService(this);
		metrics.updateLayout(getResources().getConfiguration(), this);
		ImeSettings.getInstance(this);
		KeySoundPlayer.getInstance(this);
		LexiconManager.getInstance(this).initLexicon();
		ImeKeyboardManager.createInstance(this);
		GuardService.start(this);
	}

	/** Makes ime the current keyboard and shows its view; ImeKeyboardManager calls it on every switch. */
	public void setInputMethod(BaseInputMethod ime) {
		// Only a switch to another keyboard clears the old one's composing; setting the same
		// keyboard again keeps its state.
		if (current != null && current != ime) {
			current.resetState();
		}
		current = ime;
		setInputView(ime.getInputViewContainer());
	}

	@Override
	public View onCreateInputView() {
		// Null before any keyboard is chosen; setInputMethod sets the view directly afterwards.
		return current == null ? null : current.getInputViewContainer();
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The ringer mode is read again each time a field starts, so key sounds follow changes
		// made while the keyboard was hidden.
		KeySoundPlayer.getInstance(this).refreshRingerMode();
		ImeKeyboardManager.getInstance().getKeyboardForInput(info);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware keys go to the keyboard only while its view is shown; unhandled keys fall back
		// to the default handling.
		if (isInputViewShown() && current != null && current.dispatchKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isInputViewShown() && current != null && current.dispatchKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Android calls this before onWindowHidden and onFinishInput whenever the view was started. */
	@Override
	public void onFinishInputView(boolean finishingInput) {
		if (current != null) {
			// Composing is dropped each time the view closes.
			current.resetState();
		}
		super.onFinishInputView(finishingInput);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Metrics are updated before super, so views rebuilt for the new configuration read the
		// new sizes.
		ImeLayoutMetrics.getInstance(this).updateLayout(newConfig, this);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
			int candidatesStart, int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
				candidatesEnd);
		selectionEnd = newSelEnd;
	}

	public int getSelectionEnd() {
		return selectionEnd;
	}
}
