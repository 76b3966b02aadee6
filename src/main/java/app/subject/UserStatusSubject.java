/*
 * A singleton IUserStatusObservable that holds IUserStatusObserver instances by weak reference in
 * a SparseArray keyed by each observer's hashCode. addObserver and removeObserver first prune
 * collected entries. While DebugLog.anyLogEnabled is set, both throw unless called on the main
 * looper's thread.
 */
package app.subject;

import android.os.Looper;
import android.util.SparseArray;

import com.zaltatro.common.dialog8.event.IUserStatusObservable;
import com.zaltatro.common.dialog8.event.IUserStatusObserver;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserStatusSubject implements IUserStatusObservable {


    private static volatile UserStatusSubject instance;
    /**
     * Weak references keep this registry from holding observers alive; entries that were collected
     * are dropped on the next add or remove.
     */
    private SparseArray<WeakReference<IUserStatusObserver>> observers = new SparseArray<>();

    private UserStatusSubject() {
    }

    /**
     * The same pruning as in EventBusSubject: dead indices are gathered in ascending order and
     * removed from the highest down, and the method returns true when none remain.
     */
    private boolean removeDeadObservers() {
        if (observers != null && observers.size() != 0) {
            ArrayList<Integer> preRemoveList = new ArrayList<>();
            int size = observers.size();
            for (int i = 0; i < size; i++) {
                WeakReference<IUserStatusObserver> weakReference = observers.valueAt(i);
                Object value = weakReference.get();
                if (value == null) {
                    preRemoveList.add(i);
                }
            }
            // Highest index first, so the remaining indices stay valid
            for (int j = preRemoveList.size() - 1; j >= 0; j--) {
                observers.removeAt(preRemoveList.get(j));
            }
            return observers.size() == 0;
        }
        return true;
    }

    /**
     * The check is enforced only while DebugLog.anyLogEnabled is set; otherwise calls from any
     * thread pass unchecked.
     */
    private void checkMainThread() {
        if (DebugLog.anyLogEnabled) {
            Looper mainLooper = Looper.getMainLooper();
            Looper myLooper = Looper.myLooper();
            if (mainLooper != myLooper) {
                throw new RuntimeException("not MainLooper");
            }
        }
    }

    public static UserStatusSubject getInstance() {
        if (instance == null) {
            synchronized (UserStatusSubject.class) {
                if (instance == null) {
                    instance = new UserStatusSubject();
                }
            }
        }
        return instance;
    }

    public void addObserver(IUserStatusObserver observer) {
        checkMainThread();
        removeDeadObservers();
        if (observer == null) {
            return;
        }
        // Two distinct observers with equal hashCode values share one key, so the second is not
        // added.
        if (observers.indexOfKey(observer.hashCode()) < 0) {
            observers.put(observer.hashCode(), new WeakReference<>(observer));
        }
    }

    public void removeObserver(IUserStatusObserver observer) {
        checkMainThread();
        removeDeadObservers();
        if (observer == null) {
            return;
        }
        // Removal is by hashCode alone, so it drops whichever observer holds that key.
        if (observers.indexOfKey(observer.hashCode()) >= 0) {
            observers.remove(observer.hashCode());
        }
    }
}
