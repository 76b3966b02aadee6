/*
 * Stores a value in the operation config under a key made of the config's prefix plus a suffix.
 * Both are appended to the caller's builder, so any text already in it becomes part of the key.
 */
package com.norratra.ad.splashconfig;

import com.norratra.ad.operation.SplashOperationConfig;

public final class ReportUtil {
    public static void appendAndReport(OperationSplashConfig operationSplashConfig, StringBuilder sb, String suffix, SplashOperationConfig splashOperationConfig, String extra) {
        sb.append(operationSplashConfig.keyPrefix());
        sb.append(suffix);
        splashOperationConfig.putString(sb.toString(), extra);
    }
}
