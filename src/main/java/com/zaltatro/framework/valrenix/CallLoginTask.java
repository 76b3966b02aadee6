/*
 * Defines a fee task with no goods whose work is to report login success to a listener. The
 * constructor tags its task info with type "Default". checkAvailable makes the task apply only
 * while the user is logged out. prepare logs the login state and then calls processLoginSuccess,
 * which notifies the listener if there is one. Every method first offers the call to SwordProxy
 * and returns early, or returns the proxy's result, when the proxy reports the call as supported.
 */
package com.zaltatro.framework.valrenix;

import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CallLoginTask extends FeeTask<Object> {
    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    private final LoginSuccessListener loginSuccessListener;
    private final String loginTag;

    public CallLoginTask(LoginSuccessListener loginSuccessListener, String loginTag) {
        this.loginTag = loginTag;
        this.loginSuccessListener = loginSuccessListener;
        FeeTaskInfo info = new FeeTaskInfo();
        info.setType("Default");
        setTaskInfo(info);
    }

    @Override
    public void prepare() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366133077929510L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CallLoginTask", "processNoPaymentSiduation:" + CommonEnvManager.isLoggedIn());
        }
        // Runs whatever the login state is; this task does no payment step of its own.
        processLoginSuccess();
    }

    public void processLoginSuccess() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366167437668390L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("CallLoginTask", "processLoginSuccess:" + CommonEnvManager.isLoggedIn());
        }
        LoginSuccessListener loginSuccessListener = this.loginSuccessListener;
        // The listener may be null, in which case this step only logs.
        if (loginSuccessListener != null) {
            loginSuccessListener.onLoginSuccess();
        }
    }

    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 366124487994916L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Available only while the user is logged out.
        return !CommonEnvManager.isLoggedIn();
    }

    @Override
    public List<LoadableHolder<Object>> fetchGoods() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 366150257799202L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // There are no goods to load, so callers receive null rather than an empty list.
        return null;
    }
}
