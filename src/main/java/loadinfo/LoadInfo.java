package loadinfo;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

/**
 * The H5 page's load record behind the red cross (AbsBaseFlexoWebFragment): each page load the
 * web view starts is uploaded once, as success, failure, html error, timeout or the page's own
 * red warn. A load that finished waits (startLoadInfo) for the page's red warn; a record still
 * unreported when the next load starts is uploaded as a success by the caller.
 */
public class LoadInfo extends BaseLoadInfo {
    private boolean enabled;
    private boolean started;
    private boolean reported;
    private boolean waiting;
    private boolean success = true;
    private boolean pageFinished;
    private boolean pageReloaded;
    private boolean redFinished;
    private boolean showRefresh;
    private String errorCode = "";
    private String errorMessage = "";
    private String sourcePath = "";
    private String enterUrl = "";
    private String pageUrl = "";
    private long initTime;
    private long finishTime;

    public LoadInfo(int preferPageId, long maxWaitTime) {
        super(preferPageId, maxWaitTime);
    }

    /** The record is in use from here; later timings are measured from this point. */
    public void markStart() {
        enabled = true;
        resetStartTime();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A page load starts: the clock and the timeout start again, the result is clear again. */
    public void onStart() {
        resetStartTime();
        cancelTimeout();
        restartTimeout();
        success = true;
        errorCode = "";
        errorMessage = "";
        pageFinished = false;
        finishTime = 0;
    }

    /** The finished load now waits (when {@code waiting}) for its report. */
    public void startLoadInfo(boolean waiting) {
        started = true;
        reported = false;
        this.waiting = waiting;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isReported() {
        return reported;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /** Reported, or finished as a plain load record (cancelled, timed out). */
    @Override
    public boolean isFinished() {
        return reported || super.isFinished();
    }

    public boolean hasError() {
        return !success || !TextUtils.isEmpty(errorCode);
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(getUrl());
    }

    /** The load is of a url other than the page's entry url. */
    public boolean hasSubUrl() {
        return hasUrl() && !TextUtils.equals(getUrl(), pageUrl);
    }

    /** Whether a url is being loaded under this record. */
    public boolean getUrlInfo() {
        return hasUrl();
    }

    public void recordInitTime() {
        initTime = SystemClock.elapsedRealtime();
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPageFinished(boolean pageFinished) {
        this.pageFinished = pageFinished;
    }

    public void setPageReloaded(boolean pageReloaded) {
        this.pageReloaded = pageReloaded;
    }

    public void setRedFinished(boolean redFinished) {
        this.redFinished = redFinished;
    }

    public void setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    /** Uploads the load: a success only when {@code isSuccess} and no failure was set before. */
    public void upload(boolean isSuccess) {
        report(isSuccess && success, false, sourcePath, errorMessage, getReportDetail(), enterUrl);
    }

    public void uploadHtmlError() {
        report(false, false, sourcePath, errorMessage, getReportDetail(), enterUrl);
    }

    public void uploadTimeout() {
        report(false, true, sourcePath, errorMessage, getReportDetail(), enterUrl);
    }

    /** The page's own verdict on the load (its red warn), with what the page says about it. */
    public void uploadRedWarn(boolean isSuccess, String currentUrl, String desc, String extra) {
        report(isSuccess && success, false, getReportMessage(), desc, currentUrl, extra);
    }

    /** The timeout passed before the page finished loading. */
    @Override
    public void run() {
        if (hasUrl() && !pageFinished && !reported) {
            uploadTimeout();
        }
    }

    private void report(boolean isSuccess, boolean timeout, String fo, String errorInfo, String svar1, String svar2) {
        reported = true;
        waiting = false;
        cancelTimeout();
        long endTime = pageFinished && finishTime > 0 ? finishTime : SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("LoadInfo", "upload success=" + isSuccess + ", timeout=" + timeout
                    + ", url=" + getUrl() + ", pageUrl=" + pageUrl + ", errorCode=" + errorCode
                    + ", initTime=" + initTime + ", pageReadyTime=" + pageReadyTime
                    + ", reloaded=" + pageReloaded + ", redFinished=" + redFinished + ", showRefresh=" + showRefresh);
        }
        LoadInfoReporter.getInstance().reportLoadSuccess(isSuccess, resolvePageId(), getUrl(), 0, timeout,
                endTime - getStartTime(), false, hashCode(), 0, 0, fo, toCode(errorCode), errorInfo, svar1, svar2);
    }

    /** Codes that are no number go as 0. */
    private static int toCode(String code) {
        try {
            return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
