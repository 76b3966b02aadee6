package webbrowser;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

/**
 * Opens the url of a web bundle in the browser. One instance a process.
 */
public class WebBrowserManager {

    private static final String TAG = "WebBrowserManager";

    private static volatile WebBrowserManager sInstance;

    private WebBrowserManager() {
    }

    public static WebBrowserManager getInstance() {
        if (sInstance == null) {
            synchronized (WebBrowserManager.class) {
                if (sInstance == null) {
                    sInstance = new WebBrowserManager();
                }
            }
        }
        return sInstance;
    }

    public void openUrl(String url) {
        SystemUtils.openBrowser(AppState.getContext(), url);
    }

    /**
     * A url handed over while the bundle load thread ran: logged, then opened.
     */
    public void handleException(String des) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "handleException: " + des);
        }
        openUrl(des);
    }
}
