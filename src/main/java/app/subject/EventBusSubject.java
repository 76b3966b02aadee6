/*
 * A singleton that subscribes itself to the default EventBus and relays three event types on the
 * main thread to SubjectObserver instances. The observers are held by weak reference and keyed by
 * an int flag. registerObserver attaches the bus on first use, unregisterFromEventBus detaches it,
 * and the registered flag makes repeated calls to either no-ops. Before each dispatch, collected
 * observers are purged, and if none remain the event is dropped. ThirdLoginEvent goes to
 * onMusicEvent, UserEvent to onUserEvent, and StateHolder to onLoginEvent.
 */
package app.subject;

import android.util.SparseArray;

import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.userinfo.ThirdLoginEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.data.model.StateHolder;

import app.event.UserEvent;

public class EventBusSubject {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile EventBusSubject instance;

    /**
     * Keyed by a caller-chosen flag. Weak references let an observer be collected without a
     * removeObserver call, and removeDeadObservers later purges such entries.
     */
    private SparseArray<WeakReference<SubjectObserver>> observers = new SparseArray<>();
    /**
     * Tracks bus registration so that register and unregister each take effect only once per state
     * change.
     */
    private boolean registered;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThirdLoginEvent event) {
        // A true result means no live observers remain after pruning, so there is nothing to
        // deliver.
        if (removeDeadObservers()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("EventBusSubject", "onEventMainThread size:" + observers.size());
        }
        // Entries are read by index; a null reference or a collected observer is skipped rather
        // than removed here.
        for (int i = 0, size = observers.size(); i < size; i++) {
            WeakReference<SubjectObserver> ref = observers.valueAt(i);
            if (ref != null) {
                SubjectObserver subjectObserver = ref.get();
                if (subjectObserver != null) {
                    subjectObserver.onMusicEvent(event);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent userStatusEvent) {
        if (removeDeadObservers()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("EventBusSubject", "onEventMainThread size:" + observers.size());
        }
        for (int i = 0, size = observers.size(); i < size; i++) {
            WeakReference<SubjectObserver> ref = observers.valueAt(i);
            if (ref != null) {
                SubjectObserver subjectObserver = ref.get();
                if (subjectObserver != null) {
                    subjectObserver.onUserEvent(userStatusEvent);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateHolder event) {
        if (removeDeadObservers()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("EventBusSubject", "onEventMainThread size:" + observers.size());
        }
        for (int i = 0, size = observers.size(); i < size; i++) {
            WeakReference<SubjectObserver> ref = observers.valueAt(i);
            if (ref != null) {
                SubjectObserver subjectObserver = ref.get();
                if (subjectObserver != null) {
                    subjectObserver.onLoginEvent(event);
                }
            }
        }
    }

    private EventBusSubject() {
    }

    /**
     * Returns true when no live observers exist: a null or empty map returns at once, otherwise
     * dead entries are removed and the remaining size is checked. Example: with entries at indices
     * 0, 1 and 2, where 0 and 2 were collected, preRemoveList is [0, 2]; removing 2 and then 0
     * leaves one entry and returns false.
     */
    private boolean removeDeadObservers() {
        if (observers != null && observers.size() != 0) {
            ArrayList<Integer> preRemoveList = new ArrayList<>();
            int size = observers.size();
            for (int i = 0; i < size; i++) {
                WeakReference<SubjectObserver> weakReference = observers.valueAt(i);
                Object value = weakReference.get();
                if (value == null) {
                    preRemoveList.add(i);
                }
            }
            // Highest index first, so the remaining indices stay valid
            for (int j = preRemoveList.size() - 1; j >= 0; j--) {
                observers.removeAt(preRemoveList.get(j));
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("EventBusSubject", "checkEmptyList size:" + preRemoveList.size());
            }
            return observers.size() == 0;
        }
        return true;
    }

    public static EventBusSubject getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // check is repeated inside it.
        if (instance == null) {
            synchronized (EventBusSubject.class) {
                if (instance == null) {
                    instance = new EventBusSubject();
                }
            }
        }
        return instance;
    }

    public void unregisterFromEventBus() {
        if (registered) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("EventBusSubject", "destory");
            }
            registered = false;
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerToEventBus() {
        if (!registered) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("EventBusSubject", "init");
            }
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * This subscribes the singleton to the bus even when observer is null. Dead entries are pruned
     * first, so a flag whose observer was collected can be taken again. A flag still held by a
     * live observer keeps that observer, and the new one is ignored.
     */
    public void registerObserver(int flag, SubjectObserver observer) {
        registerToEventBus();
        removeDeadObservers();
        if (observer == null) {
            return;
        }
        if (observers.indexOfKey(flag) < 0) {
            observers.put(flag, new WeakReference<>(observer));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("EventBusSubject", "registerObserver size:" + observers.size());
            }
        }
    }

    /**
     * Removing the last observer does not unregister from the bus; later events just prune and
     * return.
     */
    public void removeObserver(int flag) {
        removeDeadObservers();
        if (observers.indexOfKey(flag) >= 0) {
            if (DebugLog.anyLogEnabled) {
                // The logged size is taken before the removal.
                DebugLog.logInfoWithStack("EventBusSubject", "removeObserver size:" + observers.size());
            }
            observers.remove(flag);
        }
    }
}
