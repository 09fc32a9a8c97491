package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;

/**
 * Toggle states of a layout: which alternative row is shown, which states the toggle keys show
 * (ids are R.string ids), and whether the letters of a qwerty layout are upper case. The keyboards
 * use several names for the same setters.
 */
public class SoftKeyboard {
	private static final int MAX_STATES = 4;

	private boolean qwerty;
	private boolean upperCase;
	private int rowId;
	private int[] stateIds = new int[MAX_STATES];
	private int stateCount;

	public SoftKeyboard(Context context) {
	}

	public void setSticky(boolean qwerty) {
		this.qwerty = qwerty;
	}

	public void setCacheFlag(boolean qwerty) {
		setSticky(qwerty);
	}

	public void setPrimaryRowVisible(boolean qwerty) {
		setSticky(qwerty);
	}

	public void setNumberRowVisible(boolean qwerty) {
		setSticky(qwerty);
	}

	public void setToggleOn(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public void setStickyFlag(boolean upperCase) {
		setToggleOn(upperCase);
	}

	public void setSecondaryRowVisible(boolean upperCase) {
		setToggleOn(upperCase);
	}

	public void setTopRowVisible(boolean upperCase) {
		setToggleOn(upperCase);
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	boolean isQwerty() {
		return qwerty;
	}

	public void setRowLabel(int rowId) {
		this.rowId = rowId;
	}

	public void setEnabledRowId(int rowId) {
		setRowLabel(rowId);
	}

	public void setLabelResId(int rowId) {
		setRowLabel(rowId);
	}

	int getRowId() {
		return rowId;
	}

	/** Adds a state id; more than MAX_STATES are dropped. */
	public void setToggleLabel(int stateId) {
		if (stateCount < MAX_STATES) {
			stateIds[stateCount++] = stateId;
		}
	}

	public void setEnterLabel(int stateId) {
		setToggleLabel(stateId);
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
