/*
 * Answers whether a URL starts with any prefix from the urlPrefixWhitelist config, through one
 * lazily created shared instance. The prefix list is loaded on first use and kept for the life of
 * the instance, and each URL's answer is cached, so config changes later do not affect prefixes or
 * URLs already seen.
 */
package app.device;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlWhitelist {
    private static volatile UrlWhitelist instance;
    /**
     * Filled in matchesWhitelist; an empty array, not null, marks a missing or empty config so the
     * config is not read again.
     */
    private String[] prefixes;
    /**
     * Per-URL answers; ConcurrentHashMap allows concurrent reads and writes, and it gains one
     * entry per distinct URL that is checked.
     */
    private Map<String, Boolean> matchCache = new ConcurrentHashMap<>();

    public static UrlWhitelist getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(null, 79272212563464L);
            if (s.isSupported) {
                return (UrlWhitelist) s.result;
            }
        }
        if (instance == null) {
            synchronized (UrlWhitelist.class) {
                if (instance == null) {
                    instance = new UrlWhitelist();
                }
            }
        }
        return instance;
    }

    public boolean matchesWhitelist(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult s = SwordProxy.proxy1Arg(url, this, 79276507530761L);
            if (s.isSupported) {
                return ((Boolean) s.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // A cached answer returns before the prefix list is touched.
            Boolean cached = matchCache.get(url);
            if (cached != null) {
                return cached.booleanValue();
            }
            String[] list = this.prefixes;
            if (list == null) {
                String[] configured = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.urlPrefixWhitelist);
                list = (configured == null || configured.length < 1) ? new String[0] : configured;
                this.prefixes = list;
            }
            // An empty list returns false without caching, unlike a URL that simply matches no
            // prefix below.
            if (list.length < 1) {
                return false;
            }
            for (String prefix : list) {
                if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                    matchCache.put(url, true);
                    return true;
                }
            }
            matchCache.put(url, false);
        } catch (Exception e) {
            // Errors are reported and count as no match; the URL is not cached, so a later call
            // tries again.
            DebugLog.reportException(e);
        }
        return false;
    }
}
