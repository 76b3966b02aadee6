/*
 * A delayed check whose due time is fixed at construction as now plus relationTime milliseconds.
 * getDelay reports the time left in the requested unit, and compareTo orders requests by due time,
 * so a delay queue hands out the earliest one first. Subclasses put their work in doCheck, which
 * is meant for a worker thread.
 */
package com.lordaren.karaoke.lib_remoteview.main;

import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public abstract class PatrolRequest implements Delayed {

    RemoteViewModuleManager manager;
    long reportTime;
    int questType;

    @Override
    public int compareTo(Delayed o) {
        PatrolRequest o2 = (PatrolRequest) o;
        return Long.compare(reportTime, o2.reportTime);
    }

    PatrolRequest(RemoteViewModuleManager manager, long relationTime, int questType) {
        this.manager = manager;
        this.reportTime = System.currentTimeMillis() + relationTime;
        this.questType = questType;
    }

    /**
     * 子线程检查
     */
    @WorkerThread
    public abstract HashMap doCheck();

    /**
     * 获取当前Report剩余执行时间
     */
    @Override
    public long getDelay(TimeUnit unit) {
        // Past the due time the result is negative; for example, relationTime 5000 read 2000 ms
        // later gives 3000 ms, or 3 in SECONDS.
        long convert = unit.convert(reportTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        return convert;
    }

}
