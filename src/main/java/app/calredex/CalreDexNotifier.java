/*
 * Keeps one shared list of ICalreDexObserver callbacks and pushes a boolean, a KGTalleRel and a
 * PlaySongState to each of them. addObserver, removeObserver and notifyCalreDex all synchronize on
 * the same private lock, so list changes and a notification pass never interleave.
 */
package app.calredex;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.event.ICalreDexObservable;
import com.zaltatro.framework.valrenix.event.ICalreDexObserver;
import com.zaltatro.framework.service.entity.KGTalleRel;
import app.calredex.info.PlaySongState;

import java.util.ArrayList;
import java.util.List;

public class CalreDexNotifier implements ICalreDexObservable {
    private static volatile CalreDexNotifier instance = null;
    private final Object lock = new Object();
    /**
     * Holds each registered observer at most once, in registration order, and is only touched
     * under lock.
     */
    private List<ICalreDexObserver> observers = new ArrayList();

    private CalreDexNotifier() {
    }

    public static CalreDexNotifier getInstance() {
        if (instance == null) {
            synchronized (CalreDexNotifier.class) {
                if (instance == null) {
                    instance = new CalreDexNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Observers are called in registration order while the lock is held, so add and remove calls
     * from other threads wait until every callback has returned. An empty list only logs.
     */
    public void notifyCalreDex(boolean z, KGTalleRel kGTalleRel, PlaySongState playSongState) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "发送通知：" + z);
        }
        synchronized (this.lock) {
            List<ICalreDexObserver> list = this.observers;
            if (list != null && !list.isEmpty()) {
                // Observers that return true are notified once and then dropped
                ArrayList arrayList = new ArrayList();
                for (ICalreDexObserver iCalreDexObserver : this.observers) {
                    if (iCalreDexObserver.onCalreDexChanged(z, kGTalleRel, playSongState)) {
                        arrayList.add(iCalreDexObserver);
                    }
                }
                if (!arrayList.isEmpty()) {
                    List<ICalreDexObserver> list2 = this.observers;
                    if (list2 != null) {
                        // removeAll matches by equals, and its result is only logged.
                        boolean removeAll = list2.removeAll(arrayList);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("zzm-log-", "remove notify :" + removeAll);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addObserver(ICalreDexObserver iCalreDexObserver) {
        synchronized (this.lock) {
            // The contains check keeps duplicates out, so one notification reaches an observer
            // once.
            if (!this.observers.contains(iCalreDexObserver)) {
                this.observers.add(iCalreDexObserver);
            }
        }
    }

    @Override
    public void removeObserver(ICalreDexObserver iCalreDexObserver) {
        synchronized (this.lock) {
            // Matches by equals; an observer that was never added is ignored.
            if (this.observers.contains(iCalreDexObserver)) {
                this.observers.remove(iCalreDexObserver);
            }
        }
    }
}
