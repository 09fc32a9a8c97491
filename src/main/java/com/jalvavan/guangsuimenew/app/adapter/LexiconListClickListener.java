/*
 * Forwards a state button click to the adapter's current listener with the position captured at
 * bind time. With no listener set, the click is ignored.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class LexiconListClickListener implements OnClickListener{
	final LexiconListAdapter adapter;
	private final int position;
	
	LexiconListClickListener(LexiconListAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onItemClick(position);
		}		
	}

}
