/*
 * Holds the switches for a clickable text after the song name and for a listen-and-identify
 * button, parsed from one comma-separated config string when an instance is built. getInstance
 * hands out a single lazily created instance. The text starts as a localized resource string and
 * both switches start enabled. The constructor then overwrites them from config, and the getters
 * only read the stored fields.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @description 1、歌曲名后面的可点击 文字(GoHotEntrance)
 * 2、听歌识曲按钮(ListenSlide)
 */
public class GoHotConfig {

	public static GoHotConfig getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 302090821160479L);
			if (proxyResult.isSupported) {
				return (GoHotConfig) proxyResult.result;
			}
		}
		return InstanceHolder.getInstance();
	}

	/**
	 * Uses the holder class idiom: the instance is created on first access to this nested class,
	 * under the JVM's class-initialization locking.
	 */
	private static class InstanceHolder {
		private static GoHotConfig instance = new GoHotConfig();

		static GoHotConfig getInstance() {
			return instance;
		}
	}

	private String goHotText = AppState.getContext().getString(R.string.pop_rightmenu_gohot);
	private boolean goHotEnabled = true;
	private boolean listenSlideEnabled = true;


	public GoHotConfig() {
		try {
			String config = ConfigManager2.getInstance().getString(CommonConfigKeys.songMenuMusicrec);
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("GoHotConfig", "checkConfig() song_menu_gohot: " + config);
			}
			if (TextUtils.isEmpty(config)) {
				return;
			}
			// The expected form is text,goHotFlag,listenSlideFlag. For example "Trending,1,0"
			// gives the text "Tren", goHot enabled and listen slide disabled.
			String values[] = config.split(",");
			if (values.length > 0) {
				if (!TextUtils.isEmpty(values[0])) {
					if (values[0].length() > 4) {
						goHotText = values[0].substring(0, 4);
					} else {
						goHotText = values[0];
					}
				}
				// Fewer than three fields or a non-integer flag throws here. The catch below logs
				// it and leaves any field not yet assigned at its default.
				goHotEnabled = Integer.parseInt(values[1]) == 1;
				listenSlideEnabled = Integer.parseInt(values[2]) == 1;

				if (DebugLog.debugEnabled) {
					DebugLog.logDebugPair("GoHotConfig", "checkConfig() GoHotEnable: " + goHotEnabled + ", GoHotText: " + goHotText + ", isListenSlideEnable: " + listenSlideEnabled);
				}
			}
		} catch (Exception e) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("GoHotConfig", "checkConfig() e: " + e);
			}
		}
	}

	public String getGoHotText() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302099411095577L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return goHotText;
	}

	public boolean isGoHotEnabled() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302095116128280L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		return goHotEnabled;
	}
}
