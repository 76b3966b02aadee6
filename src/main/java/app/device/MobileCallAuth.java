/*
 * Checks a URL's host against a domain list read once from the mobileCallWhitelist config key when
 * the class loads. isAuthorized hands the URL to isHostAuthorized, which gets the host through
 * extractHost and accepts an exact domain match or any subdomain of a listed domain.
 */
package app.device;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URL;
import java.util.Arrays;

public class MobileCallAuth {
    /**
     * Read only during class initialization; nothing in this class reloads it, so later config
     * changes are not seen here.
     */
    private static String[] authWhiteList = ConfigManager2.getInstance().getStringArray(KGConfigKeys.mobileCallWhitelist);

    static {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("MobileCallAuthUtil", "sAuthWhiteList: " + Arrays.toString(authWhiteList));
        }
    }

    private static String extractHost(String urlString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(urlString, null, 79310867269641L);
            if (s.isSupported) {
                return (String) s.result;
            }
        }
        if (!TextUtils.isEmpty(urlString)) {
            try {
                // java.net.URL throws on a malformed URL or unknown protocol, and that case
                // returns null, as an empty input does.
                return new URL(urlString).getHost();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static boolean isAuthorized(String url, String fcName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy2Arg(url, fcName, null, 79302277334543L);
            if (s.isSupported) {
                return ((Boolean) s.result).booleanValue();
            }
        }
        // Only the URL's host decides the result here; fcName is not consulted.
        return isHostAuthorized(url);
    }

    private static boolean isHostAuthorized(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(url, null, 79306572302344L);
            if (s.isSupported) {
                return ((Boolean) s.result).booleanValue();
            }
        }
        String host = extractHost(url);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("MobileCallAuthUtil", "host: " + host + ", url: " + url);
        }
        // A null list, or an empty host from a null or unparsable URL, denies.
        if (authWhiteList != null && !TextUtils.isEmpty(host)) {
            for (String domain : authWhiteList) {
                // With domain "example.com", hosts "example.com" and "a.example.com" pass, but
                // "badexample.com" fails because a dot must come before the suffix.
                if (domain != null && (domain.equals(host) || host.endsWith("." + domain))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
