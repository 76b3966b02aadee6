package com.zaltatro.ktv.android.main.help;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.friend.birthday.protocol.BirthdayCardProtocol;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import app.user.model.BirthdayInfo;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import subscription.SubscriptionTracker;

/**
 * Today's friend birthday card of the KTV main page: fetched when the page attaches, cached until
 * shown or outdated.
 */
public class BirthdayCardCache {
    private static final String TAG = "BirthdayCardCache";

    @Nullable
    private static volatile BirthdayInfo cachedCard;

    @Nullable
    public static BirthdayInfo getCachedCard() {
        return cachedCard;
    }

    public static void updateCachedCard(@Nullable BirthdayInfo card) {
        cachedCard = card;
    }

    /**
     * Fetches today's birthday card; the request lives as long as the tracker's owner (it is
     * unsubscribed with the tracker). A failed request leaves the cache as it is.
     */
    public static void attachSubscription(@Nullable SubscriptionTracker tracker) {
        if (tracker == null) {
            return;
        }
        Subscription subscription = BirthdayCardProtocol.fetchTodayBirthdayUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetResponseWrapperModel1<BirthdayInfo>>() {
                    @Override
                    public void call(NetResponseWrapperModel1<BirthdayInfo> response) {
                        if (response != null && response.data != null) {
                            updateCachedCard(response.data);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logThrowable(throwable);
                    }
                });
        tracker.add(subscription);
    }
}
