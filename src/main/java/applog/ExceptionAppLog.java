package applog;

import android.content.Context;

import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;

/**
 * An exception record of the app sent as it is, in every channel.
 */
public class ExceptionAppLog extends ExceptionReportTask {

    public ExceptionAppLog(Context context, ExceptionData data) {
        super(context, data);
    }

    @Override
    protected boolean isRetryable() {
        return true;
    }
}
