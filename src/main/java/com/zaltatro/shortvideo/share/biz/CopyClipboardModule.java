/*
 * Share target that copies the entity's short URL to the system clipboard. isAppInstalled()
 * returns false, so share() routes to shareIfAppNotInstalled(). The copy runs only when the
 * returned Observable is subscribed, on the main thread. It reports its outcome both to the
 * module's success and failure subjects and to the subscriber.
 */
package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CopyClipboardModule extends AbstractShareModule {
    public CopyClipboardModule(Activity activity, ShareEntity shareEntity) {
        super(activity, shareEntity);
    }

    /**
     * No authorization step; returns null unless the proxy supplies a value.
     */
    @Override
    Observable auth() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309727271590945L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return null;
    }

    @Override
    boolean isAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309714386688550L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * share() does not call this while isAppInstalled() returns false; it returns null.
     */
    @Override
    Observable<?> shareIfAppInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309718681655847L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return null;
    }

    @Override
    Observable<?> shareIfAppNotInstalled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309722976623648L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Observable.create defers the work, so the clipboard is untouched until subscription, and
        // subscribeOn(mainThread) runs the body on the UI thread.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(emitter, this, 309710091721253L).isSupported) {
                    return;
                }
                try {
                    // If the weak activity reference has been cleared, get() gives null, and the
                    // resulting exception lands in the catch below and is reported as a failure.
                    ClipboardManager clipboardManager = (ClipboardManager) ((Activity) getHostActivity().get()).getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has a null label; its text is the short URL that share() filled in
                    // or that the entity already held.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, getShareEntity().shortUrl));
                    // The success subject fires before the emitter, so onShareSucceed subscribers
                    // hear of it before the share() subscriber sees its item and completion.
                    mSucceedEvent.onNext(getType());
                    emitter.onNext(null);
                    emitter.onCompleted();
                    setShareTaskRunning(false);
                } catch (Exception e) {
                    // The exception goes to DebugLog and to the subscriber as onError, while the
                    // failure subject gets a fresh Throwable rather than e; the running flag is
                    // cleared either way.
                    DebugLog.reportException(e);
                    mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
                    emitter.onError(e);
                    emitter.onCompleted();
                    setShareTaskRunning(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 6 matches the factory branch that builds this class and is the payload of every success or
     * failure event it emits.
     */
    @Override
    int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309731566558242L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 6;
    }

    @Override
    public Object getSDKApi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309735861525539L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return null;
    }
}
