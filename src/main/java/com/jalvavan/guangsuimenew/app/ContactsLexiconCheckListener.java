/*
 * Stores the auto-update switch for the contacts lexicon. Turning it on also sends the
 * "GUANGSU_USER_UER_IME_BROADCAST" broadcast after saving the flag. Turning it off only saves the
 * flag.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.widget.CompoundButton;

class ContactsLexiconCheckListener implements CompoundButton.OnCheckedChangeListener{
	final ContactsLexiconActivity activity;
	ContactsLexiconCheckListener(ContactsLexiconActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		
		if(isChecked){
			
			Intent intent = new Intent("GUANGSU_USER_UER_IME_BROADCAST");
			activity.contactsStore.setSelfAddUpdate(true);
			activity.context.sendBroadcast(intent);
		}else{
			activity.contactsStore.setSelfAddUpdate(false);
		}
	}

}
