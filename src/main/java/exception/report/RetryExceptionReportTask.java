/*
 * Decides, from the module id of the report, whether a report may be sent when the build is not on
 * the gray channel.
 */
package exception.report;

import android.content.Context;

import app.user.CommonEnvManager;

/**
 * {@link ExceptionReportTask}具体实现，加入状态判断，可以任务是否可以重试
 */
public class RetryExceptionReportTask extends ExceptionReportTask {

    public RetryExceptionReportTask(Context context, ExceptionData data) {
        super(context, data);
    }

    @Override
    protected boolean isRetryable() {

        switch (getExceptionData().getOid()) {
            case 5:
            case 6:
                // Module ids 5 and 6 are sent only while CommonEnvManager.isUnicomLoginEnabled()
                // is true.
                return CommonEnvManager.isUnicomLoginEnabled();
            case 24:
                return true;
        }
        // Any other module id, for example 7, gives false, so such reports are sent only on the
        // gray channel.
        return false;
    }
}
