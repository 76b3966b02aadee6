package com.zaltatro.shortvideo.rx.manager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * One app-wide holder of the subscriptions of the running share and player flows: release()
 * unsubscribes everything added so far, and the holder then takes new subscriptions again.
 */
public class SubscriptionManager {

    private static volatile SubscriptionManager sInstance;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        if (sInstance == null) {
            synchronized (SubscriptionManager.class) {
                if (sInstance == null) {
                    sInstance = new SubscriptionManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Unsubscribes all held subscriptions. A CompositeSubscription cannot be reused once
     * unsubscribed, so a fresh one takes later additions.
     */
    public synchronized void release() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }
}
