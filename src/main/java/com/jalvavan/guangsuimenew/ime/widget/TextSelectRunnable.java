/*
 * When run, passes the stored index and its text to the list listener's onTextItem; an
 * out-of-range index or missing texts or listener makes it do nothing.
 */
package com.jalvavan.guangsuimenew.ime.widget;

class TextSelectRunnable implements Runnable {
	final VerticalTextListMultiColumn lst;

	private int index;
	
	public TextSelectRunnable(VerticalTextListMultiColumn lst, int index) {
		this.lst  = lst;
		this.index = index;
	}
	
	@Override public void run() {
		
		if (lst.texts != null && index >= 0 && index < lst.texts.length && lst.listener != null) {
			lst.listener.onTextItem(index, lst.texts[index]);
		}
	}
}
