/*
 * Collects Subscriptions so they can be unsubscribed together. A volatile flag is checked without
 * the lock and again inside it. Once unsubscribe sets the flag, the list is detached under the
 * lock and each member is unsubscribed outside the lock. Any Subscription added after that is
 * unsubscribed immediately instead of stored.
 */
package app.subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

import rx.exceptions.Exceptions;
import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public final class SubscriptionList implements Subscription {
    private volatile boolean unsubscribed;
    /**
     * Created lazily and set to null once unsubscribed; reads and writes happen under this
     * object's monitor.
     */
    private List<Subscription> subscriptions;

    static {
        SdkLoadIndicator_500.trigger();
    }

    /**
     * Constructs an empty {@link SubscriptionList}.
     */
    public SubscriptionList() {

    }

    public SubscriptionList(Subscription... subscriptions) {
        // Copied into a LinkedList because the Arrays.asList view is fixed-size, and a later add
        // on it would throw.
        this.subscriptions = new LinkedList<Subscription>(Arrays.asList(subscriptions));
    }

    public SubscriptionList(final Subscription s) {
        this.subscriptions = new LinkedList<Subscription>();
        subscriptions.add(s);
    }

    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        // Errors are collected so one failing unsubscribe does not stop the rest; throwIfAny
        // rethrows them after the loop and does nothing when none were collected.
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

    public void add(final Subscription s) {
        // A Subscription that is already unsubscribed is neither stored nor touched.
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Rechecked under the lock because unsubscribe may have run between the unlocked
                // check and acquiring the monitor.
                if (!unsubscribed) {
                    List<Subscription> subs = subscriptions;
                    if (subs == null) {
                        subs = new LinkedList<Subscription>();
                        subscriptions = subs;
                    }
                    subs.add(s);
                    return;
                }
            }
        }
        // call after leaving lock
        s.unsubscribe();
    }

    /**
     * Removes a subscription from the current {@code Subscription} list and
     * unsubscribes it if the list is not unsubscribed/empty ignoring the
     * request otherwise.
     */
    public void remove(Subscription subscription) {
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                List<Subscription> subs = subscriptions;
                if (unsubscribed || subs == null) {
                    return;
                }
                // Only a Subscription actually found and removed is unsubscribed; one not in the
                // list is left alone.
                unsubscribe = subs.remove(subscription);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call
                // unsubscribe
                // on it (outside of the lock)
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            List<Subscription> subs;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                // The flag is set and the list detached in one locked step. A concurrent add
                // therefore either lands in the detached list, which is then unsubscribed, or sees
                // the flag and unsubscribes its own argument.
                unsubscribed = true;
                subs = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(subs);
        }
    }
}
