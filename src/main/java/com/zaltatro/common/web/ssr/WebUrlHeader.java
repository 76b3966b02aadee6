/*
 * Decides which web URLs get extra request headers and builds those headers. A static prefix list
 * starts with two gateway prefixes. On the first check it is extended once from a remote config
 * whose "list" array holds more prefixes, and a URL matches when it starts with any of them. The
 * headers carry a token from BaseWebLogic.buildWebKey plus the user id. ContainerInfo is a plain
 * width and height pair that a WebHeaderAction supplies.
 */
package com.zaltatro.common.web.ssr;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebUrlHeader {
    /**
     * These two defaults are always checked, and prefixes read from config are appended after
     * them.
     */
    private static final List<String> prefixes = new ArrayList<String>() {
        {
            add("https://gateway.musicapp.example/vip");
            add("https://gatewayretry.musicapp.example/vip");
        }
    };
    /**
     * The flag is set before the config is read. A missing or malformed config is therefore tried
     * only once per process, and later calls use whatever was appended by then.
     */
    private static boolean prefixesLoaded = false;

    public static boolean hasAllowedPrefix(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 399221506470950L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty or null url skips both the config load and the match loop and returns false.
        if (!TextUtils.isEmpty(url) && prefixes != null && prefixes.size() > 0) {
            if (!prefixesLoaded) {
                try {
                    prefixesLoaded = true;
                    String prefixesConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.listenWebHeaderPrefixConfig);
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("WebUrlHeader", "listen_otherparam_web_header_prefix_config: " + prefixesConfig);
                    // The config must be a JSON object holding a "list" array of strings, as in
                    // {"list":[...]}. Any parse error is swallowed below and leaves only the
                    // defaults.
                    JSONArray jsonArray = new JSONObject(prefixesConfig).optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            prefixes.add(jsonArray.getString(i));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            for (int i = 0; i < prefixes.size(); i++) {
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("WebUrlHeader", "loop prefix: " + prefixes.get(i));
                // This is a plain prefix test, so a prefix ending in "/vip" also matches a URL
                // whose path continues as "/vipcenter".
                if (url.startsWith(prefixes.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Map<String, String> buildHeaders(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 399225801438247L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, String> headers = new HashMap<>();
        // The token depends on both the URL and the login info's title, so headers built for one
        // URL are not meant for another.
        headers.put("token", BaseWebLogic.buildWebKey(url, CommonEnvManager.getLoginInfo().title));
        headers.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        return headers;
    }

    public interface WebHeaderAction {
        ContainerInfo getContainerInfo();
    }

    /**
     * Immutable width and height pair returned by WebHeaderAction.getContainerInfo.
     */
    public static class ContainerInfo {
        private final int width;
        private final int height;

        public ContainerInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 399217211503653L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.height;
        }

        public int getWidth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 399212916536356L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.width;
        }
    }
}
