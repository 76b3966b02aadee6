/*
 * Process-wide holder that decides at startup whether the early auto-login path runs, and keeps
 * the AutoLoginPresenter it uses. initLoginPresenter builds the presenter once, with a view whose
 * callbacks only run the SwordProxy check, then arms a fo trace and asks it to auto-login.
 * releasePresenter drops the presenter, so the next init creates a fresh one with reset
 * per-presenter state.
 */
package login2;

import android.content.Context;

import com.zaltatro.android.app.slide.ILoginView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginController {

    private static volatile LoginController instance;

    private AutoLoginPresenter presenter;

    public static LoginController getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 103375567851540L);

            if (result.isSupported) {
                return (LoginController)result.result;
            }
        }

        // Double-checked locking on the volatile field builds a single instance lazily.
        if(instance == null) {
            synchronized (LoginController.class) {
                if(instance == null) {
                    instance = new LoginController();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化登录控制类
     */
    public void initLoginPresenter(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 103379862818837L);

            if (result.isSupported) {
                return;
            }
        }

        // The presenter is used only when the config switch is on and a context is given.
        // Otherwise only a log line is written.
        if (AutoLoginPresenter.isAutoLoginEarly() && context != null) {
            // A reused presenter keeps its autoLogined state, so a repeated init after a success
            // or cancel does not log in again.
            if (presenter == null) {
                presenter = new AutoLoginPresenter(new ILoginView() {
                    @Override
                    public void onLoginFinished(boolean value) {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 103362682949649L);

                            if (result.isSupported) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onLoginStarted() {
                        if (SwordSwitches.switches2 != null) {
                            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103358387982352L);

                            if (result.isSupported) {
                                return;
                            }
                        }
                    }
                },context);
            }
            // The fo is armed on every call, so the next login outcome reports it.
            presenter.setPendingFo("启动续期");
            presenter.autoLoginIfAllowed();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("MainController: initLoginPresenterCompl,开关命中，新逻辑");
            }
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("MainController: initLoginPresenterCompl,开关未命中，走原逻辑");
            }
        }

    }

    /**
     * 释放自动登录控制类
     */
    public void releasePresenter() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103388452753431L);

            if (result.isSupported) {
                return;
            }
        }

        this.presenter = null;
    }

}
