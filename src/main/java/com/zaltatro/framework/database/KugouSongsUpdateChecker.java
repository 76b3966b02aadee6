/*
 * Decides whether the kugou_songs table has a hash_std column and reports the outcome through ERM.
 * The singleton constructor checks the column and checks once more if the first read misses it.
 * hasHashStd may check again on its first call and otherwise fall back to a preference flag. The
 * static flags then keep that answer for every later call.
 */
package com.zaltatro.framework.database;

import android.util.Log;

import app.context2.AppState;
import app.database.util.TableUtils;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.framework.setting.operator.KugouSongsUpdatePrefs;

/**
 * 歌曲库更新检查。
 */
public class KugouSongsUpdateChecker {
    private final String TAG = "KugouSongsUpdate";
    private static volatile KugouSongsUpdateChecker sInstance;
    private static volatile boolean ermReported = false;  // 已经上报过ERM
    private static volatile boolean hashStd = false;
    private KugouSongsUpdateChecker() {
        hashStd = checkHashStd();
        Log.d(TAG, "KugouSongsUpdate() _1: hashHashStd: " + hashStd);
        // The second read covers a first read that missed the column; an ERM report is sent only
        // when this second read finds it.
        if (!hashStd) {
            hashStd = checkHashStd();
            Log.d(TAG, "KugouSongsUpdate() _2: false,重新getHashStd(): " + hashStd);
            if (hashStd) {
                ERM.getInstance().report(11591210, 200);
            }
        }
    }

    private boolean checkHashStd() {
        return TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "kugou_songs", "hash_std");
    }

    public static KugouSongsUpdateChecker getInstance() {
        if (sInstance == null) {
            synchronized(KugouSongsUpdateChecker.class) {
                if (sInstance == null) {
                    sInstance = new KugouSongsUpdateChecker();
                }
            }
        }
        return sInstance;
    }
    public boolean hasHashStd() {
        // Runs at most once while hashStd is false; setting ermReported afterwards makes each
        // later call return the stored value.
        if (!ermReported && !hashStd) {
            Log.d(TAG, "kugouSongshasHashStd(): hashHashStd: " + hashStd + ", hashERMReport: " + ermReported);
            hashStd = checkHashStd();
            if (hashStd) {
                if (AppState.isForeProcess()) {
                    ERM.getInstance().report(11591210, 300);
                }
            } else {
                // The column is still missing, so the answer comes from the preference flag, and
                // the foreground report carries that value.
                hashStd = KugouSongsUpdatePrefs.getInstance().isHashCheckEnabled();
                if (AppState.isForeProcess()) {
                    ERM.getInstance().reportWithContent(11591210, 400, String.valueOf(hashStd));
                }
            }
            ermReported = true;
        }
        return hashStd;
    }
}
