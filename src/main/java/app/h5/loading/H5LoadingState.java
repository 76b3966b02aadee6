/*
 * Holds the loading state of one WebView page load, plus static helpers that decide which pages
 * are tracked. The instance flags are set by callers while the page loads, cleared by reset when a
 * new request begins, and captured by copyState or rendered by dumpState. Static state is shared
 * by every instance: the whitelist of hosts and the package minimum-version map are each built
 * once from ConfigManager2, with built-in defaults, and the two timeouts are read once and cached.
 * Page heads stored by cacheContent are removed by takeCachedContent, which checkHideLoadingMeta
 * uses to look for the hide-loading meta tag.
 */
package app.h5.loading;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.apicacher.RequestUtils2;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.h5.statistics.H5Statistics;
import app.realtime.ConfigManager2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 用于记录Webview启动时在启动过程中的各种状态，包括js加载情况、页面finish情况、白屏情况、进度条等等
 * reset方法用于重置一个新的Webview（发起新请求）
 */
public class H5LoadingState {
    public boolean     started;
    public WebUrlInfo  webUrlInfo;
    public boolean     finished;
    /**
     * Atomic, unlike the plain boolean flags around it, so it can be tested and set as one step.
     */
    public AtomicBoolean     pageLoaded = new AtomicBoolean(false);
    public boolean     reachedTarget;
    public boolean     jsLoaded;  //js是否加载完
    public boolean     timedOut;
    public boolean     closed;
    public boolean     ignorePageFinished;
    public boolean     pageFinishedFlag;   //loading是否已关闭
    public boolean     hideLoadingMeta;    //页面是否声明了h5Use1203HideLoading
    public boolean     isTimedOut;
    /**
     * A string code; reset sets it to "0".
     */
    public String      blankState; //白屏情况
    /**
     * reset sets it to -1, meaning no progress reported yet.
     */
    public int         progress;  //当前webview的进度
    public AtomicBoolean blankChecked = new AtomicBoolean(false);
    public boolean     checkedHideMeta;
    public boolean     loadCheckDone;
    public boolean     fallbackCloseScheduled; //兜底关闭loading已安排
    public boolean     isVipPage;  //VIP页面入口

    public H5LoadingState() {
    }

    /**
     * Copies every field; the two AtomicBoolean flags get new instances holding the same values,
     * so a copy's flags change independently, while webUrlInfo is the same object in both.
     */
    public H5LoadingState(H5LoadingState o) {
        webUrlInfo = o.webUrlInfo;
        started = o.started;
        finished = o.finished;
        pageLoaded.set(o.pageLoaded.get());
        reachedTarget = o.reachedTarget;
        jsLoaded = o.jsLoaded;
        timedOut = o.timedOut;
        closed = o.closed;
        ignorePageFinished = o.ignorePageFinished;
        pageFinishedFlag = o.pageFinishedFlag;
        this.hideLoadingMeta = o.hideLoadingMeta;
        this.isTimedOut = o.isTimedOut;
        this.blankState = o.blankState;
        this.progress = o.progress;
        this.blankChecked.set(o.blankChecked.get());
        this.checkedHideMeta = o.checkedHideMeta;
        this.loadCheckDone = o.loadCheckDone;
        this.fallbackCloseScheduled = o.fallbackCloseScheduled;
        this.isVipPage = o.isVipPage;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String version1, String version2) {
        // Each static and instance method begins with this SwordProxy hook: when it is active and
        // supported, the proxy result is returned in place of the method body.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(version1, version2, null, 400471341973025L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // A null argument throws here, and any segment that is not a number throws
        // NumberFormatException from parseInt.
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int ret = 0;
        int i = 0;
        int maxLen = Math.max(versionArr1.length, versionArr2.length);
        while (i < maxLen) {
            // Missing segments count as 0, so "1.2" equals "1.2.0"; segments compare as numbers,
            // so "1.10" is greater than "1.9" because 10 is more than 9.
            int curValue1 = Integer.valueOf((i < versionArr1.length) ? Integer.parseInt(versionArr1[i]) : 0).compareTo(Integer.valueOf((i < versionArr2.length) ? Integer.parseInt(versionArr2[i]) : 0));
            if (curValue1 != 0) {
                ret = curValue1;
                break;
            }
            i++;
        }
        return ret;
    }

