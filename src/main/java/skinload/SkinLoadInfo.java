package skinload;

/**
 * The outcome of one skin load, filled by SkinLoaderTask and handed to the load listeners: the
 * theme id, the result code (0 or one of the 44xx failure codes), the skin package's inner
 * version and the load status (1 once loaded).
 */
public class SkinLoadInfo {

    private int themeId;
    private int resultCode;
    private String resourceVersion;
    private int loadStatus;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /** The result code set by the loader (0 when none was set). */
    public int getErrorCode() {
        return resultCode;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    /** The version read from inside the skin package. */
    public String getInnerVersion() {
        return resourceVersion;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getLoadCode() {
        return loadStatus;
    }
}
