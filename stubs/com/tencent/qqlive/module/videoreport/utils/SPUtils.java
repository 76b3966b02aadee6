// Stand-in for the DT report SDK's SPUtils (com.tencent.qqlive videoreport, no registry serves it): the SDK's
// stored settings; without the SDK nothing is stored, so the default comes back.
package com.tencent.qqlive.module.videoreport.utils;

import android.content.Context;

public class SPUtils {
    public static <T> T get(Context context, String key, T defaultValue) {
        return defaultValue;
    }
}
