package app.util8;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;

/**
 * KTV 相关配置变体判断工具类
 * <p>通过 ConfigManager2 读取 CommonConfigKeys.tunedAppId，判断当前配置是否对应特定 appId。
 */
public class KtvConfigVariants {

	/**
	 * 判断当前 tunedAppId 是否为 3202
	 *
	 * @return true 表示 tunedAppId 等于 3202
	 */
	public static boolean isVariant3202() {
		// Config is read on every call with no caching, so results follow config updates.
		return ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.tunedAppId) == 3202;
	}

	/**
	 * 判断当前 tunedAppId 是否等于 SystemUtils.versionCode
	 *
	 * @return true 表示 tunedAppId 正好等于 SystemUtils.versionCode
	 */
	public static boolean isSystemVariant() {
		// The appId is compared with the app's versionCode, not with a fixed id.
		return ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.tunedAppId) == SystemUtils.versionCode;
	}

	/**
	 * 判断当前 tunedAppId 是否为 2860
	 *
	 * @return true 表示 tunedAppId 等于 2860
	 */
	public static boolean isVariant2860() {
		// This uses the same key as isVariant3202, so at most one fixed-id check is true at a
		// time.
		return ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.tunedAppId) == 2860;
	}
}
