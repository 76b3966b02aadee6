/*
 * Exposes two global switches read from GlobalVariableAccess by fixed numeric keys: a string that
 * defaults to empty and a boolean that defaults to false.
 */
package com.zaltatro.common.utils;

import app.user.GlobalVariableAccess;

public class AppSwitchUtils {

    private static boolean sInited = false;

    public static String getSwitchString() {
        return GlobalVariableAccess.getInstance().getStringOrDefault(179, "");
    }

    public static boolean isInitialized() {
        return sInited;
    }

    public static boolean getSwitchFlag(){

        return GlobalVariableAccess.getInstance().getBoolean(178, false);
    }
}
