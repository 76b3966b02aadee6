/*
 * Singleton that asks SvRingtoneVideoListProtocol for the ringtone video count of one mv id at a
 * time, running on an io thread and delivering on the main thread. A success stores the count in
 * RingtoneVideoCache and reports it to a weakly held callback; failures report -1. A new id
 * replaces any in-flight request, while a repeat of the id already loading is ignored.
 */
package com.zaltatro.ringtone;

import androidx.annotation.IntRange;

import java.lang.ref.WeakReference;

import app.account3.SubscriptionUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SvRingtoneVideoListHelper {

    private static SvRingtoneVideoListHelper instance;

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static SvRingtoneVideoListHelper getInstance() {
        if (instance == null) {
            synchronized (SvRingtoneVideoListHelper.class) {
                if (instance == null) {
                    instance = new SvRingtoneVideoListHelper();
                }
                return instance;
            }
        }
        return instance;
    }

    private Subscription subscription;
    // id of the request in flight; reset to -1 once it completes
    public static long loadingId;

    public void cancel() {
        SubscriptionUtils.unsubscribe(subscription);
    }

    public interface Callback {
        void onResult(int count);
    }

    public void loadVideoList(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mvId, String hash, WeakReference<Callback> callback) {
        loadVideoListIfChanged(mvId, hash, false, callback);
    }

    public void loadVideoListIfChanged(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mvId, String hash, boolean reset, WeakReference<Callback> callback) {
        // Ids of 0 or less are dropped without calling the callback.
        if (mvId <= 0) {
            return;
        }
        // A second call for the id already loading returns at once, so its callback is never
        // invoked; only the first caller hears the result.
        if (loadingId == mvId) {
            return;
        }
        // Unsubscribing the previous request stops its actions from running, so a superseded id
        // neither clears loadingId nor reports late.
        if ((subscription != null) && (!subscription.isUnsubscribed())) {
            subscription.unsubscribe();
            subscription = null;
        }
        loadingId = mvId;
        subscription = new SvRingtoneVideoListProtocol().fetchVideoList(mvId, hash, false, true, false, reset)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SvRingtoneVideoListProtocol.BaseEntity>() {
                    @Override
                    public void call(SvRingtoneVideoListProtocol.BaseEntity baseEntity) {
                        // Cleared first so the same id can be requested again, after success and
                        // failure alike.
                        loadingId = -1;
                        if ((baseEntity.status == 1) && (baseEntity.data != null)) {
                            int count = baseEntity.data.has_data;
                            // The cache is invalidated before the put, so the fresh count is
                            // stored after any version-driven invalidation.
                            RingtoneVideoCache.getInstance()
                                    .invalidateIfVersionChanged(baseEntity.data.config_ver);
                            RingtoneVideoCache.getInstance().putRingCount(mvId, count);
                            // If the callback's referent has been collected, the result is
                            // dropped; -1 tells the caller the status was not 1 or the data was
                            // missing.
                            if ((callback != null) && (callback.get() != null)) {
                                callback.get().onResult(count);
                            }
                        }else if ((callback != null) && (callback.get() != null)) {
                            callback.get().onResult(-1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingId = -1;
                        if ((callback != null) && (callback.get() != null)) {
                            callback.get().onResult(-1);
                        }
                    }
                });
    }
}
