/*
 * Handles the two contacts lexicon buttons. Delete clears the phone book, stores -1 as the id
 * number and shows the clear dialog. Add sends the broadcast and shows the success dialog.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.view.View;

import com.jalvavan.guangsuimenew.R;

class ContactsLexiconClickListener implements View.OnClickListener{
	final ContactsLexiconActivity activity;
	ContactsLexiconClickListener(ContactsLexiconActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
		
		case R.id.delete_contacts_lexicon:
			try{
				// If clearPhoneBook throws, the id number is not reset, but the clear dialog is
				// still shown.
				activity.lexiconOperation.clearPhoneBook();
				activity.contactsStore.setIdNum(-1);
				activity.showClearDialog();
			}catch (Exception e) {
				e.printStackTrace();
				activity.showClearDialog();
			}
		break;
	case R.id.add_contacts_lexicon:
		Intent intent = new Intent("GUANGSU_USER_UER_IME_BROADCAST");
		activity.context.sendBroadcast(intent);
		// The success dialog is shown right after sending, without waiting for any reply.
		activity.showAddSucceedDialog();
		break;
		}
	}

}
