package app.login2;

import android.text.TextUtils;

import com.norratra.venus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;

import java.util.concurrent.Callable;

import account.ShareCard;
import app.context2.AppState;
import app.wxlogin.WeixinLoginManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs one WeChat authorization for a screen: asks WeChat for a code (the answer comes back through
 * WXEntryActivity's login listener), trades it for the token and user info (WeixinLoginManager), and
 * reports each stage to its WeChatAuthInterface. The token is handed on as a ShareCard (name = access
 * token, description and url = openid), the user info as one with imageUrl = avatar, shareUrl = nickname.
 * Callback names as the screens read them: onStart2 = request sent, onCancel3 = cancelled by the user,
 * onErrorCode = WeChat's error code, onRetry/onDismiss = the token fetch starts/ends, onAuthError = no
 * valid token, onBindSuccess = token ready, onLoginSuccess = user info read, onFinish = user info failed.
 */
public class WeChatLoginHelper {
    private final WeChatAuthInterface callback;
    private final WeixinLoginManager manager;
    /** The token of the last authorization (see getConfig). */
    private ShareCard config;
    /** Set by release: answers that still arrive are dropped. */
    private boolean released;

    private final WXEntryActivity.WXLoginResultListener loginResultListener = new WXEntryActivity.WXLoginResultListener() {
        @Override
        public void onLoginResult(BaseResp resp) {
            onWxResult(resp);
        }
    };

    public WeChatLoginHelper(WeChatAuthInterface callback) {
        this.callback = callback;
        this.manager = new WeixinLoginManager(AppState.getContext());
    }

    public void startWxLogin() {
        released = false;
        WXEntryActivity.mWXLoginResultListener = loginResultListener;
        manager.sendLoginRequest();
        callback.onStart2();
    }

    /** Reads the user info with the token of the last authorization. */
    public void refreshUserInfo() {
        final ShareCard token = config;
        if (token == null) {
            callback.onFinish();
            return;
        }
        Observable.fromCallable(new Callable<WeixinLoginManager.UserInfo2>() {
            @Override
            public WeixinLoginManager.UserInfo2 call() {
                return manager.getWeixinUserInfo(token.getName(), token.getDescription());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeixinLoginManager.UserInfo2>() {
            @Override
            public void call(WeixinLoginManager.UserInfo2 info) {
                if (released) {
                    return;
                }
                if (info == null || info.hasError) {
                    callback.onFinish();
                    return;
                }
                callback.onLoginSuccess(toUserCard(info, token));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!released) {
                    callback.onFinish();
                }
            }
        });
    }

    public void release() {
        released = true;
        if (WXEntryActivity.mWXLoginResultListener == loginResultListener) {
            WXEntryActivity.mWXLoginResultListener = null;
        }
    }

    public ShareCard getConfig() {
        return config;
    }

    private void onWxResult(BaseResp resp) {
        if (released || resp == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel3();
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            callback.onErrorCode(resp.errCode);
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        callback.onRetry();
        Observable.fromCallable(new Callable<WeixinLoginManager.UserInfo2>() {
            @Override
            public WeixinLoginManager.UserInfo2 call() {
                return manager.requestUserInfo(code);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeixinLoginManager.UserInfo2>() {
            @Override
            public void call(WeixinLoginManager.UserInfo2 info) {
                onTokenResult(info);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onTokenResult(null);
            }
        });
    }

    private void onTokenResult(WeixinLoginManager.UserInfo2 info) {
        if (released) {
            return;
        }
        callback.onDismiss();
        WeixinLoginManager.AuthToken token = info == null ? null : info.token;
        if (info == null || info.hasError || token == null || token.expired
                || TextUtils.isEmpty(token.accessToken) || TextUtils.isEmpty(token.openId)) {
            callback.onAuthError(token);
            return;
        }
        ShareCard card = new ShareCard();
        card.setName(token.accessToken);
        card.setDescription(token.openId);
        card.setUrl(token.openId);
        config = card;
        callback.onBindSuccess(card);
    }

    private static ShareCard toUserCard(WeixinLoginManager.UserInfo2 info, ShareCard token) {
        ShareCard card = new ShareCard();
        card.setName(token.getName());
        card.setDescription(token.getDescription());
        card.setUrl(token.getUrl());
        card.setImageUrl(info.headImgUrl);
        card.setShareUrl(info.nickname);
        return card;
    }
}
