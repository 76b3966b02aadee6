package com.zaltatro.framework.lyric;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;

/**
 * Sends a lyric load's APM record (LyricDownloaderApm.LyricApm) as the DOWNLOAD_LYRIC APM event:
 * its start time, then state_1 (1 success, 0 failure), code as fs, te, step as position, and the
 * load's type, hash, mix id, lyric id and version.
 */
public class LyricApmManager {

    private static final LyricApmManager REPORTER = new LyricApmManager();

    public static LyricApmManager getReporter() {
        return REPORTER;
    }

    /** The load's start (SystemClock.elapsedRealtime of LyricApm.startTime). */
    public void reportStart(long startTime) {
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.DOWNLOAD_LYRIC, startTime);
    }

    /** Records the outcome of the load; with end the event goes out now. */
    public void report(LyricDownloaderApm.LyricApm apm, boolean end) {
        if (apm == null) {
            return;
        }
        ApmMgrDelegate delegate = ApmMgrDelegate.getInstance();
        ApmDataEnum e = ApmDataEnum.DOWNLOAD_LYRIC;
        delegate.recordValue(e, "state_1", apm.result ? "1" : "0");
        if (!TextUtils.isEmpty(apm.code)) {
            delegate.recordValue(e, "fs", apm.code);
        }
        if (!TextUtils.isEmpty(apm.te)) {
            delegate.recordValue(e, "te", apm.te);
        }
        delegate.recordValue(e, "position", String.valueOf(apm.step));
        delegate.recordValue(e, "para", String.valueOf(apm.para));
        delegate.recordValue(e, "hash", apm.hash == null ? "" : apm.hash);
        delegate.recordValue(e, "mixsongid", String.valueOf(apm.evleLioId));
        delegate.recordValue(e, "lyric_id", apm.lyricId == null ? "" : apm.lyricId);
        delegate.recordValue(e, "ver", apm.kgSvrVersion == null ? "" : apm.kgSvrVersion);
        if (!apm.isLocal) {
            delegate.recordValue(e, "download_time", String.valueOf(apm.downloadEndTime - apm.downloadStartTime));
        }
        if (end) {
            delegate.reportNow(e);
        }
    }
}
