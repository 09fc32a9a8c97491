package com.jalvavan.guangsuimenew.ime;

import com.jalvavan.framework.http.request.RequestException;

/**
 * A skin that could not be loaded, with the reason; it keeps a reference to its skin.
 */
class SkinLoadException extends RequestException {
	final KeyboardSkin owner;

	public SkinLoadException(KeyboardSkin owner, String message) {
		super(message);
		// The failing skin travels with the exception, so a catcher can tell which skin failed.
		this.owner = owner;
	}
}
