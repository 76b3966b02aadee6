/*
 * Holds two public static maps of settings, one text and one long-valued, and runs
 * SdkLoadIndicator_80.trigger() when the class is initialized.
 */
package app.settings;

import java.util.Map;

import sdk.SdkLoadIndicator_80;
import sdk.SdkMark;

/**
 * 带缓存的设置。
 */
@SdkMark(code = 80)
public class SettingsCache {

	/**
	 * 文本型。
	 */
	public static Map<String, String> stringSettings;

	/**
	 * 整型。
	 */
	public static Map<String, Long> longSettings;

	static {
		SdkLoadIndicator_80.trigger();
	}

}
