package com.jalvavan.guangsuimenew.ime;

import com.jalvavan.framework.http.request.RequestException;

/**
 * An HTTP request that keeps a reference to its skin.
 */
class ImeHttpRequest extends RequestException {
	final KeyboardSkin owner;

	public ImeHttpRequest(KeyboardSkin owner, String nodeName) {
		super(nodeName);
		this.owner = owner;
	}
}
