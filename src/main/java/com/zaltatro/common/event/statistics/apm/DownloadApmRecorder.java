/*
 * Turns the outcome of one finished download into APM fields recorded on the shared
 * ApmMgrDelegate. reportDownload is the entry point: it picks an ApmDataEnum from the task type
 * and audio type. It then either records a reduced set inline for task type 2 or delegates to
 * reportDownloadDetail, which adds device, P2P, offline and file fields through reportFileInfo.
 * Failed downloads also get an error category and code from reportDownloadState. Every path that
 * records anything opens with setStartTime and closes with recordTime on the same enum, with all
 * recordValue calls in between.
 */
package com.zaltatro.common.event.statistics.apm;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.SpeedTester;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;

import app.server.header.QuaroNex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import audio.AudioInfoLoader;

public class DownloadApmRecorder {
    /**
     * Each new instance reads ApmMgrDelegate.getInstance() once here; most methods below write
     * through this field.
     */
    private ApmMgrDelegate apmMgr = ApmMgrDelegate.getInstance();

    private DownloadApmRecorder() {
    }

    // Maps the error code to an error category; a positive extra code replaces the reported code
    private void reportDownloadState(int errorCode, int extraErrorCode, ApmDataEnum apmDataEnum) {
        // E5 is the fallback category: it stays for any code not listed below and for every case
        // where extraErrorCode is positive.
        String str = "E5";
        if (extraErrorCode > 0) {
            // Example: an extra code of 7 gives fs 1007, while te stays E5 because the switch is
            // skipped.
            errorCode = extraErrorCode + 1000;
        } else {
            switch (errorCode) {
                case 2:
                case 5:
                case 7:
                case 10:
                case 12:
                case 17:
                case 104:
                case 105:
                case 115:
                    str = "E4";
                    break;
                case 6:
                case 100:
                case 103:
                case 107:
                case 109:
                case 111:
                case 112:
                case 113:
                case 114:
                case 126:
                case 127:
                case 128:
                case 129:
                case 143:
                    str = "E1";
                    break;
                case 13:
                case 14:
                case 15:
                case 20:
                case 21:
                case 22:
                case 23:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 102:
                case 108:
                case 120:
                case 121:
                case 142:
                    str = "E2";
                    break;
                default:
                    break;
            }
        }
        // te carries the category, fs the possibly rewritten code, and position is always 03.
        this.apmMgr.recordValue(apmDataEnum, "te", str);
        this.apmMgr.recordValue(apmDataEnum, "fs", String.valueOf(errorCode));
        this.apmMgr.recordValue(apmDataEnum, "position", "03");
    }

    /**
     * Maps quality 1 to 4 onto SD, HD, SQ and RQ; any other value, including 0 or 5, yields LE.
     */
    public static String getQualityLabel(int quality) {
        if (quality == 1) {
            return "SD";
        }
        if (quality == 2) {
            return "HD";
        }
        if (quality == 3) {
            return "SQ";
        }
        if (quality != 4) {
            return "LE";
        }
        return "RQ";
    }

