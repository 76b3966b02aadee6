/*
 * Wraps one caught exception in an error record and sends it on request. The record holds the
 * current time, the stack trace text, an activity class name and the process id. sendReport
 * appends a note and hands the record's text and stack trace to the uncaught-exception handler,
 * which is initialized with the application context.
 */
package velnotec;

import app.context2.AppState;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.entity.ErrorInfo;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.crash.KGUncaughtHandler;

/**
 * 报告退出时捕获的异常
 */
public class CrashReporter {

    private ErrorInfo reportEntity = null;

    /**
     * Everything is captured at construction, so the time recorded is when the reporter was
     * created, not when the report is sent.
     */
    public CrashReporter(Exception exception) {
        reportEntity = new ErrorInfo();
        reportEntity.setTime(DateUtils2.formatTimestamp("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        reportEntity.setExceptionInfo(StringUtils2.toStackTrace(exception));
        reportEntity.setClassName(MediaActivity.class.getName());
        reportEntity.setValue1(String.valueOf(android.os.Process.myPid()));
        reportEntity.setValue2(String.valueOf(1002));
        reportEntity.setStackTrace(exception);
    }

    /**
     * 发送报告
     */
    public void sendReport() {
        reportEntity.appendException("<br> 被catch住的值的注意的崩溃，退出崩溃ExitException; <br>");
        KGUncaughtHandler.init(AppState.getContext()).sendAndSaveTryException(reportEntity.getExceptionInfo(), reportEntity.getStackTrace(), false);
    }
}
