/*
 * Turns login results into user feedback on the Android main thread. A success marks the LoadInfo2
 * as succeeded and hands off to handleLoginSuccess. An empty response shows a network-error toast.
 * A failure leads to no message, a toast or a dialog, chosen by error code and message length.
 * Each callback replaces its own Subscription field, so a newer result of one kind cancels a
 * still-pending callback of that kind, and cancelSubscriptions drops all three. Every method of
 * the outer class starts with a SwordProxy check that can end the call or supply its return value.
 */
package com.zaltatro.common.useraccount.protocol;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.context2.AppState;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;

import app.account3.ErrorMessageUtil;
import app.account3.LoginConfig;
import app.account3.SubscriptionUtils;

import app.dialog3.MessageDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserLoginResultHandler implements UserLogin.LoginResultHandler {

    /**
     * These are public and not final, so reassigning either one changes which codes onFailure
     * keeps silent, for every instance.
     */
    public static String silentErrorCodeA = "34457";
    public static String silentErrorCodeB = "34469";
    /**
     * Set by onFailure from the failing UserData, or set to an empty string when that UserData is
     * null.
     */
    protected String errorCode;
    /**
     * Built by onFailure from the code and the formatted error text; when the UserData is null it
     * keeps the value from an earlier failure.
     */
    protected String message;

    /**
     * Holds one pending main-thread callback per result kind; each handler unsubscribes its old
     * one before storing the new one.
     */
    private Subscription loginSubscription, failureSubscription, errorSubscription;


    @Override
    public void onSuccess(UserData data, int resultId, final LoadInfo2 loadInfo) {

        // When the switch object is set and the proxy reports the call as supported, the proxy has
        // handled it and nothing below runs.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(data, resultId, loadInfo, this, 35592394511886L).isSupported) {
            return;
        }
        SubscriptionUtils.unsubscribeArray(loginSubscription);
        // subscribeOn(mainThread) moves the emission of the single LoadInfo2 to the main thread,
        // so the success work can touch the UI; errors are only printed.
        loginSubscription = Observable.just(loadInfo).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoadInfo2>() {
            @Override
            public void call(LoadInfo2 loadInfo2) {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo2, this, 36648956482572L).isSupported) {
                    return;
                }
                // A null LoadInfo2 is allowed, and the success still reaches handleLoginSuccess.
                if (null != loadInfo2)
                    loadInfo2.markSucceeded();
                handleLoginSuccess(data, resultId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 处理登录成功后的逻辑
     */
    public void handleLoginSuccess(UserData data, int resultId) {
        // Beyond the proxy check it does nothing here; onSuccess calls it on the main thread after
        // marking the LoadInfo2 succeeded.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(data, resultId, this, 35605279414281L).isSupported) {
            return;
        }
    }


    public void cancelSubscriptions() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 35635344185864L).isSupported) {
            return;
        }
        // Cancels whichever of the three callbacks is still pending, so a result that has not yet
        // been delivered produces no toast, dialog or LoadInfo2 update.
        SubscriptionUtils.unsubscribeArray(loginSubscription, failureSubscription, errorSubscription);
    }

    @Override
    public void onEmptyResponse(final LoadInfo2 loadInfo) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo, this, 35600984446984L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devtag", "onLoginError");
        }
        // An empty response is handled like a failure with no data: the fixed network-error toast
        // goes through LoadInfo2 when there is one, and otherwise through the app context.
        SubscriptionUtils.unsubscribeArray(errorSubscription);
        errorSubscription = Observable.just(loadInfo).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoadInfo2>() {
            @Override
            public void call(LoadInfo2 loadinfo) {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadinfo, this, 36451387983886L).isSupported) {
                    return;
                }
                if (shouldShowErrorToast()) {
                    if (null != loadinfo) {
                        loadinfo.showFailureToast("网络异常，请稍后重试");
                    } else {
                        ToastUtil.showToast(AppState.getContext(), "网络异常，请稍后重试");
                    }
                }
                // Runs whether or not a toast was shown, so the LoadInfo2 is finished on every
                // path through this callback.
                notifyCallbackFinished(loadinfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


    }

    /**
     * 为 true 时错误码 20020/20021 也会提示
     */
    public boolean isRetryAllowed() {
        // Defaults to true; a false result from the proxy makes onFailure skip those two codes.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35618164316172L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return true;
    }

    /**
     * 回调协议返回结束
     */
    public void notifyCallbackFinished(LoadInfo2 loadinfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadinfo, this, 35613869348875L).isSupported) {
            return;
        }
        if (null != loadinfo) {
            // Finishing with a null Runnable closes the LoadInfo2 without a follow-up action; a
            // null LoadInfo2 is skipped.
            loadinfo.finishAndRun((Runnable) null);
        }
    }

    public void finishLogin(UserData data, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(data, loadInfo, this, 35609574381578L).isSupported) {
            return;
        }
        // data plays no part after the proxy call; this finishes the LoadInfo2 just as
        // notifyCallbackFinished does, and onFailure calls it at the end.
        if (null != loadInfo) {
            loadInfo.finishAndRun((Runnable) null);
        }
    }

    /**
     * 返回当前的Activity
     */
    public Activity getCurrentActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35631049218063L);
            if (swordProxyResult.isSupported) {
                return (Activity) swordProxyResult.result;
            }
        }
        // Defaults to null, which makes onFailure build its dialog on the AppState context.
        return null;
    }

    /**
     * 为 true 时对话框以 askShow(0.0F) 展示
     */
    public boolean shouldShowDelayedDialog() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35626754250766L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Defaults to false, so onFailure calls askShow() with no argument.
        return false;
    }

    public boolean shouldShowErrorToast() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 35622459283469L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Defaults to true; when it is false, onEmptyResponse and onFailure show no toast or
        // dialog but still finish the LoadInfo2.
        return true;
    }

    @Override
    public void onLoginComplete(boolean flag, String first, String second, String third, String fourth, LoadInfo2 loadInfo) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(flag, first, second, third, fourth, loadInfo, this, 35596689479183L).isSupported) {
            return;
        }
        // Only logs here, and only when logging is on; the LoadInfo2 passed in is not finished by
        // this method.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("onLoginSucceedForSSO", fourth + " : " + second);
        }
    }

    @Override
    public void onFailure(UserData data, final LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(data, loadInfo, this, 35588099544589L).isSupported) {
            return;
        }
        SubscriptionUtils.unsubscribeArray(failureSubscription);
        // The UserData is the emitted item, and loadInfo is captured from the outer call; the
        // callback runs on the main thread like the one in onSuccess.
        failureSubscription = Observable.just(data).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserData>() {
            @Override
            public void call(UserData userdata) {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userdata, this, 37404870737932L).isSupported) {
                    return;
                }
                // A null UserData gives an empty code, which passes every code check below, so its
                // failure is still shown with the previous or fallback message.
                errorCode = null == userdata ? "" : String.valueOf(userdata.getErrorCode());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("devtag", "onLoginFailed: " + errorCode);
                }
                if (null != userdata)
                    message = ErrorMessageUtil.buildErrorMessage(String.valueOf(userdata.getErrorCode()), ErrorMessageUtil.formatMessage(userdata.getErrorMsg()));
                // Checks run in order: a handled tip or code 34429 stops all feedback, and 20020
                // and 20021 show only while isRetryAllowed is true. 34175, 34123 and 34182 show
                // only when isIgnoreKgErrorCode returns true. 34351, 34369, 34373, 30703 and the
                // two static codes never show, and shouldShowErrorToast must be true.
                if ((userdata == null || !userdata.isErrorTipHandled()) && !"34429".equals(errorCode)) {
                    if (isRetryAllowed() || !"20020".equals(errorCode) && !"20021".equals(errorCode)) {
                        if (!"34175".equals(errorCode) || LoginConfig.isIgnoreKgErrorCode("34175")) {
                            if (!"34123".equals(errorCode) || LoginConfig.isIgnoreKgErrorCode("34123")) {
                                if (!"34351".equals(errorCode) && !"34369".equals(errorCode) && !"34373".equals(errorCode) && (!"34182".equals(errorCode) || LoginConfig.isIgnoreKgErrorCode("34182")) && !"30703".equals(errorCode) && !silentErrorCodeA.equals(errorCode) && !silentErrorCodeB.equals(errorCode) && shouldShowErrorToast()) {
                                    // Fallback text for when ErrorMessageUtil reports the built
                                    // message as empty.
                                    if (ErrorMessageUtil.isEmpty(message)) {
                                        message = "网络异常，请稍后重试";
                                    }

                                    // Length picks the widget: a 30-character message finishes the
                                    // LoadInfo2 first and then opens a one-button dialog, while a
                                    // 20-character message becomes a toast.
                                    if (message.length() > 25) {
                                        if (null != loadInfo) {
                                            loadInfo.finishAndRun((Runnable) null);
                                        }
                                        MessageDialog dialog = (MessageDialog) ((MessageDialog.Builder) new MessageDialog.Builder(null != getCurrentActivity() ? getCurrentActivity() : AppState.getContext())
                                                .setTitle("提示").setMessage(message).setPositiveHint("知道了").setButtonMode(1)).build();
                                        dialog.mDialogInfoBean = new DialogInfoBean("D-488").setPriority(1);
                                        if (shouldShowDelayedDialog()) {
                                            dialog.askShow(0.0f);
                                        } else {
                                            dialog.askShow();
                                        }
                                    } else {
                                        // A short message goes through LoadInfo2 when one is
                                        // present; otherwise it goes to the top fragment's
                                        // context, or to an app-wide toast when there is no
                                        // fragment.
                                        if (null != loadInfo) {
                                            loadInfo.showFailureToast(message);
                                        } else {
                                            Fragment fragment = TopFragmentProvider.getCurrentFragment();
                                            if (null != fragment) {
                                                ToastUtil.showToastInFragment(fragment.getContext(), message);
                                            } else {
                                                ToastUtil.showToastInApp(AppState.getContext(), message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached on every path through the checks, so each failure ends by finishing the
                // LoadInfo2 unless the proxy took over the inner call.
                finishLogin(userdata, loadInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

}
