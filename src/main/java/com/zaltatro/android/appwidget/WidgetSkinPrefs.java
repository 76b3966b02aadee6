/*
 * Stores one skin per widget as JSON in a cached preference file named "app_widget_new", under a
 * key built from a prefix and the id passed in. saveSkin writes the entity as JSON, or an empty
 * string for null. getSkin parses it back. removeSkin stores the empty string, so getSkin then
 * returns null.
 */
package com.zaltatro.android.appwidget;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.appwidget.skin.WidgetSkinEntity;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description: 记录组件皮肤
 */
public class WidgetSkinPrefs extends CachedSharedPreferences {

    /**
     * Shared instance, created lazily by getInstance with the file name above.
     */
    private static volatile WidgetSkinPrefs instance;

    public WidgetSkinPrefs(String name) {
        super(name);
    }

    public static synchronized WidgetSkinPrefs getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 281268819399199L);
            if (result.isSupported) {
                return (WidgetSkinPrefs) result.result;
            }
        }
        if (instance == null) {
            synchronized (WidgetSkinPrefs.class) {
                if (instance == null) {
                    instance = new WidgetSkinPrefs("app_widget_new");
                }
            }
        }
        return instance;
    }

    @NonNull
    private static String getSkinKey(String skinId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(skinId, null, 281290294236188L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // For example, a skinId of "com.zaltatro.android.appwidget.KugouAppWidgetProvider1" becomes
        // "player_skin_com.zaltatro.android.appwidget.KugouAppWidgetProvider1". Callers pass widget
        // class names here.
        return "player_skin_" + skinId;
    }

    public WidgetSkinEntity getSkin(String skinId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(skinId, this, 281294589203485L);
            if (proxyResult.isSupported) {
                return (WidgetSkinEntity) proxyResult.result;
            }
        }
        // An unset key and a removed skin both read as "" and yield null, so callers such as
        // getStyleName must handle a missing skin.
        String result = getString(getSkinKey(skinId), "");
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return JsonUtils2.parseObject(result, WidgetSkinEntity.class);
    }

    public void removeSkin(String skinId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(skinId, this, 281281704301594L).isSupported) {
            return;
        }
        saveSkin(skinId, null);
    }

    public void saveSkin(String skinId, @Nullable WidgetSkinEntity entity) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(skinId, entity, this, 281285999268891L).isSupported) {
            return;
        }
        // A null entity is stored as "" rather than removing the key; getSkin treats that the same
        // as no skin.
        if (entity == null) {
            putString(getSkinKey(skinId), "");
        } else {
            putString(getSkinKey(skinId), JsonUtils2.toJson(entity));
        }
    }
}
