package miniprogram;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.utils.DebugLog;

/**
 * Opens the app's H5 mini programs: a mini program page is shown in the app's web page.
 */
public class MiniProgramLauncher {

    private static final String TAG = "MiniProgramLauncher";

    /**
     * Opens the entry url of the mini program project projectId.
     */
    public static void openProject(String url, String projectId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug(TAG, "openProject " + projectId + ": " + url);
        }
        KugouWebUtils.openWebFragment("", url);
    }

    /**
     * Opens a mini program url with the given page title (none when null).
     */
    public static void openUrl(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        KugouWebUtils.openWebFragment(title == null ? "" : title, url);
    }
}
