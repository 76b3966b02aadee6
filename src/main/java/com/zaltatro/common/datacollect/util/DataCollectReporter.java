package com.zaltatro.common.datacollect.util;

import android.text.TextUtils;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.stats.EasyTraceReporter;

/**
 * Web page reload statistics (listen.otherparam.webreload, see DataCollectState): keeps the url each
 * live web view shows, by the web view's hash, and reports page starts ("1") and render process
 * losses ("0") with the url, or with the urls of the live web views when no url is given.
 */
public class DataCollectReporter {

    private static final String TAG = "WebPageReloadUtil";

    private static volatile DataCollectReporter sInstance;

    private final Map<String, String> activeUrls = new LinkedHashMap<>();

    private volatile boolean foreground = true;

    public static DataCollectReporter getInstance() {
        if (sInstance == null) {
            synchronized (DataCollectReporter.class) {
                if (sInstance == null) {
                    sInstance = new DataCollectReporter();
                }
            }
        }
        return sInstance;
    }

    /** The web view with this hash now shows url. */
    public void onWebViewActive(String webViewHash, String url) {
        if (TextUtils.isEmpty(webViewHash)) {
            return;
        }
        synchronized (activeUrls) {
            activeUrls.put(webViewHash, url == null ? "" : url);
        }
    }

    /** The web view with this hash is gone. */
    public void removeRecord(String webViewHash) {
        if (TextUtils.isEmpty(webViewHash)) {
            return;
        }
        synchronized (activeUrls) {
            activeUrls.remove(webViewHash);
        }
    }

    public void onForegroundChanged(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * @param url   the page's url; empty when the web view can't tell it (render process gone)
     * @param state "1" page started, "0" render process gone
     */
    public void report(String url, String state) {
        String urls = url;
        if (TextUtils.isEmpty(urls)) {
            List<String> live;
            synchronized (activeUrls) {
                live = new ArrayList<>(activeUrls.values());
            }
            urls = TextUtils.join(",", live);
        }
        DebugLog.logDebugPair(TAG, "report state=" + state + " fg=" + foreground + " url=" + urls);
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.WEB_PAGE_RELOAD);
        task.setSvar1(state);
        task.setSvar2(urls);
        task.setAbsSvar3(foreground ? "1" : "0");
        EasyTraceReporter.reportDefault(task);
    }
}
