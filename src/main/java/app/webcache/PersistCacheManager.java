/*
 * Decides which WebView resource requests are answered from the persistent file cache and hands
 * those to CachedFileItem. shouldInterceptRequest times the lookup, while getCachedResponse
 * filters by extension and by configured URL prefix, counting requests and hits in CacheStats.
 * Matching URLs reuse an in-memory LruCache of up to 50 items, filled through
 * CachedFileItem.fromUrl on a miss. The prefix list is read from ConfigManager2 only when the
 * single instance is built, so later config changes are not picked up.
 */
package app.webcache;

import android.util.LruCache;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.apicacher.RequestUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PersistCacheManager {
    private static volatile PersistCacheManager instance;
    /**
     * Static collections filled by the constructor of the single instance; the only allowed
     * extension added is "js".
     */
    private static final Set<String> allowedExtensions = new HashSet<>();
    private static final ArrayList<String> cacheRoots = new ArrayList<>();

    public static synchronized PersistCacheManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400514291646499L);
            if (result.isSupported) {
                return (PersistCacheManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (PersistCacheManager.class) {
                if (instance == null) {
                    instance = new PersistCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * LruCache counts entries here because the default sizeOf is 1, so at most 50 items stay in
     * memory; an evicted item can be rebuilt from its file by fromUrl.
     */
    private final LruCache<String, CachedFileItem> cache = new LruCache<>(50);

    private PersistCacheManager() {
        allowedExtensions.add("js");
        String url = ConfigManager2.getInstance().getString(KGConfigKeysBase.h5SharedVendorPrefixes);
        if (url != null && url.length() > 0) {
            // Comma-separated prefixes: a value like "p1,p2" becomes two roots. Entries are not
            // trimmed, so a space after a comma stays part of the next prefix.
            cacheRoots.addAll(Arrays.asList(url.split(",")));
        }
    }

    /**
     * Returns the first configured prefix, in config order, that the URL starts with, or null when
     * none matches.
     */
    private String matchPrefix(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 400531471515687L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        for (int i = 0; i < cacheRoots.size(); i++) {
            String prefix = cacheRoots.get(i);
            if (url.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    private boolean hasCacheRoots() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400535766483488L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return cacheRoots.size() > 0;
    }

    /**
     * The elapsed time is logged on every call, without the report-logging check used in
     * CachedFileItem.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(request, this, 400518586613796L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        long t = System.currentTimeMillis();
        String url = request.getUrl().toString();
        WebResourceResponse res = getCachedResponse(url);
        long endTime = System.currentTimeMillis();
        DebugLog.logDebugPair("psc:PersistCacheMgr", "handleRequest url -> " + url + "; time used -> " + (endTime - t));
        return res;
    }

    // 检查是否在黑白名单里
    private WebResourceResponse getCachedResponse(String urlInput) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(urlInput, this, 400522881581093L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        // The cheapest checks run first: with no roots, no extension or a disallowed extension it
        // returns null before any counting.
        if (!hasCacheRoots()) {
            return null;
        }
        final String ext = RequestUtils2.getUrlExtName(urlInput);
        if (ext == null) {
            return null;
        }
        // Lower-casing lets an upper-case "JS" extension match as well.
        if (!allowedExtensions.contains(ext.toLowerCase())) {
            return null;
        }

        // A request is counted only after passing the extension check, and a hit additionally
        // needs a matching prefix, so through this path hitCount cannot exceed requestCount.
        CacheStats.getInstance().recordRequest();

        String matchedRoot = matchPrefix(urlInput);
        if (matchedRoot == null) {
            DebugLog.logDebugPair("psc:PersistCacheMgr", "未命中 ->" + urlInput);
            return null;
        }

        CacheStats.getInstance().recordHit();
        CacheStats.getInstance().addUrl(stripDirectory(urlInput));

        // 命中，获取缓存文件
        CachedFileItem cachedFile = cache.get(urlInput);
        if (cachedFile == null) {
            cachedFile = CachedFileItem.fromUrl(urlInput);
            cache.put(urlInput, cachedFile);
        }
        // May block the caller while CachedFileItem.getResponse performs a first download.
        return cachedFile.getResponse();
    }

    /**
     * For URLs ending in ".js", returns the text after the last '/': "a/b/c.js" stops the scan at
     * index 3, steps to 4 and gives "c.js". Other URLs are returned unchanged.
     */
    private String stripDirectory(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 400527176548390L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (url.endsWith(".js")) {
            int idx = url.length() - 1;
            while (idx >= 0 && url.charAt(idx) != '/') {
                idx--;
            }
            if (idx < 0) {
                idx = 0;
            }
            if (idx < url.length() - 1) {
                idx++;
            } else {
                idx = 0;
            }
            return url.substring(idx);
        }
        return url;
    }
}
