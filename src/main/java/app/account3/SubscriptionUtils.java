/*
 * Null-tolerant helpers for RxJava subscriptions: an activity check, bulk unsubscription of lists
 * and arrays, aliases for both, and a no-op error action. The proxied methods first yield to
 * SwordProxy when switches5 is set and it reports isSupported; the aliases only delegate.
 */
package app.account3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.Subscription;

public class SubscriptionUtils {
    public static boolean isActive(Subscription subscription) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(subscription, null, 440169723745324L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Active means non-null and not yet unsubscribed, so null counts as inactive.
        return (subscription == null || subscription.isUnsubscribed()) ? false : true;
    }

    public static void unsubscribeList(List<Subscription> list) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(list, null, 440161133810730L).isSupported) {
            if (list != null && list.size() > 0) {
                for (Subscription subscription : list) {
                    // Null entries and entries already unsubscribed are skipped, and a null or
                    // empty list does nothing.
                    if (!(subscription == null || subscription.isUnsubscribed())) {
                        subscription.unsubscribe();
                    }
                }
            }
        }
    }

    public static void unsubscribeArray(Subscription... subscriptionArr) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(subscriptionArr, null, 440165428778027L).isSupported) {
            if (subscriptionArr != null && subscriptionArr.length > 0) {
                for (Subscription subscription : subscriptionArr) {
                    // Follows the same rules as the list version. A call with no arguments passes
                    // an empty array and does nothing.
                    if (!(subscription == null || subscription.isUnsubscribed())) {
                        subscription.unsubscribe();
                    }
                }
            }
        }
    }

    /** Unsubscribes each subscription that is still subscribed; nulls are skipped. */
    public static void unsubscribe(Subscription... subscriptions) {
        unsubscribeArray(subscriptions);
    }

    public static boolean isSubscribed(Subscription subscription) {
        return isActive(subscription);
    }

    /**
     * This and isSubscribed are both aliases of isActive and always give the same answer.
     */
    public static boolean isRunning(Subscription subscription) {
        return isActive(subscription);
    }

    /** An error action that ignores the error (for subscribe calls that need one). */
    public static final rx.functions.Action1<Throwable> emptyErrorAction = new rx.functions.Action1<Throwable>() {
        // The error is dropped without logging. Passing this as the onError action stops RxJava 1
        // from raising OnErrorNotImplementedException.
        @Override
        public void call(Throwable throwable) {
        }
    };
}
