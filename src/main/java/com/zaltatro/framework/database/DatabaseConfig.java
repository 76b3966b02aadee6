/*
 * Watches every finished SQLite statement reported through the SQLiteDatabaseCallback hooks and
 * feeds it to up to four independent checks: a main-thread slowness probe that queues text to a
 * lazily started PingService, per-process statistics when this process was picked, sampled trace
 * reports through reportSlowSql, and a lazily started SqlLoopDetector. Sampling rates and the pick
 * decision are read once in the static initializer, so they hold for the life of the process. The
 * two helper objects belong to one instance; onDatabaseClose stops and drops them, and the next
 * statement recreates them.
 */
package com.zaltatro.framework.database;

import android.os.SystemClock;
import android.util.Log;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.security.SecureRandom;
import java.util.Locale;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class DatabaseConfig implements SQLiteDatabaseCallback {

    /**
     * Shared by the one-time static pick and by the per-statement report sampling in
     * onSQLiteExecuteFinished.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Decided once at class load; when true, every statement's duration and exception flag go to
     * SqlStatistics.
     */
    private static boolean pickedForStatistic;
    private static float normalSampleRate;
    private static float exceptionSampleRate;
    /**
     * Integer config value (default 10) stored as a float and compared with the clamped
     * main-thread elapsed time.
     */
    private static final float slowThreshold;

    private final boolean reportEnabled;
    private PingService stackCollector;
    private SqlLoopDetector loopDetector;
    private ThreadNameResolver threadNames = new ThreadNameResolver();

    public static SecureRandom sharedRandom = new SecureRandom();

    static {
        boolean grayChannel = SystemUtils.isGrayChannel();
        // On a gray channel each configured rate is multiplied by 10, so a rate of 0.01 becomes
        // 0.1, and nextFloat() < 0.1 then picks the process about one time in ten.
        float statisticRate = ConfigManager2.getInstance().getFloat(CommonConfigKeys.SQL_STATISTIC_RATE) * (grayChannel ? 10 : 1);
        pickedForStatistic = random.nextFloat() < statisticRate;

        normalSampleRate = ConfigManager2.getInstance().getFloat(CommonConfigKeys.SQL_NORMAL_SAMPLE_RATE) * (grayChannel ? 10 : 1);
        exceptionSampleRate = ConfigManager2.getInstance().getFloat(CommonConfigKeys.SQL_EXCEPTION_SAMPLE_RATE) * (grayChannel ? 10 : 1);
        slowThreshold = ConfigManager2.getInstance().getInt(CommonConfigKeys.SQL_MAIN_THREAD_SLOW_THRESHOLD, 10);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SQLMonitor", String.format("isPickupForStatistic: %b", pickedForStatistic));
            DebugLog.logDebugPair("SQLMonitor", String.format(Locale.getDefault(), "sample rate normal: %f, sample rate exception: %f", normalSampleRate, exceptionSampleRate));
        }
    }

    public DatabaseConfig(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    private long nowNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }

    /**
     * Takes a duration in the same units as endTime - startTime. A duration of 1000 or more counts
     * as slow, and its report is then sampled at the exception rate.
     */
    static boolean isSlow(long duration) {
        return duration >= 1_000;
    }

    public static DatabaseConfig create() {
        return new DatabaseConfig(true);
    }

    public static DatabaseConfig create(boolean reportEnabled) {
        return new DatabaseConfig(reportEnabled);
    }

    /**
     * Returns silently on a null path or SQL. Otherwise every '=' in the SQL becomes "%3D", a path
     * longer than 100 characters keeps only its first 100, and the SQL passes through
     * Utils.truncateForLog. The flag is sent as "1" or "0"; the caller passes true for slow
     * statements as well as failed ones.
     */
    private void reportSlowSql(String dbPath, String sql, long startTime, long duration, boolean metException) {
        if (dbPath == null || sql == null) {
            return;
        }
        sql = sql.replace("=", "%3D");
        if (dbPath.length() > 100) {
            dbPath = dbPath.substring(0, 100);
        }
        sql = Utils.truncateForLog(sql);
        BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), FunctionPart1.SQL_EXECUTE_MONITOR)
                .setSvar1(dbPath)
                .setSvar2(sql)
                .setIvar1(String.valueOf(startTime))    // 需要入口的时间
                .setIvarr2(String.valueOf(duration))    // 数据库调用的耗时
                .setIvar3(metException ? "1" : "0")
        );
        DebugLog.logDebugPair("SQLMonitor", String.format(Locale.getDefault(), "\u5173\u6ce8\u7684\u6570\u636e\u5e93\u4e0a\u62a5, dbPath: %s, startTime: %d, duration: %d, metException: %b, sql: %s", dbPath, startTime, duration, metException, sql));
    }

    @Override
    public void onBeforeOpenDatabase(String s) {
        DebugLog.logDebugPair("SQLMonitor", "onBeforeOpenDatabase: " + s);
    }

    @Override
    public void onDatabaseClose(SQLiteDatabase database) {
        DebugLog.logDebugPair("SQLMonitor", "onDatabaseClose");
        // Nulling both helpers lets the next finished statement create and start new ones.
        if (stackCollector != null) {
            stackCollector.stop();
            stackCollector = null;
        }
        if (loopDetector != null) {
            loopDetector.stop();
            loopDetector = null;
        }
    }

    @Override
    public void onSQLiteExecuteFinished(String dbPath, String sql, long startTime, long endTime, boolean metException) {
        // The main-thread probe runs only when the monitor switch is on or any debug logging is
        // enabled, and only for statements that finish on the main thread.
        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.SQL_MAIN_THREAD_MONITOR, false) || DebugLog.anyLogEnabled) {
            DebugLog.getReportLogEnabled();
            if (ThreadUtils2.isMainThread()) {
                long mTime = endTime - startTime;
                // Clamped so that an end time earlier than the start gives 0 rather than a
                // negative elapsed value.
                long elapsed = Math.max(0, mTime);
                Log.d("dev-sqlmonitor", "onSQLiteExecuteFinished2() called with:  sql = [" + sql + "]" + ", mTime:" + mTime + "\n" + (DebugLog.flag4Enabled ? DebugLog.currentStackTrace() : ""));
                // With a threshold of 10, an elapsed value of 12 queues an entry and 9 does not;
                // the PingService is created and started only on the first slow statement.
                if (elapsed >= slowThreshold) {
                    if (stackCollector == null) {
                        stackCollector = new PingService();
                        stackCollector.start();
                    }
                    String thread = threadNames.resolve(Thread.currentThread());
                    // Passes the hash of the resolved thread name along with text holding one of
                    // two labels, the elapsed value and the thread name. The label depends on
                    // whether this is the foreground process and that process is in the
                    // foreground.
                    int threadHash = thread.hashCode();
                    boolean isFor = AppState.isForeProcess() && KGSystemUtil.isForegroundOnForeProcess();
                    stackCollector.enqueue(threadHash, String.format("[%s][%d]%s", isFor ? "\u4e3b\u7ebf\u7a0b\u67e5\u6570\u636e\u5e93" : "\u4e3b\u7ebf\u7a0b\u67e5\u6570\u636e\u5e93-\u540e\u53f0", elapsed, thread));
                    Log.d("dev-sqlmonitor", "guessCount block " + "fore: " + AppState.isForeProcess());
                }
            }
        }

        long duration = endTime - startTime;
        if (pickedForStatistic) {
            SqlStatistics.getInstance().recordQuery(duration, metException);
        }

        //这里判定 数据执行时间, 上报数据
        if (this.reportEnabled) {
            float probability;
            // Failed or slow statements are sampled at exceptionSampleRate and the rest at
            // normalSampleRate, with a fresh random draw for each statement.
            if (metException || isSlow(duration)) {
                probability = random.nextFloat();
                if (probability < exceptionSampleRate) {
                    reportSlowSql(dbPath, sql, startTime, duration, true);
                }
            } else {
                probability = random.nextFloat();
                if (probability < normalSampleRate) {
                    reportSlowSql(dbPath, sql, startTime, duration, false);
                }
            }
        }

        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.SQL_LOOP_DETECT_ENABLED, false) || DebugLog.anyLogEnabled) {
            // Once a detector exists but is not sampled (including before its worker has read the
            // config), every later statement returns here without being queued.
            if (loopDetector != null && !loopDetector.isSampled()) {
                return;
            }
            // Measures only the cost of creating the detector and queuing, in nanoseconds, for the
            // debug log.
            long before = nowNanos();
            if (loopDetector == null) {
                loopDetector = new SqlLoopDetector();
                loopDetector.start();
            }
            loopDetector.enqueue(sql, threadNames.resolve(Thread.currentThread()));
            long wast = nowNanos() - before;
            Log.d("dev-loop", "SQLiteMonitorLoopDetector post wast=" + wast);
        }
    }
}
