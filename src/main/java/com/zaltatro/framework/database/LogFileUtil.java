/*
 * Repairs quality values equal to 4 in resumable steps whose progress is persisted through
 * SharedPreferencesForeProcess. Steps 0 to 3 rewrite four preference keys, step 4 rewrites the
 * qualitytype column of the file table, and 5 or more leaves nothing to do. A run starts from
 * checkFixSongQuality, directly or through the migration, and an unfinished run reschedules itself
 * every 30 seconds up to three times. The fixing flag, lock and cached step are static, so every
 * instance from create() shares them.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LogFileUtil {

    /**
     * Set when a pass starts and cleared only by a pass that schedules no retry, so
     * checkFixSongQuality skips new runs while retries are pending.
     */
    private static boolean fixing = false;
    private static final Object lock = new Object();
    /**
     * In-memory copy of the persisted step; while it is negative, getStartStep reads the stored
     * value again.
     */
    private static int cachedStep = -1;

    /**
     * Only rows whose column1 is 4 change: those whose column2 is one of the listed extensions
     * become 1, and the rest keep their value. For example, qualitytype 4 with extname 'flac'
     * becomes 1, while 4 with an unlisted extension stays 4. The extra text is appended after the
     * CASE expression.
     */
    private void updateQualityType(SQLiteDatabase db, String tableName, String column1, String column2 , String extra) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(tableName).append(" SET ").append(column1).append("=CASE when ")
                .append(column1).append("=4 then case ").append(column2).append(" when 'mp3' then 1 when 'm4a' then 1 when 'wma' then 1 when 'ogg' then 1 when 'aac' then 1 when 'wav' then 1 when 'ape' then 1 when 'flac' then 1 when 'm4r' then 1 when 'amr' then 1 else ").append(column1).append(" end else ").append(column1).append(" end").append(extra);
        db.execSQL(sql.toString());
    }

    /**
     * Walks the keys from index step and rewrites each key holding 4 to the standard quality type.
     * Returns the index of the first key whose write fails or whose step file exists, so a later
     * pass resumes there, and otherwise returns 4. For example, starting at 1 with a failed write
     * of play_3g_quality returns 2.
     */
    private int fixSpQualities(int step) {
        String[] keys = new String[]{"DEFAULT_QUALITY_SELECT", "play_2g_quality", "play_3g_quality", "play_wifi_quality"};
        for (int i = step; i < keys.length; i++) {
            String key = keys[i];
            boolean isD = i == 0;   // 第一个键保存在DefaultPrefs中
            int oldValue;
            if (isD){
                oldValue = DefaultPrefs.getInstance().directGetInt(key, -1);
            } else {
                oldValue = SettingPrefs.getInstance().directGetInt(key, -1);
            }
            if (oldValue == 4) {
                int defVal = AudioQuality.QUALITY_STANDARD.getType();
                log("vz555", "fixQualitySp1 oldQ,newQ: " + oldValue + ", " + defVal);
                boolean needUpdateStep = false;
                boolean directPut;
                if (isD){
                    directPut = DefaultPrefs.getInstance().directPutInt(key, defVal);
                } else {
                    directPut = SettingPrefs.getInstance().directPutInt(key, defVal);
                }
                // 存在step文件时按失败处理
                if (directPut && FileUtil.exists(GlobalEnv.ROOT_DIR + "step_" + i)) {
                    log("vz555", "step_" + i);
                } else {
                    needUpdateStep = directPut;
                }
                if (!needUpdateStep) {
                    return i;
                }
            } else {
                log("vz555", "fixQualitySp2 oldQ: " + oldValue);
            }
        }
        if (4 >= step) {
            return 4;
        }
        return step;
    }

    /**
     * Holds the lock for one pass: it resolves the start step, falls through from the preference
     * steps into the table step, and then either schedules another pass or clears fixing.
     */
    private void runFixSongQuality(final SQLiteDatabase db, final int tryCount, boolean onUpgrade) {
        log("vz555", "---------------- begin ---------------- " + "tryCount " + tryCount + ", forceDB " + onUpgrade + ", " + this);
        synchronized (lock) {
            fixing = true;
            logColumns(db, "file", "fileid", "qualitytype", "1.2");
            int startStep = getStartStep();
            // A stored -1 becomes 0 only for the migration call; otherwise the switch reaches
            // default and the pass ends without a retry, because the step stays negative.
            if (startStep == -1) {
                if (onUpgrade) {
                    startStep = 0;
                }
            }
            int step = startStep;
            log("vz555", "fixSongQualityType1 startStep " + step);
            switch (step) {

                case 0:
                case 1:
                case 2:
                case 3:
                    step = fixSpQualities(step);
                    // Persists only when progress was made, so a pass that fails on its first key
                    // leaves the stored step unchanged.
                    if (startStep != step) {
                        setStep(step);
                    }
                    if (step < 4) {
                        break;
                    }
                    // 没有写break，自动进入分支4
                case 4:
                    try {
                        String sqlExtra = "";
                        // With the step_4 file present, the appended text is not valid SQL, so
                        // execSQL throws and the step stays at 4.
                        if (FileUtil.exists(GlobalEnv.ROOT_DIR + "step_4")) {
                            sqlExtra = "vz555-我是一个bug";
                        }
                        updateQualityType(db, "file", "qualitytype", "extname", sqlExtra);
                        // The cached step is 4 here, so this stores 5, which stops further
                        // retries.
                        step = advanceStep();
                        break;
                    } catch (Exception e) {
                        DebugLog.printException(e);
                        log("vz555", "数据库修复失败step4");
                        break;
                    }
                default:
                    log("vz555", "fixSongQualityType2 startStep " + step);
                    break;
            }
            // A retry is scheduled while tryCount is 0 to 2 and the step is 0 to 4, so at most
            // three retries follow the first pass.
            if (tryCount >= 0 && tryCount < 3 && step < 5 && step >= 0) {
                log("vz555", "fixSongQualityType3 currentStep " + step);
                Observable.just(startStep);
                // The timer fires on the Android main thread, and each retry passes onUpgrade
                // false and takes the lock again.
                Observable.timer(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {

                    @Override
                    public Object call(Long nouse) {
                        log("vz555", "fixSongQualityType3.1 retry fix again");
                        runFixSongQuality(db, tryCount + 1, false);
                        return null;
                    }
                }).subscribe();
            } else {
                // After the third retry, the step is forced to 100, beyond every case, so later
                // passes go straight to default.
                fixing = false;
                if (tryCount >= 3) {
                    setStep(100);
                }
                log("vz555", "fixSongQualityType3.2 " + tryCount + ", " + step);
            }
            log("vz555", "fixSongQualityType4 " + step);
            logColumns(db, "file", "fileid", "qualitytype", "1.4");
        }
        log("vz555-", "---------------- end ---------------- ");
    }

    private int getStartStep() {
        if (cachedStep < 0) {
            cachedStep = SharedPreferencesForeProcess.getFixSongQualityStep(-1);
        }
        return cachedStep;
    }

    public static LogFileUtil create() {
        return new LogFileUtil();
    }

    private LogFileUtil() {
    }

    private void log(String tag, String msg) {
        DebugLog.logErrorBoth(tag, msg);
    }

    private int advanceStep() {
        int i = cachedStep + 1;
        cachedStep = i;
        SharedPreferencesForeProcess.setFixSongQualityStep(i);
        return cachedStep;
    }

    private void setStep(int step) {
        cachedStep = step;
        SharedPreferencesForeProcess.setFixSongQualityStep(step);
    }

    /**
     * Starts a pass with tryCount 0 unless fixing shows an earlier run or its retries are still
     * pending; the flag is read outside the lock.
     */
    public void checkFixSongQuality(SQLiteDatabase db, boolean onUpgrade) {
        log("vz555", "checkFixSongQualtiy0 " + this);
        if (!fixing) {
            log("vz555", "checkFixSongQualtiy.begin");
            runFixSongQuality(db, 0, onUpgrade);
        }
    }
    // 迁移操作
    public IMigrateOperation getMigrateOperation(final int priority) {
        // Runs the repair with onUpgrade true, so a repair that never started begins at step 0.
        return new IMigrateOperation() {
            @Override
            public void migrate(Context context, SQLiteDatabase db) {
                LogFileUtil.this.checkFixSongQuality(db, true);
            }

            @Override
            @NonNull
            public String getId() {
                return "89787150-349c-11e7-a24f-f48e38a6dce6";
            }

            @Override
            public int getPriority() {
                return priority;
            }
        };
    }

    /**
     * Only when report logging is enabled, reads both columns of every row as ints and logs them
     * as one block under the given tag.
     */
    public void logColumns(SQLiteDatabase db, String tableName, String column1, String column2, String tag) {
        if (DebugLog.getReportLogEnabled()) {
            Cursor cursor = db.query(tableName, new String[]{column1, column2}, null, null, null, null, null);
            String result = null;
            while (cursor.moveToNext()) {
                result = result + cursor.getInt(cursor.getColumnIndex(column1)) + ", " + cursor.getInt(cursor.getColumnIndex(column2)) + "\n";
            }
            log("vz555-logDownLoadTaskProfix " + tag, "log1 " + result);
            IoCloseUtils.closeCursor(cursor);
        }
    }
}
