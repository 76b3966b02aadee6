/*
 * Races an H5 entry URL across mirror hosts so that a later page load can reuse whichever host
 * answered first. preload checks the feature switch, the URL prefix list and the host allow list,
 * then gets the candidate hosts from the ack service. It starts a RaceRequest and stores it under
 * a normalized key from toUrlKey. load looks that race up, blocks a worker thread until it
 * settles, re-registers a winner under its final URL, and then runs the caller's RaceTask on the
 * IO thread. loadPreloaded consumes a settled race by removing its keys and handing the fetched
 * HTML and redirect to a WebView.
 */
package com.zaltatro.common.web.entryChecker;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.net.fetch.HttpFetcher;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.apicacher.RequestUtils2;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 此类提供接口域名请求预先处理。在所有配置域名中，找出可以最快响应，然后在之后的请求中，都使用找到的那个。
 * com.zaltatro.common.web.entryChecker.EntryChecker
 */
public class EntryChecker {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile EntryChecker instance;
    /**
     * Filled from config on the first isAllowedHost call and then kept, so later config changes
     * are not seen for the life of the instance.
     */
    private Set<String> allowedHosts = null;
    /**
     * Cached the same way as allowedHosts, filled by the first matchesPrefix call that has a
     * non-empty url.
     */
    private ArrayList<String> allowedPrefixes = null;
    /**
     * Races keyed by toUrlKey, so URLs that differ only in percent-encoding, port or fragment
     * share one entry; one race may sit under both its origin URL and its final URL.
     */
    private final ConcurrentHashMap<String, RaceRequest> requests = new ConcurrentHashMap<>();

    private EntryChecker() {

    }

