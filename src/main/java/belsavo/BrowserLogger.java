/*
 * Gathers media-browser helpers: a mode check that depends on which process is running, key
 * filtering, two access checks and logging under the "MediaBrowser" tag. Each check first requires
 * isMediaBrowserActive(). handleKeyEvent keeps the last pressed key code in static state that is
 * shared across calls.
 */
package belsavo;

import android.view.KeyEvent;

import app.context2.AppState;
import app.mediasession.MediaSessionController;
import app.mediasession.MediaSessionHelper;
import app.user.CommonEnvManager;

import com.zaltatro.common.utils.NavigationBarUtils;
import com.zaltatro.framework.player.verify.BrowserVerifyHelper;
import com.zaltatro.framework.service.util.PlayerLogger;

public class BrowserLogger {

    /**
     * In the master process the answer comes from the session controller, which may be absent; in
     * the foreground process it mirrors the new-user-guide flag; any other process gets false.
     */
    public static boolean isMediaBrowserActive() {
        if(AppState.isMasterProcess()){
            MediaSessionController controller =  MediaSessionHelper.getInstance().getController();
            return controller != null && controller.isInMediaBrowserMode();
        } else if(AppState.isForeProcess()){
            return CommonEnvManager.isNewUserGuideShown();
        }
        return false;
    }

    private static int lastKeyCode;
    /**
     * 在媒体浏览模式下，消费与上一次按下事件键值不同的抬起事件
     */
    public static boolean handleKeyEvent(KeyEvent event) {
        if (!isMediaBrowserActive()) {
            return false;
        }
        int cur = event.getKeyCode();
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            lastKeyCode = cur;
            return false;
        }
        // Example: a down on key 21 then an up on key 22 returns true and consumes the up; a down
        // and up on the same key return false. Resetting to 0 means a second up without a new down
        // is compared against 0.
        if (action == KeyEvent.ACTION_UP) {
            int orig = lastKeyCode;
            lastKeyCode = 0;
            return orig != cur;
        }
        return false;
    }

    public static boolean isBrowserVerified() {
        if (!isMediaBrowserActive()) {
            return false;
        }
        return NavigationBarUtils.isVivo() && BrowserVerifyHelper.hasAppId;
    }

    /**
     * Unlike isBrowserVerified, this passes when the NavigationBarUtils device check is false, and
     * requires hasAppId only when that check is true.
     */
    public static boolean isBrowserAllowed() {
        return isMediaBrowserActive() && (!NavigationBarUtils.isVivo() || BrowserVerifyHelper.hasAppId);
    }

    public static void logDebug(String msg) {
        PlayerLogger.logSimple("MediaBrowser", msg);
    }

    public static void logError(String msg) {
        PlayerLogger.logDebug("MediaBrowser", msg);
    }

    public static void logLyric(String lyric) {
        // A null lyric is logged as the text null; longer lyrics are cut to their first 100
        // characters, so a 250-character lyric logs characters 0 to 99.
        int len = 100;
        if (lyric != null) {
            len = Math.min(len, lyric.length());
        }
        lyric = lyric == null ? "null" : lyric.substring(0, len);
        logDebug("lyric=" + lyric);
    }
}
