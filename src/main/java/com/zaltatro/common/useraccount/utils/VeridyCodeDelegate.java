/*
 * Requests a captcha for one account on a background thread and tells a listener on the main
 * thread which kind of verification the server wants. requestVerifyCode derives a verify type from
 * the code type, reports the start and the result to the shared VerifyCodeTracker, and fetches a
 * CaptchaProtocol result. onNext then sorts that result into a token URL, an image captcha or a
 * failure, storing the verify key in verifyInfo and the kind in state. Callers set a listener
 * before requesting, read getVerifyInfo and isResultOk afterwards, and use reset and cancel to
 * clear the key or drop a pending request.
 */
package com.zaltatro.common.useraccount.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.protocol.CaptchaProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.TextRecord;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.account3.VerifyCodeTracker;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.context2.AppState;

public class VeridyCodeDelegate {
    String account;
    VerifyCodeListener listener;
    /**
     * Holds 0 after a URL-based captcha and 1 after an image captcha, matching the VerifyCodeType
     * values. It starts at 0 and is only changed by a successful onNext.
     */
    int state;
    /**
     * The latest captcha request; each requestVerifyCode call replaces it.
     */
    Subscription subscription;
    String codeType;
    /**
     * One TextRecord kept for the delegate's lifetime. onNext writes the verify key into its
     * value, and reset clears it in place.
     */
    TextRecord verifyInfo;

    public VeridyCodeDelegate(String account, String codeType) {
        this.account = account;
        this.codeType = codeType;
        this.verifyInfo = new TextRecord();
    }

    // Maps the code type to the verify type sent with the captcha request
    private int resolveVerifyType() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38212324601864L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Compares codeType against decimal strings, so "30791" gives 3, while "30709", null and
        // any other value give 0.
        if (String.valueOf(30709).equals(this.codeType)) {
            return 0;
        } else if (String.valueOf(30791).equals(this.codeType)) {
            return 3;
        } else {
            return 0;
        }
    }

    public void cancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38220914536458L).isSupported) {
            return;
        }
        // Only unsubscribes; state and verifyInfo keep whatever the last result set.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    public TextRecord getVerifyInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38208029634063L);
            if (result.isSupported) {
                return (TextRecord) result.result;
            }
        }
        // Returns the live object, so later onNext or reset calls change what the caller holds.
        return verifyInfo;
    }

    public boolean isResultOk() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38229504471052L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Also true before any request, since state starts at 0. A failure leaves state as it was.
        return state == 0;
    }

    public void requestVerifyCode(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 38216619569161L).isSupported) {
            return;
        }
        // The tracker is told the type and the start before the previous request is cancelled.
        // That cancelled request then never reports onResult to the tracker.
        VerifyCodeTracker.getInstance().setVerifyType(resolveVerifyType());
        VerifyCodeTracker.getInstance().onRequestStart();
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        this.subscription = Observable.create(new Observable.OnSubscribe<CaptchaProtocol.CaptchaResult>() {
            @Override
            public void call(Subscriber<? super CaptchaProtocol.CaptchaResult> subscriber) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 38457137741321L).isSupported) {
                    return;
                }
                Context context = AppState.getContext();
                // The verify type is recomputed here from codeType on the io thread.
                subscriber.onNext(new CaptchaProtocol().getCaptchaByType(context, account, resolveVerifyType()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CaptchaProtocol.CaptchaResult>() {
            @Override
            public void onCompleted() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 37963216494606L);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown request reports a null result to the tracker and
                // ErrorType.THROW_EXCEPTION (0) to the listener.
                VerifyCodeTracker.getInstance().onResult(null);
                if (listener != null) {
                    listener.onVerifyFailed(0);
                }
            }

            @Override
            public void onNext(CaptchaProtocol.CaptchaResult captchaResult) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(captchaResult, this, 37967511461903L).isSupported) {
                    return;
                }
                VerifyCodeTracker.getInstance().onResult(captchaResult);
                // Checks run in this order: a missing or captcha-less result gives RESULT_IS_NULL
                // (2); a non-empty url wins even when an image is also present; then an image is
                // checked; otherwise RESULT_INVALID (1) is reported with state and verifyInfo
                // untouched. For example, hasCaptcha true, an empty url and an image set lead to
                // state 1 and onImageVerifyRequired.
                if (captchaResult == null || !captchaResult.hasCaptcha) {
                    if (listener != null) {
                        listener.onVerifyFailed(2);
                    }
                } else if (!TextUtils.isEmpty(captchaResult.url)) {
                    state = 0;
                    verifyInfo.value = captchaResult.verifyKey;
                    if (listener != null) {
                        listener.onTokenReceived(captchaResult.url);
                    }
                } else if (captchaResult.image != null) {
                    state = 1;
                    verifyInfo.value = captchaResult.verifyKey;
                    if (listener != null) {
                        listener.onImageVerifyRequired(captchaResult);
                    }
                } else if (listener != null) {
                    listener.onVerifyFailed(1);
                }
            }
        });
    }

    public void reset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38225209503755L).isSupported) {
            return;
        }
        // Clears the fields of the same TextRecord rather than replacing it, so references
        // obtained from getVerifyInfo see the cleared values. state is not reset.
        TextRecord verifyInfo = this.verifyInfo;
        verifyInfo.label = null;
        verifyInfo.value = null;
        verifyInfo.key = null;
    }

    public void setListener(VerifyCodeListener verifyCodeListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(verifyCodeListener, this, 38199439699469L).isSupported) {
            return;
        }
        // The listener is read when each callback fires, so setting or replacing it while a
        // request is pending still takes effect. A null listener silences all callbacks.
        this.listener = verifyCodeListener;
    }

    /**
     * Source-only constants naming the values stored in state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerifyCodeType {
        public static final int IS_IMAGE_VERIFYCODE = 1;
        public static final int IS_THRID_VERFIYCODE = 0;
    }

    /**
     * Source-only constants naming the codes passed to onVerifyFailed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
        public static final int RESULT_INVALID = 1;
        public static final int RESULT_IS_NULL = 2;
        public static final int THROW_EXCEPTION = 0;
    }

    /**
     * Called on the main thread; nothing is called for a request that was cancelled or replaced.
     */
    public interface VerifyCodeListener {
        void onImageVerifyRequired(CaptchaProtocol.CaptchaResult captchaResult);

        void onTokenReceived(String token);

        void onVerifyFailed(int errorType);
    }
}
