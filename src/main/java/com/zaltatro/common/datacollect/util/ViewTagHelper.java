package com.zaltatro.common.datacollect.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import viewinfo.ViewInfo;

/**
 * Notes kept on the root views of collected pages (path hash and ViewInfo), held weakly so they
 * never keep a view alive. The current tag is the path of the page noted last, so a page noted
 * now records the page that was showing when it opened.
 */
public class ViewTagHelper {
    private static final Map<View, Long> viewHashes = new WeakHashMap<>();
    private static final Map<View, ViewInfo> viewInfos = new WeakHashMap<>();
    private static volatile String currentTag;

    public static synchronized void setViewHash(View view, long hash) {
        if (view != null) {
            viewHashes.put(view, hash);
        }
    }

    /** 0 for a view that has no hash noted. */
    public static synchronized long getViewHash(View view) {
        Long hash = viewHashes.get(view);
        return hash == null ? 0L : hash;
    }

    public static synchronized void setViewInfo(View view, ViewInfo info) {
        if (view == null || info == null) {
            return;
        }
        viewInfos.put(view, info);
        currentTag = info.pagePath;
    }

    public static synchronized ViewInfo getViewInfo(View view) {
        return viewInfos.get(view);
    }

    public static String getCurrentTag() {
        return currentTag;
    }
}
