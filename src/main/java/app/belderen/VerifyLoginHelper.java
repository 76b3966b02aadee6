/*
 * Runs a verify-login flow for a fragment's screen and reports the outcome to a web callback and a
 * listener. Credentials open a second-step verification activity and register an account-status
 * observer, which forwards each login result through WebLoginStatusNotifier. An SMS code or a
 * third-party source instead starts one of two auth presenters, each built with this helper as its
 * view. onVerifyStart cancels both presenters and unregisters the observer, so it clears state
 * left by an earlier attempt.
 */
package app.belderen;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity;
import com.zaltatro.common.useraccount.app.evlenia.IAccStatusObserver;
import com.zaltatro.common.useraccount.app.welvitia.verifylogin.ThirdVerifyLoginViewInterface;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.login.thirdparty.QQAuthPresenter;
import app.login.thirdparty.WeChatAuthPresenter;
import app.login.thirdparty.WebLoginStatusNotifier;

/**
 * 第三方验证登录的实现。
 */
public class VerifyLoginHelper implements IEvleNiaVerifyLoginAccUtil, ThirdVerifyLoginViewInterface {
    /**
     * Read from the fragment once in the constructor, so it is null if the fragment had no
     * activity at that moment.
     */
    private Activity activity;
    private AbsFrameworkFragment fragment;
    /**
     * Both presenters stay null until onVerifyError or onVerifyCode creates them, which is why
     * onVerifyStart and onActivityResult null-check them.
     */
    private WeChatAuthPresenter userIdVerifier;
    private QQAuthPresenter mobileVerifier;
    private IKugouBaseWebCallback webCallback;
    private boolean loginSucCanJumpH5;
    private KGEvleNiaListener evleNiaListener;
    private int sourceType;
    /**
     * Holds the observer most recently registered by onVerifyCredentials, which onVerifyStart
     * unregisters.
     */
    private IAccStatusObserver accStatusObserver;

    public VerifyLoginHelper(AbsFrameworkFragment fragment, IKugouBaseWebCallback webCallback,
                             boolean loginSucCanJumpH5, KGEvleNiaListener evleNiaListener, int sourceType) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.loginSucCanJumpH5 = loginSucCanJumpH5;
        this.webCallback = webCallback;
        this.evleNiaListener = evleNiaListener;
        this.sourceType = sourceType;
    }

    @Override
    public void onVerifyStart() {
        // When SwordSwitches is set and the proxy reports the call as supported, the proxy handles
        // it and the body is skipped; every method here except the constructor and
        // onActivityResult opens with this guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34772055746063L).isSupported) {
            return;
        }
        // Cancels auth on whichever presenters exist, then drops the status observer;
        // removeObserver is passed null if onVerifyCredentials has never run.
        if (mobileVerifier != null) {
            mobileVerifier.cancelAuth();
        }
        if (userIdVerifier != null) {
            userIdVerifier.cancelAuth();
        }
        AccStatusNotifier.getInstance().removeObserver(accStatusObserver);
    }

    @Override
    public void onVerifyCredentials(String mobile, String userId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(mobile, userId, this, 34763465811469L).isSupported) {
            return;
        }
        // The jump flag is read through isCanJumpAfterLogin rather than the field, so a proxied
        // answer also reaches the intent.
        Intent intent = new Intent(activity, LoginSecondVerifyActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userID", userId);
        intent.putExtra("from_type", 3);
        intent.putExtra("login_suc_can_jump_h5", isCanJumpAfterLogin());
        activity.startActivity(intent);

        // Reports each login event from AccStatusNotifier with 1 in the slot where onVerifyResult
        // passes its result code, and with success as 1 or 0; onLogout does nothing beyond the
        // proxy call.
        accStatusObserver = new IAccStatusObserver() {
            @Override
            public void onLogin(boolean isLoginSuccess) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isLoginSuccess, this, 34617436921355L).isSupported) {
                    return;
                }
                WebLoginStatusNotifier.notifyLoginStatus(webCallback, 1, 1,
                        (isLoginSuccess) ? 1 : 0, evleNiaListener, sourceType);
            }

            @Override
            public void onLogout(boolean b) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(b, this, 34613141954058L);
                }
            }
        };
        AccStatusNotifier.getInstance().addObserver(accStatusObserver);
    }

    @Override
    public void onVerifyCode(String smsCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(smsCode, this, 34767760778766L).isSupported) {
            return;
        }
        // A new mobileVerifier replaces any earlier one on each code submission, and it is the
        // only presenter onActivityResult forwards to.
        mobileVerifier = new QQAuthPresenter(this, "其他");
        mobileVerifier.startVerify(smsCode);
    }

    @Override
    public void onVerifyResult(int resultCode, boolean isSuc) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(resultCode, isSuc, this, 34793530583052L).isSupported) {
            return;
        }
        WebLoginStatusNotifier.notifyLoginStatus(webCallback, 1, resultCode, isSuc ? 1 : 0, evleNiaListener, sourceType);
    }

    @Override
    public void onVerifyError(String thirdSource) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(thirdSource, this, 34776350713864L).isSupported) {
            return;
        }
        // A fresh userIdVerifier is built for each error source and its auth started at once;
        // onVerifyStart can cancel it.
        userIdVerifier = new WeChatAuthPresenter(this, "其他");
        userIdVerifier.startAuth(thirdSource);
    }

    @Override
    public Activity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34780645681161L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        return activity;
    }

    @Override
    public AbsFrameworkFragment getFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34784940648458L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        return fragment;
    }

    public boolean isCanJumpAfterLogin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34789235615755L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return loginSucCanJumpH5;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before onVerifyCode has created mobileVerifier are dropped.
        if (mobileVerifier != null) {
            mobileVerifier.onActivityResult(requestCode, resultCode, data);
        }
    }
}
