package com.zaltatro.common.datacollect.cache;

import com.zaltatro.common.datacollect.util.CrashReporter;

import java.util.Calendar;

/**
 * Repair mode of the data-collect cache. A user whose cache gave unreadable rows is marked
 * abnormal; while marked, only the records of the current day are sent. The mark stays until the
 * cache is rebuilt (clearAbnormalFlag). Records larger than the threshold are dropped as broken.
 */
public class DataCollectFixHelper {
    private static final String KEY_ABNORMAL_USER = "data_collect_abnormal_user";
    /** Largest record, in bytes, that is read and sent. */
    private static final int THRESHOLD = 40000;

    private static final DataCollectFixHelper instance = new DataCollectFixHelper();

    public static DataCollectFixHelper getInstance() {
        return instance;
    }

    public static int getThreshold() {
        return THRESHOLD;
    }

    public static boolean needsFix() {
        return DataCollectorPrefs.getInstance().getBoolean(KEY_ABNORMAL_USER, false);
    }

    public static void markAbnormalUser() {
        DataCollectorPrefs.getInstance().putBoolean(KEY_ABNORMAL_USER, true);
    }

    public static void clearAbnormalFlag() {
        DataCollectorPrefs.getInstance().putBoolean(KEY_ABNORMAL_USER, false);
    }

    /** The repair mode is in force. */
    public boolean isSwitchOpen() {
        return true;
    }

    /** Start of the current day, local time, in milliseconds. */
    public long getTodayZeroTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void reportDelFailed(int count) {
        CrashReporter.error("bi_delete_failed", new Exception("" + count), "数据删除失败");
    }
}
