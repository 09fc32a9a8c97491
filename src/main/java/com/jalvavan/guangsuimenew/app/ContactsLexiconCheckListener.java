package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Checking the box turns on self-add updates and broadcasts to the input method; unchecking only
 * turns the flag off.
 */
class ContactsLexiconCheckListener implements CompoundButton.OnCheckedChangeListener{
	final ContactsLexiconActivity activity;
	ContactsLexiconCheckListener(ContactsLexiconActivity paramContactsLexiconActivity) {
		activity=paramContactsLexiconActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		
		
		if(paramBoolean){
			
			Intent localIntent = new Intent("GUANGSU_USER_UER_IME_BROADCAST");
			activity.contactsStore.setSelfAddUpdate(true);
			activity.context.sendBroadcast(localIntent);
		}else{
			activity.contactsStore.setSelfAddUpdate(false);
		}
	}

}
