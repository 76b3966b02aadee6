/*
 * Holds the component names of the app's widget providers and builds, once, a table of style names
 * and two maps between local style ids and built-in codes. getStyleNames fills the name table on
 * first use from five fixed entries plus configured skins. It then calls loadBuiltInCodeMap, which
 * reads a JSON object from remote config, or a default, and records each named local style's code
 * in both directions.
 */
package com.zaltatro.android.appwidget;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;

import app.realtime.ConfigManager2;
import com.zaltatro.android.appwidget.skin.WidgetSkinConfig;
import com.zaltatro.android.appwidget.skin.WidgetSkinEntity;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetStyleRegistry {
    /**
     * All providers share one package; their class names are what other code compares against
     * widget names, for example honorProvider2 in AppWidgetStyleHelper.
     */
    public static final ComponentName provider1 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAppWidgetProvider1");
    public static final ComponentName provider2 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAppWidgetProvider2");
    public static final ComponentName honorProvider2 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAppHonorWidgetProvider2");
    public static final ComponentName provider4 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAppWidgetProvider4");
    public static final ComponentName goldCoinProvider = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.goldcoin.GoldCoinAppWidgetProvider");
    public static final ComponentName allInOneProvider1 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAllInOneProvider1");
    public static final ComponentName allInOneProvider2 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAllInOneProvider2");
    public static final ComponentName allInOneProvider4 = new ComponentName("com.norratra.venus",
            "com.zaltatro.android.appwidget.KugouAllInOneProvider4");
    /**
     * Local style id to display name; filled once by getStyleNames and returned directly, so all
     * callers share this map.
     */
    private static final HashMap<Integer, String> styleNames = new HashMap();
    /**
     * Local style id to built-in code, filled by loadBuiltInCodeMap.
     */
    private static final HashMap<Integer, Integer> localToBuildInCodeMap = new HashMap();
    /**
     * Reverse of the previous map, keyed by the code as a string.
     */
    private static final HashMap<String, Integer> buildInCodeToLocalMap = new HashMap();
    private static final HashSet<Integer> styleIdSet = new HashSet<>();
    private static final HashMap<Integer, String> extraStyleNames = new HashMap<>();

    static HashMap getLocalToBuildInCodeMap() {
        return localToBuildInCodeMap;
    }

    static HashMap getBuildInCodeToLocalMap() {
        return buildInCodeToLocalMap;
    }

    public static HashMap<Integer, String> getStyleNames() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 281436323126302L);
            if (result.isSupported) {
                return (HashMap) result.result;
            }
        }
        // Emptiness is the only guard, so the table is built on the first call; configured skins
        // with ids above 4 are added by id, and a later skin with the same id overwrites an
        // earlier name.
        if (styleNames.isEmpty()) {
            styleNames.put(0, "黑色半透封面");
            styleNames.put(1, "黑色半透彩胶");
            styleNames.put(2, "彩色纯色彩胶");
            styleNames.put(3, "彩色半透彩胶");
            styleNames.put(4, "全透彩胶");
            List<WidgetSkinEntity> list = WidgetSkinConfig.getSkinList();

            int size;
            if (!CollectionUtils.isEmpty(list)) {
                for(size = 0; size < list.size(); ++size) {
                    if (list.get(size) != null && list.get(size).id > 4) {
                        styleNames.put(list.get(size).id, list.get(size).name);
                    }
                }
            }

            // By now styleNames holds at least the five fixed entries, so the nested getStyleNames
            // call inside loadBuiltInCodeMap returns the map without rebuilding it or recursing
            // again.
            loadBuiltInCodeMap();
        }

        return styleNames;
    }

    private static void loadBuiltInCodeMap() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 281457797963291L).isSupported) {
            return;
        }
        String textJsonMap = ConfigManager2.getInstance().getString(AppWidgetConfigKeys.BUILT_IN_CODE_MAP);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("Widget_Player_skin", "handleBuiltInCodeMap: [textJsonMap %s]", textJsonMap);
        }

        String defConfig = "{\"0\":4,\"1\":3,\"2\":1,\"3\":2,\"4\":5,\"5\":6,\"6\":7,\"7\":8}";
        // An empty or missing config value is replaced by the default object.
        if (TextUtils.isEmpty(textJsonMap)) {
            textJsonMap = defConfig;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("Widget_Player_skin", "handleBuiltInCodeMap: [defConfig %s]", defConfig);
        }

        JSONObject json = null;

        try {
            json = new JSONObject(textJsonMap);
        } catch (JSONException e) {
            DebugLog.logErrorPair("Widget_Player_skin", "handleBuildInCodeMap error " + Log.getStackTraceString(e));
        }

        try {
            // Falls back to the default object when the config text failed to parse, so a mapping
            // is still applied.
            final JSONObject codeMapJson = json == null ? new JSONObject(defConfig) : json;

            getStyleNames().entrySet().forEach(new Consumer<Map.Entry<Integer, String>>() {
                @Override
                public void accept(Map.Entry<Integer, String> localCodeToNameEntry) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(localCodeToNameEntry, this, 281264524431902L).isSupported) {
                        return;
                    }
                    Integer localCode = (Integer)localCodeToNameEntry.getKey();
                    // Keys are local ids as strings; a local id absent from the JSON yields -1 and
                    // is left out of both maps. For example, the entry "2":1 stores 2 to 1 in the
                    // forward map and "1" to 2 in the reverse map.
                    int buildInCode = codeMapJson.optInt(String.valueOf(localCode), -1);
                    if (buildInCode != -1) {
                        WidgetStyleRegistry.getLocalToBuildInCodeMap().put(localCode, buildInCode);
                        WidgetStyleRegistry.getBuildInCodeToLocalMap().put(String.valueOf(buildInCode), localCode);
                    }

                }
            });
            DebugLog.logInfo("Widget_Player_skin", "handleBuildInCodeMap local2BuildInCodeMap " + localToBuildInCodeMap);
        } catch (Exception e) {
            // Any failure while applying the mapping is logged and reported, keeping the entries
            // already put.
            DebugLog.logErrorPair("Widget_Player_skin", "handleBuildInCodeMap error \n" + Log.getStackTraceString(e));
            DebugLog.reportException(e);
        }

    }

}
