package mobilelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.cmic.sso.sdk.auth.TokenListener;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.web.IKugouBaseWebCallback;

import org.json.JSONObject;

import account.Snapshot;
import app.context2.AppState;
import app.logging.Logger2;
import rx.Observable;
import rx.Subscriber;

/**
 * The carrier one-click login facade. It hands the phone-info and token requests on to the
 * carrier SDK through AuthnFacade; when the SDK gives no number or token (resultCode other than
 * 103000) the callers are told so, and the pages fall back to SMS login.
 */
public class LoginPresenter extends MobileLoginPresenter {

    private static final String TAG = "LoginPresenter";

    /** resultCode of a successful carrier SDK answer. */
    private static final String RESULT_OK = "103000";

    /** The carrier app id and key are not in this tree; the SDK stand-in does not read them. */
    private static final String APP_ID = "";
    private static final String APP_KEY = "";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean traceEnabled;
    private IKugouBaseWebCallback webCallback;

    /** source: the login source type of the page (MobileQuickClickManager's second argument). */
    public LoginPresenter(AbsFrameworkFragment fragment, String source, int operatorsType) {
        super(fragment, source, null, null, operatorsType);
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

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    /** A web page asked for the one-click login: runs it for that page. */
    public void handleWebCallback(IKugouBaseWebCallback callback) {
        this.webCallback = callback;
        startLogin();
    }

    /** Shows the last account to the listener again; with no last account nothing is shown. */
    public void refreshListening() {
        if (quickLoginListener != null && lastAccount != null) {
            quickLoginListener.onQuickLoginStart(lastAccount);
        }
    }

    /**
     * Asks the carrier SDK for this SIM's login token; with it the account login runs
     * (loginWithMobile: bound accounts, choice, UserLogin). Without it, or after the timeout, the
     * listener gets the error and the page falls back to SMS login.
     */
    public void startLogin() {
        loginFinished = false;
        AuthnFacade.INSTANCE.loginAuth(APP_ID, APP_KEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(final JSONObject result) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timedOut || loginFinished) {
                            return;
                        }
                        String token = result == null ? null : result.optString("token");
                        if (isOk(result) && !TextUtils.isEmpty(token)) {
                            loginWithMobile(result.optString("securityphone"), null, null, operatorsType, token);
                        } else {
                            Logger2.info(TAG, "one-click login: %s", describe(result));
                            loginFinished = true;
                            dismissProgressDialog();
                            if (quickLoginListener != null) {
                                quickLoginListener.onQuickLoginError(operatorsType);
                                quickLoginListener.onQuickLoginFinish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Signs in with what the quick login already got (onQuickLoginSuccess): the account login with
     * the number (token), the security param, its access token (mobileSign) and key (cPassword),
     * as loginWithMobile's own startLoginNow, and the snapshot.
     */
    public void startTeleLogin(String token, String sign, LoginExtraEntity.TeleSecurityParam teleSecurityParam,
                               String mobileSign, int mobileType, String cPassword, Snapshot snapshot, String originToken) {
        startLoginNow(token, null, teleSecurityParam, mobileSign, mobileType, cPassword, snapshot);
    }
}
