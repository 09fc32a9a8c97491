package com.jalvavan.guangsuimenew.app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodUtils {

	/**
	 * Returns null when the context is null; otherwise returns the list of enabled input methods.
	 */
	public static List getEnabledInputMethods(Context context) {
		if (context == null)
			return null;

		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return manager.getEnabledInputMethodList();
	}

	public static boolean isInputMethodEnabled(Context context, String packageName) {
		List list = getEnabledInputMethods(context);
		// A null package or a missing or empty list means "not enabled" rather than an error.
		if (packageName == null || list == null || list.size() <= 0)
			return false;

		int count = list.size();
		for (int i = 0; i < count; i++) {
			InputMethodInfo item = (InputMethodInfo) list.get(i);
			// Matches on package name only, so any input method service in that package counts.
			if (packageName.equals(item.getPackageName()))
				return true;
		}

		return false;
	}

	/**
	 * Compares against the stored default input method id; a null setting gives false.
	 */
	public static boolean isDefaultInputMethod(Context context, String packageName) {
		if (context == null || packageName == null)
			return false;

		String inputMethod = android.provider.Settings.Secure.getString(context.getContentResolver(),
		    android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
		return packageName.equals(inputMethod);
	}

}