    /**
     * 获取接口预先拉取单例对象
     */
    public static EntryChecker getInstance() {
        // When the proxy switch is set and the proxy reports support, its result replaces the
        // method body; every method below opens with the same guard.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(null, 399294520916007L);
            if (ret.isSupported) {
                return (EntryChecker) ret.result;
            }
        }
        if (instance == null) {
            synchronized (EntryChecker.class) {
                if (instance == null) {
                    instance = new EntryChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 url 地址查找到相关联的竞争请求，没查找到的话返回null。
     */
    private RaceRequest findRequest(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(url, this, 399320290720293L);
            if (ret.isSupported) {
                return (RaceRequest) ret.result;
            }
        }
        // Normalizing first means the lookup matches however the caller encoded the URL.
        String key = toUrlKey(url);
        return requests.get(key);
    }

    /**
     * 在抢占请求准备就绪时，执行网络加载操作。
     */
    private void loadUrlWhenReady(RaceRequest raceRequest, RaceTask raceTask, String url) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(raceRequest, raceTask, url, this, 399358945426470L).isSupported) {
                return;
            }
        }
        // With no race found, the task still runs below, holding whatever race it held before
        // (null for a fresh task).
        if (raceRequest != null) {
            raceTask.setRaceRequest(raceRequest);
            // Blocks this worker thread until the race wins, fails, is canceled or the H5 load
            // timeout passes, which is why load dispatches here off the caller's thread.
            raceRequest.waitTillReady();
            if (raceRequest.status == RaceRequest.STATUS.SUCCESS && raceRequest.getFinalUrl() != null) {
                // Registering under the winning host's URL lets hasRaceRequest and loadPreloaded
                // find the race when the WebView asks for the redirected address.
                putRequest(raceRequest.getFinalUrl(), raceRequest);
            } else {
                // A failed or timed-out race is stopped and dropped, so a later preload of the
                // same URL starts a fresh race.
                raceRequest.cancel();
                removeRequest(url);
            }
            DebugLog.logDebugPair("entryChecker:entryChecker", "loadUrlWhenReady，等待结束");
        }
        // Runs after the wait in every case, so the task sees either a settled race or none.
        ThreadUtils2.runOnIoThread(raceTask);
    }

    /**
     * 在 preload 执行时，输出一些日志以便观察。
     */
    private void logPreloadStats() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399315995752996L).isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("entryChecker:entryChecker", "EntryChecker.preload 当前线程:" + (ThreadUtils2.isMainThread() ? "" : "非") + "主线程");
        DebugLog.logDebugPair("entryChecker:entryChecker", "RaceRequest总量:" + requests.size());
    }

    /**
     * 把请求放入线程安全的 Map 中。
     */
    private void putRequest(String url, RaceRequest request) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(url, request, this, 399328880654887L).isSupported) {
                return;
            }
        }
        String key = toUrlKey(url);
        requests.put(key, request);
    }

    private void removeRequest(String url) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(url, this, 399324585687590L).isSupported) {
                return;
            }
        }
        String key = toUrlKey(url);
        requests.remove(key);
    }

    /** A race request is registered for the url (its request or final url). */
    public boolean hasRaceRequest(String url) {
        // The null check comes first because findRequest would otherwise hand null on to the
        // ConcurrentHashMap lookup, which rejects null keys.
        return url != null && findRequest(url) != null;
    }

    /**
     * 清理给定 URL 先前的抢占请求。
     */
    public void clearStaleRequest(String url) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(url, this, 399337470589985L).isSupported) {
                return;
            }
        }
        // The URL also needs a parseable domain, so malformed URLs leave any stored race
        // untouched.
        if (!isEnabled() || url == null || RequestUtils2.getDomain(url) == null) {
            return;
        }
        if (isEnabled()) {
            RaceRequest raceRequest = findRequest(url);
            if (raceRequest != null) {
                DebugLog.logDebugPair("entryChecker:entryChecker", "清理先前的请求");
                raceRequest.cancel();
                removeRequest(url);
            }
        }
    }

    /**
     * 获取超时时间
     */
    public int getTimeoutSeconds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 399311700785699L);
            if (ret.isSupported) {
                return (int) ret.result;
            }
        }
        // Seconds between starting successive candidate hosts; with the default of 10, RaceRequest
        // waits 10000 ms before trying the next host.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.h5EntryCheckAckTryNextTime, 10);
    }

    public String toUrlKey(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(url, this, 399350355491876L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        try {
            // Decoding first makes encoded and plain forms of the same address give one key;
            // URLDecoder also turns "+" into a space.
            URL urlObj = new URL(URLDecoder.decode(url, "UTF-8"));
            String keyStr = urlObj.getProtocol() + "://" + urlObj.getHost() + urlObj.getPath();
            if (urlObj.getQuery() != null && urlObj.getQuery().length() > 0) {
                keyStr += "?" + urlObj.getQuery();
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("entryChecker:entryChecker", "getUrlKey:" + url + " -> " + keyStr);
            }
            url = keyStr; // 把解码并规范化后的地址作为存储键。
        } catch (Throwable t) {
            // On any decode or parse failure the raw input is returned unchanged as the key.
            DebugLog.reportException(t);
        }
        return url;
    }

    /**
     * 加载一个已经预先处理的 URL 地址，并且加载到 WebView 中。
     */
    public String loadPreloaded(String url, WebView webView, WebViewClient webViewClient) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy3Arg(url, webView, webViewClient, this, 399354650459173L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // Returns null when the feature is disabled, when no race exists, or when the race did not
        // succeed; the caller then loads normally.
        if (!isEnabled()) {
            return null;
        }
        String html = null;
        RaceRequest raceRequest = findRequest(url);
        if (raceRequest != null) {
            // Both keys are removed so that a race is consumed only once, even when it is stored
            // under the requested URL and under its origin URL.
            removeRequest(url);
            if (raceRequest.originUrl != null) {
                removeRequest(raceRequest.originUrl);
            }
            if (raceRequest.status == RaceRequest.STATUS.SUCCESS) {
                html = raceRequest.getResult();
                // Hands the requested url and the WebView to the winning host's fetcher, which
                // deals with the redirect.
                raceRequest.loadInWebView(url, webView, webViewClient);
            }
        }
        return html;
    }

    /**
     * 判断给定的 URL 是否命中预先处理的前缀。
     */
    public boolean matchesPrefix(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(url, this, 399307405818402L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (allowedPrefixes == null) {
                allowedPrefixes = new ArrayList<>();
                String prefixStr = ConfigManager2.getInstance().getString(KGConfigKeysBase.h5EntryCheckAckUrlPrefix);
                String[] vals = prefixStr.split(";");
                for (int i = 0; i < vals.length; i++) {
                    if (!TextUtils.isEmpty(vals[i])) {
                        allowedPrefixes.add(vals[i]);
                    }
                }
            }
            for (int i = 0; i < allowedPrefixes.size(); i++) {
                String prefix = allowedPrefixes.get(i);
                // "all" matches any URL; otherwise the URL must start with the prefix, which is
                // what indexOf returning 0 means.
                if ("all".equals(prefix) || url.indexOf(prefix) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断域名是否在特定的白名单里。
     */
    public boolean isAllowedHost(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(host, this, 399303110851105L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        if (allowedHosts == null) {
            allowedHosts = new HashSet<>();
            String strAllowedHosts = ConfigManager2.getInstance().getString(KGConfigKeysBase.h5EntryCheckAckDomains);
            if (TextUtils.isEmpty(strAllowedHosts)) { // 为空的时候，表示使用默认的允许域名
                strAllowedHosts = "h5.music.example;activity.music.example;ep.music.example;m3ws.music.example";
            }
            if (!"empty".equals(strAllowedHosts)) { // 值为 empty 时表示拒绝所有的域名。
                String[] vals = strAllowedHosts.split(";");
                for (int i = 0; i < vals.length; i++) {
                    // Hosts are stored exactly as configured, so the contains check below is exact
                    // and case-sensitive.
                    allowedHosts.add(vals[i]);
                }
            }
        }
        return allowedHosts != null && allowedHosts.contains(host);
    }

    /**
     * 判断当前功能是否启用
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 399298815883808L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        // Read from config on every call, unlike the cached prefix and host lists.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.h5EntryCheckAckSwitch);
    }

    /**
     * 判断给定的 URl 是否应该预先处理。
     */
    public boolean shouldPreload(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(url, this, 399341765557282L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        // A URL passes only if it is valid, uses http or https, starts with a configured prefix
        // and has a domain in the allow list.
        if (!HttpFetcher.isValidUrl(url)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("entryChecker:entryChecker", "url is invalid:" + url);
            }
            return false;
        }
        if (TextUtils.isEmpty(url) || (!url.startsWith("https://") && !url.startsWith("http://"))) {
            return false;
        }
        if (!matchesPrefix(url)) {
            return false;
        }
        String domain = RequestUtils2.getDomain(url);
        return domain != null && isAllowedHost(domain);
    }

    /**
     * 加载给定的url，并处理相关异步任务。
     */
    public void load(String url, RaceTask raceTask) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(url, raceTask, this, 399346060524579L).isSupported) {
                return;
            }
        }
        RaceRequest raceRequest = findRequest(url);
        ThreadUtils2.runOnWorkerThread(() -> loadUrlWhenReady(raceRequest, raceTask, url));
    }

    /**
     * 处理传入的URL地址，并且进行预先抢占处理。
     */
    public void preload(String url) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(url, this, 399333175622688L).isSupported) {
                return;
            }
        }
        if (!isEnabled()) {
            return;
        }

        if (!shouldPreload(url)) {
            return;
        }
        String baseHost = RequestUtils2.getDomain(url);
        AckHostListWrapper ackHostList = AckServiceProxy.getAckHostList(baseHost);
        // Racing needs at least two candidates, and the first must be the URL's own host, because
        // every candidate URL is made by replacing that base host.
        if (ackHostList == null
                || ackHostList.getUrlHosts() == null
                || ackHostList.getUrlHosts().size() <= 1
                || !baseHost.equals(ackHostList.getUrlHosts().get(0).host)) {
            return;
        }
        RaceRequest raceRequest = findRequest(url);
        // A race still pending (INIT or START) is reused, so repeated preloads do not refetch; a
        // finished race is replaced by a new one.
        if (raceRequest == null || (raceRequest.status != RaceRequest.STATUS.INIT && raceRequest.status != RaceRequest.STATUS.START)) {
            raceRequest = new RaceRequest();
            DebugLog.logDebugPair("entryChecker:entryChecker", "raceRequest.exec");
            raceRequest.execute(url, ackHostList.getUrlHosts(), baseHost);
            // Stored under the requested URL only; load adds the final-URL key once the race
            // succeeds.
            putRequest(url, raceRequest);
        }
        if (DebugLog.getReportLogEnabled()) {
            logPreloadStats();
        }
    }

    /**
     * Work to run once a race settles: load sets the race through setRaceRequest, and the IO
     * thread then calls run, which passes that race to runWithRaceRequest.
     */
    public static abstract class RaceTask implements Runnable {
        private RaceRequest raceRequest;

        @Override
        public void run() {
            runWithRaceRequest(raceRequest);
        }

        public abstract void runWithRaceRequest(RaceRequest raceRequest);

        public void setRaceRequest(RaceRequest raceRequest) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(raceRequest, this, 399380420263459L).isSupported) {
                    return;
                }
            }
            this.raceRequest = raceRequest;
        }
    }


}
