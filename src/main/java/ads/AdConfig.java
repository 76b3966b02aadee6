/*
 * Resolves the app id string for the ads code by trying sources in order: a proxy result first,
 * then a switch-config key, then a realtime config key, and last the build's version code, logging
 * a warning when that last fallback is used.
 */
package ads;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class AdConfig {

    /**
     * Reads the app id from the switch config, then the common config, falling back to the version code.
     */
    public static String getAppId() {
        // When the switch field is set and the proxy reports the call supported, its result
        // replaces everything below; the same guard opens most methods in these classes.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 283051230853662L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String appid = SwitchConfig.getInstance().getString("listen.usersdkparam.tuned.appid");
        if (TextUtils.isEmpty(appid)) {
            appid = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        }

        // TextUtils.isEmpty treats both null and "" as missing, so an empty configured value also
        // falls through to the version code.
        if (TextUtils.isEmpty(appid)) {
            appid = String.valueOf(SystemUtils.versionCode);
            DebugLog.logWarning("AdBlockConfig", "appid null,adjust to " + SystemUtils.versionCode);
        }
        return appid;
    }
}
