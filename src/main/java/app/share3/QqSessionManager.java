/*
 * Holds one Tencent SDK instance, created from the app id and context in the constructor, and
 * routes login, activity results and user-info requests through it. Each request passes the
 * listener from a QqAuthCallback, so results arrive at that callback's onSucceeded, onFailed or
 * onCancelled. setAccessToken and setOpenId write session data into the same instance that
 * isSessionValid and getUserInfo2 read. A non-null SwordSwitches.switches5 with a supported
 * SwordProxy result short-circuits each method.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tauth.Tencent;

/**
 * QQ会话管理器
 */
public class QqSessionManager {
    private Tencent tencent;

    public QqSessionManager(String appId, Context context) {
        tencent = Tencent.createInstance(appId, context);
    }

    public void handleResult(Intent data, QqAuthCallback callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(data, callback, this, 465819268819496L).isSupported) {
            return;
        }
        // Uses the static SDK entry point, so this manager's Tencent instance is not involved; the
        // intent's result goes to the callback's listener.
        Tencent.handleResultData(data, callback.getListener());
    }

    public void login(Activity activity, String scope, QqAuthCallback callback) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(activity, scope, callback, this, 465827858754090L).isSupported) {
            return;
        }
        tencent.login(activity, scope, callback.getListener());
    }

    public void getUserInfo2(Context context, QqAuthCallback callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, callback, this, 465832153721387L).isSupported) {
            return;
        }
        // The request is built from the token currently held by this manager's Tencent instance.
        UserInfo info = new UserInfo(context, tencent.getQQToken());
        info.getUserInfo(callback.getListener());
    }

    public boolean isSessionValid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 465823563786793L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return tencent.isSessionValid();
    }

    public void refreshSession() {
        // Apart from the proxy hook, refreshing does nothing.
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy0Arg(this, 465845038623278L);
        }
    }

    public void setAccessToken(String access, String expires) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(access, expires, this, 465836448688684L).isSupported) {
            return;
        }
        tencent.setAccessToken(access, expires);
    }

    public void setOpenId(String openId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(openId, this, 465840743655981L).isSupported) {
            return;
        }
        tencent.setOpenId(openId);
    }

}
