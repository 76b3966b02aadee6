/*
 * Holds one permission guidance entry: the package, class or action to jump to, the jump type, and
 * the hint texts. It converts to and from JSON with Gson.
 */
package com.zaltatro.android.lyric.utils;

import com.google.gson.Gson;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class PermissionListProtocol$PermissionBean implements PtcBaseEntity {

    /**
     * permission_shortcut:桌面快捷;permission_record录音
     * ;table_lyric:桌面歌词
     */
    public static final String PERMISSION_TYPE_DESKTOP_LYRIC = "table_lyric";
    /**
     * These constants are the permission type values for desktop shortcut, recording and desktop
     * lyric named in the comment above.
     */
    public static final String PERMISSION_TYPE_SHORTCUT = "permission_shortcut";
    public static final String PERMISSION_TYPE_RECORD = "permission_record";
    /**
     * 包名
     */
    public String packageName;
    /**
     * 类名
     */
    public String className;
    /**
     * 跳转的 action
     */
    public String actionName;
    /**
     * 跳转类型
     */
    public String actType;
    /**
     * 路径path提示
     */
    public String pathToast;

    /**
     * act 类型提示
     */
    public String actToast;

    //from json
    public static PermissionListProtocol$PermissionBean fromJson(String json) {
        // Gson matches JSON keys to these public field names exactly, ignores unknown keys and
        // leaves missing fields null. A new Gson instance is built on every call.
        return new Gson().fromJson(json, PermissionListProtocol$PermissionBean.class);
    }

    //to json
    public static String toJson(PermissionListProtocol$PermissionBean permissionBean) {
        // With a default Gson, null fields are left out of the output rather than written as null.
        return new Gson().toJson(permissionBean);
    }

}
