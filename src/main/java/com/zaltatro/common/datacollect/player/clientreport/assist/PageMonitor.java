package com.zaltatro.common.datacollect.player.clientreport.assist;

import com.zaltatro.common.datacollect.RemoteCallerForDataCollect;

import java.util.concurrent.CopyOnWriteArrayList;

import app.context2.AppState;

/**
 * Current page of the app for the play reports. The fore process reports page changes; they are
 * passed to the support process, where the callbacks (the play reporters) hear them.
 */
public class PageMonitor {

    public interface Callback {
        void onPageChanged(PageAction now);
    }

    private static final PageMonitor instance = new PageMonitor();

    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile PageAction currentPage;

    public static PageMonitor getInstance() {
        return instance;
    }

    /** From the fore process the page goes to the support process; elsewhere it is set here. */
    public static void report(PageAction action) {
        if (action == null) {
            return;
        }
        if (AppState.isForeProcess()) {
            RemoteCallerForDataCollect.getForeCaller().syncPageAction2(action);
        } else {
            getInstance().setCurrentPage(action);
        }
    }

    public void addCallback(Callback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public PageAction getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageAction action) {
        if (action == null) {
            return;
        }
        currentPage = action;
        for (Callback callback : callbacks) {
            callback.onPageChanged(action);
        }
    }
}
