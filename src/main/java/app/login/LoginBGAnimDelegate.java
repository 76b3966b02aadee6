/*
 * Forwards lifecycle calls from a host to a LoginBGAnimView, wrapping the reset, pause and start
 * actions in Runnables passed to the view's postToHandler. Each call logs with a stack trace when
 * debug logging is on. destroy and pause defer to SwordProxy first, while resume does not.
 */
package app.login;

import com.zaltatro.common.useraccount.app.loginanim.LoginBGAnimView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginBGAnimDelegate {
    /**
     * May be null; every method checks it before posting, so a null view leaves only the logging.
     */
    private final LoginBGAnimView animView;

    public LoginBGAnimDelegate(LoginBGAnimView bgAnimView) {
        animView = bgAnimView;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LoginBGAnimDelegate", "LoginBGAnimDelegate init");
        }
    }

    public void destroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30829275709961L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LoginBGAnimDelegate", "destory");
        }
        if (animView != null) {
            // Resets the view's state rather than releasing the view; the reference is kept after
            // destroy.
            animView.postToHandler(new Runnable() {
                @Override
                public void run() {
                    animView.resetViews();
                }
            });
        }
    }

    public void pause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30824980742664L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LoginBGAnimDelegate", "onPause");
        }
        if (animView != null) {
            animView.postToHandler(new Runnable() {
                @Override
                public void run() {
                    animView.pauseAnim();
                }
            });
        }
    }

    public void resume() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LoginBGAnimDelegate", "onResume");
        }
        if (animView != null) {
            animView.postToHandler(new Runnable() {
                @Override
                public void run() {
                    animView.startAnim();
                }
            });
        }
    }
}