    private String getPrivilegeFlag(String hash) {
        // isEmpty short-circuits, so the DAO is only consulted for a non-empty hash; an empty or
        // charge-free hash gives 1, anything else 2.
        return (TextUtils.isEmpty(hash) || KugouSongsDao.isChargeFree(hash)) ? "1" : "2";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DownType {
    }

    private void reportFileInfo(boolean success, long time, long size, KGFile kgFile, ApmDataEnum apmDataEnum) {
        this.apmMgr.recordValue(apmDataEnum, "datetime", String.valueOf(time));
        this.apmMgr.recordValue(apmDataEnum, "state", success ? "1" : "0");
        this.apmMgr.recordValue(apmDataEnum, "ss", String.valueOf(size));
        // Speed stays 0 when time is 0 or negative, avoiding division by zero; otherwise it is
        // integer division, e.g. size 5000 over time 2000 records 2.
        long speed = 0;
        if (time > 0) {
            speed = size / time;
        }
        this.apmMgr.recordValue(apmDataEnum, "offline4", String.valueOf(speed));
        // Installer files take the extension from their path; other files use the extension name
        // stored on the KGFile.
        String str = FilterUtil.isInstallerFile(kgFile.getFilePath()) ? FileUtil.getFileExtension(kgFile.getFilePath()) : kgFile.getExtname();
        this.apmMgr.recordValue(apmDataEnum, "format", str);
        this.apmMgr.recordValue(apmDataEnum, "sbr", String.valueOf(kgFile.getBitrate()));
        String musicHashLowerCase = kgFile.getMusicHashLowerCase();
        String privilegeFlag = getPrivilegeFlag(musicHashLowerCase);
        // The hash key is omitted for an empty hash, but privilege is always recorded and is then
        // 1.
        if (!TextUtils.isEmpty(musicHashLowerCase)) {
            ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "hash", musicHashLowerCase);
        }
        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "privilege", privilegeFlag);
    }

    /**
     * Lighter variant used for task type 2: it records no speed, always takes format from
     * getExtname, and puts the quality label in sbr instead of the numeric bitrate.
     */
    private void reportFileInfoDetail(boolean success, long time, long size, KGFile kgFile, ApmDataEnum apmDataEnum) {
        this.apmMgr.recordValue(apmDataEnum, "datetime", String.valueOf(time));
        this.apmMgr.recordValue(apmDataEnum, "state", success ? "1" : "0");
        this.apmMgr.recordValue(apmDataEnum, "ss", String.valueOf(size));
        this.apmMgr.recordValue(apmDataEnum, "format", kgFile.getExtname());
        this.apmMgr.recordValue(apmDataEnum, "sbr", getQualityLabel(kgFile.getQualityType()));
        String musicHashLowerCase = kgFile.getMusicHashLowerCase();
        String privilegeFlag = getPrivilegeFlag(musicHashLowerCase);
        if (!TextUtils.isEmpty(musicHashLowerCase)) {
            this.apmMgr.recordValue(apmDataEnum, "hash", musicHashLowerCase);
        }
        this.apmMgr.recordValue(apmDataEnum, "privilege", privilegeFlag);
    }

    /**
     * Accepts only states 1 to 5; any other value throws IllegalArgumentException, which leaves
     * the current record started but never reaches recordTime.
     */
    private String getStateCode(int state) {
        if (state == 1) {
            return "1";
        }
        if (state == 2) {
            return "2";
        }
        if (state == 3) {
            return "3";
        }
        if (state == 4) {
            return "4";
        }
        if (state == 5) {
            return "5";
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns a fresh instance on every call rather than a cached one; all instances write to
     * whatever ApmMgrDelegate.getInstance() returns.
     */
    public static DownloadApmRecorder getInstance() {
        return new DownloadApmRecorder();
    }

    private void reportDownloadDetail(int state, boolean success, int errorCode, int sapType, int extraErrorCode, long time, long size, KGFile kgFile, DownloadStatistics downloadStatistics, ApmDataEnum apmDataEnum) {
        this.apmMgr.setStartTime(apmDataEnum, 0);
        if (!success) {
            reportDownloadState(errorCode, extraErrorCode, apmDataEnum);
        }
        this.apmMgr.recordValue(apmDataEnum, "realtime7", String.valueOf(FileManager.getInstance().getResourceCount()));
        this.apmMgr.recordValue(apmDataEnum, "realtime8", String.valueOf(AudioInfoLoader.classifyDownloadMode(downloadStatistics)));
        if (TsdkHelper.isReady()) {
            this.apmMgr.recordValue(apmDataEnum, "3rd", "tp2p");
        }
        // sapType 1 records 1; every other value, including 0, records 2.
        this.apmMgr.recordValue(apmDataEnum, "sap", String.valueOf(sapType != 1 ? 2 : 1));
        this.apmMgr.recordValue(apmDataEnum, "state_1", getStateCode(state));
        this.apmMgr.recordValue(apmDataEnum, "state_3", String.valueOf(kgFile.getQualityType()));
        // Class id 20 is reported as 2, every other class id as 1.
        this.apmMgr.recordValue(apmDataEnum, "para1", kgFile.getClassId() == 20 ? "2" : "1");
        this.apmMgr.recordValue(apmDataEnum, "para2", String.valueOf(DownBehaviorUitl.getInstance().getReportBI2(DownBehaviorUitl.getInstance().getDownBehavior(kgFile.getFileKey()))));
        // A null statistics object is reported as stream id -1.
        this.apmMgr.recordValue(apmDataEnum, "streamid", String.valueOf(downloadStatistics == null ? -1 : downloadStatistics.getStreamId()));
        this.apmMgr.recordValue(apmDataEnum, "fxvip_type", P2PStatManager.fxVipMixIds.contains(String.valueOf(kgFile.getMixId())) ? "1" : "0");
        // Both flags test whether the file's mix id, converted to a string, is in a shared set.
        this.apmMgr.recordValue(apmDataEnum, "realtime11", SpeedTester.recentNodes.contains(String.valueOf(kgFile.getMixId())) ? "1" : "0");
        if (!TextUtils.isEmpty(QuaroNex.imageVersion)) {
            this.apmMgr.recordValue(apmDataEnum, "image_ver", QuaroNex.imageVersion);
        }
        // offline1 is written only when statistics exist and carry a non-empty offline source.
        if (!(downloadStatistics == null || TextUtils.isEmpty(downloadStatistics.getOfflineSource()))) {
            this.apmMgr.recordValue(apmDataEnum, "offline1", downloadStatistics.getOfflineSource());
        }
        if (downloadStatistics != null) {
            this.apmMgr.recordValue(apmDataEnum, "offline2", String.valueOf(Math.round(downloadStatistics.getOfflineDuration() / 1000)));
            if (downloadStatistics.getDetail() != null) {
                // Rounding happens before the division, so the result is truncated to whole
                // thousands, e.g. a cost of 2600.4 rounds to 2600 and records 2.
                this.apmMgr.recordValue(apmDataEnum, "offline3", String.valueOf(Math.round(downloadStatistics.getDetail().getCostValue()) / 1000));
            }
        }
        reportFileInfo(success, time, size, kgFile, apmDataEnum);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("downloadApm", "type:" + apmDataEnum + ", error: " + errorCode + ", isSuccess:" + success);
        }
        this.apmMgr.recordTime(apmDataEnum, 0);
    }

    /**
     * Task type 1 picks Ia for audiobook audio and O otherwise, then takes the detailed path. Type
     * 2 records under P inline, type 3 records nothing, and any other type only reports a not
     * support error.
     */
    public void reportDownload(int taskType, int state, boolean success, int errorCode, int sapType, int extraErrorCode, long time, long size, KGFile kgFile, DownloadStatistics downloadStatistics) {
        ApmDataEnum apmDataEnum;
        if (taskType != 1) {
            if (taskType == 2) {
                apmDataEnum = ApmDataEnum.P;
                // Unlike the detailed path, realtime7 and realtime8 are written before the error
                // fields, and no P2P, stream or offline fields are added.
                this.apmMgr.setStartTime(apmDataEnum, 0);
                this.apmMgr.recordValue(apmDataEnum, "realtime7", String.valueOf(FileManager.getInstance().getResourceCount()));
                this.apmMgr.recordValue(apmDataEnum, "realtime8", String.valueOf(AudioInfoLoader.classifyDownloadMode(downloadStatistics)));
                if (!success) {
                    reportDownloadState(errorCode, extraErrorCode, apmDataEnum);
                }
                this.apmMgr.recordValue(apmDataEnum, "state_1", getStateCode(state));
                reportFileInfoDetail(success, time, size, kgFile, apmDataEnum);
                this.apmMgr.recordTime(apmDataEnum, 0);
                return;
            } else if (taskType != 3) {
                ErrorReporter.report("not support");
                return;
            } else {
                return;
            }
        }
        // Audio type is read only for task type 1, so kgFile must be non-null here and in both
        // record paths.
        if (AudiobookPayUtils.isAudiobookType(kgFile.getAudioType())) {
            apmDataEnum = ApmDataEnum.Ia;
        } else {
            apmDataEnum = ApmDataEnum.O;
        }
        reportDownloadDetail(state, success, errorCode, sapType, extraErrorCode, time, size, kgFile, downloadStatistics, apmDataEnum);
    }
}
