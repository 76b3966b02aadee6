/*
 * Finds SQL statements of the same shape that run many times within a short window, and reports
 * each shape once as a BlockEvent. Callers hand statements to enqueue, which stamps them with
 * SystemClock.elapsedRealtime and signals the single worker submitted by start. run first decides
 * from config and a device bucket whether this device is sampled. It then drains the queue, turns
 * each statement into a normalized fingerprint and counts repeats in samples, moving a
 * fingerprint's hash to reportedHashes once it reaches the threshold. stop clears the running flag
 * and shuts the executor down.
 */
package com.zaltatro.framework.database;

import android.os.SystemClock;
import android.util.Log;

import app.monitor3.BlockEvent;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class SqlLoopDetector implements Runnable {

    private final Queue<QueuedSql> sqlQueue = new ArrayDeque<>();
    /**
     * Holds one entry per distinct fingerprint hash; it is searched linearly with indexOf and
     * never pruned.
     */
    private final List<SqlFingerprint> samples = new ArrayList<>();
    /**
     * Holds the hashes already reported; a statement whose fingerprint hash is here is dropped
     * before counting.
     */
    private final Set<Integer> reportedHashes = new HashSet<>();
    private final ReentrantLock queueLock = new ReentrantLock();
    private final Condition queueNotEmpty = queueLock.newCondition();
    private final ExecutorService worker = Executors.newFixedThreadPool(1);
    private boolean enabled = false;
    /**
     * Window in milliseconds, since queued times come from SystemClock.elapsedRealtime. The value
     * 60 applies only when the config fails to parse; if it parses but lacks the range key, the
     * window is 100.
     */
    private int timeRange = 60;
    private int countThreshold = 10;
    // 是否抽中采样
    private boolean sampled = false;

    @Override
    public void run() {
        // 初始化读取一次配置看看是否抽中
        String config = ConfigManager2.getInstance().getString(CommonConfigKeys.SQL_LOOP_DETECT_CONFIG);
        // Percentage of devices to sample. With the default 10, devices whose bucket is 0 to 9 are
        // picked, and a value of 100 or more picks every device.
        int pickUp = 10;
        try {
            JSONObject object = new JSONObject(config);
            timeRange = object.optInt("range", 100);
            countThreshold = object.optInt("count", 10);
            pickUp = object.optInt("pick", 10);
        } catch (Exception e) {
            Log.e("dev-loop", "\u8bfb\u53d6\u914d\u7f6e\u5931\u8d25", e);
        }
        // 在 debug 模式下无条件抽中采样
        boolean pickedForStatistic = DebugLog.getReportLogEnabled() || pickUp >= 100 || deviceBucket() < pickUp;
        // An unsampled detector clears enabled, so the loop below never runs. It also keeps
        // sampled false, which makes enqueue drop every statement and DatabaseConfig return early
        // for the rest of this detector's life.
        this.sampled = pickedForStatistic;
        if (!pickedForStatistic) {
            Log.d("dev-loop", "SQLite LoopDetector \u6ca1\u6709\u88ab\u62bd\u4e2d\u91c7\u6837");
            enabled = false;
        }
        while (enabled) {
            // Blocks only when the queue looks empty. After an await that wakes or fails, the poll
            // below may still return null, which just restarts the loop.
            if (sqlQueue.isEmpty()) {
                try {
                    queueLock.lock();
                    try {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("dev-loop", "\u7ebf\u7a0b\u7b49\u5f85");
                        }
                        queueNotEmpty.await();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("dev-loop", "\u5524\u9192\u6210\u529f");
                        }
                    } catch (Exception e) {
                        Log.e("dev-loop", "wait\u7ebf\u7a0b\u5931\u8d25", e);
                        e.printStackTrace();
                    }
                } finally {
                    queueLock.unlock();
                }
            }
            // 唤醒后出队
            QueuedSql sql;
            queueLock.lock();
            try {
                sql = sqlQueue.poll();
            } finally {
                queueLock.unlock();
            }
            if (sql == null) {
                continue;
            }
            String sqlText = QueuedSql.getSql(sql);
            long lastTime = QueuedSql.getTime(sql);
            String finger = normalizeSql(sqlText);
            // The extra dev-test tracing fires only for one fixed fingerprint, and only while
            // report logging is on.
            boolean logDebug = DebugLog.getReportLogEnabled() && finger.equals("select * from lyriclist where lyric_id =? and lyric_special_id =?");
            SqlFingerprint probe = new SqlFingerprint(finger, 0);
            // 已经上报过的sql直接跳过
            if (reportedHashes.contains(SqlFingerprint.getHash(probe))) {
                continue;
            }
            // indexOf relies on SqlFingerprint.equals, which compares hash codes only, so two
            // different fingerprints with equal String hash codes share one entry.
            int idx = samples.indexOf(probe);
            if (logDebug) {
                Log.d("dev-test", "find same sql index=" + idx);
            }
            if (idx >= 0 && idx < samples.size()) {
                // 更新采样表
                SqlFingerprint old = samples.get(idx);
                long oldTime = SqlFingerprint.getLastTime(old);
                int count = SqlFingerprint.getCount(old);
                // lastTime moves only when the count restarts, so each window is anchored at the
                // first run of a burst. With range 100 and count 10, the first run stores the
                // sample at count 0 and each later run within 100 ms of it adds 1. The tenth run
                // reaches 9, which meets countThreshold - 1 and reports. A run 150 ms after the
                // anchor instead resets the count to 0 and becomes the new anchor.
                if (Math.abs(lastTime - oldTime) <= timeRange) {
                    count++;
                    if (logDebug) {
                        Log.d("dev-test", "\u4e24\u6b21\u51fa\u73b0\u65f6\u95f4\u533a\u95f4\u5185\u8ba1\u6570+1 count=" + count);
                    }
                } else {
                    if (logDebug) {
                        Log.d("dev-test", "\u8d85\u51fa\u65f6\u95f4\u533a\u57df\uff0c\u91cd\u7f6e");
                    }
                    count = 0;
                }
                if (count >= countThreshold - 1) {
                    // 发送打点，并记录为已上报
                    if (logDebug) {
                        Log.d("dev-test", "\u8fbe\u5230\u53d1\u9001\u9608\u503c\uff0c\u53d1\u9001\u57cb\u70b9");
                    }
                    // The hash goes into reportedHashes, so a fingerprint is reported at most once
                    // per detector; its sample entry stays in the list.
                    reportLoop(SqlFingerprint.getHash(old), finger, QueuedSql.getThread(sql));
                    reportedHashes.add(SqlFingerprint.getHash(old));
                } else {
                    // 更新时间
                    if (count == 0) {
                        SqlFingerprint.setLastTime(old, lastTime);
                    }
                    SqlFingerprint.setCount(old, count);
                    if (logDebug) {
                        Log.d("dev-test", "\u6ca1\u8fbe\u5230\u53d1\u9001\u9608\u503c\uff0c\u91cd\u7f6e\u540e" + (count == 0 ? ",\u66f4\u65b0\u65f6\u95f4" : "\u4ec5\u66f4\u65b0\u6570\u76ee"));
                    }
                }
            } else {
                if (logDebug) {
                    Log.d("dev-test", "\u9996\u6b21\u6dfb\u52a0\u6837\u4f8bsql");
                }
                // Stored with count 0, so the threshold check above counts this first occurrence
                // as one of the countThreshold runs.
                SqlFingerprint.setLastTime(probe, lastTime);
                Log.i("dev-loop", "\u6dfb\u52a0SQL\u8bed\u53e5 raw=[" + sqlText + "]");
                Log.i("dev-loop", "finger=[" + finger + "]");
                samples.add(probe);
            }
            if (!enabled) {
                break;
            }
        }
        // 停止收集数据之后，清空待处理队列
        sqlQueue.clear();
    }

    /**
     * Lower-cases the SQL and replaces each operand after '=', '>' or '<' with '?', keeping the
     * operator and the separator that ends the operand. Trace for "WHERE a = 5 AND b>'x'": the
     * space after '=' is kept because no operand character has come yet. "5" is dropped and
     * becomes '?' at the next space. "'x'" runs to the end, so the trailing check appends '?',
     * giving "where a = ? and b>?".
     */
    private String normalizeSql(String rawSql) {
        rawSql = rawSql.toLowerCase();
        StringBuilder builder = new StringBuilder();
        boolean replace = false;
        int pos = 0;
        for (int i = 0; i < rawSql.length(); i++) {
            char c = rawSql.charAt(i);
            if (isOperatorChar(c) && !replace) {
                builder.append(c);
                replace = true;
                pos = 0;
            } else if (!replace) {
                builder.append(c);
            } else if (isSeparatorChar(c)) {
                if (pos > 0) {
                    builder.append('?');
                    replace = false;
                }
                builder.append(c);
            } else {
                pos++;
            }
        }
        if (replace) {
            builder.append('?');
        }
        return builder.toString();
    }

    /**
     * Stable for a given device, because String.hashCode is deterministic; the absolute hash
     * modulo 100 is compared with the pick percentage.
     */
    private int deviceBucket() {
        return Math.abs(CommonSettingPrefs.getInstance().getDeviceId().hashCode()) % 100;
    }

    private boolean isOperatorChar(char c) {
        return c == '=' || c == '>' || c == '<';
    }

    private boolean isSeparatorChar(char c) {
        return c == ' ' || c == ',';
    }

    public boolean isSampled() {
        return sampled;
    }

    /**
     * Drops the statement unless the detector is running and sampled, and also drops statements
     * that begin with "create " in any letter case. Otherwise it queues the statement with the
     * current elapsedRealtime under the lock and signals the waiting worker.
     */
    public void enqueue(String sql, String thread) {
        if (!enabled) {
            return;
        }
        if (!sampled) {
            return;
        }
        if (!isNotCreateStatement(sql)) {
            return;
        }
        queueLock.lock();
        try {
            sqlQueue.offer(new QueuedSql(sql, thread, SystemClock.elapsedRealtime()));
            queueNotEmpty.signal();
        } finally {
            queueLock.unlock();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("dev-loop", "\u6570\u636e\u6dfb\u52a0\u6210\u529f");
        }
    }

    private boolean isNotCreateStatement(String sql) {
        return !sql.toLowerCase().startsWith("create ");
    }

    /**
     * enabled is set before submitting so the worker's loop condition sees it; run may still turn
     * it off if the device is not sampled.
     */
    public void start() {
        enabled = true;
        worker.submit(this);
    }

    public void stop() {
        enabled = false;
        worker.shutdown();
    }

    private void reportLoop(int hash, String sql, String thread) {
        // Builds the event text from the fingerprint and the thread name, uses the fingerprint
        // hash as the BlockEvent hash, and hands the event to the foreground DataCollector.
        String format = String.format("[\u6570\u636e\u5e93\u5faa\u73af\u67e5\u8be2][%s]%s", sql, thread);
        BlockEvent event = new BlockEvent(hash, format);
        DataCollector.getForegroundCollector().submitAssetEvent(event);
        Log.i("dev-loop", "Real Send SQL-Loop event[hash=" + event.hash + " sql=" + sql + "]");
        if (DebugLog.getReportLogEnabled()) {
            Log.i("dev-loop", "Real Send SQL-Loop event\n" + thread);
        }
    }

    /**
     * Immutable record of one queued statement, its thread name and the elapsedRealtime at which
     * it was queued.
     */
    private static class QueuedSql {
        private final String sql;
        private final String thread;
        private final long time;

        public QueuedSql(String sql, String thread, long time) {
            this.sql = sql;
            this.thread = thread;
            this.time = time;
        }

        static String getSql(QueuedSql sql) {
            return sql.sql;
        }

        static String getThread(QueuedSql sql) {
            return sql.thread;
        }

        static long getTime(QueuedSql sql) {
            return sql.time;
        }
    }

    /**
     * Mutable counter for one normalized statement. sql and hash are fixed, while lastTime and
     * count are changed only by the worker in run.
     */
    private static class SqlFingerprint {
        private final String sql;
        private final int hash;
        private long lastTime;
        private int count;

        public SqlFingerprint(String sql, long lastTime) {
            this.sql = sql;
            this.lastTime = lastTime;
            this.count = 0;
            this.hash = sql.hashCode();
        }

        static int getCount(SqlFingerprint sql) {
            return sql.count;
        }

        static long getLastTime(SqlFingerprint sql) {
            return sql.lastTime;
        }

        static int getHash(SqlFingerprint sql) {
            return sql.hash;
        }

        static void setCount(SqlFingerprint sql, int count) {
            sql.count = count;
        }

        static void setLastTime(SqlFingerprint sql, long lastTime) {
            sql.lastTime = lastTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            SqlFingerprint that = (SqlFingerprint) obj;

            // 这里通过 hash 值来判断相等
            return hash == that.hash;
        }
    }
}
