/*
 * Keeps a process-wide cache of keyboard themes and layouts. Each one is loaded through
 * KeyboardLoader on first request, and later requests with the same ids get the same object back.
 * Lookups are linear scans over the two vectors, and nothing in this class removes an entry.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.content.Context;

import java.util.Vector;

public class KeyboardCache {
	private static KeyboardCache instance = null;
	private Vector themes = new Vector();
	private Vector layouts = new Vector();

	private KeyboardCache() {
	}

	/**
	 * Creates the single instance on first call and returns it afterwards.
	 */
	public static KeyboardCache getInstance() {
		if (instance == null) {
			instance = new KeyboardCache();
		}
		return instance;
	}

	public KeyboardTheme getTheme(int id, Context context) {
		KeyboardTheme cachedTheme;
		for (int i = 0; i < themes.size(); i++) {
			cachedTheme = (KeyboardTheme) themes.elementAt(i);
			if (cachedTheme.getThemeId() == id) {
				return cachedTheme;
			}
		}
		cachedTheme = null;
		// Without a context, a miss returns null and caches nothing. A null result from the loader
		// is not cached either, so the next call tries loading again.
		if (context != null) {
			KeyboardLoader layoutLoader = new KeyboardLoader(context);
			cachedTheme = layoutLoader.loadTheme(id);
			if (cachedTheme != null) {
				themes.add(cachedTheme);
			}
		}
		return cachedTheme;
	}

	public KeyboardLayout getLayout(int keyboardId, int layoutId,
			int kbdHifghtPixel, int width, Context context) {
		KeyboardLayout cachedLayout;
		for (int i = 0; i < layouts.size(); i++) {
			cachedLayout = (KeyboardLayout) layouts.elementAt(i);
			if (cachedLayout.getKeyboardId() == keyboardId
					&& cachedLayout.getLayoutId() == layoutId) {
				// A cached layout is resized to the requested size and its newly-loaded flag is
				// cleared, which a fresh load does not do.
				cachedLayout.resize(kbdHifghtPixel, width);
				cachedLayout.setNewlyLoaded(false);
				return cachedLayout;
			}
		}
		cachedLayout = null;
		if (context != null) {
			KeyboardLoader layoutLoader = new KeyboardLoader(context);
			cachedLayout = layoutLoader.loadLayout(layoutId, kbdHifghtPixel, width);
			// Only valid layouts are stamped with keyboardId and cached. An invalid layout is
			// still returned to the caller but is neither kept nor stamped.
			if (cachedLayout != null && cachedLayout.isValid()) {
				cachedLayout.setKeyboardId(keyboardId);
				layouts.add(cachedLayout);
			}
		}
		return cachedLayout;
	}
}
