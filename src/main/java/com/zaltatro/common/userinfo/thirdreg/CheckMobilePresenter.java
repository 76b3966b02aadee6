/*
 * Drives mobile verification for third-party registration. It requests an SMS code on an IO
 * thread, then starts a bind check whose outcome goes to a CheckMobileBindListener2 built for that
 * number and code. Login failures from the callback classes come back through notifyLoginFailed,
 * which turns user data into an error code and message for the view. The bind delegate is fetched
 * lazily and kept in the inherited field for later calls.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.VerifyResponse;

import app.account3.ErrorMessageUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckMobilePresenter extends ThirdRegCheckMobilePresenter<KGThirdRegSetMobileDelegate> {
    public CheckMobilePresenter(KGThirdRegSetMobileDelegate view) {
        super(view);
    }

    // 供回调类调用私有的 onLoginFailed
    static void notifyLoginFailed(CheckMobilePresenter presenter, UserData userData) {
        presenter.onLoginFailed(userData);
    }

    private void onLoginFailed(UserData userData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userData, this, 39595304091658L).isSupported) ;
        else {
            // A null userData gives an empty code and an empty tip. Otherwise the integer code is
            // turned into text, so 1001 becomes "1001".
            String errorCode = userData == null ? "" : userData.getErrorCode() + "";
            String errorTip = userData == null ? "" : userData.getErrorTip();
            String errorTitle = ErrorMessageUtil.buildErrorMessage(errorCode, errorTip);
            ThirdRegUtils.logAsync("KGThirdRegCheckMobilePr", "onLoginFailed: mErrorCode:%s , mErrorTip:%s", errorCode, errorTitle);
            // The log keeps the full tip, while the view gets a title rebuilt from the simplified
            // tip.
            if (userData != null) {
                errorTitle = ErrorMessageUtil.buildErrorMessage(userData.getErrorCode() + "", ErrorMessageUtil.simplifyTip(userData.getErrorTip()));
            }
            if (getView() != null) {
                getView().handleSmsError(errorCode, errorTitle);
            }
        }
    }

    public void checkMobile(String mobile, String code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(mobile, code, this, 39591009124361L).isSupported) ;
        else {
            // The delegate is created lazily. If it is still null, or the view is gone, no check
            // starts.
            if (checkMobileDelegate == null) {
                checkMobileDelegate = getCheckMobileBindDelegate();
            }
            if (checkMobileDelegate == null || getView() == null) {
                return;
            }

            // The listener is set before the check starts, so the callbacks see this call's number
            // and code.
            checkMobileDelegate.setOnCheckMobileBindListener(new CheckMobileBindListener2(this, mobile, code));
            checkMobileDelegate.checkMobileBind(mobile, code, getView().getBusinessId());
        }

    }

    //获取验证码
    public Observable<VerifyResponse> requestMobileCode(String mobileNumber, String code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(mobileNumber, code, this, 39599599058955L);
            if (swordProxyResult.isSupported) return (Observable<VerifyResponse>) swordProxyResult.result;
        }
        // The number is read from the view at once, not from the parameters. Only the send runs on
        // the IO scheduler, and only when the Observable is subscribed.
        return Observable.just(getView().getMobileNubStr()).map(new Func1<String, VerifyResponse>() {
            @Override
            public VerifyResponse call(String mobile) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mobile, this, 39990441088526L);
                    if (swordProxyResult.isSupported)
                        return (VerifyResponse) swordProxyResult.result;
                }
                return new SendMobileCodeProtocolV7().sendCode(mobile, getView().getBusinessId());
            }
        }).subscribeOn(Schedulers.io());
    }
}
