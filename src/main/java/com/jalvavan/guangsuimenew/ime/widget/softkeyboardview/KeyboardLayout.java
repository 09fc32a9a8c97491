package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout loaded from an skbl_* xml file: rows of keys placed in fractions of the keyboard size,
 * a background, key margins in dp and the toggle states last applied.
 */
public class KeyboardLayout {
	private int keyboardId;
	private int layoutId;
	private boolean newlyLoaded = true;
	private Drawable background;
	private float keyXMargin;
	private float keyYMargin;
	private List rows = new ArrayList();
	private ToggleStates toggleStates;

	KeyboardLayout(int layoutId, Drawable background, float keyXMargin, float keyYMargin) {
		this.layoutId = layoutId;
		this.background = background;
		this.keyXMargin = keyXMargin;
		this.keyYMargin = keyYMargin;
	}

	void addRow(KeyRow row) {
		rows.add(row);
	}

	public int getKeyboardId() {
		return keyboardId;
	}

	public void setKeyboardId(int keyboardId) {
		this.keyboardId = keyboardId;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setNewlyLoaded(boolean newlyLoaded) {
		this.newlyLoaded = newlyLoaded;
	}

	/**
	 * True when any row, shown or hidden, holds a key. A layout with no rows is not valid.
	 */
	public boolean isValid() {
		for (int i = 0; i < rows.size(); i++) {
			if (!((KeyRow) rows.get(i)).keys.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Width and height are in pixels. This must run again after the keyboard size changes, because
	 * keys keep only their ratios.
	 */
	public void resize(int width, int height) {
		for (int i = 0; i < rows.size(); i++) {
			List keys = ((KeyRow) rows.get(i)).keys;
			for (int j = 0; j < keys.size(); j++) {
				((SoftKey) keys.get(j)).adjustRect(width, height);
			}
		}
	}

	public Drawable getBackground() {
		return background;
	}

	public int getRowCount() {
		return rows.size();
	}

	/** Returns null for a row that the current toggle states hide. */
	public KeyRow getRow(int index) {
		KeyRow row = (KeyRow) rows.get(index);
		// With no toggle states, or row id 0 in them, every row that has an id is hidden.
		if (row.rowId != 0 && (toggleStates == null || toggleStates.getRowId() != row.rowId)) {
			return null;
		}
		return row;
	}

	/**
	 * Returns the first key, in row order, that contains the point, or null for a gap. Hidden rows
	 * are skipped, so alternative rows that share a place never shadow each other.
	 */
	public SoftKey findKey(int x, int y) {
		for (int i = 0; i < rows.size(); i++) {
			KeyRow row = getRow(i);
			if (row == null) {
				continue;
			}
			for (int j = 0; j < row.keys.size(); j++) {
				SoftKey key = (SoftKey) row.keys.get(j);
				if (key.contains(x, y)) {
					return key;
				}
			}
		}
		return null;
	}

	public int getKeyXMargin(Context context) {
		// Converts dp to px and truncates. Example: 2.5 dp at density 3 gives 7 px.
		return (int) (keyXMargin * context.getResources().getDisplayMetrics().density);
	}

	public int getKeyYMargin(Context context) {
		return (int) (keyYMargin * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Recomputes the state of every key, including keys in hidden rows. Null clears every key's
	 * state.
	 */
	public void setToggleStates(ToggleStates toggleStates) {
		this.toggleStates = toggleStates;
		for (int i = 0; i < rows.size(); i++) {
			List keys = ((KeyRow) rows.get(i)).keys;
			for (int j = 0; j < keys.size(); j++) {
				((SoftKey) keys.get(j)).applyToggles(toggleStates);
			}
		}
	}

	public ToggleStates getToggleStates() {
		return toggleStates;
	}
}
