/*
 * Builds query-stripped base URLs for four VIP page families (share, center, home and renew), each
 * with an enjoy false and an enjoy true variant, from VipUrlUtils. It then uses these bases to
 * classify and rewrite incoming URLs. normalizeVipUrl checks a URL against the eight bases in a
 * fixed order and replaces the first matching prefix. isVipWebUrl and isVipAppUrl are plain prefix
 * tests against the home/renew and share/center groups. Every base is recomputed on each call and
 * never stored.
 */
package com.zaltatro.android.useraccount.vippage;

import static com.zaltatro.android.useraccount.vippage.VipUrlConst.*;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipUrlBuilder {
    public static String getVipHomeUrl(boolean enjoy) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enjoy, null, 276698974128159L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This stripped form is the prefix that normalizeVipUrl and isVipWebUrl test URLs against.
        String vipMusicUrl = VipUrlUtils.getVipMusicUrl(enjoy);
        return VipUrlUtils.stripQuery(vipMusicUrl);
    }

    public static String getVipRenewUrl(boolean enjoy) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enjoy, null, 276703269095960L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String superMusicUrl = VipUrlUtils.getSuperMusicUrl(enjoy);
        return VipUrlUtils.stripQuery(superMusicUrl);
    }

    public static String getVipCenterUrl(boolean enjoy) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enjoy, null, 276694679160862L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String superVipUrl = VipUrlUtils.getSuperVipSsrUrl(enjoy);
        return VipUrlUtils.stripQuery(superVipUrl);
    }

    public static String normalizeVipUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 276733333867039L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Null or empty input yields "", and so does a URL that matches none of the eight
        // prefixes.
        if (!TextUtils.isEmpty(url)) {
            String previous;
            String next;
            // Order matters: the first matching prefix wins, so if one base is a prefix of
            // another, the earlier branch takes URLs the later branch would also match.
            if (url.startsWith(previous = getVipShareUrl(false))) {
                // The enjoy false share prefix becomes the enjoy true page base, taken unstripped
                // from getVipPageBaseUrl(true).
                next = VipUrlUtils.getVipPageBaseUrl(true);
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipShareUrl(true))) {
                // An enjoy true prefix maps to a config URL instead. Each later pair follows the
                // same pattern: false goes to the true variant, and true goes to the config URL.
                next = VipUrlUtils.getConfigVipPageUrl();
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipCenterUrl(false))) {
                next = VipUrlUtils.getSuperVipSsrUrl(true);
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipCenterUrl(true))) {
                next = VipUrlUtils.getConfigSuperVipUrl();
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipHomeUrl(false))) {
                next = VipUrlUtils.getVipMusicUrl(true);
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipHomeUrl(true))) {
                next = VipUrlUtils.getConfigVipUrl();
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipRenewUrl(false))) {
                next = VipUrlUtils.getSuperMusicUrl(true);
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            } else if (url.startsWith(previous = getVipRenewUrl(true))) {
                next = VipUrlUtils.getConfigSuperMusicUrl();
                return VipUrlUtils.replaceUrlPrefix(url, previous, next);
            }
        }
        // Reached for empty input or when no branch matched.
        return "";
    }

    public static String getVipShareUrl(boolean enjoy) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enjoy, null, 276690384193565L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String vipPageBaseUrl = VipUrlUtils.getVipPageBaseUrl(enjoy);
        return VipUrlUtils.stripQuery(vipPageBaseUrl);
    }

    public static boolean isVipWebUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 276711859030554L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Covers only the home and renew bases, in both enjoy variants.
        return !TextUtils.isEmpty(url) && (url.startsWith(getVipHomeUrl(false))
                || url.startsWith(getVipRenewUrl(false))
                || url.startsWith(getVipHomeUrl(true))
                || url.startsWith(getVipRenewUrl(true)));
    }

    public static boolean isVipAppUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 276707564063257L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The share and center counterpart of isVipWebUrl, again in both enjoy variants.
        return !TextUtils.isEmpty(url) && (url.startsWith(getVipShareUrl(false))
                || url.startsWith(getVipCenterUrl(false))
                || url.startsWith(getVipShareUrl(true))
                || url.startsWith(getVipCenterUrl(true)));
    }
}
