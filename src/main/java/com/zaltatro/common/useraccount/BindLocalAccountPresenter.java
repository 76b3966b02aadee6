/*
 * Presenter for the bind-local-account page: it either hands control back for registration or
 * binds the phone number and verify code taken from the fragment arguments. Binding starts an
 * asynchronous bindMobile2 request and, without waiting for it, may start the WeChat check and
 * finishes the fragment. The request's success reaches the fragment only if it is still
 * referenced. Because the fragment is held weakly, each step reads fragment.get() again and skips
 * its work when that is null.
 */
package com.zaltatro.common.useraccount;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import account.StatusInfo;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UpdateLoginMobileProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindLocalAccountPresenter extends BaseWelviTiaPresenter {

    private String phoneNumber;
    private String verifyCode;

    /**
     * Requires the fragment to have arguments; a missing key leaves the matching field null.
     */
    @Deprecated
    public BindLocalAccountPresenter(BindLocalAccountFragment fragment) {
        super(fragment);
        BaseBundle arguments = fragment.getArguments();
        phoneNumber = arguments.getString("phone_number");
        verifyCode = arguments.getString("verify_code");
    }

    @Override
    void onCreateNewAccount() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39273181539343L).isSupported) {
            return;
        }
        Log.d("PhoneBindAccountPresent", "onCreateNewAccountClicked() called");
        // Returns result code 0 (Activity.RESULT_CANCELED) with go_register=true to the activity's
        // caller, then finishes the fragment; nothing happens once the fragment or its activity is
        // gone.
        if (fragment.get() != null && fragment.get().getActivity() != null) {
            Intent data = new Intent();
            data.putExtra("go_register", true);
            fragment.get().getActivity().setResult(0, data);
            fragment.get().finish();
        }
    }

    @Override
    public void bindAccount(UserData userData, int bindType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, bindType, this, 39268886572046L).isSupported) {
            return;
        }
        Observable.just(new UpdateLoginMobileProtocol())
                .map(new Func1<UpdateLoginMobileProtocol, StatusInfo>() {
                    @Override
                    public StatusInfo call(UpdateLoginMobileProtocol updateLoginMobileProtocol) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(updateLoginMobileProtocol, this, 37744173159435L);
                            if (swordProxyResult.isSupported) {
                                return (StatusInfo) swordProxyResult.result;
                            }
                        }
                        // Reads the stored verify code and phone number through the static
                        // accessors; this runs on the io thread.
                        return new UpdateLoginMobileProtocol()
                                .bindMobile2(getVerifyCode(BindLocalAccountPresenter.this),
                                        getPhoneNumber(BindLocalAccountPresenter.this), false,
                                        false
                                );
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StatusInfo>() {
                    @Override
                    public void call(StatusInfo entity) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 37718403355149L).isSupported) {
                            return;
                        }
                        if (entity != null) {
                            // Only status 1 counts as success; a null result or any other status
                            // is ignored.
                            if (entity.status == 1) {
                                // instanceof is false for a cleared reference, so a fragment that
                                // is already gone gets no callback.
                                if (fragment.get() instanceof BindLocalAccountFragment) {
                                    ((BindLocalAccountFragment) fragment.get()).onBindMobileSuccess();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors end the chain here without reaching the fragment.
                    @Override
                    public void call(Throwable e) {
                    }
                });
        // Runs right after the request is scheduled, not after it completes; the WeChat check
        // starts only when the user data has no WeChat account (null or empty).
        if (fragment.get() != null && fragment.get().getActivity() != null && userData != null && TextUtils.isEmpty(userData.getWeChatAccount())) {
            AccountBindingChecker.checkWeChatIsBound(fragment.get().getActivity(), false);
        }

        // Finishes the page at once, before the bind result arrives.
        if (fragment.get() != null) {
            fragment.get().finish();
        }
    }

    /**
     * These static accessors let the anonymous Func1 read the private fields through the presenter
     * reference.
     */
    static String getPhoneNumber(BindLocalAccountPresenter presenter) {
        return presenter.phoneNumber;
    }

    static String getVerifyCode(BindLocalAccountPresenter presenter) {
        return presenter.verifyCode;
    }


}
