/*
 * A periodic clock run by JobScheduler: the constructor takes a job id from a static counter and
 * prepares a JobInfo.Builder aimed at JobClockReceiver, which JobClockManager later builds and
 * schedules or cancels by that id.
 */
package app.clock;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.PersistableBundle;

import com.tencent.base.Global;
import com.tencent.base.os.clock.JobClockReceiver;
import com.tencent.base.os.clock.OnClockListener;

@SuppressLint({"NewApi"})
public class JobClock extends BaseClock {
    private static volatile int nextId = 1;
    private JobInfo.Builder builder = null;
    private int jobId;
    private String name;

    public JobClock(String name, long interval, OnClockListener listener) {
        super(-1, interval, listener);
        setName(name);
        // Ids come from a process-wide counter starting at 1, so the first JobClock gets job id 1,
        // the second 2, and so on.
        this.jobId = nextId++;
        configure(name, interval);
    }

    private void configure(String name, long interval) {
        ComponentName componentName = new ComponentName(Global.getContext(), JobClockReceiver.class);
        this.builder = new JobInfo.Builder(this.jobId, componentName);
        this.builder.setPeriodic(interval);
        PersistableBundle persistableBundle = new PersistableBundle();
        // The name travels with the job in its extras, the same string JobClockManager uses as its
        // map key.
        persistableBundle.putString("job_clock_name", name);
        this.builder.setExtras(persistableBundle);
    }

    public void cancel() {
        JobClockManager.cancel(this);
    }

    JobInfo.Builder getBuilder() {
        return this.builder;
    }

    int getJobId() {
        return this.jobId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
