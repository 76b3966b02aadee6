/*
 * Runs one account-verification step from inside a host activity and reports the outcome through
 * broadcasts. init reads the request from the host intent: a non-empty common URL opens the
 * FlexoWeb page and finishes the host, otherwise a parcelled SsaVerifyInfo is dispatched by its
 * verify type on the main looper and the host is finished afterwards. Dispatch leads to a web
 * page, a login flow, a button dialog, or handlers with no local body. setDialogActivity supplies
 * the activity the dialog's positive button launches from, and reset clears the activities and
 * most request fields while keeping isMiniapp.
 */
package com.zaltatro.common.useraccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.userinfo.entity.SsaVerifyInfo;
import com.zaltatro.common.utils.DebugLog;
import app.broadcast.BroadcastUtils;
import app.plugin2.RouterManager;
import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SsaOperationDelegate {
    /**
     * Host from init; finishActivity finishes it and sets this to null, so dispatch paths must run
     * before that.
     */
    private AbsFrameworkActivity activity;
    /**
     * Fixed by the constructor and passed to SsaDialogActivity.newIntent; reset leaves it as is.
     */
    private boolean isMiniapp;
    /**
     * When non-empty after init, it takes precedence and verifyInfo is never read for that
     * request.
     */
    private String commonUrl;
    /**
     * Null until setDialogActivity is called; while null, the positive button falls back to
     * pass-through.
     */
    private AbsFrameworkActivity dialogActivity;
    private String eventId;
    private String requestUrl;
    /**
     * Its verify type picks the dispatch path and its show block supplies the dialog texts and
     * URL.
     */
    private SsaVerifyInfo verifyInfo;

    public SsaOperationDelegate(boolean typeMiniapp) {
        this.isMiniapp = typeMiniapp;
    }

    /**
     * Sent by the negative button, by a dismiss with no prior button press, by a positive press
     * lacking URL or dialogActivity, and by handleError.
     */
    private void broadcastPassThrough() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441213400813615L).isSupported) {
            BroadcastUtils.sendBroadcast(new KGIntent("SsaDelegate_let_pass_through"));
        }
    }

    private void broadcastLoginSuccess() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441217695781416L).isSupported) {
            BroadcastUtils.sendBroadcast(new KGIntent("SsaDelegate_login_success"));
        }
    }

    /**
     * Tests the predicates in a fixed order and runs the first match; type 38 satisfies
     * isDialogType first and goes to handleDialog before isPasswordType is checked. A type
     * matching none, such as 0, shows the verify dialog.
     */
    private void dispatchVerify(int vType) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(vType, this, 441166156172844L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SsaOperationDelegate", "callVerify:" + vType);
            }
            if (SsaFuncUtils.isDialogType(vType)) {
                handleDialog();
            } else if (SsaFuncUtils.isWebType(vType)) {
                openWebVerify();
            } else if (SsaFuncUtils.isCaptchaType(vType)) {
                handleCaptcha();
            } else if (SsaFuncUtils.isFaceType(vType)) {
                handleFace();
            } else if (SsaFuncUtils.isSmsType(vType)) {
                handleSms();
            } else if (SsaFuncUtils.isPasswordType(vType)) {
                loginAndVerify();
            } else {
                showVerifyDialog();
            }
        }
    }

    /**
     * Needs activity and verifyInfo set, which holds when dispatch runs from init's posted
     * runnable; a null show block throws there and is turned into handleError.
     */
    private void showVerifyDialog() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441196220944427L).isSupported) {
            // Shared with the button listener so that a dismiss after a button press does not
            // broadcast pass-through a second time.
            final AtomicBoolean uiHandled = new AtomicBoolean(false);
            int vType = this.verifyInfo.getVerifyType();
            SsaVerifyInfo.Show showConf = this.verifyInfo.getShow();
            AbsFrameworkActivity absFrameworkActivity = this.activity;
            absFrameworkActivity.startActivity(SsaDialogActivity.newIntent(vType, absFrameworkActivity, showConf.title, showConf.message, showConf.buttonText, createDialogListener(showConf, uiHandled), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(dialog, this, 439602788054056L).isSupported) {
                        // Dismissed without any button press: let the request through
                        if (!uiHandled.get()) {
                            SsaOperationDelegate.this.broadcastPassThrough();
                        }
                    }
                }
            }, this.isMiniapp));
        }
    }

    /**
     * Both buttons mark uiHandled before acting; the negative one lets the request through, the
     * positive one opens show.url in the FlexoWeb activity from dialogActivity when both are
     * present.
     */
    private OnPopDialogClickListener createDialogListener(final SsaVerifyInfo.Show show, final AtomicBoolean uiHandled) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(show, uiHandled, this, 441200515911724L);
            if (proxyResult.isSupported) {
                return (OnPopDialogClickListener) proxyResult.result;
            }
        }
        return new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 439611377988650L).isSupported) {
                    uiHandled.getAndSet(true);
                    SsaOperationDelegate.this.broadcastPassThrough();
                }
            }

            @Override
            public void onPositiveClick() {
                // Set before the branch, so on the fallback path below the dismiss listener stays
                // silent and pass-through goes out once.
                uiHandled.getAndSet(true);
                if (!TextUtils.isEmpty(show.url) && SsaOperationDelegate.this.dialogActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", show.url);
                    bundle.putString("extra_key_page_from", "com.zaltatro.common.useraccount.SsaDelegate");
                    bundle.putBoolean("felxo_fragment_has_title_menu", false);
                    bundle.putBoolean("canSwipe", false);
                    // Launched from dialogActivity because this.activity is normally null by now:
                    // init's runnable finishes the host right after the dialog is started.
                    RouterManager.getInstance().startActivityByRoute(SsaOperationDelegate.this.dialogActivity, "kugou@common@KGFlexoWebActivity", bundle);
                } else {
                    SsaOperationDelegate.this.broadcastPassThrough();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("SsaOperationDelegate", "show.url或ssaDialogActivity 为空");
                    }
                }
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionRow, this, 439607083021353L).isSupported) {
                }
            }
        };
    }

    /**
     * Reports the throwable through DebugLog, then lets the request through; init's dispatch
     * runnable calls it for any Exception thrown while dispatching.
     */
    public void handleError(Throwable t) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(t, this, 441204810879021L).isSupported) {
            DebugLog.reportException(t);
            broadcastPassThrough();
        }
    }

    // No client-side handling for this verify type
    private void handleSms() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 441187631009833L);
        }
    }

    /**
     * Runs the login flow from the host with null for the two middle arguments; the outcome leaves
     * only through the broadcasts in the callbacks.
     */
    private void loginAndVerify() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441191925977130L).isSupported) {
            LoginLauncher.runLogin(this.activity, null, null, new LoginCallBackListener() {
                @Override
                public void onLoginCallback() {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 439538363543593L).isSupported) {
                        SsaOperationDelegate.this.broadcastPassThrough();
                    }
                }

                @Override
                public void onLoginCallbackFailed() {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 439534068576296L).isSupported) {
                        SsaOperationDelegate.this.broadcastLoginSuccess();
                    }
                }
            });
        }
    }

    // No client-side handling for this verify type
    private void handleDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 441170451140141L);
        }
    }

    // No client-side handling for this verify type
    private void handleCaptcha() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 441179041074735L);
        }
    }

    // No client-side handling for this verify type
    private void handleFace() {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 441183336042536L);
        }
    }

    /**
     * A null or empty verify URL only produces an error log in openWebPage, and no broadcast
     * follows.
     */
    private void openWebVerify() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441174746107438L).isSupported) {
            SsaFuncUtils.openSsaWebPage(this.activity, this.verifyInfo.getVerifyUrl());
        }
    }

    /**
     * Clears the field after finishing, so repeated calls are no-ops and later code sees no host.
     */
    private void finishActivity() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441161861205547L).isSupported) {
            AbsFrameworkActivity activity2 = this.activity;
            if (activity2 != null) {
                activity2.finish();
                this.activity = null;
            }
        }
    }

    /**
     * Keeps isMiniapp and commonUrl; the next init overwrites commonUrl anyway, with null when the
     * intent lacks that extra.
     */
    public void reset() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 441153271270953L).isSupported) {
            this.activity = null;
            this.dialogActivity = null;
            this.verifyInfo = null;
            this.requestUrl = null;
            this.eventId = null;
        }
    }

    /**
     * When logging is on, the argument's class name is logged, so a must then be non-null.
     */
    public void setDialogActivity(AbsFrameworkActivity a) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(a, this, 441148976303656L).isSupported) {
            return;
        }
        this.dialogActivity = a;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SsaOperationDelegate", AppState.processName + "//SsaDialogActivity:" + a.getClass().getSimpleName());
        }
    }

    /**
     * Takes all request data from a's intent; must precede any dispatch since the handlers read
     * the fields set here.
     */
    public void init(AbsFrameworkActivity a) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(a, this, 441157566238250L).isSupported) {
            this.activity = a;
            Intent intent = a.getIntent();
            this.commonUrl = intent.getStringExtra(SsaFuncUtils.verifyCommonUrlKey);
            this.requestUrl = intent.getStringExtra(SsaFuncUtils.verifyRequestUrlKey);
            final String isMiniappValue = intent.getStringExtra(SsaFuncUtils.verifyIsMiniappKey);
            // The common-URL path skips verifyInfo and eventId entirely and hands the miniapp
            // string from the intent to the FlexoWeb page.
            if (!TextUtils.isEmpty(this.commonUrl)) {
                // subscribeOn with the main-thread scheduler runs the body on the main thread; the
                // page is launched before finishActivity because the launch uses the host
                // activity, which finishing nulls.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(subscriber, this, 441947840232490L).isSupported) {
                            SsaFuncUtils.openFlexoWebActivity(SsaOperationDelegate.this.activity, SsaOperationDelegate.this.commonUrl, isMiniappValue);
                            SsaOperationDelegate.this.finishActivity();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                return;
            }
            this.verifyInfo = (SsaVerifyInfo) intent.getParcelableExtra(SsaFuncUtils.verifyInfoKey);
            this.eventId = intent.getStringExtra(SsaFuncUtils.verifyEventIdKey);
            SsaVerifyInfo ssaVerifyInfo = this.verifyInfo;
            if (ssaVerifyInfo != null) {
                // Dispatch is posted to the main looper, so it runs after init returns; the host
                // is finished after dispatch returns or throws an Exception.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SsaOperationDelegate.this.dispatchVerify(SsaOperationDelegate.this.verifyInfo.getVerifyType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            SsaOperationDelegate.this.handleError(e);
                        }
                        SsaOperationDelegate.this.finishActivity();
                    }
                });
            } else {
                // No verify info means nothing to dispatch: the host finishes at once and nothing
                // is broadcast.
                finishActivity();
            }
        }
    }
}
