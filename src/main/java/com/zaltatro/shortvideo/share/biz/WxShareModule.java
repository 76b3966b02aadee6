package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.zaltatro.shortvideo.share.entity.WxFriendShareBundle;
import com.zaltatro.shortvideo.share.entity.WxShareBundle;
import com.zaltatro.shortvideo.share.exception.AppNotInstallException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Shares to WeChat through the WeChat SDK: type 0 to Moments (WXSceneTimeline), type 1 to a chat
 * (WXSceneSession), as the share panels label them ("朋友圈" 0, "微信" 1). The request
 * is built by the entity's WxShareBundle (Moments) or WxFriendShareBundle (chat). The SDK reports
 * the outcome to the app's WXEntryActivity, not here, so the running flag stays set until
 * succeed(), failed() or canceled() is called for it.
 */
public class WxShareModule extends AbstractShareModule {

    private final IWXAPI wxApi;
    private final int type;

    public WxShareModule(Activity activity, ShareEntity shareEntity, int type) {
        super(activity, shareEntity);
        this.type = type;
        wxApi = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WX_APP_ID", false);
    }

    @Override
    Observable auth() {
        return null;
    }

    @Override
    boolean isAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    Observable<?> shareIfAppInstalled() {
        Observable<SendMessageToWX.Req> request;
        if (type == 0) {
            WxShareBundle bundle = getShareEntity().getShareEntity(WxShareBundle.class);
            request = bundle.getBundle();
        } else {
            // Asked for by the WxFriendShareBundle class, the entity answers a WxShareBundle built
            // for a chat; it is taken as Object so no cast to WxFriendShareBundle is made.
            Object bundle = getShareEntity().getShareEntity((Class<Object>) (Class<?>) WxFriendShareBundle.class);
            request = ((WxShareBundle) bundle).getBundle();
        }
        return request.observeOn(AndroidSchedulers.mainThread()).map(new Func1<SendMessageToWX.Req, Boolean>() {
            @Override
            public Boolean call(SendMessageToWX.Req req) {
                boolean sent = wxApi.sendReq(req);
                if (!sent) {
                    // The SDK refused the request: no result will come back for it.
                    DebugLog.logErrorPair(TAG, "share to WeChat not sent.");
                    mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                    setShareTaskRunning(false);
                }
                return sent;
            }
        });
    }

    @Override
    Observable<?> shareIfAppNotInstalled() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                // As QQShareModule: the subscriber completes normally and the not-installed failure
                // arrives on onShareFailed.
                emitter.onCompleted();
                mFailedEvent.onNext(new FailEntity(new AppNotInstallException("请先安装微信"), getType()));
                setShareTaskRunning(false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Object getSDKApi() {
        return wxApi;
    }

    @Override
    public IUiListener getQQHandler() {
        return null;
    }

    @Override
    int getType() {
        return type;
    }
}
