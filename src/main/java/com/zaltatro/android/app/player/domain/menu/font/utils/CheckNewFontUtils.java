/*
 * Keeps a set of font ids in settings as a JSON string that holds an id list and an int v.
 * getFontIds parses that string and returns the list. updateClickFont parses it, removes one id
 * and writes the whole object back, so both methods depend on the same stored string. When
 * SwordSwitches.switches1 is non-null, each method first calls SwordProxy with a fixed key, and a
 * supported result replaces the method's own work.
 */
package com.zaltatro.android.app.player.domain.menu.font.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CheckNewFontUtils {

    /**
     * 获取存储的id
     */
    public static List<Integer> getFontIds() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 94442037278732L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        try {
            String json = SettingPrefs.getInstance().getNewFontJsonString();
            // A missing or empty JSON string returns null, so callers must handle null as well as
            // a list.
            if (TextUtils.isEmpty(json))
                return null;
            FontVersion fontVersion = new Gson().fromJson(json, FontVersion.class);
            if (null != fontVersion) {
                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("CheckNewFontUtils", "CheckNewFontUtils getNewFontId " + fontVersion.getId().size());
                // The list comes straight from Gson, so it is null when the stored JSON has no
                // "id" key.
                return fontVersion.getId();
            }
        } catch (Exception e) {
            // Any failure while parsing or logging is printed and swallowed, and the method then
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移除已经点击过的
     */
    public static void updateClickFont(int id) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(id), null, 94446332246029L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            String json = SettingPrefs.getInstance().getNewFontJsonString();
            if (TextUtils.isEmpty(json))
                return;
            FontVersion fontVersion = new Gson().fromJson(json, FontVersion.class);
            if (null != fontVersion && null != fontVersion.getId() && fontVersion.getId().contains(id)) {
                // Removing by index from indexOf is needed because remove(int) takes a position,
                // not a value. Only the first match goes: for ids [3, 7, 7] and id 7, index 1 is
                // removed, leaving [3, 7].
                fontVersion.getId().remove(fontVersion.getId().indexOf(id));
                String fontToJson = new Gson().toJson(fontVersion);
                if (DebugLog.debugEnabled)
                    DebugLog.logErrorPair("CheckNewFontUtils", "CheckNewFontUtils updateClickFont " + fontToJson);
                // The write happens only when the id was present, and it stores the whole object,
                // so v is kept.
                SettingPrefs.getInstance().setNewFontJsonString(fontToJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson builds this from the stored JSON, matching the fields by their names id and v.
     */
    class FontVersion implements INotObfuscateEntity {

        private List<Integer> id;
        private int v;

        public List<Integer> getId() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 94459217148424L);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
            }
            return this.id;
        }

        public int getV() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 94450627213326L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return this.v;
        }

        public void setId(List<Integer> id) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, this, 94463512115721L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.id = id;
        }

        public void setV(int v) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(v), this, 94454922180623L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.v = v;
        }
    }
}
