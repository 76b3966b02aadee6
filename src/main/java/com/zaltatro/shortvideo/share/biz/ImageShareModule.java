/*
 * Share target that, on subscription, posts an SVCaptureStartEvent on the default EventBus. The
 * event is built from the entity's video id, short URL and imgTxtIndex, and success is reported as
 * soon as it is posted. isAppInstalled() returns false, so share() takes shareIfAppNotInstalled().
 * The work runs on the main thread, and outcomes go to both the module's subjects and the
 * subscriber.
 */
package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.shortvideo.event.SVCaptureStartEvent;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ImageShareModule extends AbstractShareModule {
    public ImageShareModule(Activity activity, ShareEntity shareEntity) {
        super(activity, shareEntity);
    }

    @Override
    Observable auth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309761631329825L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return null;
    }

    @Override
    boolean isAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309748746427430L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * share() does not reach this while isAppInstalled() returns false; it returns null.
     */
    @Override
    Observable<?> shareIfAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309753041394727L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return null;
    }

    @Override
    Observable<?> shareIfAppNotInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309757336362528L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Deferred until subscription and run on the main thread via subscribeOn.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(emitter, this, 309619897407008L).isSupported) {
                    return;
                }
                try {
                    // Both values must be non-empty; e.g. a blank videoId with a valid short URL
                    // takes the else branch and posts nothing.
                    String fileStr = getShareEntity().getVideoId();
                    // The short URL, which share() has filled in if it was empty.
                    String videoPath = getShareEntity().getShortUrl();
                    if (!TextUtils.isEmpty(fileStr) && !TextUtils.isEmpty(videoPath)) {
                        // The success reported below follows directly from this post; no outcome
                        // from the event's handlers comes back through this method.
                        EventBus.getDefault().post(new SVCaptureStartEvent(fileStr, videoPath, getShareEntity().imgTxtIndex));
                    } else {
                        // Missing input publishes a bare failure and completes the subscriber with
                        // no onNext or onError, so the share() subscriber sees only completion.
                        mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                        emitter.onCompleted();
                        setShareTaskRunning(false);
                        return;
                    }
                    mSucceedEvent.onNext(getType());
                    emitter.onNext(null);
                    emitter.onCompleted();
                    setShareTaskRunning(false);
                } catch (Exception e) {
                    // The exception is only printed, not sent to DebugLog; it is still published
                    // as a failure and passed to onError.
                    e.printStackTrace();
                    mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                    emitter.onError(e);
                    emitter.onCompleted();
                    setShareTaskRunning(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 11 matches the factory branch that builds this class.
     */
    @Override
    int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309765926297122L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 11;
    }

    /**
     * No SDK object backs this target, so the result is null.
     */
    @Override
    public Object getSDKApi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309770221264419L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return null;
    }
}
