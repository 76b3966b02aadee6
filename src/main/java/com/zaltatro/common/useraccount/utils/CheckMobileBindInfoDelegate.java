/*
 * Looks up the mobile-binding nameplate data for an account on a background thread and hands the
 * result or error to the caller's listener on the Android main thread. There are two lookup paths:
 * queryBindInfo goes through CheckMobileProtocol, and queryBindInfoFallback goes through
 * CheckMobileApi. queryBindInfoByAccount builds a DetailInfo and feeds it to the first path. Both
 * paths share one subscription field, so starting either one unsubscribes whatever lookup was
 * still pending, and cancel drops the current one.
 */
package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.useraccount.protocol.CheckMobileProtocol;
import com.zaltatro.common.userinfo.thirdreg.CheckMobileApi;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateGroup;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CheckMobileBindInfoDelegate {
    /**
     * Holds the pipeline of the most recent query. It is null until the first query and is
     * replaced by every queryBindInfo or queryBindInfoFallback call.
     */
    private Subscription subscription;

    public void cancel() {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // method returns without running its own body. The same guard opens the other methods in
        // these files.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38066295711246L).isSupported) {
            return;
        }
        // Unsubscribing stops delivery, so neither listener callback fires for the pending query
        // after cancel. A subscription that has already finished is left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    public void queryBindInfoByAccount(String name, String avatarUrl, MobileBindInfoListener mobileBindInfoListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(name, avatarUrl, mobileBindInfoListener, this, 38053410809355L).isSupported) {
            return;
        }
        // Account-based lookups always use level CheckMobileProtocol.MODE_TERTIARY. All other
        // DetailInfo fields stay at their defaults.
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.name = name;
        detailInfo.avatarUrl = avatarUrl;
        detailInfo.level = CheckMobileProtocol.MODE_TERTIARY;
        queryBindInfo(detailInfo, mobileBindInfoListener);
    }

    public void queryBindInfo(final DetailInfo detailInfo, final MobileBindInfoListener mobileBindInfoListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(detailInfo, mobileBindInfoListener, this, 38057705776652L).isSupported) {
            return;
        }
        // Unsubscribing the previous query first keeps a slow earlier result from reaching its
        // listener after a newer query has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The protocol call runs on an io scheduler thread and the observer callbacks run on the
        // main thread, so listeners may touch UI.
        subscription = Observable.create(
                new Observable.OnSubscribe<NameplateGroup>() {
                    @Override
                    public void call(Subscriber<? super NameplateGroup> subscriber) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 38100655450126L).isSupported) {
                            return;
                        }
                        // Emits exactly one value, which is whatever checkMobile returns,
                        // including null. An exception thrown here is routed to onError instead.
                        subscriber.onNext(new CheckMobileProtocol().checkMobile(detailInfo));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NameplateGroup>() {
                    @Override
                    public void onNext(NameplateGroup nameplateGroup) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(nameplateGroup, this, 38143605124104L).isSupported) {
                            return;
                        }
                        // A null listener is allowed; the result is then discarded.
                        if (mobileBindInfoListener != null) {
                            mobileBindInfoListener.onSuccess(nameplateGroup);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion needs no work beyond the proxy call, because success was
                        // already reported in onNext.
                        if (SwordSwitches.switches1 != null) {
                            SwordProxy.proxy0Arg(this, 38139310156303L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mobileBindInfoListener != null) {
                            mobileBindInfoListener.onError(e);
                        }
                    }
                });
    }

    /**
     * Same contract as queryBindInfo but backed by CheckMobileApi. Because it reuses the shared
     * subscription, calling it cancels a queryBindInfo still in flight, and the reverse holds too.
     */
    public void queryBindInfoFallback(final DetailInfo detailInfo, final MobileBindInfoListener mobileBindInfoListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(detailInfo, mobileBindInfoListener, this, 38062000743949L).isSupported) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.just(detailInfo)
                .map(new Func1<DetailInfo, NameplateGroup>() {
                    @Override
                    public NameplateGroup call(DetailInfo detailInfo) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(detailInfo, this, 38070590678543L);
                            if (result.isSupported) {
                                return (NameplateGroup) result.result;
                            }
                        }
                        // Runs on the io thread; a throw here becomes the error branch below.
                        return new CheckMobileApi().checkMobile(detailInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NameplateGroup>() {
                    @Override
                    public void call(NameplateGroup nameplateGroup) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(nameplateGroup, this, 38478612577806L).isSupported) {
                            return;
                        }
                        if (mobileBindInfoListener != null) {
                            mobileBindInfoListener.onSuccess(nameplateGroup);
                        }
                    }
                }, new SimpleErrorAction<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The base SimpleErrorAction handling runs before the listener is told of
                        // the failure.
                        super.call(e);
                        if (mobileBindInfoListener != null) {
                            mobileBindInfoListener.onError(e);
                        }
                    }
                });
    }

    /**
     * Both callbacks arrive on the main thread. Neither fires once the query has been cancelled or
     * superseded by a newer one.
     */
    public interface MobileBindInfoListener {
        void onSuccess(NameplateGroup nameplateGroup);

        void onError(Throwable throwable);
    }
}
