package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;

/**
 * Toggle states of a layout: which alternative row is shown, which states the toggle keys show
 * (ids are R.string ids), and whether the letters of a qwerty layout are upper case.
 */
public class ToggleStates {
	private static final int MAX_STATES = 4;

	private boolean qwerty;
	private boolean upperCase;
	/**
	 * 0 selects no alternative row, so every row with an id is hidden.
	 */
	private int rowId;
	private int[] stateIds = new int[MAX_STATES];
	private int stateCount;

	public ToggleStates(Context context) {
	}

	public void setQwerty(boolean qwerty) {
		this.qwerty = qwerty;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	boolean isQwerty() {
		return qwerty;
	}

	/** Shows the alternative row with this row id (an R.string id). */
	public void setRowLabel(int rowId) {
		this.rowId = rowId;
	}

	int getRowId() {
		return rowId;
	}

	/** Adds a state id; more than MAX_STATES are dropped. */
	public void setToggleLabel(int stateId) {
		if (stateCount < MAX_STATES) {
			// Ids are never removed. Duplicates are kept, and only the key's own state order
			// decides which state wins.
			stateIds[stateCount++] = stateId;
		}
	}

	boolean hasToggleState(int stateId) {
		for (int i = 0; i < stateCount; i++) {
			if (stateIds[i] == stateId) {
				return true;
			}
		}
		return false;
	}
}
