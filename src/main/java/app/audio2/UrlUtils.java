/*
 * String helpers that take the last path segment of a URL, with or without its extension, and
 * append a query parameter. The two name helpers parse with java.net.URL, so the query and
 * fragment never reach the result, and a malformed URL is reported through DebugLog. Each method
 * defers to SwordProxy first when SwordSwitches.switches3 is set.
 */
package app.audio2;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
    public static String getFileName(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 247467426276377L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URL targetTrack = new URL(url);
            String path = targetTrack.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            int slashIndex = path.lastIndexOf("/");
            if (slashIndex != -1) {
                String name = path.substring(slashIndex + 1, path.length());
                return name;
            }
            return "";
        } catch (MalformedURLException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    public static String appendQueryParam(String url, String key, String param) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(url, key, param, null, 247476016210971L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("?")) {
            url = url + "?";
        } else if (!url.endsWith("&")) {
            url = url + "&";
        }
        String newUrl = url + key + "=" + param;
        return newUrl;
    }

    public static String getFileNameWithoutExt(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 247463131309080L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Unlike getFileName, an empty url here gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            URL targetTrack = new URL(url);
            String path = targetTrack.getPath();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            int slashIndex = path.lastIndexOf("/");
            int dotIndex = path.lastIndexOf(".");
            // The dot must come after the last slash: "/a/b.mp3" gives "b", while "/a.b/c" and
            // "/a/b" give null.
            if (slashIndex >= 0 && dotIndex > 0 && slashIndex < dotIndex) {
                String name = path.substring(slashIndex + 1, dotIndex);
                return name;
            }
            return null;
        } catch (MalformedURLException e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}
