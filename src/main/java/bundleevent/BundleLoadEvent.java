package bundleevent;

/**
 * A load status of an offline web bundle request, reported through IBundleConfig.reportLoadStatus:
 * the code (200 served from the bundle, 404 bundle missing and downloading, 1001 file missing)
 * and the requested url.
 */
public class BundleLoadEvent {

    private final int code;
    private final String url;

    public BundleLoadEvent(int code, String url) {
        this.code = code;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
