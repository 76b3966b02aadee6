package apm;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;

/**
 * One timed APM measurement of a type: start() marks its start, success() or fail() closes it with
 * the result flag (fail also with the error code as fs and the error's class as te) and records
 * the duration up to now, as ThirdQuaroNexTracker reports its sessions.
 */
public class ApmRecorder {
    private final ApmDataEnum type;

    public ApmRecorder(ApmDataEnum type) {
        this.type = type;
    }

    public ApmRecorder start() {
        ApmMgrDelegate.getInstance().setStartTime(type, -2);
        return this;
    }

    /**
     * Records the page the measurement belongs to (realtime3, the key the Jalderel page APM uses for
     * its page name); a null name is left out.
     */
    public ApmRecorder setPageName(String pageName) {
        if (pageName != null) {
            ApmMgrDelegate.getInstance().recordValue(type, "realtime3", pageName);
        }
        return this;
    }

    public void success() {
        ApmMgrDelegate apm = ApmMgrDelegate.getInstance();
        apm.setFlag(type, true);
        apm.recordDuration(type, -2);
    }

    /** Same as success(). */
    public void succeed() {
        success();
    }

    /** Sends the type's record now. */
    public void report() {
        ApmMgrDelegate.getInstance().reportNow(type);
    }

    public void fail(int errorCode, Throwable error) {
        ApmMgrDelegate apm = ApmMgrDelegate.getInstance();
        apm.recordValue(type, "fs", String.valueOf(errorCode));
        if (error != null) {
            apm.recordValue(type, "te", error.getClass().getSimpleName());
        }
        apm.setFlag(type, false);
        apm.recordDuration(type, -2);
    }
}
