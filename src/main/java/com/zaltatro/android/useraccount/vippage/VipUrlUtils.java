/*
 * Builds and classifies the URLs for the VIP web pages, choosing between SSR gateway pages and
 * static pages. The switches come from two sources. ssrEnabled is computed once from
 * FeeUseridMatchUtils.matchesUuid. The Holder flags are parsed once from a JSON list of trigger
 * keys in remote config. Getters read a config string and fall back to a built-in URL when it is
 * empty, while the translate and retry methods rewrite a URL's prefix through replaceUrlPrefix.
 * Most methods first let the proxy hook supply their result.
 */
package com.zaltatro.android.useraccount.vippage;

import static com.zaltatro.android.useraccount.vippage.VipUrlConst.*;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.musicalnote.MusicalNoteConfig;

import app.label.FeeUseridMatchUtils;

import ixvezo.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VipUrlUtils {
    /**
     * Static final, so the value is fixed when the class loads and later config changes are not
     * seen.
     */
    private static final boolean ssrEnabled = FeeUseridMatchUtils.matchesUuid(CommonConfigKeys.vipVooSampling);


    public static boolean isSsrUrl(String url) {
        // If the proxy hook is installed and reports the call as supported, its result is returned
        // in place of the body. The same guard opens most methods in this class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(url, null, 276879362757657L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
        // Compares against the query-less normal and retry center URLs. With a center URL of
        // base?ssr_header_param=191, any URL starting with base matches, whatever query it
        // carries.
        return !TextUtils.isEmpty(url) && ssrEnabled && Holder.vipCenterSsrEnabled && (url.startsWith(stripQuery(getVipCenterUrl(false)))
                || url.startsWith(stripQuery(getVipCenterUrl(true))));
    }

    public static boolean isVipHomeUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(url, null, 276875067790360L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
        // The emptiness check on VIP_HOME_URL matters because every string starts with the empty
        // prefix; without it, every non-empty URL would count as a home URL.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(VIP_HOME_URL)
                && url.startsWith(VIP_HOME_URL);
    }

    public static boolean isSupportedVipUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(url, null, 276986736941594L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
        return VipUrlBuilder.isVipAppUrl(url) || VipUrlBuilder.isVipWebUrl(url);
    }

    public static boolean isLoadingRetryTimeout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276995326876188L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
        // True when the vipWebview230CancelTimeout config is on, or when debug logging is on with
        // both flag8Enabled and flag4Enabled set.
        boolean resultFlag = ConfigManager2.getInstance().getBoolean(KGConfigKeys.vipWebview230CancelTimeout, false)
                || (DebugLog.debugEnabled && DebugLog.flag8Enabled && DebugLog.flag4Enabled);
        if (DebugLog.debugEnabled) {
            Logger2.logForce("VipUrlUtilsLog", "loadingCompletedCancelRetryTimeout result:" + resultFlag);
        }
        return resultFlag;
    }

    public static String replaceUrlPrefix(String url, String prefixOld, String prefixNew) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(url, prefixOld, prefixNew, null, 276900837594142L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // Any empty argument returns url unchanged, and so does any exception in the parsing
        // below.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefixOld) || TextUtils.isEmpty(prefixNew)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(prefixNew);
            // A new prefix without a query is a plain text substitution. String.replace swaps
            // every occurrence of prefixOld, not only the leading one.
            if (uri.getQueryParameterNames().isEmpty()) {
                return url.replace(prefixOld, prefixNew);
            }
            // 用不带参数的新前缀替换，再把新前缀的参数追加到末尾
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            // Example: url old.html?p=1, prefixOld old.html, prefixNew new.html?h=2. The
            // query-less new prefix gives new.html?p=1, and the loop below then appends h=2 to
            // make new.html?p=1&h=2.
            Uri.Builder newUrlBuilder = Uri.parse(url.replace(prefixOld, builder.toString())).buildUpon();
            List<String> queryNames = new ArrayList<>(uri.getQueryParameterNames());
            for (String key : queryNames) {
                // The name set has no duplicates and getQueryParameter returns the first decoded
                // value, so each name in prefixNew is appended once. A name already present in url
                // is not replaced; both copies remain.
                newUrlBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
            return newUrlBuilder.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return url;
    }

    public static String translateToSsrUrl(String provideUrl) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(provideUrl, null, 276918017463834L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        DebugLog.logDebugPair("VipUrlUtils", "translateToSSRUrl" + provideUrl);
        // Home URLs are handled before the vipPageSsrEnabled check, so they follow the center
        // switch in translateVipHomeToSsrUrl instead.
        if (isVipHomeUrl(provideUrl)) {
            return translateVipHomeToSsrUrl(provideUrl);
        }
        if (!Holder.vipPageSsrEnabled || TextUtils.isEmpty(provideUrl)) {
            return provideUrl;
        }
        try {
            // Each static page prefix maps to its SSR counterpart; vip.html and svip.html both map
            // to VIP_SSR_URL. A URL matching no prefix is returned unchanged.
            if (provideUrl.startsWith("https://m3ws.musicapp.example/vip/v2/vip.html")) {
                provideUrl = replaceUrlPrefix(provideUrl, "https://m3ws.musicapp.example/vip/v2/vip.html", VIP_SSR_URL);
            } else if (provideUrl.startsWith("https://m3ws.musicapp.example/vip/v2/svip.html")) {
                provideUrl = replaceUrlPrefix(provideUrl, "https://m3ws.musicapp.example/vip/v2/svip.html", VIP_SSR_URL);
            } else if (provideUrl.startsWith("https://m3ws.musicapp.example/vip/v2/supervip.html")) {
                provideUrl = replaceUrlPrefix(provideUrl, "https://m3ws.musicapp.example/vip/v2/supervip.html", SUPER_VIP_SSR_URL);
            } else if (provideUrl.startsWith("https://m3ws.musicapp.example/vip/v2/music.html")) {
                provideUrl = replaceUrlPrefix(provideUrl, "https://m3ws.musicapp.example/vip/v2/music.html", MUSIC_SSR_URL);
            } else if (provideUrl.startsWith("https://m3ws.musicapp.example/vip/v2/supermusic.html")) {
                provideUrl = replaceUrlPrefix(provideUrl, "https://m3ws.musicapp.example/vip/v2/supermusic.html", SUPER_MUSIC_SSR_URL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provideUrl;
    }

    public static String translateVipHomeToSsrUrl(String provideUrl) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(provideUrl, null, 276905132561439L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        DebugLog.logDebugPair("VipUrlUtils", "translateVipHomeToSSRUrl" + provideUrl);
        if (!Holder.vipCenterSsrEnabled || TextUtils.isEmpty(provideUrl)) {
            return provideUrl;
        }
        try {
            // The target is getVipPageUrl(). Because vipCenterSsrEnabled is already known true
            // here, that is the SSR center URL when ssrEnabled is on and VIP_HOME_URL is
            // non-empty; otherwise it is the vipHome config value or the static page. An empty
            // VIP_HOME_URL leaves the URL unchanged, because replaceUrlPrefix returns early on an
            // empty prefix.
            if (provideUrl.startsWith(VIP_HOME_URL)) {
                provideUrl = replaceUrlPrefix(provideUrl, VIP_HOME_URL, getVipPageUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provideUrl;
    }

    public static String getVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276956672170011L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // The SSR music page is chosen only when isAllowSSvipConfig() is false and
        // vipPageSsrEnabled is on. Otherwise the home URL is used, which itself turns into an SSR
        // page when vipPageSsrEnabled is on.
        if (!VipIdentityUtils.isAllowSSvipConfig() && Holder.vipPageSsrEnabled) {
            return getVipMusicUrl(false);
        }
        return getVipHomeUrl();
    }

    public static String getConfigVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276930902365725L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenMusicPackage);
    }

    public static String getVipMusicUrl(boolean isSsrRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isSsrRetry, null, 276948082235417L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // The retry flag picks a separate config key and a separate built-in retry URL. An empty
        // config value falls back to the built-in default carrying ssr_header_param=191. The other
        // SSR getters below follow the same scheme.
        String url = ConfigManager2.getInstance().getString(isSsrRetry ? CommonConfigKeys.vipOpenMusicPackageSsrRetry : CommonConfigKeys.vipOpenMusicPackageSsr);
        if (TextUtils.isEmpty(url)) {
            return isSsrRetry ? "https://gatewayretry.musicapp.example/vipssr/music.html?ssr_header_param=191" : "https://gateway.musicapp.example/vipssr/music.html?ssr_header_param=191";
        }
        return url;
    }

    public static int getQueryParamAsInt(String name, String queryUrl) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(name, queryUrl, null, 276909427529240L);
            if (r.isSupported) {
                return (int) r.result;
            }
        }
        // An absent parameter passes null to CmtUtils.parseInt, and an empty name or URL passes an
        // empty string.
        String param = getQueryParam(name, queryUrl);
        return CmtUtils.parseInt(param);
    }

    public static String getQueryParam(String name, String queryUrl) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(name, queryUrl, null, 276913722496537L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // Returns an empty string for empty inputs or when parsing throws, and null when a parsed
        // URL lacks the name.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(queryUrl)) {
            return "";
        }
        try {
            // getQueryParameter throws on a non-hierarchical URI, which sends that case to the
            // catch below.
            return Uri.parse(queryUrl).getQueryParameter(name);
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    public static String getMusicUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276960967137308L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (Holder.vipPageSsrEnabled) {
            return getVipMusicUrl(false);
        }
        // Unlike getSuperVipUrl, no fallback is applied to the config value on this path.
        if (USE_CONFIG_URL) {
            return getConfigVipUrl();
        } else {
            return "https://m3ws.musicapp.example/vip/v2/music.html";
        }
    }

    public static String getConfigSuperMusicUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276935197333022L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenSuperMusicPackage);
    }

    public static String getSuperMusicUrl(boolean isSsrRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isSsrRetry, null, 276952377202714L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(isSsrRetry ? CommonConfigKeys.vipOpenSmusicPackageSsrRetry : CommonConfigKeys.vipOpenSuperMusicPackageSsr);
        if (TextUtils.isEmpty(url)) {
            return isSsrRetry ? "https://gatewayretry.musicapp.example/vipssr/supermusic.html?ssr_header_param=191" : "https://gateway.musicapp.example/vipssr/supermusic.html?ssr_header_param=191";
        }
        return url;
    }

    public static String getSuperVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276973852039199L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // Same config read and fallback as getConfigSuperVipUrl, except that vipPageSsrEnabled
        // switches to the SSR page first.
        if (Holder.vipPageSsrEnabled) {
            return getSuperVipSsrUrl(false);
        }
        final String superVipUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenSsvip);
        if (TextUtils.isEmpty(superVipUrl)) return "https://m3ws.musicapp.example/vip/v2/supervip.html";
        return superVipUrl;
    }

    public static String getConfigSuperVipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276926607398428L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        final String superVipUrl = ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenSsvip);
        if (TextUtils.isEmpty(superVipUrl)) return "https://m3ws.musicapp.example/vip/v2/supervip.html";
        return superVipUrl;
    }

    public static String getSuperVipSsrUrl(boolean isSsrRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isSsrRetry, null, 276943787268120L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(isSsrRetry ? CommonConfigKeys.vipOpenSsvipSsrRetry : CommonConfigKeys.vipOpenSsvipSsr);
        if (TextUtils.isEmpty(url)) {
            return isSsrRetry ? "https://gatewayretry.musicapp.example/vipssr/supervip.html?ssr_header_param=191" : "https://gateway.musicapp.example/vipssr/supervip.html?ssr_header_param=191";
        }
        return url;
    }

    public static String getSvipUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276969557071902L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (Holder.vipPageSsrEnabled) {
            // Returns the generic SSR VIP page rather than a separate svip page.
            return getVipPageBaseUrl(false);
        }
        if (USE_CONFIG_URL) {
            return ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenSvip);
        } else {
            return "http://m.musicapp.example/vip/v2/svip.html";
        }
    }

    public static String getSuperMusicUrlDefault() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276982441974297L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (Holder.vipPageSsrEnabled) {
            return getSuperMusicUrl(false);
        }
        if (USE_CONFIG_URL) {
            return getConfigSuperMusicUrl();
        } else {
            return "http://m.musicapp.example/vip/v2/supermusic.html";
        }
    }

    public static String stripQuery(String origin) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(origin, null, 276866477855262L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // Keeps everything before the first '?', so base?ssr_header_param=191 becomes base. A URL
        // without '?' comes back whole, null or empty input is returned as given, and an input
        // starting with '?' yields an empty string.
        return !TextUtils.isEmpty(origin) ? origin.split("\\?")[0] : origin;
    }

    public static String getAgreementUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276978147007000L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        final String agreementUrl = ConfigManager2.getInstance().getString(KGConfigKeys.vipCopyrightLink);
        if (TextUtils.isEmpty(agreementUrl)) return "https://m.musicapp.example/vip/v2/agreement_new.html";
        return agreementUrl;
    }

    public static String getConfigVipPageUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276922312431131L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return ConfigManager2.getInstance().getString(CommonConfigKeys.vipOpenVip);
    }

    public static String getVipCenterUrl(boolean isSsrRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isSsrRetry, null, 276862182887965L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(isSsrRetry ? CommonConfigKeys.vipHomeUrlSsrRetry : CommonConfigKeys.vipHomeUrlSsr);
        if (TextUtils.isEmpty(url)) {
            return isSsrRetry ? "https://gatewayretry.musicapp.example/vipcenter/android?ssr_header_param=191" : "https://gateway.musicapp.example/vipcenter/android?ssr_header_param=191";
        }
        return url;
    }

    public static String getRetryUrl(String url) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(url, null, 276870772822559L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // A normal center URL moves to the retry center URL, and a retry center URL moves to
        // VIP_HOME_URL with pgretry=ssr appended. Any other URL, or either switch off, yields an
        // empty string.
        if (!TextUtils.isEmpty(url) && ssrEnabled && Holder.vipCenterSsrEnabled) {
            String vipCenterUrl = stripQuery(getVipCenterUrl(false));
            String vipCenterRetryUrl = stripQuery(getVipCenterUrl(true));
            if (url.startsWith(vipCenterUrl)) {
                // The query-less base is replaced by the full retry URL, so normalBase?a=1 becomes
                // retryBase?a=1&ssr_header_param=191.
                return VipUrlUtils.replaceUrlPrefix(url, vipCenterUrl, getVipCenterUrl(true));
            } else if (url.startsWith(vipCenterRetryUrl)) {
                return MusicalNoteConfig.appendQueryParam(VipUrlUtils.replaceUrlPrefix(url, vipCenterRetryUrl, VIP_HOME_URL), "pgretry", "ssr");
            }
        }
        return "";
    }

    public static String getVipCenterBaseUrl(boolean isRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isRetry, null, 276883657724954L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        return stripQuery(getVipCenterUrl(isRetry));
    }

    public static String getVipPageUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276857887920668L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // Only this branch consults vipCenterSsrEnabled, so the center switch alone does not
        // select the center. Without ssrEnabled or with an empty VIP_HOME_URL, USE_CONFIG_URL
        // picks between the vipHome config value and the static page.
        if (ssrEnabled && !TextUtils.isEmpty(VIP_HOME_URL)) {
            return Holder.vipCenterSsrEnabled ? getVipCenterUrl(false) : VIP_HOME_URL;
        }
        if (USE_CONFIG_URL) {
            return ConfigManager2.getInstance().getString(CommonConfigKeys.vipHome);
        } else {
            return "http://m.musicapp.example/vip/v2/vippage.html";
        }
    }

    public static String getVipHomeUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276965262104605L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (Holder.vipPageSsrEnabled) {
            return getVipPageBaseUrl(false);
        }
        final String configVipPageUrl = getConfigVipPageUrl();
        // The static page is used when USE_CONFIG_URL is off or when the vipOpenVip config value
        // is empty.
        if (!USE_CONFIG_URL || TextUtils.isEmpty(configVipPageUrl))
            return "https://m3ws.musicapp.example/vip/v2/vip.html";
        return configVipPageUrl;
    }

    public static String getVipPageBaseUrl(boolean isSsrRetry) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(isSsrRetry, null, 276939492300319L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(isSsrRetry ? CommonConfigKeys.vipOpenUrlSsrRetry : CommonConfigKeys.vipOpenUrlSsr);
        if (TextUtils.isEmpty(url)) {
            return isSsrRetry ? "https://gatewayretry.musicapp.example/vipssr/vip.html?ssr_header_param=191" : "https://gateway.musicapp.example/vipssr/vip.html?ssr_header_param=191";
        }
        return url;
    }

    /**
     * Whether the VIP page is the SSR VIP center (getVipPageUrl and getRetryUrl take the center
     * under the same two switches).
     */
    public static boolean isUseVipCenter() {
        return ssrEnabled && Holder.vipCenterSsrEnabled;
    }

    public static long getWebviewCacheMaxSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276999621843485L);
            if (r.isSupported) {
                return (long) r.result;
            }
        }
        // The config is in megabytes with a default of 500, and values at or below zero clamp to
        // 0. The long multiplier keeps the product from overflowing int: 500 gives 524,288,000
        // bytes and 4096 gives 4,294,967,296.
        int size = ConfigManager2.getInstance().getInt(KGConfigKeys.vipWebviewAppCacheSize, 500);
        if (size <= 0) {
            size = 0;
        }
        if (DebugLog.debugEnabled) {
            Logger2.logForce("VipUrlUtilsLog", "getVipWebviewCacheMaxSize size:" + size);
        }
        return size * 1048576L;
    }

    public static int getSsrEnabledFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276887952692251L);
            if (r.isSupported) {
                return (int) r.result;
            }
        }
        // Reflects the center switch alone; unlike isUseVipCenter, ssrEnabled is not included.
        return Holder.vipCenterSsrEnabled ? 1 : 0;
    }

    public static int getVipEnabledFlag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276892247659548L);
            if (r.isSupported) {
                return (int) r.result;
            }
        }
        return Holder.vipPageSsrEnabled ? 1 : 0;
    }

    public static boolean isSsrReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 276853592953371L);
            if (r.isSupported) {
                return (boolean) r.result;
            }
        }
        // Ignores the Holder switches and checks only the same precondition that getVipPageUrl
        // uses for its SSR branch.
        return ssrEnabled && !TextUtils.isEmpty(VIP_HOME_URL);
    }

    /**
     * As a nested class, Holder's flags are computed on first access to Holder rather than when
     * VipUrlUtils loads, and they stay fixed afterwards. Field order matters: triggerKeys is
     * initialised first because the three checks read it during static initialisation.
     */
    public static class Holder {
        private static final List<String> triggerKeys = loadTriggerKeys();
        public static final boolean vipCenterSsrEnabled = checkVipCenterSsr();
        public static final boolean vipPageSsrEnabled = checkVipPageSsr();
        public static final boolean vipSsrEnabled = checkVipSsr();

        /**
         * Expects the config value to be a JSON array of strings. A null or empty value makes Gson
         * return null and the list stays empty. Malformed JSON is caught and logged, which also
         * leaves the list empty.
         */
        private static List<String> loadTriggerKeys() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(null, 276557240205342L);
                if (r.isSupported) {
                    return (List<String>) r.result;
                }
            }
            List<String> list = new ArrayList<>();
            String configValue;
            try {
                configValue = ConfigManager2.getInstance().getString(KGConfigKeysBase.SsrTriggerAbTestKeys);
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> tempList = gson.fromJson(configValue, type);
                if (tempList != null) {
                    list.addAll(tempList);
                }
            } catch (Throwable e) {
                DebugLog.logErrorPair("VipUrlUtilsLog", "getAbTestTriggerKeys error " + e);
            }

            Logger2.logForce("VipUrlUtilsLog", "getSsrTriggerKeys list:" + list);
            return list;
        }

        private static boolean checkVipCenterSsr() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(null, 276561535172639L);
                if (r.isSupported) {
                    return (boolean) r.result;
                }
            }
            // An exact, case-sensitive match of one key against the parsed list; the two checks
            // below work the same way.
            return triggerKeys.contains("TMEAB0vipcenterssr");
        }

        private static boolean checkVipSsr() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(null, 276570125107737L);
                if (r.isSupported) {
                    return (boolean) r.result;
                }
            }
            return triggerKeys.contains("TMEAB0vipssr");
        }

        private static boolean checkVipPageSsr() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(null, 276565830140440L);
                if (r.isSupported) {
                    return (boolean) r.result;
                }
            }
            return triggerKeys.contains("TMEAB0vippagessr");
        }
    }
}
