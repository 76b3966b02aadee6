package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import account.DetailInfo;
import account.NameplateData;
import account.NameplateGroup;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Checks, for a phone number and its sms code, which accounts the number is already bound to
 * (CheckMobileApi), and then binds: straight with the code when no account holds the number, or
 * through the multi-account dialog, where the user picks the account to log in to.
 * Results go to the one listener set with setOnCheckMobileBindListener, on the main thread.
 */
public class KGThirdRegCheckMobileBindDelegate {

    /**
     * Result of checkMobileBind. A failed check calls onCheckFailed only. A successful one calls
     * onCheckSuccess with the bound accounts, then onMultiAccountsBound when the number already
     * has accounts or onAccountBound when it has none; onCheckFinished closes every check.
     */
    public interface OnCheckMobileBindListener {
        void onCheckFailed(String errorCode, String errorMsg);

        default void onCheckSuccess(List<NameplateData> bindInfo) {
        }

        default void onMultiAccountsBound(List<NameplateData> accountDataList) {
        }

        default void onAccountBound() {
        }

        default void onCheckFinished() {
        }
    }

    private final AbsFrameworkFragment fragment;
    private OnCheckMobileBindListener listener;
    private KGThirdRegBindMultiAccountDialog multiAccountDialog;
    private Subscription checkSubscription;

    public KGThirdRegCheckMobileBindDelegate(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnCheckMobileBindListener(OnCheckMobileBindListener listener) {
        this.listener = listener;
    }

    public void checkMobileBind(String mobile, String code, int businessId) {
        checkMobileBind(mobile, code, businessId, null);
    }

    /** A new check replaces one still running; areaCode may be empty for a mainland number. */
    public void checkMobileBind(String mobile, String code, int businessId, String areaCode) {
        final DetailInfo info = new DetailInfo();
        info.mobile = mobile;
        info.code = code;
        info.businessId = businessId;
        info.countryCode = areaCode;
        unsubscribeCheck();
        checkSubscription = Observable.just(info)
                .map(new Func1<DetailInfo, NameplateGroup>() {
                    @Override
                    public NameplateGroup call(DetailInfo detailInfo) {
                        return new CheckMobileApi().checkMobile(detailInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NameplateGroup>() {
                    @Override
                    public void call(NameplateGroup result) {
                        dispatchResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.printException(throwable);
                        if (listener != null) {
                            listener.onCheckFailed(String.valueOf(Integer.MIN_VALUE), null);
                            listener.onCheckFinished();
                        }
                    }
                });
    }

    private void dispatchResult(NameplateGroup result) {
        OnCheckMobileBindListener l = listener;
        if (l == null) {
            return;
        }
        if (result == null || result.status != 1) {
            l.onCheckFailed(result == null ? String.valueOf(Integer.MIN_VALUE) : String.valueOf(result.errorCode),
                    result == null ? null : result.errorMsg);
        } else {
            List<NameplateData> accounts = result.nameplates == null ? new ArrayList<NameplateData>() : result.nameplates;
            l.onCheckSuccess(accounts);
            if (!accounts.isEmpty()) {
                l.onMultiAccountsBound(accounts);
            } else {
                l.onAccountBound();
            }
        }
        l.onCheckFinished();
    }

    /** Lists the accounts bound to the number; the choice goes to selectedListener. */
    public void showMultiAccountDialog(List<NameplateData> accountDataList, String mobile,
                                       KGThirdRegBindMultiAccountDialog.AccSelectedListener selectedListener) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        dismissMultiAccountDialog();
        multiAccountDialog = new KGThirdRegBindMultiAccountDialog(fragment.getContext());
        multiAccountDialog.setData2(accountDataList, mobile);
        multiAccountDialog.setAccSelectedListener(selectedListener);
        multiAccountDialog.show();
    }

    public void dismissMultiAccountDialog() {
        if (multiAccountDialog != null) {
            multiAccountDialog.dismiss();
            multiAccountDialog = null;
        }
    }

    /** Logs in with the number and its sms code; source names the entry point for the login. */
    public void bindMobile(String mobile, String code, String source, UserLogin.LoginResultHandler resultHandler) {
        UserLogin userLogin = createLogin(source, resultHandler);
        userLogin.loginByMobileCode(mobile, code, fragment == null ? null : fragment.getContext(), null, 1);
    }

    /** Logs in to the account picked in the dialog (its user id is the nameplate's subtitle), verified by number and code. */
    public void bindSelectedAccount(NameplateData account, String mobile, String code, String source,
                                    UserLogin.LoginResultHandler resultHandler) {
        UserLogin userLogin = createLogin(source, resultHandler);
        userLogin.loginWithVerify(false, null, account == null ? null : account.getSubtitle(), null, mobile, code);
    }

    private UserLogin createLogin(String source, UserLogin.LoginResultHandler resultHandler) {
        UserLogin userLogin = new UserLogin(source);
        if (fragment != null) {
            userLogin.setFragment(fragment);
        }
        userLogin.setResultHandler(resultHandler);
        return userLogin;
    }

    private void unsubscribeCheck() {
        if (checkSubscription != null && !checkSubscription.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }
        checkSubscription = null;
    }

    /** Stops a running check, closes the dialog and drops the listener. */
    public void release() {
        unsubscribeCheck();
        dismissMultiAccountDialog();
        listener = null;
    }
}
