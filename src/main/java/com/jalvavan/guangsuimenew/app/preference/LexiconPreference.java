package com.jalvavan.guangsuimenew.app.preference;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class LexiconPreference
	extends BasePreference {

	/**
	 * Created lazily from the application context, so no activity is retained; the check is
	 * unsynchronized, so concurrent first calls may build two instances.
	 */
	private static LexiconPreference instance;

	public static LexiconPreference getInstance(Context context) {
		if (LexiconPreference.instance == null) {
			LexiconPreference.instance = new LexiconPreference(context
					.getApplicationContext());
		}
		return LexiconPreference.instance;
	}

	public LexiconPreference(Context context) {
		super(context);
		this.preferenceName = "_LexiconPreference";
	}

	public void setSelfAddUpdate(boolean flag) {
		this.putValue("selfaddupdate", Boolean.valueOf(flag));
	}

	public boolean isSelfAddUpdate() {
		// Defaults to true when the flag has never been stored.
		return this.getBoolean("selfaddupdate", true);
	}

	public void setIdNum(int idnum) {

		this.putInt("id_num", idnum);

	}

	public int getIdNum() {

		// Returns -1 when no id has been saved yet.
		return this.getInt("id_num", -1);

	}

	public void setLexiconList(long id) {

		this.putLong("lexiconList", id);
	}

	public long getLexiconList() {

		// Returns 0 when nothing has been saved.
		return getLong("lexiconList", 0L);

	}

}
