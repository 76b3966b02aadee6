package talvarix.internal;

import sdk.SdkMark;

/**
 * Package queries the web page may make through the JS bridge (isPkgInstalled,
 * getPkgVersionCode/Name, isPkgOfficial), answered for the SDK's application context.
 */
@SdkMark(code = 58)
public final class WebViewSession {
    private WebViewSession() {
    }

    /**
     * Called by the JS bridge tasks after each bridge function has answered. The package queries
     * below read the SDK's application context directly, so there is nothing to prepare here.
     */
    public static void init() {
    }

    public static boolean isPluginInstalled(String packageName) {
        return LogFormatter.isPackageInstalled(AppContext.getContext(), packageName);
    }

    /** -1 when the package is missing or cannot be read. */
    public static int getVersionCode(String packageName) {
        return LogFormatter.getVersionCode(AppContext.getContext(), packageName);
    }

    public static String getVersionName(String packageName) {
        return LogFormatter.getVersionName(AppContext.getContext(), packageName);
    }

    /**
     * True when the MD5 of the package's first signing certificate equals certMd5 (hex, case
     * ignored); false when the package or its certificate cannot be read.
     */
    public static boolean checkSignature(String packageName, String certMd5) {
        VersionedParams info = LogFormatter.getPackageInfoWithFlags(AppContext.getContext(), packageName, 0x10);
        if (info == null || certMd5 == null) {
            return false;
        }
        Object md5 = info.params.get("signatureCermMD5");
        return md5 instanceof String && certMd5.equalsIgnoreCase((String) md5);
    }
}
