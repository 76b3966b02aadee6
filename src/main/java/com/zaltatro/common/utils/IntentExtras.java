/*
 * Reads Intent extras without letting exceptions escape: each getter catches any Exception,
 * including the NullPointerException from a null intent or a failure unpacking the extras, prints
 * it, and returns the caller's default for primitives or null for bundles, parcelables and
 * strings.
 */
package com.zaltatro.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

public class IntentExtras {
	public static boolean getBooleanExtra(Intent intent, String key,
			boolean defaultValue) {
		try {
			return intent.getBooleanExtra(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static Bundle getBundleExtra(Intent intent, String key) {
		try {
			return intent.getBundleExtra(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getIntExtra(Intent intent, String key, int defaultValue) {
		try {
			return intent.getIntExtra(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * T is inferred at the call site, so a stored object of the wrong type fails there with
	 * ClassCastException rather than inside this try.
	 */
	public static <T extends Parcelable> T getParcelableExtra(Intent intent,
			String key) {
		try {
			return intent.getParcelableExtra(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getStringExtra(Intent intent, String key) {
		try {
			return intent.getStringExtra(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
