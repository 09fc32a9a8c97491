/*
 * Collects what is loaded for one keyboard theme: backgrounds, a scale pair, key styles indexed by
 * id, and icons and keys looked up by code. Styles must be added in id order 0, 1, 2 and so on, so
 * that getStyle can index the vector directly. Icons and keys are kept sorted ascending by code as
 * they are inserted. Each lookup scans up to the first entry whose code is not below the target
 * and stops there.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

import java.util.Vector;

public class KeyboardTheme {
	private Drawable background;
	private Drawable pressedBackground;
	private Drawable selectedBackground;

	private Vector styles = new Vector();
	private Vector iconEntries = new Vector();
	private Vector keyEntries = new Vector();

	private int themeId;
	/**
	 * Both scales stay 0 until setScale is called.
	 */
	private float scaleX = 0f;
	private float scaleY = 0f;

	public KeyboardTheme(int id) {
		this.themeId = id;
	}

	public int getThemeId() {
		return this.themeId;
	}

	public KeyStyle getStyle(int id) {
		if (id < 0 || id >= styles.size()) {
			return null;
		}
		return (KeyStyle) styles.elementAt(id);
	}

	/**
	 * Only constructs the style; it is not registered until it is passed to addStyle.
	 */
	public KeyStyle createStyle(int id, Drawable key_normal, Drawable key_pressed) {
		return new KeyStyle(id, key_normal, key_pressed);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void addKeyEntry(int code, SoftKey softKey) {
		if (softKey == null){
			return;
		}
		KeyPositionEntry keyEntry = new KeyPositionEntry();
		keyEntry.index = code;
		keyEntry.key = softKey;
		// Finds the first entry whose index is at least code and inserts before it, keeping the
		// list ascending. For a duplicate code the new entry goes in front, so getKey returns the
		// most recently added one. Example: with indexes 3 and 7 and code 5, position becomes 1
		// and the list becomes 3, 5, 7.
		int position = 0;
		for (int count = this.keyEntries.size(); position < count; position++) {
			if (((KeyPositionEntry) this.keyEntries.get(position)).index >= code) {
				break;
			}
		}
		this.keyEntries.add(position, keyEntry);
	}

	public void setBackgrounds(Drawable normal, Drawable pressed, Drawable selected) {
		this.background = normal;
		this.pressedBackground = pressed;
		this.selectedBackground = selected;
	}

	public boolean addStyle(KeyStyle style) {
		boolean ret = false;
		// A style is accepted only when its id equals the current count, so ids must arrive as 0,
		// 1, 2 and so on. An out-of-order or repeated id returns false and the style is dropped.
		if (styles.size() != style.getStyleId()) {
			return ret;
		}
		styles.add(style);
		ret = true;
		return ret;
	}

	public Drawable getBackground() {
		return this.background;
	}

	public Drawable getNormalIcon(int code) {
		int size = iconEntries.size();
		for (int i=0; i<size; i++) {
			DrawableEntry entry = (DrawableEntry)iconEntries.get(i);
			// Because the list is sorted, the first entry whose code is at least the target
			// decides the result. An exact match returns its drawable; a larger code means the
			// code is absent.
			if (entry.code >= code) {
				return (entry.code == code ? entry.normalDrawable : null);
			}
		}
		return null;
	}

	public void addIcon(int code, Drawable normal, Drawable pressed) {
		// An icon that lacks either drawable is ignored, so both icon getters return null for that
		// code.
		if (normal == null || pressed == null){
			return;
		}
		DrawableEntry entry = new DrawableEntry();
		entry.normalDrawable = normal;
		entry.pressedDrawable = pressed;
		entry.code = code;
		int size = iconEntries.size();
		int i = 0;
		while (i < size){
			if (((DrawableEntry)iconEntries.get(i)).code >= code){
				break;
			}
			i++;
		}
		iconEntries.add(i, entry);
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public Drawable getPressedIcon(int code) {
		int size = iconEntries.size();
		for (int i=0; i<size; i++) {
			DrawableEntry entry = (DrawableEntry)iconEntries.get(i);
			if (entry.code >= code) {
				return (entry.code == code ? entry.pressedDrawable : null);
			}
		}
		return null;
	}

	public float getScaleY() {
		return this.scaleY;
	}

	public SoftKey getKey(int code) {
		int size = this.keyEntries.size();
		for (int i = 0; i < size; i++) {
			KeyPositionEntry entry = (KeyPositionEntry)this.keyEntries.get(i);
			// Uses the same early-stopping scan as getNormalIcon, over the sorted key entries.
			if (entry.index >= code) {
				return (entry.index == code ? entry.key : null);
			}
		}
		return null;
	}
}
