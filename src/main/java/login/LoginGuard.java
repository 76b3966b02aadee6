/*
 * Guards actions behind a user login. An action runs at once when GlobalUser reports a login;
 * otherwise GlobalUser.login is started and the action runs from its callback. requireLogin and
 * checkAndRun pass their work on to runWithLogin, and runIfLoggedIn checks isLoggedIn before
 * delegating. openLoginPage records an event and starts the login activity. Each method first asks
 * SwordProxy whether to take over, and returns early, or returns the proxy's result, when it does.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.EventReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginGuard {
    public static void requireLogin(Context context, String loginSource, Runnable action) {
        // When switches3 is set and the proxy reports isSupported, the proxy has handled the call
        // and the body below is skipped.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, loginSource, action, (long[]) null, 216917323444760L).isSupported) {
            return;
        }
        // Passing false means a failed login does not run the action.
        runWithLogin(context, loginSource, action, false);
    }

    public static void runWithLogin(Context context, String loginSource, final Runnable action, final boolean runActionOnFailure) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(context, loginSource, action, Boolean.valueOf(runActionOnFailure), (long[]) null, 216913028476959L).isSupported) {
            return;
        }
        // Already logged in: the action runs synchronously on the caller's thread, and a null
        // action does nothing.
        if (GlobalUser.isLogin()) {
            if (null != action) {
                action.run();
                return;
            }
            return;
        }
        // Login is asynchronous, so the action runs later from one of these callbacks and never
        // directly in this method.
        GlobalUser.login(context, loginSource, new GlobalUser.LoginCallback() {
            @Override
            public void onSuccess() {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy0Arg(this, 216930208346651L).isSupported) {
                    return;
                }
                if (null != action) {
                    action.run();
                }
            }

            @Override
            public void onFailure(String error) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy1Arg(error, this, 216934503313948L).isSupported) {
                    return;
                }
                // With runActionOnFailure true, the action runs even though the login failed.
                if (runActionOnFailure && null != action) {
                    action.run();
                    return;
                }
                Runnable run = action;
                // Otherwise the error reaches the action only if it implements CheckLoginCallback;
                // a plain Runnable is dropped without notice.
                if (run instanceof GlobalUser.CheckLoginCallback) {
                    ((GlobalUser.CheckLoginCallback) run).onCheckFailure(error);
                }
            }
        });
    }

    public static boolean isLoggedIn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((long[]) null, 216925913379354L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Both checks must pass: a valid user id and a non-empty value from
        // getUnicomAccountTokenOrName.
        return GlobalUser.hasValidUserId() && !TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName());
    }

    public static boolean runIfLoggedIn(Context context, String loginSource, Runnable action) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, loginSource, action, (long[]) null, 216921618412057L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This never starts a login; requireLogin then checks GlobalUser.isLogin, which is a
        // separate test from isLoggedIn. The result tells the caller whether the action was handed
        // on.
        boolean loggedIn = isLoggedIn();
        if (loggedIn) {
            requireLogin(context, loginSource, action);
        }
        return loggedIn;
    }

    public static void checkAndRun(Context context, String source, Runnable next) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, source, next, (long[]) null, 216908733509662L).isSupported) {
            return;
        }
        // A null context returns without running next or opening any page.
        if (context == null) {
            return;
        }
        // Without a valid user id, next is not run or saved; the user only sees the login page.
        if (GlobalUser.hasValidUserId()) {
            requireLogin(context, source, next);
        } else {
            openLoginPage(context);
        }
    }

    public static void openLoginPage(Context context) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(context, (long[]) null, 216895848607771L).isSupported) {
            return;
        }
        // The event is recorded before the login intent is started.
        EventReporter.onEvent(context, "ktv_open_login");
        Intent intent = KGSystemUtil.createLoginIntent(context, "\u5531");
        context.startActivity(intent);
    }
}
