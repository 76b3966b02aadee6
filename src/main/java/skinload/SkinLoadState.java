package skinload;

/**
 * What the last skin load went through, kept by SkinLoaderTask step by step (skin and source
 * paths, whether the source existed, a failed copy, a load error, the package version and its
 * comparison result, the fall back to the default skin and its path) so the state after a failed
 * load can be looked at.
 */
public class SkinLoadState {

    /** Set when the load gave up and the default skin is used. */
    public static volatile boolean fallbackToDefault;

    private static volatile String skinPath;
    private static volatile String sourcePath;
    private static volatile boolean sourceExists;
    private static volatile boolean copyFailed;
    private static volatile boolean loadError;
    private static volatile String versionValue;
    private static volatile String resultType;
    private static volatile boolean defaultFlag;
    private static volatile String defaultPath;

    public static void setSkinPath(String path) {
        skinPath = path;
    }

    public static void setSourcePath(String path) {
        sourcePath = path;
    }

    public static void setSourceExists(boolean exists) {
        sourceExists = exists;
    }

    public static void setCopyFailed(boolean failed) {
        copyFailed = failed;
    }

    public static void markLoadError(boolean error) {
        loadError = error;
    }

    public static void setVersionValue(String value) {
        versionValue = value;
    }

    public static void setResultType(String type) {
        resultType = type;
    }

    public static void setDefaultFlag(boolean flag) {
        defaultFlag = flag;
    }

    public static void setDefaultPath(String path) {
        defaultPath = path;
    }
}
