/*
 * Sends lyric lines by broadcast to this app's home-screen widgets, and counts as enabled only
 * when one of the checked widget providers has an instance placed. The text goes in the "lyric"
 * extra of a fixed action, and the line index is not used.
 */
package com.zaltatro.android.lyric;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;

public class WidgetLyricOutput extends LyricOutput {
    public static ComponentName provider4 = new ComponentName("com.norratra.venus", "com.zaltatro.android.appwidget.KugouAppWidgetProvider4");
    public static ComponentName providerSamsungOuter = new ComponentName("com.norratra.venus", "com.zaltatro.android.appwidget.KugouAppWidgetProviderSamsungOuter");
    public static ComponentName provider2 = new ComponentName("com.norratra.venus", "com.zaltatro.android.appwidget.KugouAppWidgetProvider2");
    public static ComponentName honorProvider2 = new ComponentName("com.norratra.venus", "com.zaltatro.android.appwidget.KugouAppHonorWidgetProvider2");
    public static ComponentName provider1 = new ComponentName("com.norratra.venus", "com.zaltatro.android.appwidget.KugouAppWidgetProvider1");

    /**
     * Checks provider1, provider2, honorProvider2 and provider4; providerSamsungOuter is not part
     * of this check.
     */
    public static boolean hasAnyWidget() {
        return isWidgetExist(provider1) ||
                isWidgetExist(provider2) ||
                isWidgetExist(honorProvider2) ||
                isWidgetExist(provider4);
    }

    /**
     * Returns false when the manager is missing, getAppWidgetIds throws, or the id array is null
     * or empty; any returned id means the widget exists.
     */
    public static boolean isWidgetExist(ComponentName componentName) {
        int[] appWidgetIds;
        AppWidgetManager instance = AppWidgetManager.getInstance(AppState.getContext());
        if (instance != null) {
            try {
                appWidgetIds = instance.getAppWidgetIds(componentName);
            } catch (Exception e) {
                appWidgetIds = null;
            }
        } else {
            appWidgetIds = null;
        }

        if (appWidgetIds == null || appWidgetIds.length == 0) {
            if (DebugLog.debugEnabled)
                DebugLog.logInfoWithStack("kugou", "isWidgetExist 0");

            return false;
        }

        return true;
    }

    @Override
    public boolean isEnabled() {
        return hasAnyWidget();
    }

    @Override
    public void clear() {
        Intent intent = new Intent("com.zaltatro.android.music.refresh_widget_lyric");
        // Clearing sends a single space as the text.
        intent.putExtra("lyric", " ");

        BroadcastUtils.sendBroadcast(intent);
    }

    @Override
    public void updateLine(@IntRange(from = -2147483648L) int line, String text) {
        // Sent on every call with no change check; the dispatcher only calls it when its row index
        // changes.
        Intent intent = new Intent("com.zaltatro.android.music.refresh_widget_lyric");
        intent.putExtra("lyric", text);
        BroadcastUtils.sendBroadcast(intent);
    }
}
