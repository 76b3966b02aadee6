// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): the crash plugin's task handler; keeps the main executor it is given.
package com.lordaren.ixvato.crash.comm.utils;

import java.util.concurrent.ScheduledExecutorService;

public class AsyncTaskHandler {
    private static final AsyncTaskHandler INSTANCE = new AsyncTaskHandler();
    private volatile ScheduledExecutorService mainService;

    public static AsyncTaskHandler getInstance() {
        return INSTANCE;
    }

    public void setMainService(ScheduledExecutorService service) {
        this.mainService = service;
    }

    public ScheduledExecutorService getMainService() {
        return mainService;
    }
}
