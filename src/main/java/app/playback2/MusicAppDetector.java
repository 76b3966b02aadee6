/*
 * Builds a comma-separated code string for other apps that are installed, and reports it as a
 * trace event. getInstalledMusicApps checks a fixed list of nine package names through the
 * PackageManager, and reportInstalledMusicApps sends its result with a source tag. Reporting
 * depends on the static enabled flag.
 */
package app.playback2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.context2.AppState;
public class MusicAppDetector {
    /**
     * Gate for reporting; while false, reportInstalledMusicApps sends nothing.
     */
    private static boolean enabled;

    /**
     * The result always starts with "0", and ",n" is appended for each package found, in list
     * order. For example, if only the first and third packages exist, the result is "0,1,3"; if
     * none exist, it is just "0".
     */
    public static String getInstalledMusicApps() {
        StringBuilder apps = new StringBuilder("0");
        try {
            // A missing package throws NameNotFoundException, which is swallowed so the check
            // moves on without appending its code.
            AppState.getContext().getPackageManager().getApplicationInfo("com.tencent.qqmusic", 8192);
            apps.append(",1");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("cn.zenrevik.player", 8192);
            apps.append(",2");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("com.netease.cloudmusic", 8192);
            apps.append(",3");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("fm.xiami.main", 8192);
            apps.append(",4");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("com.ting.mp3.android", 8192);
            apps.append(",5");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("com.ss.android.ugc.aweme", 8192);
            apps.append(",6");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("com.smile.gifmaker", 8192);
            apps.append(",7");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("com.ximalaya.ting.android", 8192);
            apps.append(",8");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        try {
            AppState.getContext().getPackageManager().getApplicationInfo("cmccwm.mobilemusic", 8192);
            apps.append(",9");
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return apps.toString();
    }

    /**
     * Sends only when enabled is true and fo is non-empty. The app list is rebuilt on every call
     * and fo is attached as the source.
     */
    public static void reportInstalledMusicApps(String fo) {
        if (MusicAppDetector.enabled && !TextUtils.isEmpty(fo)) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                    AppState.getContext(), FunctionPart1.INSTALLED_MUSIC_APPS, MusicAppDetector.getInstalledMusicApps()).setFo(fo));
        }
    }
}
