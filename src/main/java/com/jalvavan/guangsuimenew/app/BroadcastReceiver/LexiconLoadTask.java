/*
 * Imports contact names into the lexicon on a worker thread, but only when contacts newer than the
 * stored contact id exist. The stored id comes from LexiconPreference. The receiver's hasContact
 * check runs between a PermissionModule start and stop. Each group of names then goes to
 * receiver.importWords, and the newest contact id is saved so later runs compare against it.
 */
package com.jalvavan.guangsuimenew.app.BroadcastReceiver;

import android.content.Context;

import com.jalvavan.framework.utils.PermissionModule;
import com.jalvavan.guangsuimenew.app.entity.ContactsLoader;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.util.List;

/**
 * 词库载入任务，实现Runnable
 *
 */
class LexiconLoadTask implements Runnable{
	
	final UserUseImeBroadcastReceiver receiver;
	private Context context;
	 
	public LexiconLoadTask(UserUseImeBroadcastReceiver userUseImeBroadcastReceiver,Context context) {
			this.receiver = userUseImeBroadcastReceiver;
			this.context = context;
	}
	
	@Override
	public void run() {
		
		LexiconPreference lexiconPreference = LexiconPreference.getInstance(context);

		// 将联系人目录载入词库
		int idNum = lexiconPreference.getIdNum();
		PermissionModule permissionModule = new PermissionModule(context);
		permissionModule.start();
		// A stored idNum of -1 means nothing has been imported yet, so hasContact returns true
		// without querying.
		final boolean hasContact = receiver.hasContact(context, idNum); // 是否有联系人
		permissionModule.stop();
		if (hasContact) {
			// importWords reads this field, so it must be set before the import loop below runs.
			receiver.lexiconOperation = LexiconOperation.peekInstance();

			List array = ContactsLoader.loadContactNames(context);
			int n = ContactsLoader.getLastContactId();

			// Example: stored id 10 and last contact id 15 import every group in array and then
			// save 15. If n is not above idNum, nothing is imported and the stored id stays.
			if (idNum < n) {  // 判断是否有新的联系人添加
				// array是一个List集合，集合里面存放的本身仍是集合
				for (int i = 0; i < array.size(); ++i) {
					receiver.importWords((List) array.get(i));
				}
				// 保存最新的联系人id
				lexiconPreference.setIdNum(n);
			}
		}
		
	}



	
}
