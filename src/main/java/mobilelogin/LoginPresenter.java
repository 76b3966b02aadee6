package mobilelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.cmic.sso.sdk.auth.TokenListener;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.json.JSONObject;

import account.Snapshot;
import account.UserAccountInfo;
import app.context2.AppState;
import app.logging.Logger2;
import rx.Observable;
import rx.Subscriber;

/**
 * The carrier one-click login facade. It hands the phone-info and token requests on to the
 * carrier SDK through AuthnFacade; when the SDK gives no number or token (resultCode other than
 * 103000) the callers are told so, and the pages fall back to SMS login.
 */
public class LoginPresenter {

    private static final String TAG = "LoginPresenter";

    /** resultCode of a successful carrier SDK answer. */
    private static final String RESULT_OK = "103000";

    /** The carrier app id and key are not in this tree; the SDK stand-in does not read them. */
    private static final String APP_ID = "";
    private static final String APP_KEY = "";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AbsFrameworkFragment fragment;
    private final String phoneNumber;
    private final int operatorsType;

    private boolean register;
    private boolean traceEnabled;
    private long preferredUserId;
    private UserAccountInfo lastAccount;
    private IMobileQuickLoginListener quickLoginListener;
    private UserLogin.LoginResultHandler loginResultHandler;
    private IKugouBaseWebCallback webCallback;

    /** Set by cancelLogin, resetState or the timeout: a late SDK answer is then dropped. */
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Runnable timeoutTask;

    public LoginPresenter(AbsFrameworkFragment fragment, String phoneNumber, int operatorsType) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
        this.operatorsType = operatorsType;
    }

    /**
     * The carrier and network type the SDK reports ("operatortype", "networktype"); 0 when it
     * reports none.
     */
    public static OperatorInfo getOperatorInfo() {
        JSONObject json = AuthnFacade.INSTANCE.getNetworkType(AppState.getContext());
        int operatorType = json == null ? 0 : json.optInt("operatortype", 0);
        int networkType = json == null ? 0 : json.optInt("networktype", 0);
        return new OperatorInfo(operatorType, networkType);
    }

    /** Emits the carrier login token, or an error when the SDK gives none. */
    public static Observable<String> requestToken() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                AuthnFacade.INSTANCE.loginAuth(APP_ID, APP_KEY, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        String token = result == null ? null : result.optString("token");
                        if (isOk(result) && !TextUtils.isEmpty(token)) {
                            subscriber.onNext(token);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IllegalStateException("no token: " + describe(result)));
                        }
                    }
                });
            }
        });
    }

    /**
     * Emits (operator type, masked phone number) of the SIM, or an error when the SDK gives no
     * number.
     */
    public static Observable<Pair<String, String>> requestPhoneInfo(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(final Subscriber<? super Pair<String, String>> subscriber) {
                AuthnFacade.INSTANCE.getPhoneInfo(APP_ID, APP_KEY, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        String phone = result == null ? null : result.optString("securityphone");
                        if (isOk(result) && !TextUtils.isEmpty(phone)) {
                            String type = String.valueOf(getOperatorInfo().operatorType);
                            subscriber.onNext(new Pair<>(type, phone));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IllegalStateException("no number available: " + describe(result)));
                        }
                    }
                });
            }
        });
    }

    /** Asks the SDK for the phone info early (at the splash), so a later login finds it ready. */
    public static void prefetchToken() {
        AuthnFacade.INSTANCE.getPhoneInfo(APP_ID, APP_KEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                Logger2.info(TAG, "prefetch: %s", describe(result));
            }
        });
    }

    private static boolean isOk(JSONObject result) {
        return result != null && RESULT_OK.equals(result.optString("resultCode"));
    }

    private static String describe(JSONObject result) {
        return result == null ? "null" : result.optString("resultCode") + " " + result.optString("desc");
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public void setPreferredUserId(long preferredUserId) {
        this.preferredUserId = preferredUserId;
    }

    public void setLastAccount(UserAccountInfo lastAccount) {
        this.lastAccount = lastAccount;
    }

    public void setQuickLoginListener(IMobileQuickLoginListener quickLoginListener) {
        this.quickLoginListener = quickLoginListener;
    }

    public void setLoginResultHandler(UserLogin.LoginResultHandler loginResultHandler) {
        this.loginResultHandler = loginResultHandler;
    }

    /** A web page asked for the one-click login: runs it for that page. */
    public void handleWebCallback(IKugouBaseWebCallback callback) {
        this.webCallback = callback;
        startLogin();
    }

    /** Shows the last account again to the listener, if there is one and a login is not running. */
    public void refreshListening() {
        if (quickLoginListener != null && lastAccount != null && !cancelled) {
            quickLoginListener.onQuickLoginStart(lastAccount);
        }
    }

    /** Ends the login with an error when the SDK has not answered within the timeout. */
    public void startTimeoutTimer(final long timeout) {
        if (timeout <= 0) {
            return;
        }
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    Logger2.info(TAG, "one-click login timed out after %d ms", timeout);
                    fail();
                }
            }
        };
        MAIN.postDelayed(timeoutTask, timeout);
    }

    /** Asks the SDK for a login token for this SIM, then signs in with it. */
    public void startLogin() {
        cancelled = false;
        finished = false;
        AuthnFacade.INSTANCE.loginAuth(APP_ID, APP_KEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(final JSONObject result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || finished) {
                            return;
                        }
                        String token = result == null ? null : result.optString("token");
                        if (isOk(result) && !TextUtils.isEmpty(token)) {
                            startTeleLogin(token, null, null, result.optString("securityphone"),
                                    operatorsType, null, null, token);
                        } else {
                            Logger2.info(TAG, "one-click login: %s", describe(result));
                            fail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Signs in with a carrier token. This tree has no request that trades a carrier token for an
     * account, so the login answers not signed in and the page falls back to SMS login.
     */
    public void startTeleLogin(String token, String sign, LoginExtraEntity.TeleSecurityParam teleSecurityParam,
                               String mobileSign, int mobileType, String cPassword, Snapshot snapshot, String originToken) {
        Logger2.info(TAG, "tele login (type %d): no token login request in this build", mobileType);
        if (loginResultHandler != null) {
            loginResultHandler.onLoginComplete(false, null, null, null, "one-click login unavailable", null);
        }
        fail();
    }

    private void fail() {
        if (finished) {
            return;
        }
        finished = true;
        cancelTimeout();
        dismissProgressDialog();
        if (quickLoginListener != null) {
            quickLoginListener.onQuickLoginError(operatorsType);
            quickLoginListener.onQuickLoginFinish();
        }
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            MAIN.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public void dismissProgressDialog() {
        if (fragment != null) {
            fragment.dismissProgressDialog();
        }
    }

    public void resetState() {
        finished = false;
        cancelTimeout();
    }

    public void cancelLogin() {
        cancelled = true;
        cancelTimeout();
        if (quickLoginListener != null) {
            quickLoginListener.onQuickLoginCancel();
        }
    }
}
