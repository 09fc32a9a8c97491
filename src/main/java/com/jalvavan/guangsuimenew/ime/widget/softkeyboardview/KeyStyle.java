/*
 * Holds one key style: a numeric id, normal and pressed backgrounds, and normal and pressed colors
 * for the main label and the top label, plus one balloon text color. The id and backgrounds are
 * fixed at construction. The colors are set afterwards through the two setters and read 0 until
 * then.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

import com.jalvavan.framework.base.ManagerBase;

public class KeyStyle extends ManagerBase {
	/**
	 * Must equal the style's position in KeyboardTheme's style list, because addStyle rejects any
	 * other value.
	 */
	private int styleId;
	private Drawable normalBackground;
	private Drawable pressedBackground;
	private int textColor;
	private int pressedTextColor;
	private int hintColor;
	private int pressedHintColor;
	private int balloonTextColor;

	public KeyStyle(int id, Drawable normalBackground, Drawable pressedBackground) {
		this.styleId = id;
		this.normalBackground = normalBackground;
		this.pressedBackground = pressedBackground;
	}
	
	public int getStyleId() {
		return styleId;
	}
	
	public void setTopLabelColors(int color, int pressed) {
		this.hintColor = color;
		this.pressedHintColor = pressed;
	}
	
	public void setLabelColors(int color, int pressed, int balloon) {
		this.textColor = color;
		this.pressedTextColor = pressed;
		this.balloonTextColor = balloon;
	}
	
	public Drawable getNormalBackground() {
		return normalBackground;
	}

	public Drawable getPressedBackground() {
		return pressedBackground;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getPressedTextColor() {
		return pressedTextColor;
	}

	public int getHintColor() {
		return hintColor;
	}

	public int getPressedHintColor() {
		return pressedHintColor;
	}

	public int getBalloonTextColor() {
		return balloonTextColor;
	}
}
