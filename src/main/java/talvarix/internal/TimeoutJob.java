/*
 * Ends a task whose timer fired. If removeTask still finds it in flight, it completes with
 * -21050000 when paused and -21000020 otherwise; a task already completed is left alone.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class TimeoutJob extends BaseTask {
    final ReportDataHolder holder;
    final ReportDataHolder.ReportData2 task;

    TimeoutJob(ReportDataHolder holder, ReportDataHolder.ReportData2 task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void execute() {
        ReportDataHolder.ReportData2 removed;
        if ((removed = this.holder.removeTask(this.task.id)) == null) {
            return;
        } else {
            int code = removed.paused ? -21050000 : -21000020;
            this.holder.completeTask(removed, code, null);
        }
    }
}
