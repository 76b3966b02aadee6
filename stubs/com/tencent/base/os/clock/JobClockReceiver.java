// Stand-in for com.tencent.base.os.clock.JobClockReceiver of the Tencent base/WNS SDK (no registry serves it): the job
// service that app.clock.JobClock's periodic jobs name. A started job finds its clock by the "job_clock_name" extra
// and tells the clock's listener; a listener answering false ends the clock (its job is cancelled).
package com.tencent.base.os.clock;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.clock.JobClock;
import app.clock.JobClockManager;

@SuppressLint({"NewApi"})
public class JobClockReceiver extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        String name = params.getExtras() == null ? null : params.getExtras().getString("job_clock_name");
        JobClock clock = name == null ? null : JobClockManager.get(name);
        // no clock of that name in this process (any more): the job has no one to tell
        OnClockListener listener = clock == null ? null : clock.getListener();
        if (listener != null && !listener.onClockArrived(clock)) {
            JobClockManager.cancel(clock);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
