/*
 * When run, passes the stored index and its item to the list's onPairChanged listener; an
 * out-of-range index or missing items or listener makes it do nothing.
 */
package com.jalvavan.guangsuimenew.ime.widget;

class IconSelectRunnable implements Runnable {
	final VerticalIconListMultiColumn lst;

	private int index;
	
	public IconSelectRunnable(VerticalIconListMultiColumn lst, int index) {
		this.lst  = lst;
		this.index = index;
	}
	
	@Override public void run() {
		
		if (lst.items != null && index >= 0 && index < lst.items.length && lst.listener != null) {
			lst.listener.onPairChanged(index, lst.items[index]);
		}
	}
}
