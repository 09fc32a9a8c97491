/*
 * Listens for one custom broadcast action and starts a new thread running LexiconLoadTask on each
 * delivery. That task calls back into hasContact and importWords here. It also sets the
 * lexiconOperation field, which importWords uses to import the names.
 */
package com.jalvavan.guangsuimenew.app.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.jalvavan.framework.base.BaseBroadcastReceiver;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.util.List;

/**
 * 监听用户是否使用光速输入法的广播接收器
 */
public class UserUseImeBroadcastReceiver extends BaseBroadcastReceiver{
	
	/**
	 * Set by LexiconLoadTask just before it calls importWords, and null until then.
	 */
	LexiconOperation lexiconOperation;
	
	public UserUseImeBroadcastReceiver(Context context) {
		super(context);
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GUANGSU_USER_UER_IME_BROADCAST");
		return intentFilter;
	}

	
	/**
	 * The contact query and import run on a separate thread rather than in onReceive, and each
	 * broadcast starts its own thread.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动加载任务线程
		Thread lexiconLoadTask = new Thread(new LexiconLoadTask(this,context));
		lexiconLoadTask.start();

	}
	
	/**
	 * 将一组联系人名称导入词库。
	 * @param array
	 */
	void importWords(List array) {
		// Null or empty groups are skipped. Any exception from the copy or the import is printed
		// and swallowed, so LexiconLoadTask's loop goes on with the next group.
		if (array == null || array.size() == 0) {
			return;
		}
		try {
			String[] words = new String[array.size()];
			array.toArray(words);
			lexiconOperation.importPhoneBook(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * \u5224\u65ad\u662f\u5426\u6709\u8054\u7cfb\u4eba
	 * 
	 * @param context
	 * @param idNum
	 *            \u5df2\u8f7d\u5165\u7684\u6700\u5927\u8054\u7cfb\u4ebaID
	 * @return \u662f\u5426\u6709\u65b0\u7684\u8054\u7cfb\u4eba\u6dfb\u52a0
	 */
	final boolean hasContact(final Context context, final int idNum) {
		boolean hasContact;
		// 尚未载入过联系人
		if (idNum == -1){
			hasContact = true;
		} else {
			String[] selectionArgs = { idNum + "" };
			// Counts contacts whose _id is greater than idNum; for example, idNum 10 matches ids
			// 11 and up. A null cursor counts as no new contacts.
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, "_id> ?",
					selectionArgs, null);
			hasContact = cursor != null && cursor.getCount() > 0;
			if (cursor != null) {
				cursor.close();
			}
		}
		return hasContact;
	}

	
}
