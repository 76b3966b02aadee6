/*
 * Keeps Rx subscriptions through weak references so they can all be cancelled together. add stores
 * each non-null subscription and then prunes entries that were collected or already unsubscribed.
 * unsubscribeAll cancels the live entries and empties the list. All list access goes through one
 * lock.
 */
package subscription;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

/**
 * 以弱引用保存订阅，便于统一取消订阅
 */
public class SubscriptionTracker {

  /**
   * Guards every read and change of the subscriptions list.
   */
  private Object lock = new Object();
  private List<WeakReference<Subscription>> subscriptions;

  private SubscriptionTracker() {
    synchronized (lock) {
      subscriptions = new LinkedList<>();
    }
  }

  public static SubscriptionTracker create() {
    return new SubscriptionTracker();
  }

  /**
   * 清理已回收订阅
   */
  private void pruneReleased() {
    synchronized (lock) {
      // Pruning runs only once the list holds more than 5 entries. Entries are first gathered into
      // a separate list, because removing them while iterating the LinkedList would fail.
      if (subscriptions.size() > 5) {
        ArrayList<WeakReference<Subscription>> removalList = new ArrayList<>();
        for (WeakReference<Subscription> subscriptionWeakReference : subscriptions) {
          if ((subscriptionWeakReference.get() == null
                  || subscriptionWeakReference.get().isUnsubscribed())) {
            removalList.add(subscriptionWeakReference);
          }
        }
        for (WeakReference<Subscription> removalItem : removalList) {
          subscriptions.remove(removalItem);
        }
      }
    }
  }

  public void add(Subscription se) {
    synchronized (lock) {
      if (se != null) {
        subscriptions.add(new WeakReference<Subscription>(se));
      }
    }
    // Called after the lock from add is released; pruneReleased takes the same lock itself.
    pruneReleased();
  }

  public void unsubscribeAll() {
    synchronized (lock) {
      for (WeakReference<Subscription> apiSubscriptionWeakReference : subscriptions) {
        Subscription se = apiSubscriptionWeakReference.get();
        if (se != null && !se.isUnsubscribed()) {
          // Only live subscriptions that are still subscribed are cancelled.
          apiSubscriptionWeakReference.get().unsubscribe();
        }
      }
      // Every reference is dropped, so the tracker can be reused with new subscriptions.
      subscriptions.clear();
    }
  }
}
