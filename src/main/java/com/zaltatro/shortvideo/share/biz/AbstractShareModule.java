/*
 * Base for share targets. share() publishes a start event, raises the running flag, makes sure the
 * entity has a short URL, and then hands off to the subclass's installed or not-installed path.
 * Outcomes travel through four PublishSubjects that callers reach through the onShare* getters,
 * and each of succeed, failed and canceled also clears the running flag. Every method except the
 * constructor first offers the call to SwordProxy with a fixed id. When SwordSwitches.switches4 is
 * non-null and the proxy reports isSupported, the proxy's result is returned and the rest of the
 * body is skipped.
 */
package com.zaltatro.shortvideo.share.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.shortvideo.share.dao.TrackLinkFetcher;
import com.zaltatro.shortvideo.share.entity.FailEntity;
import com.zaltatro.shortvideo.share.entity.ShareEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tauth.IUiListener;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class AbstractShareModule<T, R> implements IShareModule {
    /**
     * Held weakly so this module does not keep the activity reachable; get() yields null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mHostActivity;
    /**
     * share() writes the fetched short URL back into this object, so the same entity carries the
     * URL into the subclass paths.
     */
    public ShareEntity shareEntity;

    /**
     * PublishSubjects replay nothing, so a caller must subscribe through the onShare* getters
     * before an event is emitted or that event is lost to them.
     */
    protected PublishSubject<Void> mStartEvent;
    protected PublishSubject<Integer> mSucceedEvent;
    protected PublishSubject<FailEntity> mFailedEvent;
    protected PublishSubject<Integer> mCanceledEvent;

    //重复提交标记
    private volatile boolean isShareTaskRunning;

    /**
     * Subjects are created per module, so listeners attached to one module never see another
     * module's events.
     */
    public AbstractShareModule(Activity activity, ShareEntity shareEntity) {
        this.mHostActivity = new WeakReference<Activity>(activity);
        this.shareEntity = shareEntity;
        this.mStartEvent = PublishSubject.create();
        this.mSucceedEvent = PublishSubject.create();
        this.mFailedEvent = PublishSubject.create();
        this.mCanceledEvent = PublishSubject.create();
    }

    /**
     * 授权
     */
    abstract Observable<R> auth();

    /**
     * Picks the branch in share(): true leads to shareIfAppInstalled, false to
     * shareIfAppNotInstalled.
     */
    abstract boolean isAppInstalled();

    /**
     * 应用已安装时调用
     */
    abstract Observable<?> shareIfAppInstalled();

    /**
     * 应用未安装时调用
     */
    abstract Observable<?> shareIfAppNotInstalled();

    /**
     * 获取当前分享类型
     */
    abstract int getType();

    /**
     * Publishes a failure carrying a bare Throwable with no message, tagged with getType(), then
     * clears the flag so isShareTaskRunning() reports false.
     */
    @Override
    public void failed() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309589832635425L).isSupported) {
            return;
        }
        mFailedEvent.onNext(new FailEntity(new Throwable(), getType()));
        setShareTaskRunning(false);
    }

    /**
     * Returns null unless the proxy supplies a value.
     */
    @Override
    public Object getSinaSsoHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309598422570019L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return null;
    }

    /**
     * Returns null here; QQShareModule overrides it to hand out its SDK listener.
     */
    @Override
    public IUiListener getQQHandler() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309564062831139L);
            if (result.isSupported) {
                return (IUiListener) result.result;
            }
        }
        return null;
    }

    /**
     * The payload is getType(), so one subscriber watching several modules can tell which target
     * succeeded.
     */
    @Override
    public void succeed() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309585537668128L).isSupported) {
            return;
        }
        mSucceedEvent.onNext(getType());
        setShareTaskRunning(false);
    }

    @Override
    public void canceled() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309594127602722L).isSupported) {
            return;
        }
        mCanceledEvent.onNext(getType());
        setShareTaskRunning(false);
    }

    /**
     * The onShare* getters return the subjects themselves, exposed only as Observable.
     */
    @Override
    public Observable<Integer> onShareCanceled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309581242700327L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return mCanceledEvent;
    }

    @Override
    public Observable<Void> onShareStart() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309568357798436L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return mStartEvent;
    }

    @Override
    public Observable<Integer> onShareSucceed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309572652765733L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return mSucceedEvent;
    }

    /**
     * Returns the reference, not the activity; callers call get() themselves and may receive null.
     */
    public WeakReference<Activity> getHostActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309542587994150L);
            if (result.isSupported) {
                return (WeakReference) result.result;
            }
        }
        return mHostActivity;
    }

    public ShareEntity getShareEntity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309546882961447L);
            if (result.isSupported) {
                return (ShareEntity) result.result;
            }
        }
        return shareEntity;
    }

    @Override
    public Observable<FailEntity> onShareFailed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309576947733030L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return mFailedEvent;
    }

    @Override
    public boolean isShareTaskRunning() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309559767863842L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isShareTaskRunning;
    }

    /**
     * Every write to the flag goes through this setter, including the clears made by subclasses
     * and SDK callbacks when a share ends.
     */
    @Override
    public void setShareTaskRunning(boolean isShareTaskRunning) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(isShareTaskRunning, this, 309555472896545L).isSupported) {
            return;
        }
        this.isShareTaskRunning = isShareTaskRunning;
    }

    /**
     * The start event and the raised flag happen as soon as share() is called, before and
     * regardless of any subscription to the returned Observable.
     */
    @Override
    public Observable<?> share() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309551177929248L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        Observable<?> observable;
        mStartEvent.onNext(null);
        setShareTaskRunning(true);
        // TextUtils.isEmpty treats null and "" alike, and either one sends the long URL to
        // TrackLinkFetcher first; otherwise the stored short URL is used as is.
        if (TextUtils.isEmpty(getShareEntity().shortUrl)) {
            // observeOn(io) runs the flatMap below on an IO thread; the subclass Observables then
            // apply their own subscribeOn for the actual share work.
            observable = new TrackLinkFetcher().fetchShortLink(getShareEntity().getLongUrl())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<TrackLinkFetcher.UrlLink, Observable<?>>() {
                        @Override
                        public Observable<?> call(TrackLinkFetcher.UrlLink urlLink) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(urlLink, this, 309662847080482L);
                                if (result.isSupported) {
                                    return (Observable) result.result;
                                }
                            }
                            // Stored before branching because the subclass paths read shortUrl
                            // from the entity, e.g. CopyClipboardModule copies it and
                            // ImageShareModule passes it on.
                            getShareEntity().setShortUrl(urlLink.shortPath);

                            return isAppInstalled() ? shareIfAppInstalled() : shareIfAppNotInstalled();
                        }
                    });
        } else {
            // Here isAppInstalled() runs synchronously inside share(), whereas in the fetch branch
            // it runs only once the short link arrives.
            observable = isAppInstalled() ? shareIfAppInstalled() : shareIfAppNotInstalled();
        }
        return observable;
    }

}
