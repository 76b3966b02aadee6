/*
 * Tracks which offline package page the WebView shows, and numbers each load so async callbacks
 * can tell whether they are stale. onPageStart and submitLocalPage route each url through
 * checkPageChange. That method starts a new request for a new package id, bumps the number when
 * only the path changes, and clears everything for a url outside any package. A caller keeps the
 * number from beginPageLoad and checks it later with isCurrentRequest. An online fallback url
 * stops the state from being cleared when the WebView moves to that url.
 */
package com.zaltatro.android.app.flexowebview;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.miniapp.H5PackageResolver;

import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;

/**
 * H5 离线包页面加载状态跟踪器。
 * 管理页面请求编号、离线页面路径，以及在线降级地址。
 */
final class OfflinePageTracker {

    private String pageId = "";
    private String pagePath = "";
    /**
     * Raised on every new load, path change and clear, and never reset, so an old number stops
     * matching. It is volatile so that a check on another thread reads the latest value.
     */
    private volatile long requestSeq;
    private String onlineFallbackUrl;

    /**
     * 清理当前页面加载状态，页面切换或退出时调用。
     */
    private void clearPageState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71317933012492L).isSupported) {
            return;
        }
        // This is logged before the fields are emptied, because logPageStage prints only while
        // pageId is non-empty.
        logPageStage("退出或切换页面，清理加载状态", 0);
        // The increment makes every number handed out earlier fail isCurrentRequest.
        this.requestSeq++;
        this.pageId = "";
        this.pagePath = "";
        this.onlineFallbackUrl = null;
    }

    /**
     * 从 URL 中提取 pageId 相对应的页面路径。
     */
    private static String extractPagePath(String url, String pageId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(url, pageId, null, 71326522947086L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Uri currentUri = Uri.parse(url);
        String encodedPath = currentUri.getEncodedPath();
        String pkgPrefix = "/" + pageId + "/";
        // A path that does not begin with '/<pageId>/' is treated as the entry page.
        if (encodedPath == null || !encodedPath.startsWith(pkgPrefix)) {
            return "index.html";
        }
        String path = encodedPath.substring(pkgPrefix.length());
        if (currentUri.getEncodedQuery() != null) {
            path = path + "?" + currentUri.getEncodedQuery();
        }
        if (currentUri.getEncodedFragment() != null) {
            path = path + "#" + currentUri.getEncodedFragment();
        }
        return path;
    }

    /**
     * 判断两个 URL 是否相同（忽略 fragment 部分）。
     */
    private static boolean isSameUrlIgnoringFragment(String url, String otherUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(url, otherUrl, null, 71322227979789L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null or empty side never matches, so a null onlineFallbackUrl never prevents clearing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(otherUrl)) {
            return false;
        }
        Uri uri1 = Uri.parse(url).buildUpon().fragment(null).build();
        Uri uri2 = Uri.parse(otherUrl).buildUpon().fragment(null).build();
        return TextUtils.equals(uri1.toString(), uri2.toString());
    }

    /**
     * 开始一次页面加载新请求，返回本次请求编号。
     */
    long beginPageLoad(String targetPid, String firstPagePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(targetPid, firstPagePath, this, 71283573273612L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // The previous page's fallback url is dropped. For example, a sequence at 4 becomes 5 and
        // 5 is returned.
        this.pageId = targetPid;
        this.pagePath = firstPagePath;
        this.onlineFallbackUrl = null;
        this.requestSeq++;
        return this.requestSeq;
    }

    /**
     * 关闭页面时重置状态。
     */
    void resetPageState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71313638045195L).isSupported) {
            return;
        }
        clearPageState();
    }

    /**
     * 设置在线降级地址。当本地页面不可用时，记录原始 URL 用于后续降级。
     */
    void setOnlineFallbackUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71292163208206L).isSupported) {
            return;
        }
        this.onlineFallbackUrl = url;
        logPageStage("在线降级：准备加载在线地址", 0);
    }

    /**
     * 判断给定的 requestId 是否与当前请求一致，用于过滤过时回调。
     */
    boolean isCurrentRequest(long requestId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(requestId, this, 71287868240909L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.requestSeq == requestId;
    }

    /**
     * 记录离线页面的各个阶段。调试日志输出，包含 pid、请求编号和状态值。
     */
    void logPageStage(String stage, int status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(stage, status, this, 71296458175503L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && !TextUtils.isEmpty(this.pageId)) {
            DebugLog.logDebugPair("H5OfflinePkg", "【页面阶段：" + stage + "】 pid=" + this.pageId + "，页面请求编号=" + this.requestSeq + "，状态值=" + status);
        }
    }

    /**
     * 在加载本地页面前调用，记录加载事件。
     */
    void submitLocalPage(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71309343077898L).isSupported) {
            return;
        }
        checkPageChange(url);
        logPageStage("即将提交本地页面给WebView", 0);
    }

    /**
     * 检查页面 URL 是否变化，更新 pageId 和 pagePath。
     */
    void checkPageChange(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71300753143304L).isSupported) {
            return;
        }
        // Script urls, about:blank and empty urls leave the current request as it is.
        if (TextUtils.isEmpty(url) || url.startsWith("javascript:") || "about:blank".equals(url)) {
            return;
        }
        String requestPid = H5PackageResolver.getPackageId(url);
        if (!TextUtils.isEmpty(requestPid)) {
            String requestPath = extractPagePath(url, requestPid);
            // The same package id with a new path only raises the number, keeping pageId and the
            // fallback url.
            if (!TextUtils.equals(requestPid, this.pageId)) {
                beginPageLoad(requestPid, requestPath);
            } else if (!TextUtils.equals(this.pagePath, requestPath)) {
                this.requestSeq++;
            }
            this.pagePath = requestPath;
        } else {
            // Mini-app links of parsed type '1' keep the state, as does the fallback url apart
            // from its fragment. Any other url outside a package clears it.
            if (MiniAppLinkHandler.isMiniAppUrl(url)) {
                MiniAppLinkHandler.LinkInfo linkInfo = MiniAppLinkHandler.parseLink(url);
                if (linkInfo != null && "1".equals(linkInfo.getType())) {
                    return;
                }
            }
            if (isSameUrlIgnoringFragment(url, this.onlineFallbackUrl)) {
                return;
            }
            clearPageState();
        }
    }

    /**
     * 页面开始加载时调用，检查页面变化。
     */
    void onPageStart(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71305048110601L).isSupported) {
            return;
        }
        checkPageChange(url);
        logPageStage("页面开始加载", 0);
    }
}
