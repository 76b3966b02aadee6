/*
 * Checks in the background whether the account has a bound phone and, when it has none, can open
 * the set-or-bind-phone page on the main thread. Every public entry point ends in
 * doCheckPhoneBound, which passes a successful result to an optional callback before deciding on
 * the page. The combined checks chain a WeChat check after a bound result. Every method first
 * offers the call to SwordProxy and returns early, with the proxy's result where one is expected,
 * when the proxy reports it as supported. The static checkDisabled flag is shared by all callers
 * and stops any check while set.
 */
package com.zaltatro.common.useraccount;

import android.content.Context;

import app.carrier.terms.DialogShowTracker;
import app.logging.Logger2;
import app.account3.LoginConfig;

import com.zaltatro.common.useraccount.protocol.GetBindPhoneProtocol;
import com.zaltatro.common.useraccount.utils.SimpleConsumer;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountBindingChecker {

    /**
     * Process-wide switch read by doCheckPhoneBound; while true, no request is made and neither
     * the callback nor the page runs. Nothing in this class sets it.
     */
    public static boolean checkDisabled;

    /**
     * Convenience form that opens the bind page on an unbound result and takes no callback.
     */
    public static void checkIsPhoneBound(final Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 35510790132235L).isSupported) {
            return;
        }
        checkIsPhoneBound(context, true, null);
    }

    /**
     * Leaves needSetPwd and fromThirdLogin false, so an unbound result opens the page through
     * SetOrBindPhoneActivity.start.
     */
    public static void checkIsPhoneBound(final Context context, boolean invokeBindPhone, SimpleConsumer<Boolean> callback) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, invokeBindPhone, callback, null, 35527970001423L).isSupported) {
            return;
        }
        doCheckPhoneBound(context, invokeBindPhone, callback, false, false);
    }

    public static void doCheckPhoneBound(final Context context, boolean invokeBindPhone, SimpleConsumer<Boolean> callback,
                                         boolean needSetPwd, boolean fromThirdLogin) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy5Arg(context, invokeBindPhone, callback, needSetPwd, fromThirdLogin, null, 35532264969224L).isSupported) {
            return;
        }
        // When LoginConfig.isCheckBindMobile() returns true, the whole check is skipped, including
        // the callback.
        if (LoginConfig.isCheckBindMobile()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_login", "AccountBindingChecker.checkIsPhoneBound disableKgCheckBindMobile");
            }
            return;
        }

        if (checkDisabled) {
            return;
        }

        // just(null) emits one item only to start the chain; its value is ignored.
        Observable.just(null)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object ignored) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ignored, this, 37653978844686L);
                            if (swordProxyResult.isSupported) {
                                return (Boolean) swordProxyResult.result;
                            }
                        }
                        // Blocking protocol request; subscribeOn(Schedulers.io()) keeps it off the
                        // calling thread.
                        return new GetBindPhoneProtocol().getBindPhone(context).isBindMobile;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    // Runs on the main thread because of observeOn, so the callback and the
                    // activity start happen on the UI thread. The callback sees every successful
                    // result, bound or not.
                    @Override
                    public void call(Boolean phoneBound) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneBound, this, 38740605586955L).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.accept(phoneBound);
                        }

                        // The page opens only for an unbound account when invokeBindPhone is true;
                        // the callback above has already run by then.
                        if (!phoneBound && invokeBindPhone) {
                            // tryTake() gates the page: when it returns false nothing opens,
                            // though the value is still logged.
                            boolean tryTake = DialogShowTracker.tryTake();
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebug("AccountBindingChecker: checkIsPhoneBound tryTake = " + tryTake);
                            }
                            Logger2.info("AccountBindingChecker", "tryTake:%b", tryTake);
                            if (tryTake) {
                                // needSetPwd selects startThirdFirstLogin, which receives
                                // fromThirdLogin; otherwise start() is used with a fixed string
                                // argument and fromThirdLogin is not passed on.
                                if (needSetPwd) {
                                    SetOrBindPhoneActivity.startThirdFirstLogin(context, true, fromThirdLogin);
                                } else {
                                    SetOrBindPhoneActivity.start(context, true, "is_from_third_login");
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // A request error ends the chain here: it is logged, and neither the callback
                    // nor the page runs, so chained WeChat checks are skipped too.
                    @Override
                    public void call(Throwable throwable) {
                        logPhoneBoundError(throwable);
                    }
                });
    }

    /**
     * Runs the phone check with the bind page enabled, then the WeChat check only for a bound
     * phone. needSetPwd goes to the WeChat check, not to the phone check, so an unbound phone
     * opens the page through start().
     */
    public static void checkPhoneAndWeChatBound(final Context context, boolean needSetPwd) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(context, needSetPwd, null, 35523675034126L).isSupported) {
            return;
        }
        checkIsPhoneBound(context, true, new SimpleConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aBoolean, this, 38482907545103L).isSupported) {
                    return;
                }
                if (aBoolean) {
                    checkWeChatIsBound(context, needSetPwd);
                }
            }
        });
    }

    /**
     * needSetPwd and fromThirdLogin steer which bind page opens; a bound phone is followed by a
     * WeChat check with needSetPwd false.
     */
    public static void checkPhoneBoundThirdLogin(final Context context, final boolean needSetPwd, final boolean fromThirdLogin) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy3Arg(context, needSetPwd, fromThirdLogin, null, 35519380066829L).isSupported) {
            return;
        }
        doCheckPhoneBound(context, true, new SimpleConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aBoolean, this, 37825777539086L).isSupported) {
                    return;
                }
                if (aBoolean) {
                    checkWeChatIsBound(context, false);
                }
            }
        }, needSetPwd, fromThirdLogin);
    }

    public static void checkWeChatIsBound(Context context, boolean needSetPwd) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(context, needSetPwd, null, 35506495164938L).isSupported) {
            return;
        }
        // Returns after a debug log when LoginConfig.isCheckBindWx() is true.
        if (LoginConfig.isCheckBindWx()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_login", "AccountBindingChecker.checkWeChatIsBound disableKgCheckBindWx");
            }
            return;
        }
    }

    /**
     * Error sink for the phone check's subscription; logs under the class tag.
     */
    private static void logPhoneBoundError(Throwable throwable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(throwable, null, 35536559936521L).isSupported) {
            return;
        }
        Logger2.errorWithThrowable("AccountBindingChecker", throwable, "checkIsPhoneBound err");
    }

}
