/*
 * Preference store named "downloadTire", built lazily as a singleton. Per-item keys join the
 * numeric id with a suffix, e.g. playId 42 gives "42remainCnt". Unsaved items read a remaining
 * count of 5 and a total count of 0.
 */
package me.download;

import androidx.annotation.Nullable;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.SystemUtils;

public class DownloadTirePrefs extends CachedSharedPreferences {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile DownloadTirePrefs instance;

    private DownloadTirePrefs() {
        super("downloadTire");
    }

    public static DownloadTirePrefs getInstance() {
        if (instance == null) {
            synchronized (DownloadTirePrefs.class) {
                if (instance == null) {
                    instance = new DownloadTirePrefs();
                }
            }
        }
        return instance;
    }

    // 1、2 对应具体类型，其他值在灰度渠道下返回null，否则按svip处理
    private static VipType toVipType(int key) {
        if (key == 1) {
            return VipType.svip;
        }
        if (key == 2) {
            return VipType.ssvip;
        }
        if (SystemUtils.isGrayChannel()) {
            return null;
        }
        return VipType.svip;
    }

    public int getRemainCount(long playId) {
        // An id that was never saved reads 5.
        return getInt(playId + "remainCnt", 5);
    }

    @Nullable
    public VipType getFreeType(long mid) {
        // With no stored value, getInt yields 0, which matches neither 1 nor 2, so the result is
        // null on a gray channel and svip otherwise.
        return toVipType(getInt(mid + "freeType", 0));
    }

    public long getHistoryMaxSpeed() {
        return getLong("KEY_HISTORY_MAX_SPEED", 0L);
    }

    public int getTotalCount(long playId) {
        return getInt(playId + "totalCnt", 0);
    }

    public boolean isUserTakeIt(long playId) {
        return getBoolean(playId + "userTakeIt", false);
    }

    public boolean hasTotalCount(long mid) {
        // Ids of 0 or below return false without reading the store.
        return mid > 0 && getTotalCount(mid) > 0;
    }

    public void setFinishRealTime(long playId, long finishRealTime) {
        putLong(playId + "finishRealTime", finishRealTime);
    }

    public void setRemainCount(long playId, int remainCnt) {
        putInt(playId + "remainCnt", remainCnt);
    }

    public void setHistoryMaxSpeed(long historyMaxSpeed) {
        putLong("KEY_HISTORY_MAX_SPEED", historyMaxSpeed);
    }
}
