/*
 * Loads the YTCommonLiveness native library once, when the class is first initialized, unless the
 * app config's shouldLoadLibrary is false. initAuth passes an auth string to YTCommonInterface
 * with an empty second argument.
 */
package app.liveness;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.youtu.liveness.YTCommonInterface;

import app.faceverify.AppComponents;

public class YtLivenessLoader {

    static {
        if (AppComponents.getInstance().getConfig().shouldLoadLibrary()) {
            loadNativeLibrary();
        } else {
            WLogger.f("WbYtCommon", "NO need to LOAD LIBRARY");
        }
    }

    public static int initAuth(String s) {
        return YTCommonInterface.initAuthByString(s, "");
    }

    private static void loadNativeLibrary() {
        System.loadLibrary("YTCommonLiveness");
    }
}
