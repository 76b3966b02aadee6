/*
 * Holds a public static version string that LogReporter reads reflectively when it loads, filling
 * each entry's parent SDK version.
 */
package com.cmic.mixsdk;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 记录混合SDK版本号
 */
@SdkMark(code = 108)
public class MixSdkVersion {

    static {
        SdkLoadIndicator_108.trigger();
    }

    public static String parentSDKVersion = "cmic_rhlpt_android_" + "2.3.1";
}
