/*
 * Packs a download behavior code and a music source into one int for each key and stores it
 * through DownExtraInfoBiManager. The low four bits hold the behavior and bits 4 to 7 hold the
 * source. Reads try DownExtraInfoBiManager first, then an int in this class's own preference file,
 * and fall back to OTHER. getReportBI2 maps behavior codes to reporting codes. syncExtraInfo
 * persists cached records that have not yet been marked as written.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.valrenix.FeeDownloadTaskBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class DownBehaviorUitl extends CachedSharedPreferences {


    /**
     * 15 is 0b1111, which keeps bits 0 to 3 for the behavior.
     */
    private static int BEHAVIOR_MASK = 15;
    /**
     * 240 is 0b11110000, which keeps bits 4 to 7. SOURCE_SHIFT moves those bits down to give the
     * source.
     */
    private static int SOURCE_MASK = 240;
    private static int SOURCE_SHIFT = 4;

    /**
     * Indexed by DownBehavior value. Index 0 (INVALID) maps to -1, and each of 1 to 6 maps to
     * itself.
     */
    private int[] reportBiCodes = {
            -1, DownBehavior.MUSIC_SELECT_DOWNLOAD, DownBehavior.MUSIC_LISTEN_AUTO_SAVE,
            DownBehavior.MUSIC_UPGRADE, DownBehavior.WIFI_AUTO_DOWNLOAD, DownBehavior.MUSIC_DOWNLOAD_BY_VOICE,
            DownBehavior.OTHER};


    @Retention(RetentionPolicy.SOURCE)
    public @interface DownBehavior {
        int INVALID = 0;
        int MUSIC_SELECT_DOWNLOAD = 1;//音乐主动选择下载
        int MUSIC_LISTEN_AUTO_SAVE = 2;//听歌自动留存
        int MUSIC_UPGRADE = 3;
        int WIFI_AUTO_DOWNLOAD = 4; //Wi-Fi自动下载
        int MUSIC_DOWNLOAD_BY_VOICE = 5; //语音下载
        int OTHER = 6;//其他
    }

    protected DownBehaviorUitl(String s) {
        super(s);
    }

    /**
     * Example: 53 (0b110101) gives behavior 53 & 15 = 5, which is MUSIC_DOWNLOAD_BY_VOICE, and
     * source (53 & 240) >> 4 = 3. The entity's key stays null.
     */
    private DownBehaviorEntity decodeEntity(int downBehaviorInt) {
        int behavior = downBehaviorInt & BEHAVIOR_MASK;
        int musicSource = (downBehaviorInt & SOURCE_MASK) >> SOURCE_SHIFT;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownBehaviorUitl", "generateDownBehaviorEntity: behavior: " + behavior + ", musicSource: " + musicSource);
        }
        DownBehaviorEntity entity = new DownBehaviorEntity();
        entity.behavior = behavior;
        entity.musicSource = musicSource;
        return entity;
    }

    private int encodeBehavior(DownBehaviorEntity entity) {
        int behavior = entity.behavior;
        int musicSource = entity.musicSource;
        // << binds tighter than |, so this computes behavior | (musicSource << 4). Both values
        // must be in 0 to 15 for decodeEntity to get them back, because behavior is not masked
        // here and source bits above bit 7 are discarded on decode.
        int downBehaviorInt = behavior | musicSource << SOURCE_SHIFT;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownBehaviorUitl", "generateDownBehaviorInt: downBehaviorInt: " + Integer.toBinaryString(downBehaviorInt));
        }
        return downBehaviorInt;
    }

    public static DownBehaviorUitl getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class DownBehaviorEntity {

        /**
         * 下载行为标识，枚举 {@link DownBehavior}
         */
        public int behavior;
        /**
         *下载歌曲来源
         */
        public int musicSource;
        public String key;

    }

    /**
     * The holder class creates the instance on first use, and the JVM's class initialization makes
     * that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final DownBehaviorUitl INSTANCE = new DownBehaviorUitl("DownBehaviorUitl");

        static DownBehaviorUitl getInstance() {
            return INSTANCE;
        }
    }

    @NonNull
    public DownBehaviorEntity getBehaviorEntity(String key) {

        // Lookup order: DownExtraInfoBiManager's memory cache, then its file, then an int under
        // the same key in this class's own file, then OTHER.
        if (!TextUtils.isEmpty(key)) {
            DownExtraInfoBiManager.DownExtraInfo extraInfo = DownExtraInfoBiManager.getInstance().getExtraInfo(key);
            Integer downBehaviorInt = null;
            if (extraInfo != null) {
                downBehaviorInt = extraInfo.downBehavior;
            }
            if (downBehaviorInt == null) {
                downBehaviorInt = getInt(key, DownBehavior.OTHER);
            }
            return decodeEntity(downBehaviorInt);
        }

        // An empty or null key decodes OTHER, giving behavior 6 and source 0.
        return decodeEntity(DownBehavior.OTHER);
    }

    /**
     * Uses the same lookup as getBehaviorEntity but without the empty-key check, and returns only
     * the behavior bits.
     */
    public int getDownBehavior(String key) {
        DownExtraInfoBiManager.DownExtraInfo extraInfo = DownExtraInfoBiManager.getInstance().getExtraInfo(key);
        Integer downBehaviorInt = null;
        if (extraInfo != null) {
            downBehaviorInt = extraInfo.downBehavior;
        }
        if (downBehaviorInt == null) {
            downBehaviorInt = getInt(key, DownBehavior.OTHER);
        }
        DownBehaviorEntity entity = decodeEntity(downBehaviorInt);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownBehaviorUitl", "getDownBehavior: downBehaviorInt: " + Integer.toBinaryString(downBehaviorInt) + ", downBehavior: " + entity.behavior);
        }
        return entity.behavior;
    }

    /**
     * 上报BI使用的标识与我们使用的标识有区别，需要做一次转换
     *
     * @param downBehavior 我们的下载标识 {@link DownBehavior}
     * @return 上报的下载行为标识
     */
    public int getReportBI2(@DownBehavior int downBehavior) {
        int reportBI;
        // Out-of-range codes, negatives included, use the INVALID slot. For example, 7 maps to -1
        // and 4 maps to 4.
        if (downBehavior < 0 || downBehavior >= reportBiCodes.length) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownBehaviorUitl", "getReportBI(): illegal behavior: " + downBehavior);
            }
            reportBI = reportBiCodes[DownBehavior.INVALID];
        } else {
            reportBI = reportBiCodes[downBehavior];
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownBehaviorUitl", "getReportBI(): behavior: " + downBehavior + ", reportBI: " + reportBI);
            }
        }
        return reportBI;
    }

    /**
     * Runs on a scheduler thread and walks the shared ConcurrentHashMap, whose iterator tolerates
     * puts made during the walk. hasPutSp is set before serializing, so the stored JSON records
     * the entry as written. The loop stops once downloadCancelled is set, and the remaining
     * entries wait for a later call.
     */
    public void syncExtraInfo() {
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, DownExtraInfoBiManager.DownExtraInfo> next : DownExtraInfoBiManager.cache.entrySet()) {
                    if (FeeDownloadTaskBase.downloadCancelled) {
                        break;
                    }
                    if (next != null) {
                        String key = next.getKey();
                        DownExtraInfoBiManager.DownExtraInfo value = next.getValue();
                        if (!value.hasPutSp) {
                            value.hasPutSp = true;
                            DownExtraInfoBiManager.getInstance().putString(key, JsonUtils2.toJson(value));
                        }
                    }
                }
            }
        });
    }

    public void setDownBehavior(DownBehaviorEntity entity) {
        setDownBehaviorEntity2(entity, true);
    }

    /**
     * Reuses the cached DownExtraInfo when one exists, so its other fields are kept and only
     * downBehavior is replaced. With putSp false the value lives only in memory until
     * syncExtraInfo writes it. An empty key stores nothing and is only logged.
     */
    public void setDownBehaviorEntity2(DownBehaviorEntity entity, boolean putSp) {

        String key = entity.key;
        int downBehavior = entity.behavior;
        int musicSource = entity.musicSource;


        if (!TextUtils.isEmpty(key)) {
            int downBehaviorInt = encodeBehavior(entity);
            DownExtraInfoBiManager.DownExtraInfo cacheExtraInfo = DownExtraInfoBiManager.cache.get(key);
            if (cacheExtraInfo == null) {
                cacheExtraInfo = new DownExtraInfoBiManager.DownExtraInfo();
            }
            cacheExtraInfo.downBehavior = downBehaviorInt;
            DownExtraInfoBiManager.getInstance().storeExtraInfo(key, cacheExtraInfo, putSp);
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownBehaviorUitl", "setDownBehaviorEntity(): key: " + key + ", behavior: " + downBehavior + ", musicSource: " + musicSource);
        }
    }
}
