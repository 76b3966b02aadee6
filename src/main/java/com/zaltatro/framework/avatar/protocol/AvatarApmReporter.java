/*
 * Turns one finished avatar download record into an APM report for the AVATAR_DOWNLOAD entry. It
 * is a lazy singleton. The start methods note a URL, a start time on the elapsed-since-boot clock
 * and whether the file is compressed. finish() sends the current record through reportApm, then
 * clears it together with the preload, interrupted and force-local flags, and sends a record only
 * once it has reached an end state.
 */
package com.zaltatro.framework.avatar.protocol;

import android.os.SystemClock;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;

public class AvatarApmReporter {
    private String soClipUrl;
    private long soClipStartTime;

    private String fullScreenUrl;
    private long fullScreenStartTime;
    private boolean isCompressed;

    private boolean isInterrupted;

    private AvatarDownloadApm.AvatarApm currentApm;

    private AvatarApmReporter() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is built once and lazily, with
     * thread safety from class initialization.
     */
    public static AvatarApmReporter getInstance() {
        return AvatarApmReporterHolder.get();
    }

    private static class AvatarApmReporterHolder {
        private static final AvatarApmReporter INSTANCE = new AvatarApmReporter();

        static AvatarApmReporter get() {
            return INSTANCE;
        }
    }

    public void finish() {
        // Skips when there is no record, or when the record has no finish time yet unless it is a
        // local success; for example result true, isLocal true and finishTime 0 is reported, while
        // result false with finishTime 0 is not.
        if (currentApm == null ||
                (currentApm.result && !currentApm.isLocal && currentApm.finishTime <= 0)
                || (!currentApm.result && currentApm.finishTime <= 0)) {
            return;
        }
        reportApm(currentApm, isPreload, isInterrupted);
        currentApm = null;
        isPreload = false;
        isInterrupted = false;
        forceLocal = false;

    }

    public void start(String fullScreenUrl) {
        final AvatarUtils.AvatarType avatarType = SettingPrefs.getInstance().getAvatarType();
        // Both SoClip and FullScreen types take the full-screen path, and every other type is
        // timed as SoClip; either way the interrupted flag is cleared.
        switch (avatarType) {
            case SoClip:
            case FullScreen:
                startFullScreen(fullScreenUrl, false);
                break;
            default:
                startSoClip(fullScreenUrl, false);
                break;
        }
        isInterrupted = false;
    }

    public void startSoClip(String soClipUrl, boolean compressed) {
        this.soClipUrl = soClipUrl;
        this.soClipStartTime = SystemClock.elapsedRealtime();
        isCompressed = compressed;
    }

    public void startFullScreen(String fullScreenUrl, boolean compressed) {
        this.fullScreenUrl = fullScreenUrl;
        this.fullScreenStartTime = SystemClock.elapsedRealtime();
        isCompressed = compressed;
    }

    private void reportApm(AvatarDownloadApm.AvatarApm apm, boolean isPreload, boolean isInterrupted) {
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.AVATAR_DOWNLOAD, apm.startTime);
        // Interrupted wins over preload: an interrupted download gives 3, otherwise a preload
        // gives 2, otherwise the value is 1.
        String para = isInterrupted ? "3" : (isPreload) ? "2" : "1";
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "para", para);

        String para1 = DefaultPrefs.getInstance().isAutoDownloadAvatarOn() ? "1" : "2";
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "para1", para1);

        final String sap = apm.flag ? "2" : "1";
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "sap", sap);

        // Force-local rewrites the record itself into a local success with code 16 before anything
        // below reads it.
        if (forceLocal) {
            apm.result = true;
            apm.code = 16;
            apm.isLocal = true;
        }
        if (apm.result) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "fs", "16");
            // A local hit reports zero times and a state_2 of 1; a network success reports its
            // real start and finish times with a state_2 of 3.
            if (apm.isLocal) {
                ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.AVATAR_DOWNLOAD, 0);
                ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.AVATAR_DOWNLOAD, 0);
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "state_2", "1");
            } else {
                ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.AVATAR_DOWNLOAD, apm.startTime);
                ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.AVATAR_DOWNLOAD, apm.finishTime);
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "state_2", "3");
            }
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.AVATAR_DOWNLOAD, true);
        } else {
            if (apm.downloadForbidden) {
                // A forbidden download reports zero times, so no duration is recorded for it.
                apm.startTime = 0L;
                apm.finishTime = 0L;
            }
            ApmMgrDelegate.getInstance().recordTimestamp(ApmDataEnum.AVATAR_DOWNLOAD, apm.startTime);
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.AVATAR_DOWNLOAD, apm.finishTime);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "fs", apm.code + "");
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.AVATAR_DOWNLOAD, "state_2", "3");
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.AVATAR_DOWNLOAD, false);
        }
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.AVATAR_DOWNLOAD, -2L);
        ApmMgrDelegate.getInstance().recordStart(ApmDataEnum.AVATAR_DOWNLOAD);
    }

    private boolean isPreload;

    private boolean forceLocal;

}
