/*
 * Builds type-11 exception reports for head-image failures and dispatches them asynchronously as
 * retry-checked report tasks. The request URL comes from an internal receiver that the HTTP client
 * updates. Callers should therefore pass getUrlReceiver() to the client before reporting;
 * otherwise the report carries an empty URL.
 */
package app.errorreport;

import android.content.Context;

import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import exception.report.ExceptionData;

public class HeadImageErrorReporter {
    private Context context;

    public static int eidHeadImageUpload = 1000182;
    public static int eidHeadImageRetry = 1000184;
    public static int eidLyricUpload = 1200013;
    public static int eidLibraryUpload = 1200004;

    /**
     * Keeps the last URL the HTTP client set or updated. getRequestUrl ignores its argument and
     * returns the stored value, and request results are ignored.
     */
    private AbsHttpClient.IRequestUrlReceiver urlReceiver = new AbsHttpClient.IRequestUrlReceiver() {
        String url = "";

        @Override
        public void setRequestUrl(String url) {
            this.url = url;
        }

        @Override
        public String getRequestUrl(String url) {
            return this.url;
        }

        @Override
        public void onRequestResult(String str, boolean z) {
        }

        @Override
        public void updateRequestUrl(String str) {
            this.url = str;
        }
    };

    public HeadImageErrorReporter(Context context) {
        this.context = context;
    }

    public AbsHttpClient.IRequestUrlReceiver getUrlReceiver() {
        return urlReceiver;
    }

    public void reportHeadImageError(int i, String str) {
        // Type 11 is retried only when both the login flag and the auto-open flag are on.
        ExceptionData exceptionData = new ExceptionData(11, i);
        exceptionData.setContent(str);
        exceptionData.setRequestUrl(this.urlReceiver.getRequestUrl(null));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("大头像异常上报 content:" + str + "  URL:" + exceptionData.getRequestUrl() + "  eid:" + i);
        }
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(this.context, exceptionData));
    }

    public void reportHeadImageErrorWithStatus(int i, String str, int i2) {
        ExceptionData exceptionData = new ExceptionData(11, i);
        exceptionData.setContent(str);
        exceptionData.setRequestUrl(this.urlReceiver.getRequestUrl(null));
        exceptionData.setStatus(i2);
        // Unlike reportHeadImageError, this variant writes its log line without checking
        // DebugLog.anyLogEnabled, and it attaches the status code to the report.
        DebugLog.logInfo("大头像异常上报 content:" + str + "  URL:" + exceptionData.getRequestUrl() + "  eid:" + i + " status : " + i2);
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(this.context, exceptionData));
    }
}
