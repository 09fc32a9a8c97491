/*
 * Runnable that, unless back was pressed, routes by IME state and then finishes the entry
 * activity.
 */
package com.jalvavan.guangsuimenew.app;

class EntryTimeoutTask implements Runnable {
	final EntryActivity activity;

	EntryTimeoutTask(EntryActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		if (!this.activity.backPressed) {
			this.activity.routeByImeState();
			this.activity.finish();
		}
	}

}
