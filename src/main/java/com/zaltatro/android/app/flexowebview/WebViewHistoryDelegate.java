/*
 * Trims a WebView's back history after a redirect, at most once per instance. onRedirectCallback
 * records that a redirect happened and the URL it came from. updateVisitedHistory skips a visit to
 * that same URL (ignoring case) and, on the first other URL, clears the history if a redirect was
 * seen, then marks the work done. After historyUpdated becomes true, the three public methods do
 * nothing beyond logging, since no code resets it. Example: onRedirectCallback("A", …), then
 * updateVisitedHistory(view, "A") is ignored, and updateVisitedHistory(view, "B") clears the
 * history.
 */
package com.zaltatro.android.app.flexowebview;

import android.text.TextUtils;
import android.webkit.WebView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WebViewHistoryDelegate {
    private String TAG = "KGWebViewHistoryDelegate";
    /**
     * Set only by onRedirectCallback; it tells updateVisitedHistory to clear the history.
     */
    private boolean redirected;
    /**
     * One-way flag: it becomes true on the first accepted visit and is never reset.
     */
    private boolean historyUpdated;
    /**
     * Holds the first String argument of onRedirectCallback; it is compared ignoring case.
     */
    private String redirectUrl;

    public WebViewHistoryDelegate() {
        this.redirected = false;
        this.historyUpdated = false;
        this.redirectUrl = null;
    }

    /**
     * Goes through the proxy like the public methods, so a proxy answer can override the flag for
     * every caller.
     */
    private boolean isHistoryUpdated() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 79173428314121L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.historyUpdated;
    }

    public void updateVisitedHistory(WebView view, String url, boolean isReload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(view, url, isReload, this, 79169133346824L).isSupported) {
            return;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(this.TAG, "doUpdateVisitedHistory:" + url);
            }

            if (this.isHistoryUpdated()) {
                return;
            }

            // Ignore the history update for the URL that is still being redirected from
            if (TextUtils.isEmpty(this.redirectUrl) || !this.redirectUrl.equalsIgnoreCase(url)) {
                // A redirect happened before this page, so drop the entries left behind it
                if (this.redirected) {
                    view.clearHistory();
                }

                // Clears the redirect state and locks the delegate, so later visits and redirects
                // are ignored.
                this.redirected = false;
                this.historyUpdated = true;
                this.redirectUrl = null;
                if (DebugLog.anyLogEnabled) {
                    // Logging only: the back-forward list is copied again for each item.
                    int size = view.copyBackForwardList().getSize();
                    DebugLog.logInfoWithStack(this.TAG, "doUpdateVisitedHistory================================ " + size);

                    for (int i = 0; i < size; ++i) {
                        DebugLog.logInfoWithStack(this.TAG, "doUpdateVisitedHistory item:" + view.copyBackForwardList().getItemAtIndex(i).getUrl());
                    }

                    DebugLog.logInfoWithStack(this.TAG, "doUpdateVisitedHistory================================ end");
                }

            }
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(view, url, this, 79164838379023L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(this.TAG, "onPageFinished:" + url);
            }

            this.isHistoryUpdated();
        }
    }

    /**
     * The argument named view is the string stored and logged; url is passed only to the proxy.
     */
    public void onRedirectCallback(String view, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, url, this, 79160543411726L).isSupported) {
            return;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(this.TAG, "onRedirectCallback:" + view);
            }

            if (this.isHistoryUpdated()) {
                return;
            }

            // Recorded only before the first accepted visit; later redirects are ignored.
            this.redirected = true;
            this.redirectUrl = view;
        }
    }
}
