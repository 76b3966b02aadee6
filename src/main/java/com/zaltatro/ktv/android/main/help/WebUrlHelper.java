/*
 * Static helpers for URLs opened in a web view. Three of them read an on/off flag from the URL's
 * query string, one passes the URL through a static appendAntiBrush method of a class looked up by
 * name, and one records an APM event when a page call arrives with an empty command. Each method
 * first asks SwordProxy about the call; when SwordSwitches.switches3 is non-null and the proxy
 * reports the call supported, the proxy's result is returned and the rest of the body is skipped.
 * The three flag readers share the same steps: parse the URL, require a host ending in one of four
 * fixed suffixes, then return true only when the parameter equals "1". No state is kept between
 * calls.
 */
package com.zaltatro.ktv.android.main.help;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;

import classloader.ClassUtils;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * webview加载地址处理.
 */
public class WebUrlHelper {

    /**
     * 判断是否需要隐藏播放条.
     *
     * @param url
     * @return
     */
    public static boolean isHideAppPlayBar(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 208138410160668L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A null or empty URL has nothing to parse, so it yields false at once.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Default result; it becomes true only when both the host check and the parameter check
        // below pass.
        boolean hideAppPlayBar = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // URLs without an authority part, such as a bare path or a relative link, have no host and
        // yield false.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // The suffix test runs on the lower-cased host, so hosts that differ only in letter case
        // still match; any other host leaves the default false.
        if (host.toLowerCase().endsWith("zaltatro.com") ||
                host.toLowerCase().endsWith("norratra.com") ||
                host.toLowerCase().endsWith("wavecommittee.com") ||
                host.toLowerCase().endsWith("y.qq.com")) {
            // Uri.getQueryParameter returns the decoded value of the first occurrence of the key,
            // or null when the key is absent.
            String isHidePlayBar = uri.getQueryParameter("isHideAppPlayBar");
            if (isHidePlayBar != null && !TextUtils.isEmpty(isHidePlayBar)) {
                // Only the exact string "1" gives true: "?isHideAppPlayBar=1" returns true, while
                // "0", "true" or "01" return false, and so does an absent parameter.
                if (isHidePlayBar.equals("1")) {
                    hideAppPlayBar = true;
                } else {
                    hideAppPlayBar = false;
                }
            }
        }

        return hideAppPlayBar;
    }

    /**
     * 判断是否需要隐藏顶部标题栏.
     *
     * @param url
     * @return
     */
    public static boolean isHideTitleBar(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 208134115193371L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean hideTitleBar = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Same host rule as isHideAppPlayBar; only the query key differs.
        if (host.toLowerCase().endsWith("zaltatro.com") ||
                host.toLowerCase().endsWith("norratra.com") ||
                host.toLowerCase().endsWith("wavecommittee.com") ||
                host.toLowerCase().endsWith("y.qq.com")) {
            String isHideTitle = uri.getQueryParameter("isHideTitleBar");
            if (isHideTitle != null && !TextUtils.isEmpty(isHideTitle)) {
                // As above, only the exact value "1" gives true; anything else, or no parameter,
                // gives false.
                if (isHideTitle.equals("1")) {
                    hideTitleBar = true;
                } else {
                    hideTitleBar = false;
                }
            }
        }

        return hideTitleBar;
    }

    /**
     * 判断是否需要显示浮动播放条.
     *
     * @param url
     * @return
     */
    public static boolean isShowFloatingPlayBar(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 208142705127965L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean showFloatingPlayBar = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Same host rule as the other two flag readers, reading the isShowFloatingPlayBar key.
        if (host.toLowerCase().endsWith("zaltatro.com") ||
                host.toLowerCase().endsWith("norratra.com") ||
                host.toLowerCase().endsWith("wavecommittee.com") ||
                host.toLowerCase().endsWith("y.qq.com")) {
            String isShowFloatingPlayBar = uri.getQueryParameter("isShowFloatingPlayBar");
            if (isShowFloatingPlayBar != null && !TextUtils.isEmpty(isShowFloatingPlayBar)) {
                // True only for exactly "1"; for example "?isShowFloatingPlayBar=2" returns false.
                if (isShowFloatingPlayBar.equals("1")) {
                    showFloatingPlayBar = true;
                } else {
                    showFloatingPlayBar = false;
                }
            }
        }

        return showFloatingPlayBar;
    }


    /**
     * 对URL追加参数
     *
     * @param url 原始URL
     * @return 追加反刷后的URL
     */
    public static String addAntiBrush(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 208151295062559L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            // The class is found by name through ClassUtils; when the lookup returns null, the URL
            // is returned unchanged.
            Class<?> webViewBridging = ClassUtils.loadClassByName("com.zaltatro.android.app.flexowebview.utils.WebViewUtilBridging");
            if (webViewBridging != null) {
                // appendAntiBrush must be a static method declared on that class that takes a
                // single String, because it is invoked with a null receiver; its return value
                // replaces url.
                Method m = webViewBridging.getDeclaredMethod("appendAntiBrush", String.class);
                url = (String) m.invoke(null, url);
            }
        } catch (Exception e) {
            // Any failure here is logged, and the caller gets back the URL it passed in. This
            // covers a missing method, an access error, a non-String result, or an exception
            // thrown inside the invoked method, which arrives wrapped as
            // InvocationTargetException.
            DebugLog.logException("WebViewUtil", e);
        }

        return url;
    }

    /**
     * 上报h5调用但cmd为空
     *
     * @param events
     * @param fo
     * @param url
     */
    public static void reportEmptyH5Call(int events, String fo, String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(events, fo, url, null, 208164179964954L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        AutoApmStatsPrimary.getInstance().getStringValue("111618");
        // Every field is attached under the same key "111618", and recordEvent is called only
        // after all of them are set. events is stored twice, as state_1 and fs, and state,
        // state_3, position and te carry fixed values.
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "state", "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "state_1", String.valueOf(events));
        // fo and url are passed through exactly as given.
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "state_2", fo);
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "state_3", "1");
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "position", "1");
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "fs", String.valueOf(events));
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "interfaceurl", url);
        AutoApmStatsPrimary.getInstance().recordWithDetail("111618", "te", "E4");
        AutoApmStatsPrimary.getInstance().recordEvent("111618");

        // String concatenation prints a null fo or url as "null", so the log line is still
        // written.
        DebugLog.logInfo("APM_H5_CMD_CALL_EMPTY_111618 code:" + events + " fo:" + fo + " url:" + url);
    }

}
