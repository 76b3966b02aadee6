/*
 * Holds a connect state whose code and persistence flag are fixed at construction: getState
 * reports 3, getCode returns the action passed in, and isPersist returns the retryable flag.
 * SwitchServerRetryMode hands these to its listener, with code 0 or 1 when persistence is on, or
 * with a mapped failure status when it is off.
 */
package net.torbeto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RetryAction extends ConnectStateBase {

    private int action;
    private boolean retryable;


    public RetryAction(int action, boolean retryable) {
        this.action = action;
        this.retryable = retryable;
    }

    /**
     * Each getter first asks SwordProxy when SwordSwitches.switches4 is set, and a supported proxy
     * result replaces the local value. Otherwise getState returns the fixed state 3.
     */
    @Override
    public int getState() {
        int result = 0;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405440619208230L);
            if (proxyResult.isSupported) {
                int defVal = (int) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        result = 3;
        return result;
    }

    public int getCode() {
        int result = 0;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405436324240933L);
            if (proxyResult.isSupported) {
                int defVal = (int) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        result = action;
        return result;
    }

    public boolean isPersist() {
        boolean result = false;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 405432029273636L);
            if (proxyResult.isSupported) {
                boolean defVal = (boolean) proxyResult.result;
                result = defVal;
                return result;
            }
        }

        result = retryable;
        return result;
    }
}
