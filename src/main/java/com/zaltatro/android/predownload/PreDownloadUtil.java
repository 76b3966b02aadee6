package com.zaltatro.android.predownload;

import android.text.TextUtils;

import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.Calendar;

import app.realtime.ConfigManager2;

/**
 * Helpers of the pre-download: its log, the trace fields of a record, the leisure-hour check and
 * the record made for a song whose cached file is to be replaced.
 */
public class PreDownloadUtil {
    private static final String TAG = "PreDownload";

    /** The business that replaces a song's cached file by its new version. */
    public static final String BUS_TYPE_MUSIC_CHANGE = "music_change";

    /** Runs at any hour. */
    public static final int MODE_ANY_TIME = 1;
    /** Runs only in the leisure hours. */
    public static final int MODE_LEISURE = 2;
    /** Runs only in the leisure hours, from peers (p2p). */
    public static final int MODE_LEISURE_P2P = 3;

    public static void logPreDown(String msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, msg);
        }
    }

    /**
     * The record's fields in the trace: ivar2 busType, ivar3 status, ivar4 mix id, ivar5 quality,
     * ivar6 mode, ivar7 file id, ivar8 hash, ivar9 replaced hash. A null record leaves the task as
     * it is.
     */
    public static void fillTraceInfo(FunctionTraceTask task, PreDownloadInfo info) {
        if (task == null || info == null) {
            return;
        }
        task.setIvar2(info.busType)
                .setIvar3(String.valueOf(info.status))
                .setIvar4(String.valueOf(info.ext_music_mixId))
                .setIvar5(String.valueOf(info.ext_music_quality))
                .setIvar6(String.valueOf(info.mode))
                .setIvar7(String.valueOf(info.fileId))
                .setIvar8(info.ext_hash)
                .setIvar9(info.ext_delete_hash);
    }

    /**
     * Whether the current hour of the day (0-23) is one of the leisure hours. No hours given means
     * no leisure hour.
     */
    public static boolean isInLeisureHour(int[] leisureTime) {
        if (leisureTime == null || leisureTime.length == 0) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int h : leisureTime) {
            if (h == hour) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where the record may be fetched from now: "none" when its mode wants the leisure hours and
     * this is not one, "p2p" for the leisure p2p mode, else "cdn".
     */
    public static String resolveSource(PreDownloadInfo info) {
        boolean needLeisure = info.mode == MODE_LEISURE || info.mode == MODE_LEISURE_P2P;
        if (needLeisure && !isInLeisureHour(info.leisureTime)) {
            return "none";
        }
        if (info.mode == MODE_LEISURE_P2P) {
            return "p2p";
        }
        return "cdn";
    }

    /**
     * A waiting music_change record: fetch the song (mix id, quality) under its new hash, then drop
     * the file of the replaced hash. The leisure hours come from config ("2,3,23"); when some are
     * configured the record waits for them.
     */
    public static PreDownloadInfo createPreDownloadInfo(long mixId, String hash, String deleteHash, int quality) {
        PreDownloadInfo info = new PreDownloadInfo();
        info.busType = BUS_TYPE_MUSIC_CHANGE;
        info.fileType = "music";
        info.ext_hash = hash;
        info.ext_delete_hash = deleteHash;
        info.ext_music_mixId = mixId;
        info.ext_music_quality = quality;
        info.leisureTime = parseHours(ConfigManager2.getInstance().getString(CommonConfigKeys.realtimePreDownloadLeisureTime));
        info.mode = info.leisureTime != null && info.leisureTime.length > 0 ? MODE_LEISURE : MODE_ANY_TIME;
        info.status = 0;
        info.addTime = System.currentTimeMillis();
        return info;
    }

    private static int[] parseHours(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String[] parts = config.split(",");
        int[] hours = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                hours[count] = Integer.parseInt(part.trim());
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        if (count == 0) {
            return null;
        }
        int[] result = new int[count];
        System.arraycopy(hours, 0, result, 0, count);
        return result;
    }

    /** Logs the state a cache download has reached for the song being pre-cached. */
    public static void logCacheOverState(KGDownloadingInfo info, KGTalleRel music, String from, boolean needCacheNext) {
        if (!DebugLog.anyLogEnabled || info == null) {
            return;
        }
        DebugLog.logDebugPair(TAG, "cacheOver fileId:" + info.getFileId()
                + ", state:" + info.getDownloadState2()
                + ", size:" + info.getDownloadSize()
                + ", music:" + (music == null ? "null" : music.getMusicName())
                + ", needCacheNext:" + needCacheNext
                + ", from:" + from);
    }
}
