package jump;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.util.KtvAppJumpHelper;

import app.context2.AppState;

/**
 * Jumps from an ad of a feature (featureId) to the sister apps, the KTV app and the Douge app:
 * an installed app is opened; otherwise the caller's download runs, and a jump that cannot be
 * made is reported under the feature id (app.jumpstat.JumpStatReporter).
 */
public class JumpStatReporter {

    private static final String DOUGE_PACKAGE = "com.zaltatro.android.douge";

    /** A jump can be made when the KTV app is installed. */
    public static boolean canJump(int featureId) {
        return KtvAppJumpHelper.getInstance().isInstalled(AppState.getContext());
    }

    /** Opens the KTV app; when it is not installed, its market page (reported if that fails). */
    public static void jumpToKtvApp(int featureId) {
        Context context = AppState.getContext();
        KtvAppJumpHelper helper = KtvAppJumpHelper.getInstance();
        if (helper.isInstalled(context)) {
            helper.jump(context);
        } else {
            helper.openMarketOrReport(context, featureId);
        }
    }

    /** Opens the KTV app when installed, else runs the download. */
    public static void downloadKtvApp(int featureId, Runnable download) {
        if (canJump(featureId)) {
            jumpToKtvApp(featureId);
        } else if (download != null) {
            download.run();
        } else {
            app.jumpstat.JumpStatReporter.report(featureId, "ktv");
        }
    }

    /**
     * Opens the Douge app when installed; otherwise runs the download when downloading is allowed
     * and one is given, else reports the jump that could not be made.
     */
    public static void jumpToDougeApp(int featureId, boolean allowDownload, Runnable download) {
        Context context = AppState.getContext();
        if (SystemUtils.isPackageInstalled(context, DOUGE_PACKAGE)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(DOUGE_PACKAGE);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // reported below
                }
            }
        } else if (allowDownload && download != null) {
            download.run();
            return;
        }
        app.jumpstat.JumpStatReporter.report(featureId, "douge");
    }
}
