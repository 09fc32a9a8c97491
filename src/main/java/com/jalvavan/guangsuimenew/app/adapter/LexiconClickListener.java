/*
 * Forwards a click to the adapter's current listener with the position captured at bind time. With
 * no listener set, the click is ignored.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class LexiconClickListener implements OnClickListener{
	final LexiconAdapter adapter;
	private final int position;
	
	LexiconClickListener(LexiconAdapter adapter,int position)
	{
		this.adapter=adapter;
		this.position=position;
	}


	@Override
	public void onClick(View v) {
		if(adapter.listener!=null)
		{
			adapter.listener.onItemClick(position);
		}	
	}

}
