/*
 * Picks the next style when a widget cycles styles, names styles, and sets a default style for a
 * widget placed for the first time. getNextStyle reads the current style from AppWidgetPrefs. On
 * its first call it builds a static ordered list of style ids from built-in ids and configured
 * skins. The three supported providers cycle through that list, while other widgets use a fixed
 * digit order. Style names come from the widget's saved skin in WidgetSkinPrefs or from
 * WidgetStyleRegistry, and initWidgetStyleIfNew resets skin and style through those stores.
 */
package com.zaltatro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.android.appwidget.skin.WidgetSkinConfig;
import com.zaltatro.android.appwidget.skin.WidgetSkinEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetStyleHelper {
    /**
     * Set on the first getNextStyle call before the skin list is checked, so the list is built at
     * most once per process; if the skin list was empty then, styleIds stays null and the fallback
     * order is used from then on.
     */
    private static boolean initialized = false;

    /**
     * Cycle order: 2, then configured skin ids above 4 that are enabled or listed as used, then 3,
     * 0, 4, 1.
     */
    private static List<Integer> styleIds;

    private static int indexOfStyle(@IntRange(from = 0) int style) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(style, null, 281419143257114L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Linear search returning the first position of style, or -1 when absent; styleIds must be
        // non-null.
        for (int i = 0; i < styleIds.size(); i++) {
            if (styleIds.get(i) != null && styleIds.get(i) == style) {
                return i;
            }
        }
        return -1;
    }

    public static int getNextStyle(String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widgetName, null, 281427733191708L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int currentStyle = AppWidgetPrefs.getInstance().getStyle(widgetName);
        if (!initialized) {
            initialized = true;
            List<WidgetSkinEntity> list = WidgetSkinConfig.getSkinList();
            if (!CollectionUtil.isEmpty(list)) {
                styleIds = new ArrayList<>();
                styleIds.add(2);
                // The stored used-skin string is split on commas; an empty string gives one empty
                // element.
                String[] hasUseConfigSkinStyle = null;
                String useConfigSkinStyle = AppWidgetPrefs.getInstance().getUseConfigSkinStyle();
                if (useConfigSkinStyle != null) {
                    hasUseConfigSkinStyle = useConfigSkinStyle.split(",");
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && list.get(i).id > 4) {
                        if (list.get(i).enable == 1
                                || WidgetSkinConfig.containsSkinId(
                                        list.get(i).id,
                                        hasUseConfigSkinStyle)) {
                            styleIds.add(list.get(i).id);
                        }
                    }
                }
                styleIds.add(3);
                styleIds.add(0);
                styleIds.add(4);
                styleIds.add(1);
            }
        }

        int nextStyle;
        // The non-empty check precedes indexOfStyle in this chain, so indexOfStyle never sees a
        // null list; a current style missing from the list, such as a skin no longer offered,
        // drops to the fallback order.
        if (isSupportedWidget(widgetName) && CollectionUtil.isNotEmpty(styleIds)
                && indexOfStyle(
                        currentStyle) != -1) {
            // Wraps after the last entry: with styleIds [2, 7, 3, 0, 4, 1] and current style 1,
            // index is 5 + 1 = 6 and 6 % 6 = 0, so the next style is 2.
            int index = indexOfStyle(currentStyle) + 1;
            nextStyle = styleIds.get(index % styleIds.size());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AppWidgetStyleHelper",
                        "updateAppWidgetCurrentStyle: widgetName : " + widgetName + ", nextStyle = " + nextStyle);
            }
        } else {
            try {
                String orderLoop = "23041";
                // Fallback cycles 2, 3, 0, 4, 1: for current style 3, indexOf gives 1, index
                // becomes 2 and the next style is 0; a style not found gives -1 + 1 = 0, so the
                // next style is 2.
                int index = (orderLoop.indexOf(currentStyle + "") + 1) % 5;
                nextStyle = Integer.parseInt(String.valueOf(orderLoop.charAt(index)));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("widget_dev",
                            "updateAppWidgetCurrentStyle: widgetName : " + widgetName + ", nextStyle = " + nextStyle);
                }
            } catch (Exception e) {
                nextStyle = (currentStyle + 1) % 5;
            }
        }
        // The honor provider never receives style 0 from this method; it moves on to 1 instead.
        if (nextStyle == 0 && WidgetStyleRegistry.honorProvider2.getClassName().equals(widgetName)) {
            nextStyle = 1;
        }
        return nextStyle;
    }

    public static String getStyleName(@IntRange(from = 0) int style, String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(style, widgetName, null, 281432028159005L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String styleName = "";
        // A saved skin wins only when its id equals the requested style; otherwise the registry's
        // name table is used, and "" is returned if that has no entry.
        WidgetSkinEntity skin = WidgetSkinPrefs.getInstance().getSkin(widgetName);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("AppWidgetStyleHelper", "getStyleName: [style %s, widgetName %s]", style, widgetName);
        }
        if (skin != null && style == skin.id) {
            return skin.name;
        }
        String s = WidgetStyleRegistry.getStyleNames().get(style);

        return s == null ? styleName : s;
    }

    public static boolean isSupportedWidget(String widgetName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(widgetName, null, 281423438224411L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only these three provider class names use the configured style list; any other name,
        // including the honor and all-in-one providers, uses the fallback order.
        return "com.zaltatro.android.appwidget.KugouAppWidgetProvider1".equals(widgetName)
                || "com.zaltatro.android.appwidget.KugouAppWidgetProvider2".equals(widgetName)
                || "com.zaltatro.android.appwidget.KugouAppWidgetProvider4".equals(widgetName);

    }

    public static boolean isWidgetExist(ComponentName name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, null, 281401963387422L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Starts empty so that a missing manager or an exception from getAppWidgetIds both count
        // as no placed instance.
        int[] appWidgetIds = new int[0];
        AppWidgetManager instance = AppWidgetManager
                .getInstance(AppState.getContext());
        if (instance != null) {
            try {
                appWidgetIds = instance.getAppWidgetIds(name);
            } catch (Exception e) {

            }
        }
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("kugou", "isWidgetExist 0");
        }
        return false;
    }

    public static void initWidgetStyleIfNew(ComponentName name) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(name, null, 281397668420125L).isSupported) {
            return;
        }
        // Only a widget never recorded as added and with no placed instance is reset: its saved
        // skin is cleared and its style saved as 2, which also rewrites the style file.
        if (name != null && !AppWidgetPrefs.getInstance().hasAddedWidget(name.getClassName()) && !isWidgetExist(name)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("widget_dev", "之前没添加过该组件，使用黑色半透彩胶");
            }
            WidgetLogger.logWithTag("Widget_Player", "之前没添加过该组件，使用黑色半透彩胶");
            WidgetSkinPrefs.getInstance().removeSkin(name.getClassName());
            AppWidgetPrefs.getInstance().saveCurrentStyle(name.getClassName(), 2);
        }
    }
}
