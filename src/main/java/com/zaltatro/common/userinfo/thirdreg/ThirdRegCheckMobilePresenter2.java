/*
 * Drives binding a phone number through a one-click token or a code. oneClickBindMobile fetches a
 * token from LoginPresenter on the io scheduler and shows a progress dialog while the subscription
 * lives. It feeds the token as the code into startBindMobile. startBindMobile registers a
 * CheckMobileBindListener on the check-mobile delegate and starts checkMobileBind, after which the
 * listener and its handlers carry the flow.
 */
package com.zaltatro.common.userinfo.thirdreg;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

import mobilelogin.LoginPresenter;
import app.logging.Logger2;

public class ThirdRegCheckMobilePresenter2 extends ThirdRegCheckMobilePresenter<KGThirdRegMobileOneClickDelegate> {
    /**
     * The token takes the place of the code in startBindMobile, and countryCode arrives there as
     * type.
     */
    private void executeOneClickBind(String mobile, int countryCode, String token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(mobile, Integer.valueOf(countryCode), token, this, 40626096258058L).isSupported) {
            return;
        }
        Logger2.info("KGThirdRegCheckMobilePr", "exec reqOneClickBindMobile");
        startBindMobile(mobile, token, countryCode);
    }

    private static void logOneClickBindError(Throwable e2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(e2, null, 40621801290761L).isSupported) {
            Logger2.errorWithThrowable("KGThirdRegCheckMobilePr", e2, "asyncOneClickBindMobile err");
        }
    }

    public ThirdRegCheckMobilePresenter2(KGThirdRegMobileOneClickDelegate oneClickDelegate) {
        super(oneClickDelegate);
    }

    /**
     * type reaches startBindMobile unchanged. Errors from the token request are only logged, and
     * the subscription is kept in mobileChecker.
     */
    public void oneClickBindMobile(String phone, @NonNull int type) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(phone, Integer.valueOf(type), this, 40613211355663L).isSupported) {
            ThirdRegCheckMobilePresenter2 self = this;
            mobileChecker.add(LoginPresenter.requestToken().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // The view may be detached, so the dialog is shown only when getView() is
                    // non-null; the matching dismiss runs when the subscription ends.
                    if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39500814809612L).isSupported) && ThirdRegCheckMobilePresenter2.this.getView() != null) {
                        ThirdRegCheckMobilePresenter2.this.getView().showProgressDialog();
                    }
                }
            }).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 40209484424201L).isSupported) && ThirdRegCheckMobilePresenter2.this.getView() != null) {
                        ThirdRegCheckMobilePresenter2.this.getView().dismissProgressDialog();
                    }
                }
            }).subscribe(token -> self.executeOneClickBind(phone, type, token), e -> logOneClickBindError(e)));
        }
    }

    public void startBindMobile(String phone, String code, @NonNull int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(phone, code, Integer.valueOf(type), this, 40617506323464L).isSupported) {
            return;
        }
        // The delegate is created lazily on first use and reused after that.
        if (this.checkMobileDelegate == null) {
            this.checkMobileDelegate = getCheckMobileBindDelegate();
        }
        // Without a delegate or a view, nothing happens. The listener is set before
        // checkMobileBind so the reply reaches it, and the business id comes from the view.
        if (this.checkMobileDelegate != null && getView() != null) {
            this.checkMobileDelegate.setOnCheckMobileBindListener(new CheckMobileBindListener(this, phone, code, type));
            this.checkMobileDelegate.checkMobileBind(phone, code, getView().getBusinessId());
        }
    }
}
