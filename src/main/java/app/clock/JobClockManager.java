/*
 * Schedules and cancels JobClock jobs through JobScheduler and keeps a static name-to-clock map,
 * guarded by the class lock, of the jobs the scheduler accepted.
 */
package app.clock;

import android.annotation.SuppressLint;
import android.app.job.JobScheduler;

import com.tencent.base.Global;

import java.util.HashMap;

@SuppressLint({"NewApi"})
public class JobClockManager {
    private static HashMap<String, JobClock> jobs = new HashMap<>();

    public static void cancel(JobClock jobClock) {
        ((JobScheduler) Global.getSystemService("jobscheduler")).cancel(jobClock.getJobId());
        synchronized (JobClockManager.class) {
            jobs.remove(jobClock.getName());
        }
    }

    // Only forgets the clock; a job already scheduled stays with JobScheduler.
    public static void remove(JobClock jobClock) {
        synchronized (JobClockManager.class) {
            jobs.remove(jobClock.getName());
        }
    }

    public static JobClock get(String name) {
        synchronized (JobClockManager.class) {
            return jobs.get(name);
        }
    }

    public static boolean schedule(JobClock jobClock) {
        if (jobClock == null) {
            return false;
        }
        // 1 is JobScheduler.RESULT_SUCCESS
        if (((JobScheduler) Global.getSystemService("jobscheduler")).schedule(jobClock.getBuilder().build()) == 1) {
            synchronized (JobClockManager.class) {
                // Only accepted jobs are registered; a later clock with the same name replaces the
                // earlier entry.
                jobs.put(jobClock.getName(), jobClock);
            }
            return true;
        }
        return false;
    }
}
