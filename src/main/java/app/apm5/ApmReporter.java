/*
 * Fluent recorder for one ApmDataEnum entry that forwards every call to the object from
 * ApmMgrDelegate.getInstance(), fetched once at construction. withFs records fsType as the string
 * field "fs", withParam records any key and value, withSuccess sets the flag, finishAt hands its
 * argument to setStartTime and reportAt hands its argument to recordTime.
 */
package app.apm5;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;

public class ApmReporter {
    private ApmDataEnum dataEnum;

    private ApmMgrDelegate manager;

    public ApmReporter(ApmDataEnum dataEnum) {
        this.dataEnum = dataEnum;
        this.manager = ApmMgrDelegate.getInstance();
    }

    public ApmReporter withFs(int fsType) {
        this.manager.recordValue(this.dataEnum, "fs", String.valueOf(fsType));
        return this;
    }

    public ApmReporter withParam(String key, String value) {
        this.manager.recordValue(this.dataEnum, key, value);
        return this;
    }

    /**
     * report and finish both pass -2L as the time, and only the manager decides what that value
     * does.
     */
    public void report() {
        reportAt(-2L);
    }

    public void reportAt(long endTime) {
        this.manager.recordTime(this.dataEnum, endTime);
    }

    public ApmReporter finish() {
        return finishAt(-2L);
    }

    public ApmReporter finishAt(long endTime) {
        this.manager.setStartTime(this.dataEnum, endTime);
        return this;
    }

    public ApmReporter withSuccess(boolean success) {
        this.manager.setFlag(this.dataEnum, success);
        return this;
    }
}
