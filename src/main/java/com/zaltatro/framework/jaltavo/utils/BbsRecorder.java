/*
 * Counts player-page plays per bbs code within a 7-day window stored as JSON in BbsCache. Once the
 * count reaches a configured threshold, it marks that code as showable in CommonSettingPrefs, and
 * after that mark is set no further plays are recorded.
 */
package com.zaltatro.framework.jaltavo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;

import app.ad.BbsCache;

import java.util.concurrent.TimeUnit;

/**
 * 客户端播放中BBS记录
 *
 * 记录7天内的播放次数，达到阈值后标记为可展示
 */
public class BbsRecorder {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BbsRecorder instance = null;

    public static BbsRecorder getInstance() {
        if (instance == null) {
            synchronized (BbsRecorder.class) {
                if (instance == null) {
                    instance = new BbsRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存记录
     */
    public static class SimpleRecord1 implements INotObfuscateEntity {
        public int times;
        public long recordTs;
    }

    private int getRecordThreshold() {
        String timesThr = FeeConfigManager.getInstance().getString(FeeConfigKeys.playSongCountToPlayerPageBbs);
        // Defaults to 80 when the config string is empty; otherwise the parsed config value is
        // used as it is.
        int times = 80;
        if (!TextUtils.isEmpty(timesThr)) {
            times = CmtUtils.parseInt(timesThr);
        }
        return times;
    }

    /**
     * 记录
     */
    private synchronized void recordPlayerPageInner(long bbsCode) {
        // Because the method is synchronized, reading, incrementing and writing the cached record
        // happen as one step, so two plays cannot both read the same count.
        if (CommonSettingPrefs.getInstance().canShowPlayerPageBbs(bbsCode)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("BbsRecorder", "recordPlayerPageInner already can show,donot need to record");
            }
            return;
        }
        String cacheStr = BbsCache.getPlayerPage(bbsCode);
        SimpleRecord1 simpleRecord1 = null;
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                simpleRecord1 = new Gson().fromJson(cacheStr, SimpleRecord1.class);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        long now = System.currentTimeMillis();

        SimpleRecord1 simple = null;
        // The window is anchored at the first play, not sliding. A record more than 7 days away in
        // either direction restarts at 1 with a new timestamp, and so does an unreadable cache
        // entry.
        if (simpleRecord1 == null || Math.abs(now - simpleRecord1.recordTs) > TimeUnit.DAYS.toMillis(7)) {
            // 无cache或超过7天
            simple = new SimpleRecord1();
            simple.recordTs = System.currentTimeMillis();
            simple.times = 1;
        } else {
            simpleRecord1.times += 1;
            simple = simpleRecord1;
        }

        BbsCache.setPlayerPage(new Gson().toJson(simple), bbsCode);

        int threshold = getRecordThreshold();

        // With a threshold of 80, a stored count of 79 from 3 days ago becomes 80 here and sets
        // the flag.
        if (simple.times >= threshold) {
            CommonSettingPrefs.getInstance().setPlayerPageBbsCanShow(bbsCode);
        }
    }

    public void recordPlayerPage(long bbsCode) {
        recordPlayerPageInner(bbsCode);
    }
}
