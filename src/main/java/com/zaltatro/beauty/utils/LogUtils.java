package com.zaltatro.beauty.utils;

import android.util.Log;

/**
 * Debug log of the beauty module, under one tag.
 */
public class LogUtils {

    private static final String TAG = "KuGouBeauty";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
