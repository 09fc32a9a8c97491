package com.jalvavan.guangsuimenew.app.entity;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.jalvavan.framework.base.BaseEntity;
import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader
	extends BaseEntity {

	private static int lastContactId;

	public static void setLastContactId(int id) {
		lastContactId = id;
	}

	public static int getLastContactId() {
		return lastContactId;
	}

	/**
	 * Returns a list of name groups with at most 200 names each; the first group always exists,
	 * even if it is empty. Blank names are skipped and not counted.
	 */
	public static List loadContactNames(Context context) {
		List array = new ArrayList();
		List names = new ArrayList();
		array.add(names);

		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);

		int count = 0;
		String id = null;
		while (cursor.moveToNext()) {
			id = cursor.getString(cursor.getColumnIndex(Contacts._ID));

			String nickname = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

			if (StringUtils.isBlank(nickname))
				continue;

			// A new group starts before the 201st, 401st and later names. For example, 450 names
			// give groups of 200, 200 and 50.
			if (count != 0) {
				// 每200个联系人为一组
				if (count % 200 == 0) {
					names = new ArrayList();
					array.add(names);
				}
			}

			names.add(nickname);
			count++;
		}

		// Records the id of the last row read, even if that row had a blank name.
		if(id != null){
			int contactID = Integer.parseInt(id);
			setLastContactId(contactID);
		}
		
		cursor.close();
		return array;
	}

}
