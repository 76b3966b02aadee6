/*
 * Builds and caches the list of home-screen widget skins from a remote JSON config, and checks a
 * skin id against a list of id strings. getSkinList reads the config once and parses each entry of
 * its "skins" array into a WidgetSkinEntity. It keeps the result in a static field, and later
 * calls return that field unchanged. containsSkinId does not use that cache. In both methods a
 * non-null SwordSwitches.switches3 lets SwordProxy answer the call first; when the proxy reports
 * support, its result is returned and the normal body is skipped.
 */
package com.zaltatro.android.appwidget.skin;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetSkinConfig {

    /**
     * Set by the first call that reaches the parsing step, even when the resulting list is empty,
     * so the config is not read again for the life of the class.
     */
    private static List<WidgetSkinEntity> cachedSkins;

    public static List<WidgetSkinEntity> getSkinList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 281350423779354L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        if (cachedSkins != null) {
            return cachedSkins;
        }
        List<WidgetSkinEntity> list = new ArrayList<>();

        // With logging enabled the value comes from ConfigManager2, otherwise from SwitchConfig,
        // under the same key in both cases.
        String skinList = null;
        if (DebugLog.anyLogEnabled) {
            skinList = ConfigManager2
                    .getInstance()
                    .getConfig(new ConfigKey("listen.otherparam.widget_config_skin"));
        } else {
            skinList = SwitchConfig.getInstance().getString("listen.otherparam.widget_config_skin");
        }
        Log.i("dream", "json:" + skinList);
        // A missing or empty config string gives an empty list, and that empty list is still
        // cached.
        if (!TextUtils.isEmpty(skinList)) {
            try {
                JSONArray skins = (new JSONObject(skinList)).optJSONArray("skins");
                if (skins != null && skins.length() > 0) {
                    WidgetSkinEntity skin;
                    for (int i = 0; i < skins.length(); i++) {
                        // Entries that are not JSON objects are skipped; fields absent from an
                        // entry fall back to optInt's 0 and optString's empty string.
                        if (skins.optJSONObject(i) == null) {
                            continue;
                        }
                        JSONObject itemObj = skins.optJSONObject(i);
                        skin = new WidgetSkinEntity();
                        skin.id = itemObj.optInt("id");
                        skin.name = itemObj.optString("name");
                        skin.enable = itemObj.optInt("enable");
                        skin.isTransBG = itemObj.optInt("isTransBG");
                        skin.noCover = itemObj.optInt("noCover");
                        skin.hasRing = itemObj.optInt("hasRing");
                        skin.ringColor = itemObj.optString("ringColor");
                        skin.img41Url = itemObj.optString("img41Url");
                        skin.img42Url = itemObj.optString("img42Url");
                        skin.img44Url = itemObj.optString("img44Url");
                        list.add(skin);
                    }
                }
            } catch (Exception e) {
            }
        }

        cachedSkins = list;
        return cachedSkins;
    }

    public static boolean containsSkinId(int skinId, String[] skinIds) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(skinId, skinIds, null, 281371898615839L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Ids of 4 or less are never reported as contained, whatever the array holds.
        if (skinId <= 4) {
            return false;
        }
        if (skinIds == null || skinIds.length <= 0) {
            return false;
        }
        // Example: skinId 7 with {"3", "x", "7"}: "3" does not match, "x" throws
        // NumberFormatException and is ignored, "7" matches, so the result is true.
        for (String s : skinIds) {
            try {
                if (skinId == Integer.parseInt(s)) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}
