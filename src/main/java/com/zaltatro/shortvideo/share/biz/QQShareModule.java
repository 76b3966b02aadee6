/*
 * Share target for QQ and QZone through the Tencent SDK, chosen by the type passed in. Type 4
 * calls shareToQzone with a QZoneShareBundle from the entity, and type 3 calls shareToQQ with a
 * QQShareBundle. The subscriber's Observable completes as soon as the SDK call is made. The real
 * outcome arrives later through the IUiListener built in the constructor, which feeds the success,
 * failure and cancel subjects and clears the running flag. Without QQ installed, the Observable
 * completes empty and an AppNotInstallException failure is published.
 */
package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;
import android.content.Context;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.QQShareBundle;
import com.zaltatro.shortvideo.share.entity.QZoneShareBundle;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.zaltatro.shortvideo.share.exception.AppNotInstallException;
import com.zaltatro.shortvideo.share.exception.UnsupportedShareTargetException;
import com.tencent.open.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class QQShareModule extends AbstractShareModule {

    /**
     * Created once per module in the constructor and reused for every share call.
     */
    private Tencent tencent;
    /**
     * Passed to both SDK calls and returned from getQQHandler(), so every result for this module
     * goes through the same callbacks.
     */
    private IUiListener listener;
    /**
     * The share target; 3 and 4 are the handled values, and it is also returned from getType() as
     * the event payload.
     */
    private int type;


    public QQShareModule(Activity activity, ShareEntity shareEntity, int type) {
        super(activity, shareEntity);
        this.type = type;
        // 实例化Tencent类
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppState.getContext());
        listener = new IUiListener() {
            // Publishes success with the current type, then clears the flag; the SDK response
            // object is not inspected.
            @Override
            public void onComplete(Object response) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(response, this, 309602717537316L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair(TAG, "share to QQ succeed.");

                mSucceedEvent.onNext(getType());
                setShareTaskRunning(false);
            }

            // The SDK error message is only logged, and subscribers receive a bare Throwable. The
            // flag is cleared before the failure is published, so a failure subscriber that checks
            // isShareTaskRunning() sees false.
            @Override
            public void onError(UiError e) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, this, 309607012504613L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair(TAG, "Share to QQ failed. " + e.errorMessage);
                setShareTaskRunning(false);
                mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
            }

            @Override
            public void onCancel() {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309611307471910L).isSupported) {
                    return;
                }
                mCanceledEvent.onNext(getType());
                setShareTaskRunning(false);
                DebugLog.logErrorPair(TAG, "share to QZone canceled.");
            }

            // Only logs; the running flag stays set and no subject is fed.
            @Override
            public void onWarning(int arg0) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(arg0, this, 309615602439207L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair(TAG, "Share to QQ warning: " + arg0);
            }

        };

    }

    @Override
    Observable auth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309688616884768L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return null;
    }

    /**
     * Asks the Tencent SDK's SystemUtils whether mobile QQ is present, passing the host activity
     * as context, or null if it has been collected.
     */
    @Override
    boolean isAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309671437015076L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SystemUtils.checkMobileQQ((Context) getHostActivity().get());
    }

    @Override
    Observable<?> shareIfAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309675731982373L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Runs on the main thread at subscription. Because onNext and onCompleted follow the SDK
        // call at once, the subscriber learns only that the call was made, not how it ended.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(emitter, this, 309624192374305L).isSupported) {
                    return;
                }
                try {
                    if (type == 4) {
                        tencent.shareToQzone((Activity) getHostActivity().get(),
                                getShareEntity().getShareEntity(QZoneShareBundle.class).getBundle(), listener);
                        emitter.onNext(null);
                        emitter.onCompleted();
                    } else if (type == 3) {
                        tencent.shareToQQ((Activity) getHostActivity().get(),
                                getShareEntity().getShareEntity(QQShareBundle.class).getBundle(), listener);
                        emitter.onNext(null);
                        emitter.onCompleted();
                    } else {
                        // Any other type, e.g. 0 if this class were built directly with it, errors
                        // the subscriber with UnsupportedShareTargetException and also publishes a
                        // failure.
                        emitter.onError(new UnsupportedShareTargetException("param 'type' should be ShareConstants.TYPE_QZONE or ShareConstants.TYPE_QQ."));
                        emitter.onCompleted();
                        mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                        setShareTaskRunning(false);
                    }
                } catch (Exception e) {
                    // An exception thrown while building the bundle or making the SDK call is
                    // published as a failure, the flag is cleared, and it is forwarded to onError.
                    mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                    setShareTaskRunning(false);
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    Observable<?> shareIfAppNotInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309680026949670L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(emitter, this, 309705796753956L).isSupported) {
                    return;
                }
                // Completes the subscriber before publishing, so the share() subscriber sees an
                // empty completion while onShareFailed subscribers get the AppNotInstallException
                // with its message.
                emitter.onCompleted();
                mFailedEvent.onNext(new FailEntity(new AppNotInstallException("请先安装QQ"), getType()));
                setShareTaskRunning(false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null; the Tencent instance stays private to this class.
     */
    @Override
    public Object getSDKApi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309697206819362L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return null;
    }

    /**
     * Replaces the base null so outside code can reach the same listener that the SDK calls
     * receive.
     */
    @Override
    public IUiListener getQQHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309684321916967L);
            if (result.isSupported) {
                return (IUiListener) result.result;
            }
        }
        return listener;
    }

    /**
     * Returns the constructor's type, e.g. 4 for a module built for QZone.
     */
    @Override
    int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309692911852065L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }
}
