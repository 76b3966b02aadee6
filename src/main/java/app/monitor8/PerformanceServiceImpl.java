/*
 * Binder-side implementation of the performance service that forwards each incoming call to one of
 * two process-wide singletons: a page battery monitor for page and fragment state, and a call time
 * counter for method timings.
 */
package app.monitor8;

import app.battery.PageBatteryMonitor;
import app.perf.CallTimeCounter;
import com.zaltatro.framework.service.ipc.iservice.performance.IPerformanceService;

public class PerformanceServiceImpl extends IPerformanceService.Stub {
    private PageBatteryMonitor reporter = PageBatteryMonitor.getInstance();
    private CallTimeCounter recorder = CallTimeCounter.getInstance();

    @Override
    public boolean recordEvent(boolean pauseOrResume, String activity, String fragmentQualifiedName) {
        // The caller gets the monitor's isFragmentVisible result unchanged.
        return reporter.isFragmentVisible(pauseOrResume, activity, fragmentQualifiedName);
    }

    @Override
    public void reportStats(boolean createMetric, boolean spy, String activity, String fragmentQualifiedName) {
        reporter.onActivityStateChanged(createMetric, spy, activity, fragmentQualifiedName);
    }


    @Override
    public void recordMetric(String methodName, int methodDiff, long l2) {
        recorder.add(methodName, methodDiff, l2);
    }

    @Override
    public void reportFlag(boolean release, boolean byUser, String checkKey) {
        reporter.onPageChanged(release, byUser, checkKey);
    }
}
