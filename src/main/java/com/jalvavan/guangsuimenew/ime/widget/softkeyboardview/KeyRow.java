package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of keys. A row with a row id (an R.string id) is shown only while the toggle states
 * enable that id; a row with id 0 is always shown.
 */
public class KeyRow {
	/**
	 * SoftKey objects, in the order the layout lists them.
	 */
	public List keys = new ArrayList();
	int rowId;
}
