package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

/**
 * One key of a loaded layout. Its place is kept as fractions of the keyboard size and turned into
 * pixels by adjustRect. A key may hold toggle states; the first state whose id the current
 * ToggleStates lists replaces the label and icon.
 */
public class SoftKey {
	/**
	 * Pixel rectangle from adjustRect. Right and bottom are exclusive.
	 */
	int left, top, right, bottom;
	float leftRatio, topRatio, rightRatio, bottomRatio;

	int code;
	String label;
	String topLabel;
	Drawable icon;
	Drawable balloonIcon;
	int styleIndex;
	KeyStyle keyType;
	boolean longPress;
	boolean balloon = true;

	/** Toggle states: ids (R.string), labels and icons, in the same order. */
	int[] stateIds;
	String[] stateLabels;
	Drawable[] stateIcons;
	/** Index of the active state, or -1. */
	int state = -1;
	/** Set for letter keys of a qwerty layout whose toggle states ask for upper case. */
	boolean upperCase;

	SoftKey copy() {
		SoftKey key = new SoftKey();
		key.code = code;
		key.label = label;
		key.topLabel = topLabel;
		key.icon = icon;
		key.balloonIcon = balloonIcon;
		key.styleIndex = styleIndex;
		key.keyType = keyType;
		key.longPress = longPress;
		key.balloon = balloon;
		key.stateIds = stateIds;
		key.stateLabels = stateLabels;
		key.stateIcons = stateIcons;
		// rightRatio is copied because it carries a theme key's width. State arrays are shared, so
		// they are replaced, never changed in place.
		key.rightRatio = rightRatio;
		return key;
	}

	public void adjustRect(int viewWidth, int viewHeight) {
		// Truncates. Example: 0.1 at width 1080 gives 108.
		left = (int) (leftRatio * viewWidth);
		right = (int) (rightRatio * viewWidth);
		top = (int) (topRatio * viewHeight);
		bottom = (int) (bottomRatio * viewHeight);
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}

	public boolean contains(int x, int y) {
		// Half-open, so two keys that share an edge never both contain a point.
		return x >= left && x < right && y >= top && y < bottom;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		// A state label replaces the label only when it is not null.
		String text = state >= 0 && stateLabels[state] != null ? stateLabels[state] : label;
		// Case is forced only for single-character labels of primary keys.
		if (text != null && isPrimaryKey() && text.length() == 1) {
			return upperCase ? text.toUpperCase() : text.toLowerCase();
		}
		return text;
	}

	public String getTopLabel() {
		return topLabel;
	}

	public Drawable getIcon() {
		return state >= 0 && stateIcons[state] != null ? stateIcons[state] : icon;
	}

	public Drawable getBalloonIcon() {
		return balloonIcon;
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public boolean hasLongPress() {
		// A top label alone makes the key take a long press.
		return longPress || topLabel != null;
	}

	public boolean needBalloon() {
		return balloon;
	}

	/** Android key codes are positive; the keyboard's own codes are 0 or negative. */
	public boolean isPrimaryKey() {
		return code > 0;
	}

	/** Picks the first state listed in toggles, or none. */
	void applyToggles(ToggleStates toggles) {
		state = -1;
		// Recomputed even for keys without states.
		upperCase = toggles != null && toggles.isQwerty() && toggles.isUpperCase();
		if (stateIds == null || toggles == null) {
			return;
		}
		// Stops at the first state that matches.
		for (int i = 0; i < stateIds.length && state < 0; i++) {
			if (toggles.hasToggleState(stateIds[i])) {
				state = i;
			}
		}
	}
}
