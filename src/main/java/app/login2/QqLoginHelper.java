package app.login2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;

import org.json.JSONObject;

import account.Song2;
import app.context2.AppState;
import app.share.proxy.ShareCallbackBase;
import app.share.proxy.ShareSession;
import oauth.AuthError;

/**
 * Runs one QQ authorization for a screen through the QQ session (ShareSession) and reports each stage to
 * its QQAuthInterface. The login's answer is carried as a Song2: title = access token, artist = openid,
 * duration = seconds the token lives; the user-info answer adds cover = avatar URL and album = nickname.
 * Callback names as the screens read them: onStart3 = cancelled by the user, onError = login failed,
 * onCancel2 = user info is being fetched, onFailure = user info could not be read.
 */
public class QqLoginHelper {
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private final QQAuthInterface callback;
    private final Activity activity;
    private final ShareSession sdk;
    /** The login's answer, the base of the user-info answer. */
    private Song2 auth;
    /** Set by logout: answers that still arrive are dropped. */
    private boolean loggedOut;

    private final ShareCallbackBase loginListener = new ShareCallbackBase() {
        @Override
        public void onCancel() {
            if (!loggedOut) {
                callback.onStart3();
            }
        }

        @Override
        public void onComplete(Object obj) {
            if (loggedOut) {
                return;
            }
            JSONObject json = obj instanceof JSONObject ? (JSONObject) obj : null;
            String token = json == null ? null : json.optString("access_token");
            String openId = json == null ? null : json.optString("openid");
            String expiresIn = json == null ? null : json.optString("expires_in");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
                callback.onError("no access token in the QQ answer");
                return;
            }
            sdk.setUrl(token, expiresIn);
            sdk.setTitle(openId);
            Song2 result = new Song2();
            result.setTitle(token);
            result.setArtist(openId);
            result.setDuration(parseSeconds(expiresIn));
            auth = result;
            callback.onLoginSuccess(result);
        }

        @Override
        public void onResult(AuthError authError) {
            if (!loggedOut) {
                callback.onError(authError == null ? "" : authError.errorMessage);
            }
        }
    };

    private final ShareCallbackBase userInfoListener = new ShareCallbackBase() {
        @Override
        public void onCancel() {
            if (!loggedOut) {
                callback.onStart3();
            }
        }

        @Override
        public void onComplete(Object obj) {
            if (loggedOut) {
                return;
            }
            JSONObject json = obj instanceof JSONObject ? (JSONObject) obj : null;
            if (json == null || json.optInt("ret", -1) != 0) {
                callback.onFailure(new AuthError(json == null ? -1 : json.optInt("ret", -1),
                        json == null ? "no QQ user info" : json.optString("msg"), null));
                return;
            }
            Song2 result = new Song2();
            if (auth != null) {
                result.setTitle(auth.getTitle());
                result.setArtist(auth.getArtist());
                result.setDuration(auth.getDuration());
            }
            String avatar = json.optString("figureurl_qq_2");
            result.setCover(TextUtils.isEmpty(avatar) ? json.optString("figureurl_qq_1") : avatar);
            result.setAlbum(json.optString("nickname"));
            callback.onUserInfo(result);
        }

        @Override
        public void onResult(AuthError authError) {
            if (!loggedOut) {
                callback.onFailure(authError);
            }
        }
    };

    public QqLoginHelper(QQAuthInterface callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        this.sdk = new ShareSession(APP_ID, AppState.getContext());
    }

    public void login() {
        loggedOut = false;
        sdk.shareWith(activity, "all", loginListener);
    }

    public void logout() {
        loggedOut = true;
        sdk.release();
    }

    /** Reads the user info with the token of the last login. */
    public void fetchUserInfo() {
        loggedOut = false;
        callback.onCancel2();
        sdk.shareTo(AppState.getContext(), userInfoListener);
    }

    /** Hands the QQ activity's answer to the login listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.handleIntent(data, loginListener);
    }

    public ShareSession getSdk() {
        return sdk;
    }

    private static long parseSeconds(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
