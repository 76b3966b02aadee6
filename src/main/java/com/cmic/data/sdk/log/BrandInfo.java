/*
 * Returns the device brand string from the platform's build info.
 */
package com.cmic.data.sdk.log;

import android.annotation.SuppressLint;
import android.os.Build;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SuppressLint({"NewApi"})
@SdkMark(code=108)
public class BrandInfo {

	static {
		SdkLoadIndicator_108.trigger();
	}

	public static String getBrand() {
		return Build.BRAND;
	}
}
