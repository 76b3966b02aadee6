/*
 * Keeps per-widget style ids and a set of added widget names as JSON strings in the preference
 * store opened under the "app_widget1" tag, through one lazily created shared instance. Style ids
 * are cached in a map loaded on first use. Each save writes the whole map both to preferences and
 * to a text file under the global root directory, so a worker thread can read styles straight from
 * that file. Lookups for a widget with no recorded style return 2. Every method first offers the
 * call to SwordProxy and returns the proxy's result instead when it reports the call as supported.
 */
package com.zaltatro.android.appwidget;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import app.context2.AppState;
import app.radio.PrefsStore;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 记录AppWidget的样式
 * 
 */
public class AppWidgetPrefs extends PrefsStore {
    private static volatile AppWidgetPrefs instance;
    /**
     * Cache of widget name to style id, null until getStyleMap loads it; saveCurrentStyle then
     * changes this same map in place.
     */
    private Map<String, Integer> styleMap;
    /**
     * Cache of added widget names, loaded lazily by getAddedWidgets and stored again after each
     * removal.
     */
    private Set<String> addedWidgets;

    public AppWidgetPrefs(String tag) {
        super(AppState.getContext(), tag);
    }

    @NonNull
    private synchronized Map<String, Integer> getStyleMap() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 281505042604062L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        if (styleMap == null) {
            synchronized (AppWidgetPrefs.class) {
                if (styleMap == null) {
                    try {
                        // Parsed once from KEY_CURRENT_APP_WIDGET_STYLE; a parse exception is only
                        // printed, which leaves the field null for the fallback below.
                        styleMap = new Gson().fromJson(getString2("KEY_CURRENT_APP_WIDGET_STYLE", ""),
                                new TypeToken<Map<String, Integer>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Missing or unreadable stored JSON yields an empty map, so callers never get
                // null, as the NonNull annotation promises.
                if (styleMap == null) {
                    styleMap = new HashMap<>();
                }
            }
        }
        return styleMap;
    }

    @NonNull
    private synchronized Set<String> getAddedWidgets() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 281547992278040L);
            if (result.isSupported) {
                return (Set) result.result;
            }
        }
        if (addedWidgets == null) {
            synchronized (AppWidgetPrefs.class) {
                if (addedWidgets == null) {
                    try {
                        // Same lazy loading as getStyleMap, but reading a JSON string set stored
                        // under KEY_HAS_ADD_WIDGET.
                        addedWidgets = new Gson().fromJson(getString2("KEY_HAS_ADD_WIDGET", ""),
                                new TypeToken<Set<String>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (addedWidgets == null) {
                    addedWidgets = new HashSet<>();
                }
            }
        }
        return addedWidgets;
    }

    public static synchronized AppWidgetPrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 281500747636765L);
            if (result.isSupported) {
                return (AppWidgetPrefs) result.result;
            }
        }
        // Only the first call creates the instance; later calls reuse it, so the cached map and
        // set are shared by all callers.
        if (instance == null) {
            synchronized (AppWidgetPrefs.class) {
                if (instance == null) {
                    instance = new AppWidgetPrefs("app_widget1");
                }
            }
        }

        return instance;
    }
    /**
     * File copy of the style map, rewritten by saveCurrentStyle and kept apart from the preference
     * copy.
     */
    private static final String styleFilePath = GlobalEnv.getRootDir() + "/app_widget/app_widget_style.txt";
    /**
     * 从文件读取样式记录，只能在子线程调用
     * @return {@link java.util.HashMap}
     */
    @WorkerThread
    public Map<String, Integer> readStyleMapFromFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 281530812408348L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        try {
            // The file is read again on every call with no caching, which is why this method is
            // marked for worker threads.
            String fileStr = FileUtil.readString(styleFilePath);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("widget_dev", "getAppWidgetStyleMapFromFile: fileStr = " + fileStr);
            }

            Map<String, Integer> styleMap = new Gson().fromJson(fileStr, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // Gson gives null for empty content, so this check and the catch below both fall back
            // to a new empty map rather than null.
            return styleMap == null ? new HashMap<>() : styleMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //拿不到就给个新的
        return new HashMap<>();
    }

    public int getStyle(String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widgetName, this, 281522222473754L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Integer style = getStyleMap().get(widgetName);
        // Unknown widget names default to style 2; for example, asking for "X" when the map is
        // empty returns 2.
        return (style != null) ? style : 2;
    }

    /**
     * 从文件获取的样式
     * @return int
     */
    @WorkerThread
    public int getStyleFromFile(String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widgetName, this, 281526517441051L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Same default as getStyle, but the value comes from the file copy rather than the
        // in-memory cache.
        Integer style = readStyleMapFromFile().get(widgetName);
        return (style != null) ? style : 2;
    }

    /**
     * 获取记录下来的样式
     *
     * @return String
     */
    public String getUseConfigSkinStyle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 281513632539160L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the stored string as is, or an empty string when nothing was recorded.
        return getString2("KEY_HAS_USE_CONFIG_SKIN_STYLE", "");
    }

    public boolean hasAddedWidget(String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widgetName, this, 281543697310239L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getAddedWidgets().contains(widgetName);
    }

    public void removeAddedWidget(String widgetName) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(widgetName, this, 281539402342942L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("widget_dev", "removeHasAddWidget: " + widgetName);
        }
        // The cached set is changed first and then serialized whole, so after the call the stored
        // JSON matches the cache.
        getAddedWidgets().remove(widgetName);
        putString2("KEY_HAS_ADD_WIDGET", JsonUtils2.toJson(getAddedWidgets()));
    }

    public void saveCurrentStyle(String widgetName, @IntRange(from = 0) int styleId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(widgetName, styleId, this, 281517927506457L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("widget_dev", "saveCurrentStyle: style = " + styleId);
        }

        // Updates the cache, then stores the same serialized map in preferences and in the file;
        // saving style 3 for "A" over {"B":1} writes {"B":1,"A":3} to both.
        getStyleMap().put(widgetName, styleId);
        putString2("KEY_CURRENT_APP_WIDGET_STYLE", JsonUtils2.toJson(getStyleMap()));
        FileUtil.writeString(styleFilePath, JsonUtils2.toJson(getStyleMap()));
    }
}
