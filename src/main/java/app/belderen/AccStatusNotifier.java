/*
 * Keeps one process-wide list of account status observers and passes each login or logout event to
 * them in the order they were added. Every public instance method is synchronized on the single
 * instance, so adding, removing and notifying never overlap across threads. Observers must not add
 * or remove observers inside onLogin or onLogout: the lock is reentrant, so the list would change
 * while the for-each loop walks it.
 */
package app.belderen;

import com.zaltatro.common.useraccount.app.evlenia.IAccStatusObservable;
import com.zaltatro.common.useraccount.app.evlenia.IAccStatusObserver;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class AccStatusNotifier implements IAccStatusObservable {
    private static volatile AccStatusNotifier instance = null;
    //账号状态监听者集合
    ArrayList<IAccStatusObserver> observers = new ArrayList<>();

    /**
     * A supported SwordProxy result replaces the singleton. Otherwise the unlocked null check
     * skips locking once built, the locked recheck stops two racing threads from each constructing
     * one, and the volatile field publishes the finished object.
     */
    public static AccStatusNotifier getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 34694746333709L);
            if (result.isSupported) {
                return (AccStatusNotifier) result.result;
            }
        }
        if (AccStatusNotifier.instance == null) {
            synchronized (AccStatusNotifier.class) {
                if (AccStatusNotifier.instance == null) {
                    AccStatusNotifier.instance = new AccStatusNotifier();
                }
            }
        }
        return AccStatusNotifier.instance;
    }

    public synchronized void notifyLogin(boolean accwx) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accwx, this, 34707631236104L).isSupported) {
            return;
        }
        if (observers.isEmpty()) {
            return;
        }
        for (IAccStatusObserver observer : observers) {
            observer.onLogin(accwx);
        }
    }

    public synchronized void notifyLogout(boolean accwx) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accwx, this, 34711926203401L).isSupported) {
            return;
        }
        if (observers.isEmpty()) {
            return;
        }
        for (IAccStatusObserver observer : observers) {
            observer.onLogout(accwx);
        }
    }

    public synchronized void addObserver(IAccStatusObserver observer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(observer, this, 34699041301006L).isSupported) {
            return;
        }
        // contains compares with equals, so an observer is kept at most once and is called once
        // per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(IAccStatusObserver observer) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(observer, this, 34703336268303L).isSupported) {
            return;
        }
        // Removing an observer that was never added, including null, leaves the list unchanged.
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }
}
