package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * Delete clears the contacts lexicon and resets the stored id to -1; add broadcasts to the input
 * method.
 */
class ContactsLexiconClickListener implements View.OnClickListener{
	final ContactsLexiconActivity activity;
	ContactsLexiconClickListener(ContactsLexiconActivity paramContactsLexiconActivity) {
		activity=paramContactsLexiconActivity;
	}

	@Override
	public void onClick(View paramView) {
		
		
		switch(paramView.getId()){
		
		case R.id.delete_contacts_lexicon:
			try{
				activity.lexiconOperation.clearPhoneBook();
				activity.contactsStore.setIdNum(-1);
				// The clear dialog is shown even if clearing throws.
				activity.showClearDialog();
			}catch (Exception e) {
				e.printStackTrace();
				activity.showClearDialog();
			}
		break;
	case R.id.add_contacts_lexicon:
		Intent localIntent = new Intent("GUANGSU_USER_UER_IME_BROADCAST");
		activity.context.sendBroadcast(localIntent);
		activity.showAddSucceedDialog();
		break;
		}
	}

}
