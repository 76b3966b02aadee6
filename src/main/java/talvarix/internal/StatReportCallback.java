/*
 * Handles the server reply for StatReporter2.reportItem: onReportFinish runs only when errCode is
 * 0, so nothing is posted back on failure, and any Throwable from it is printed instead of
 * propagating.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class StatReportCallback implements FinishCallback {

    final StatReporter2 reporter;
    final Runnable runnable;

    StatReportCallback(final StatReporter2 reporter, final Runnable runnable) {
        this.reporter = reporter;
        this.runnable = runnable;
    }

    public void onFinish(int rpcId, int errCode, int subErrCode, ProtoMessage rspJce) {
        try {
            if (null != runnable && errCode == 0) {
                runnable.run();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
