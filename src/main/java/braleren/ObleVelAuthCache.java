/*
 * Caches one authorization string per user, fetched from ObleVelProtocol, and serves it from
 * memory while it is fresh. getUserAuth checks the stored user id, the token and its save time. On
 * a miss it calls updateUserAuthorization, which runs the fetch on TaskExecutor and blocks the
 * caller for up to three seconds. A valid answer sets userId, userAuth and saveAuthTime together;
 * a failed or invalid fetch goes through clearAuth.
 */
package braleren;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelProtocol;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelUserVerifyInfo;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ObleVelAuthCache {
    private static volatile ObleVelAuthCache instance;
    private String userAuth;
    /**
     * Epoch milliseconds of the last valid fetch; 0 means nothing is cached.
     */
    private long saveAuthTime;
    /**
     * Id of the user the token was issued for, taken from the server answer; clearAuth leaves it
     * as it is.
     */
    private long userId;

    public static ObleVelAuthCache getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(null, 383862703191590L);
            if (intercept.isSupported) {
                return (ObleVelAuthCache) intercept.result;
            }
        }
        if (instance == null) {
            // Double-checked locking on ObleVelManager.class, the same monitor that
            // ObleVelManager.getInstance uses. The volatile field makes the published object
            // visible to the unlocked first check.
            synchronized (ObleVelManager.class) {
                if (instance == null) {
                    instance = new ObleVelAuthCache();
                }
            }
        }
        return instance;
    }

    // Keeps the auth token itself out of the logs.
    private static String maskAuth(String auth) {
        return auth == null ? null : "***";
    }

    public void clearAuth() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 383871293126688L).isSupported) {
            userAuth = null;
            saveAuthTime = 0;
        }
    }

    public String getUserAuth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 383866998158887L);
            if (intercept.isSupported) {
                return (String) intercept.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devtag_free", "getUserAuth mUserAuth: " + maskAuth(userAuth) + ", mSaveAuthTime: " + saveAuthTime);
        }
        // The cache holds for 82,800,000 ms, which is 23 hours: a token saved at time t is reused
        // through t + 82,800,000 and fetched again one millisecond later. A different logged-in
        // user id or an empty token also forces a new fetch.
        if (userId == CommonEnvManager.getUserId() && !StringUtils2.isEmpty(userAuth) && saveAuthTime > 0 && saveAuthTime + 82800000 >= System.currentTimeMillis()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("devtag_free", "getUserAuth use cache: " + maskAuth(userAuth) + " " + StringUtils2.isEmpty(userAuth));
            }
            return userAuth;
        }
        // The return value is whatever the update leaves in the field: the new token, null after
        // clearAuth, or the old value when the login check in updateUserAuthorization fails.
        updateUserAuthorization();
        return userAuth;
    }

    public synchronized void updateUserAuthorization() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383875588093985L).isSupported) {
            return;
        }
        boolean isValid = true;
        // Fetches only for logged-in users who are neither Unicom users nor in the Unicom SVIP
        // role; anyone else only gets a debug log.
        if (CommonEnvManager.isLoggedIn() && !CommonEnvManager.isUnicomUser() && !CommonEnvManager.isUnicomSvipRole()) {
            final long currentUserId = CommonEnvManager.getUserId();
            FutureTask task = new FutureTask<>(new Callable<ObleVelUserVerifyInfo>() {
                @Override
                public ObleVelUserVerifyInfo call() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult intercept = SwordProxy.proxy0Arg(this, 383269997696036L);
                        if (intercept.isSupported) {
                            return (ObleVelUserVerifyInfo) intercept.result;
                        }
                    }
                    try {
                        return ObleVelProtocol
                                .getUserVerifyInfo(currentUserId, 22);
                    } catch (Throwable th) {
                        // Any failure inside the fetch becomes a null answer, which the validity
                        // check below treats as invalid.
                        PlayerLogger.logSimple("devtag_free",
                                "updateUserAuthorization task userId:" + currentUserId);
                        return null;
                    }
                }
            });
            TaskExecutor.getInstance().execute(task);
            ObleVelUserVerifyInfo obleVelUserVerifyInfo = null;
            try {
                // Waits at most 3 seconds; a timeout, an interruption or an execution error is
                // logged and leaves the answer null.
                obleVelUserVerifyInfo = (ObleVelUserVerifyInfo) task
                        .get(3, TimeUnit.SECONDS);
            } catch (Exception e) {
                PlayerLogger.logSimple("devtag_free",
                        "updateUserAuthorization userId:" + currentUserId);
            }
            // The answer counts as valid only if it is non-null, has status 1 and carries data
            // whose valid() returns true.
            if (obleVelUserVerifyInfo == null || obleVelUserVerifyInfo.getStatus() != 1 || obleVelUserVerifyInfo.getData() == null || !obleVelUserVerifyInfo.getData().valid()) {
                isValid = false;
            }
            if (isValid) {
                this.userId = obleVelUserVerifyInfo.getUserId();
                this.userAuth = obleVelUserVerifyInfo.getData().getAuth();
                this.saveAuthTime = System.currentTimeMillis();
                PlayerLogger.logSimple("devtag_free",
                        "get userAuthorization fail userId:" + this.userId + ",userAuthorization:" + maskAuth(this.userAuth));
                return;
            }
            clearAuth();
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devtag_free",
                    "updateUserAuthorization no Login or isMusicPackageState");
        }
    }
}