    public static String takeCachedContent(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 400449867136036L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Removes the entry as it reads it, so each cached head can be taken only once; the key
        // has its fragment stripped to match what cacheContent stored.
        return contentCache.remove(stripFragment(url));
    }

    public static long getLoadTimeoutMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400462752037927L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        // -1 means not yet read; after the first call the configured value, or 30000 ms by
        // default, is kept for the life of the process.
        if (loadTimeoutMs == -1L) {
            loadTimeoutMs = ConfigManager2.getInstance().getLong(KGConfigKeysBase.h5LoadingTimeout, 30000L);
        }
        return loadTimeoutMs;
    }

    public static long getCheckTimeoutMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400475636940322L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }

        // Uses the same lazy -1 rule, with a default of 5000 ms.
        if (checkTimeoutMs == -1L) {
            checkTimeoutMs = ConfigManager2.getInstance().getLong(KGConfigKeysBase.h5LoadingFinishTimeout, 5000L);
        }
        return checkTimeoutMs;
    }

    public static boolean isFeatureEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400479931907619L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.h5LoadingJsCheckInject, true);
    }

    public static boolean isWhitelistedUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 400484226874916L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // The host list is built on the first call only. A config value of "empty" leaves it
        // empty, so every URL is then rejected, and a missing or blank value falls back to the
        // built-in semicolon-separated list.
        if (whitelistHosts == null) {
            whitelistHosts = new ArrayList();
            String domains = ConfigManager2.getInstance().getString(KGConfigKeysBase.h5LoadingKgDomains);
            if (!"empty".equals(domains)) {
                if (TextUtils.isEmpty(domains)) {
                    domains = "localh5pkg;m.musicapp.example;test.musicapp.example;m3ws.musicapp.example;h5.musicapp.example;activity.musicapp.example;ep.musicapp.example;survey.musicapp.example;sing.service.musicapp.example;vip.musicapp.example;ring.musicapp.example;partner.musicapp.example;video.musicapp.example";
                }
                String[] hosts = domains.split(";");
                List<String> hostsArr = Arrays.asList(hosts);
                whitelistHosts.addAll(hostsArr);

                // A list that includes localh5pkg also gets two package hosts added.
                if (domains.contains("localh5pkg")) {
                    whitelistHosts.add("miniapp.musicapp.example");
                    whitelistHosts.add("https://h5pkg.musicapp.example".replace("https://", ""));
                }
            }
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                // Content and file URLs under /miniapp/extract/ map to the localh5pkg entry; all
                // other URLs are matched by exact host, without the port.
                String currentHost = (url.startsWith("content") || url.startsWith("file")) && url.contains("/miniapp/extract/") ? "localh5pkg" : new URL(url).getHost();
                if (whitelistHosts != null && whitelistHosts.size() > 0) {
                    for (int i = 0; i < whitelistHosts.size(); ++i) {
                        if (whitelistHosts.get(i).equals(currentHost)) {
                            return true;
                        }

                        // A list entry of this exact text accepts any URL that starts with
                        // data:text/html, whatever its host.
                        if (whitelistHosts.get(i).equals("startsWith:data:text/html")) {
                            if (url != null && url.startsWith("data:text/html")) {
                                return true;
                            }
                        }
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isPkgVersionOk(String pkgId, String version) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pkgId, version, null, 400467047005728L);
            if (result.isSupported) {
                return ((Boolean) result.result);
            }
        }

        if (!TextUtils.isEmpty(pkgId) && !TextUtils.isEmpty(version)) {
            // The map is parsed once from config, or from the built-in JSON when config is blank;
            // if parsing fails it stays null and the parse is tried again on the next call.
            if (pkgVersionMap == null) {
                String conf = ConfigManager2.getInstance().getString(KGConfigKeysBase.h5PkgMinVers);
                if (TextUtils.isEmpty(conf)) {
                    conf = "{\"156\":\"1.0.73\",\"108\":\"0.1.114\",\"196\":\"0.1.16\",\"154\":\"1.0.37\",\"236\":\"1.0.230\",\"238\":\"1.0.14\",\"96\":\"0.0.27\",\"74\":\"1.0.180\",\"230\":\"1.1.185\",\"120\":\"0.2.92\",\"58\":\"0.1.201\",\"164\":\"1.0.187\",\"228\":\"0.0.9\",\"215\":\"0.1.17\"}";
                }

                try {
                    JSONObject obj = new JSONObject(conf);
                    pkgVersionMap = RequestUtils2.jsonToMap(obj);
                } catch (Throwable e) {
                    // ignore
                }
            }

            try {
                String minVer = pkgVersionMap == null ? null : pkgVersionMap.get(pkgId);
                if (minVer != null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebug("checkpkg ver check" + " minVer: " + minVer + " localVersion:" + version);
                    }

                    // True when the configured entry compares greater than or equal to version:
                    // entry "1.0.73" against version "1.0.70" compares 73 with 70, which is
                    // positive, so true. Packages with no entry, or versions that cannot be
                    // parsed, give false.
                    if (compareVersion(minVer, version) >= 0) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                return false;
            }
            return false;
        } else {
            return false;
        }
    }

    private static String stripFragment(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 400441277201442L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (url != null && url.length() != 0) {
            // Cuts at the first character code 35, '#' in ASCII, so "page#top" and "page" share
            // one cache key.
            int index = url.indexOf(35);
            if (index > -1) {
                url = url.substring(0, index);
            }
        }

        return url;
    }

    /**
     * 缓存白名单页面的内容，非调试模式下超过2000字符时截断
     *
     * @param url    页面原始url
     * @param head   页面内容
     */
    public static void cacheContent(String url, String head) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(url, head, null, 400445572168739L).isSupported) {
            return;
        }
        // Empty heads and pages outside the whitelist are not cached.
        if (head == null || head.length() <= 0 || !isWhitelistedUrl(url))
            return;

        String key = stripFragment(url);
        if (!DebugLog.getReportLogEnabled()) {
            // The check is for 2001 or more, so the head is cut to its first 2000 characters; with
            // report logging on, the full text is kept.
            if (head.length() >= 2001) {
                head = head.substring(0, 2000);
            }
        }
        contentCache.put(key, head);
    }

    /**
     * 复制一个H5LoadingState对象
     *
     * @return H5LoadingState新对象
     */
    public H5LoadingState copyState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400458457070630L);
            if (result.isSupported) {
                return (H5LoadingState) result.result;
            }
        }

        return new H5LoadingState(this);
    }

    /**
     * 当前webUrlInfo存在且不是H5页面
     */
    public boolean isWebLoading() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400501406744608L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // True only when webUrlInfo is set and reports isH5() false; isWebFinished returns the
        // opposite case.
        return webUrlInfo != null && !webUrlInfo.isH5();
    }

    /**
     * 判断目前正在加载的页面是否是白名单中的
     *
     * @return true是白名单中的页面
     */
    public boolean isCurrentUrlWhitelisted() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400488521842213L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // A null webUrlInfo passes null, which isWhitelistedUrl rejects.
        return isWhitelistedUrl(webUrlInfo == null ? null : webUrlInfo.getOriginalUrl());
    }

    /**
     * 当前webUrlInfo存在且是H5页面
     */
    public boolean isWebFinished() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400497111776807L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        return webUrlInfo != null && webUrlInfo.isH5();
    }

    /**
     * 重置状态
     */
    public void reset(WebUrlInfo newInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newInfo, this, 400454162103333L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("H5LoadingMgr", new StringBuilder().append("H5EntryInfo.reset : webUrlInfo is").append(newInfo == null ? "null" : "ok").toString());
        }

        // checkedHideMeta, loadCheckDone and isVipPage are not set here, so they keep their values
        // across reset.
        this.webUrlInfo = newInfo;
        this.started = false;
        this.finished = false;
        this.pageLoaded.set(false);
        this.reachedTarget = false;
        this.jsLoaded = false;
        this.timedOut = false;
        this.closed = false;
        this.ignorePageFinished = false;
        this.pageFinishedFlag = false;
        this.hideLoadingMeta = false;
        this.isTimedOut = false;
        this.fallbackCloseScheduled = false;
        this.blankState = "0";
        this.progress = -1;
        this.blankChecked.set(false);
    }

    public String dumpState(FunctionTraceTask current, String closeReason, String progressBarState, String closedDuringWait) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(current, closeReason, progressBarState, closedDuringWait, this, 400505701711905L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds one line per item, each pairing a fixed label with a state field or one of the
        // string arguments; current must not be null because getFo is called on it.
        String dumpStateLog =
                "\nloading\u5df2\u5173\u95ed(svar1) ->" + this.pageFinishedFlag
                        + "\n\u5173\u95ed\u539f\u56e0(svar2) -> " + closeReason
                        + "\njs\u662f\u5426\u52a0\u8f7d\u5b8c(svar3) -> " + this.jsLoaded
                        + "\n\u767d\u5c4f\u60c5\u51b5(svar4) ->" + this.blankState
                        + "\n\u662f\u5426\u662f\u5426\u662f\u8fdb\u5ea6\u6761(ivar3) -> " + progressBarState
                        + "\n\u662f\u5426\u5ffd\u7565 onPageFinished(ivar4) -> " + this.hideLoadingMeta
                        + "\n\u515c\u5e95\u7b49\u5f85\u65f6\u95f4\u5185\u5173\u95ed\u4e86\u9875\u9762(ivar5) -> " + closedDuringWait
                        + "\n\u662f\u5426\u5230\u8fbe\u9ec4\u83ca(ivar6) -> " + this.reachedTarget
                        + "\n\u5f53\u524d\u9875Fo -> " + current.getFo()
                        + "\n\u5f53\u524dwebview\u8fdb\u5ea6(ivar7) -> " + this.progress;
        return dumpStateLog;
    }

    /**
     * 检测加载页面是否明确声明隐藏loading菊花（h5Use1203HideLoading）
     *
     * @param hint 页面url
     */
    public void checkHideLoadingMeta(String hint) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hint, this, 400492816809510L).isSupported) {
            return;
        }
        // Both hint and the current webUrlInfo's original URL must be set, and that URL must be
        // whitelisted.
        if (hint != null && isCurrentUrlWhitelisted()) {
            // Taking the content also removes it from the cache, even when the offline read below
            // replaces it.
            String content = takeCachedContent(hint); //为了判断页面自己的页面内是否带有h5Use1203HideLoading
            if ((hint.startsWith("content") || hint.startsWith("file")) && H5Statistics.hasResource(hint)) {
                content = H5Statistics.readHeadHtml(hint); //离线内容获取
            }
            // Accepts the meta name with or without a double quote; with no content found the flag
            // becomes false, not left unchanged.
            this.hideLoadingMeta = content != null && (content.contains("<meta name=\"h5Use1203HideLoading") || content.contains("<meta name=h5Use1203HideLoading"));
        }
    }

    /**
     * Shared by all instances and threads, keyed by URL without its fragment; cacheContent fills
     * it and takeCachedContent drains it.
     */
    public static final ConcurrentHashMap<String, String>    contentCache     = new ConcurrentHashMap<>();
    private static       Map<String, String>                 pkgVersionMap;
    private static       ArrayList<String>                   whitelistHosts;
    private static       long                                loadTimeoutMs     = -1;
    private static       long                                checkTimeoutMs    = -1;
}
