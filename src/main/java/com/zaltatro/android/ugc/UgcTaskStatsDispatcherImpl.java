/*
 * Singleton that holds upload task listeners and forwards task progress and state changes to them.
 * The public methods never touch the listener list directly. Each one posts an instruction, and
 * StatsWorkScheduler handles it by calling the matching add, remove or dispatch method. Each
 * dispatch first writes the task through UgcTaskStore.updateTask and then calls every listener,
 * reporting and skipping any that throw RemoteException.
 */
package com.zaltatro.android.ugc;

import android.os.RemoteException;

import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Singleton;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import app.ugc.UgcTaskStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ugc Task 状态变化有 stats dispatcher 触发
 */
public class UgcTaskStatsDispatcherImpl implements IUgcTaskStatsDispatcher {
    private static Singleton<IUgcTaskStatsDispatcher> instance = new Singleton<>(new Singleton.Creator<IUgcTaskStatsDispatcher>() {
        @Override
        public IUgcTaskStatsDispatcher create() {
            return new UgcTaskStatsDispatcherImpl();
        }
    });
    public static IUgcTaskStatsDispatcher getInstance(){
        return instance.get();
    }

    /**
     * listeners and handler are declared below without initializers, so they are still null here
     * and both checks always create them.
     */
    private UgcTaskStatsDispatcherImpl(){
        if (listeners == null){
            listeners = new ArrayList<IOnUgcTaskChangeListener>();
        }
        if (handler == null){
            handler = new StatsWorkScheduler("UgcTaskStateDispatcher");
        }
    }

    private List<IOnUgcTaskChangeListener> listeners;
    private StatsWorkScheduler handler;

    @Override
    public void registerListener(IOnUgcTaskChangeListener listener) {
        handler.obtainInstruction(handler.MSG_ADD_LISTENER, listener).send();
    }

    @Override
    public void notifyProgressChanged(UgcTask task, int progress) {
        // Progress travels in arg1 of the instruction and the task in obj; handleInstruction reads
        // them back from the same slots.
        handler.obtainInstruction(handler.MSG_PROGRESS_CHANGED, progress, 0, task).send();
    }

    @Override
    public void notifyStateChanged(UgcTask task) {
        handler.obtainInstruction(handler.MSG_STATE_CHANGED, task).send();
    }

    @Override
    public void unregisterListener(IOnUgcTaskChangeListener listener) {
        handler.obtainInstruction(handler.MSG_REMOVE_LISTENER, listener).send();
    }

    /**
     * The what codes 1 to 4 are instance fields, so callers reach them through the handler
     * instance; any other code is ignored.
     */
    class StatsWorkScheduler extends WorkScheduler {
        public StatsWorkScheduler(String name) {
            super(name);
        }
        public final int MSG_STATE_CHANGED = 1;
        public final int MSG_PROGRESS_CHANGED = 2;
        public final int MSG_ADD_LISTENER = 3;
        public final int MSG_REMOVE_LISTENER = 4;

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            switch (instruction.what) {
                case MSG_STATE_CHANGED:
                    UgcTask task = (UgcTask) instruction.obj;
                    dispatchStateChanged(task);
                    break;
                case MSG_PROGRESS_CHANGED:
                    UgcTask task_ = (UgcTask) instruction.obj;
                    dispatchProgressChanged(task_, instruction.arg1);
                    break;
                case MSG_ADD_LISTENER:
                    IOnUgcTaskChangeListener listener = (IOnUgcTaskChangeListener) instruction.obj;
                    addListener(listener);
                    break;
                case MSG_REMOVE_LISTENER:
                    IOnUgcTaskChangeListener listener_ = (IOnUgcTaskChangeListener) instruction.obj;
                    removeListener(listener_);
                    break;
            }
        }
    }

    /**
     * Listeners are compared by binder identity, so a second registration with the same binder,
     * even through a different proxy object, is dropped.
     */
    public void addListener(IOnUgcTaskChangeListener listener) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("UGC-TAG", "addUgcTaskChangeListener thread@" + Thread.currentThread().getId() + " name@" + Thread.currentThread().getName());
        }
        synchronized (listeners) {
            boolean add = true;
            for (IOnUgcTaskChangeListener l : listeners) {
                if (l.asBinder() == listener.asBinder()) {
                    add = false;
                    break;
                }
            }
            if (add) {
                listeners.add(listener);
            }
        }
    }

    public void dispatchProgressChanged(UgcTask task, int progress) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("UGC-TAG", "dispatchProgressChanged thread@" + Thread.currentThread().getId() + " name@" + Thread.currentThread().getName());
        }

        // The stored row is updated before any listener is called.
        UgcTaskStore.updateTask(task);
        synchronized (listeners) {
            Iterator<IOnUgcTaskChangeListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                IOnUgcTaskChangeListener listener = iterator.next();
                // A RemoteException from one listener, such as one from a dead remote process, is
                // reported and the loop moves on to the rest; that listener stays registered.
                try {
                    listener.onTaskProgressChanged(task, progress);
                } catch (RemoteException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    public void dispatchStateChanged(UgcTask task) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("UGC-TAG", "dispatchStateChanged thread@" + Thread.currentThread().getId() + " name@" + Thread.currentThread().getName());
        }
        UgcTaskStore.updateTask(task);
        synchronized (listeners) {
            Iterator<IOnUgcTaskChangeListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                IOnUgcTaskChangeListener listener = iterator.next();
                try {
                    listener.onTaskStateChanged(task);
                } catch (RemoteException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * First removes the given object by equals, then scans for one more entry with the same
     * binder, so a wrapper registered earlier is also removed when a different wrapper of that
     * binder is passed.
     */
    public void removeListener(IOnUgcTaskChangeListener listener) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("UGC-TAG", "removeUgcTaskChangeListener thread@" + Thread.currentThread().getId() + " name@" + Thread.currentThread().getName());
        }
        synchronized (listeners) {
            listeners.remove(listener);

            Iterator<IOnUgcTaskChangeListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                IOnUgcTaskChangeListener l = iterator.next();
                if (l.asBinder() == listener.asBinder()) {
                    listeners.remove(l);
                    // The break stops iteration right after the list is modified, so the iterator
                    // is never advanced again.
                    break;
                }
            }
        }
    }
}
