/*
 * Singleton that holds pixel sizes for the keyboard, candidate bar, key gaps and hints, all
 * derived from the display size. updateLayout recomputes them only when the orientation differs
 * from the last configuration it recorded. The scaled getters multiply base heights by the
 * HeightManager ratio. The visible-frame queries read the input method window's decor view, so
 * setInputMethodService must be called first, or they fall back to zero, null or the screen
 * height.
 */
package com.jalvavan.guangsuimenew.ime;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;

public class ImeLayoutMetrics extends ManagerBase {
	private static ImeLayoutMetrics instance;
	/**
	 * A fresh Configuration has an undefined orientation, so the first updateLayout call with a
	 * real orientation always computes the sizes.
	 */
	private Configuration configuration = new Configuration();
	private Context context;
	private HeightManager scaleManager;

	private InputMethodService inputMethodService = null;

	private int screenHeight = 0;
	private int screenWidth = 0;
	private int candidateHeight = 0;
	private int keyboardHeight = 0;
	private float horizontalGapLarge = 0;
	private float verticalGapLarge = 0;
	private float horizontalGapSmall = 0;
	private float verticalGapSmall = 0;
	private int keyboardHeightMin = 0;
	private int keyboardHeightMax = 0;
	
	private int hintHeight = 0;
	private int hintHeightAlt = 0;
	
	private int candidateMaxHeight = 0;
	
	private int adjustMinHeight = 0;

	private boolean portrait = false;// 屏幕高度大于宽度时为true

	private ImeLayoutMetrics(Context context) {
		this.context = context;
		scaleManager = HeightManager.getInstance(this.context);
	}

	/**
	 * A new instance is made only when none exists or its context is null; a null argument returns
	 * whatever exists, possibly null.
	 */
	public static synchronized ImeLayoutMetrics getInstance(Context context) {
		if (instance == null || instance.context == null) {
			if (context != null) {
				instance = new ImeLayoutMetrics(context);
			}
		}
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getHintHeight(boolean enableNine) {
		return enableNine ? hintHeightAlt : hintHeight;
	}

	public void updateLayout(Configuration newConfig,Context context) {
		this.context = context;
		// Sizes stay as they are until the orientation changes, even though the context is
		// replaced on every call.
		if (configuration.orientation != newConfig.orientation) {
			Display display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();

			int iWidth;
			// iWidth is always the shorter side, so gaps and hints match in both orientations; for
			// 1080x1920 portrait, keyboardHeight = 186 and candidateHeight = 142, while for
			// 1920x1080 landscape they are 158 and 135.
			if (screenHeight > screenWidth) {
				// 竖屏
				keyboardHeight = (int) (screenHeight * 0.097f);
				candidateHeight = (int) (screenHeight * 0.074f);
				iWidth = screenWidth;
				portrait = true;
			} else {
				// 横屏
				keyboardHeight = (int) (screenHeight * 0.147f);
				candidateHeight = (int) (screenHeight * 0.125f);
				iWidth = screenHeight;
				portrait = false;
			}
			// Three quarters of the full screen height, e.g. 1920 gives 1440.
			candidateMaxHeight = (int) (screenHeight * 0.75f);
			adjustMinHeight = ResourceUtils.getDimensionPixels(this.context,
					R.dimen.ime_adjustMinHeight);
			scaleManager.setPortraitMode(portrait);

			// Cast to int before being stored as float, so gaps are whole pixels: 1080 * 0.0542 =
			// 58.536 gives 58.
			horizontalGapLarge = (int) (iWidth * 0.0542f);
			verticalGapLarge = (int) (iWidth * 0.0310f);
			horizontalGapSmall = (int) (iWidth * 0.0542f);
			verticalGapSmall = (int) (iWidth * 0.0381f);

			// For a shorter side of 1080: hints 151 and 91, keyboard height limits 172 and 226.
			hintHeight = (int) (iWidth * 0.14f);
			hintHeightAlt = (int) (iWidth * 0.085f);
			keyboardHeightMin = (int) (iWidth * 0.16f);// 键盘最小高度
			keyboardHeightMax = (int) (iWidth * 0.21f);// 键盘最大高度
			
		}

		// Records the orientation for the next comparison and for getOrientationScale and
		// getToolbarHeight.
		configuration.updateFrom(newConfig);
	}

	public void setInputMethodService(InputMethodService service) {
		inputMethodService = service;
	}

	public float getHorizontalGap(boolean isLargeKey) {
		return isLargeKey ? horizontalGapLarge : horizontalGapSmall;
	}

	/**
	 * 获取物理屏幕的高度
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	public float getVerticalGap(boolean isLargeKey) {
		return isLargeKey ? verticalGapLarge : verticalGapSmall;
	}

	public int getCandidateHeight() {
		return candidateHeight;
	}

	public int getScaledCandidateHeight() {
		return (int) (getCandidateHeight() * scaleManager.getRatio());
	}

	public float getDefaultScale() {
		return 1.0f;
	}

	public float getOrientationScale() {
		return (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) ? 0.7f
				: 1.0f;
	}

	/** @return the keyboardHeight */
	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public int getKeyboardHeightMin() {
		return keyboardHeightMin;
	}

	public int getKeyboardHeightMax() {
		return keyboardHeightMax;
	}

	/**
	 * Four keyboard heights in portrait and landscape, e.g. 186 * 4 = 744, and 0 when the
	 * orientation is neither.
	 */
	public int getToolbarHeight() {
		if (Configuration.ORIENTATION_PORTRAIT == configuration.orientation) {
			return keyboardHeight * 4;
		} else if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
			return keyboardHeight * 4;
		} else {
			return 0;
		}
	}

	public int getScaledToolbarHeight() {
		return (int) (getToolbarHeight() * scaleManager.getRatio());
	}

	public boolean isPortrait() {
		return portrait;
	}

	/**
	 * Returns 0 when no service has been set; otherwise the top of the window's visible display
	 * frame.
	 */
	public int getVisibleTop() {
		int visibleTop = 0;

		if (inputMethodService == null) {
			visibleTop = 0;
		} else {
			Rect rect = new Rect();
			// 获取输入法窗口最顶层的View
			View topView = inputMethodService.getWindow().getWindow()
					.getDecorView();
			topView.getWindowVisibleDisplayFrame(rect);
			visibleTop = rect.top;
		}
		return visibleTop;
	}

	public Rect getVisibleFrame() {
		if (inputMethodService == null) {
			return null;
		} else {
			Rect rect = new Rect();

			View topView = inputMethodService.getWindow().getWindow()
					.getDecorView();
			topView.getWindowVisibleDisplayFrame(rect);

			return rect;
		}
	}

	/**
	 * Falls back to the full screen height when no service is set.
	 */
	public int getVisibleHeight() {
		Rect rect = getVisibleFrame();
		if (rect == null) {
			return screenHeight;
		} else {
			return rect.height();
		}
	}

	/**
	 * In the 1080x1920 portrait example: 142 + 744 = 886 before scaling.
	 */
	public int getTotalHeight() {
		return getCandidateHeight() + getToolbarHeight();
	}

	public int getScaledTotalHeight() {
		return (int) (getTotalHeight() * scaleManager.getRatio());
	}

	/**
	 * Uses the current screen width rather than the shorter side, so it changes with orientation:
	 * 1080 * 0.125 = 135.
	 */
	public int getKeyboardTopMargin() {
		return (int) (screenWidth * 0.125f);
	}

	public int getCandidateMaxHeight() {
		return candidateMaxHeight;
	}

	public int getAdjustMinHeight() {
		return adjustMinHeight;
	}

}
