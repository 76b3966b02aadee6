/*
 * Supplies the on/off switch and the label for the distribution card entry, each read from the
 * realtime config store. In each method, a patch proxy that reports support returns its own result
 * instead.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 【需求】分销员入口开关和文案
 */
public class DistributionCardHelper {

	public static boolean isDistributionCardEnabled() {

		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 303147383131165L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}

		// Defaults to enabled when the switch key has no stored value.
		return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.districardSwitch, true);
	}

	public static String getDistributionCardText() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 303151678098462L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String content = ConfigManager2.getInstance().getString(CommonConfigKeys.districardText);
		// A null or empty config text is replaced by the bundled localized string, so a blank
		// config value is never handed back.
		if (TextUtils.isEmpty(content)) {
			return AppState.getContext().getResources().getString(R.string.player_menu_distribution_card);
		}
		return content;
	}
}
