package app.account3;

import com.zaltatro.common.useraccount.protocol.CaptchaProtocol;
import com.zaltatro.common.utils.DebugLog;

/**
 * Follows one captcha request (VeridyCodeDelegate.requestVerifyCode): the verify type it was made
 * with, when it started, and what came back. A new request replaces the previous one.
 */
public class VerifyCodeTracker {

    private static volatile VerifyCodeTracker instance;

    private int verifyType;
    private long startTime;

    public static VerifyCodeTracker getInstance() {
        if (instance == null) {
            synchronized (VerifyCodeTracker.class) {
                if (instance == null) {
                    instance = new VerifyCodeTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public synchronized void onRequestStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * A null result (failed request or empty reply) counts as no captcha. The elapsed time is
     * measured from the last onRequestStart.
     */
    public synchronized void onResult(CaptchaProtocol.CaptchaResult result) {
        long cost = startTime > 0 ? System.currentTimeMillis() - startTime : -1;
        String outcome;
        if (result == null || !result.hasCaptcha) {
            outcome = "none";
        } else if (result.url != null && result.url.length() > 0) {
            outcome = "url";
        } else if (result.image != null) {
            outcome = "image";
        } else {
            outcome = "invalid";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VerifyCodeTracker", "verifyType=" + verifyType + " result=" + outcome
                    + " status=" + (result != null ? result.status : 0) + " cost=" + cost);
        }
        startTime = 0;
    }
}
