/*
 * Groups queries made on the main thread by the main-looper message that was at the head of the
 * queue when each query ran, and reports groups that look heavy. queryCheck records each call into
 * a five-entry LruCache keyed by that message's hash, adding up total time and keeping each call's
 * stack trace. When a group leaves the cache, through eviction or flushLruToLog, entryRemoved
 * hands it to a background task that calls handleLruRemove. Groups over the limits are formatted,
 * appended to a dated log file through a queued writer, and passed to the optional OutPutCallBack.
 * The TAG string object is the lock for cache inserts, flushes and callback access.
 */
package com.zaltatro.framework.hack.trace;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.util.Pair;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.datacollect.util.StringHasher;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

import reflect.AccessibilityCompatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainThreadQueryTracer {
    /**
     * Read once from preferences when the class is initialized; later preference changes do not
     * update it.
     */
    public static boolean sENABLE = SharedPreferencesForeProcess.isMainThreadSurvey();
    final static String TAG = "MainThreadQueryTracer";

    private static OutPutCallBack sOutPutCallBack;
    private static final SimpleDateFormat mSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * One recorded call: the stack trace at the call site, the names, the caller-supplied time and
     * the wall-clock moment the entity was built.
     */
    private static class QueryTracerEntity {
        String stackTraceStr;
        String providerName;
        String methodName;
        long userTime;
        long happenTime;

        public QueryTracerEntity(String stackTraceStr, String providerName, String name, long userTime) {
            this.stackTraceStr = stackTraceStr;
            this.providerName = providerName;
            this.methodName = name;
            this.userTime = userTime;
            // handleLruRemove subtracts these values to get the span between the first and last
            // call of a group.
            this.happenTime = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "QueryTracerEntity{" +
                    "providerName='" + providerName + '\'' +
                    ", methodName='" + methodName + '\'' +
                    ", userTime=" + userTime +
                    '}';
        }
    }

    /**
     * Mutable holder so queryCheck can add to a group's total in place, because the fields of
     * android.util.Pair cannot be reassigned.
     */
    private static class CountTime {
        long time;

        public CountTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "CountTime{" +
                    "time=" + time +
                    '}';
        }
    }

    /**
     * Holds at most five message groups, since Android's LruCache counts each entry as size 1
     * unless sizeOf is overridden; a sixth message evicts the least recently used group.
     */
    static LruCache<Long, Pair<CountTime, ArrayList<QueryTracerEntity>>> sLruRecord = new LruCache<Long, Pair<CountTime, ArrayList<QueryTracerEntity>>>(5) {
        @Override
        protected void entryRemoved(boolean evicted, final Long key, final Pair<CountTime, ArrayList<QueryTracerEntity>> oldValue, Pair<CountTime, ArrayList<QueryTracerEntity>> newValue) {
            // Reporting is moved onto TaskExecutor instead of running inside the cache callback,
            // which is entered during put on the main thread or while flushLruToLog holds TAG.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logInfoWithStack(TAG, "entryRemoved key " + key + " oldValue " + oldValue + " newValue " + newValue);
                    forwardLruRemove(key, oldValue);
                }
            });
        }
    };

    /**
     * Holder class, so the TracerLogger and its log file name are created only on the first
     * writeLog call.
     */
    private static class LOGGER_HOLDER {
        private static final TracerLogger logger = new TracerLogger();

        static TracerLogger getLogger() {
            return logger;
        }
    }

    private static class TracerLogger {
        private static final SimpleDateFormat LOG_FILE_FORMAT = new SimpleDateFormat("yyyyMMdd");
        private static final String FILE_DIR = GlobalEnv.getDirPath(GlobalEnv.ROOT_PATH + "mainThreadQueryTracer/");
        /**
         * The date in the file name is fixed when TracerLogger is initialized, so a process
         * running past midnight keeps writing to the earlier day's file.
         */
        private static final String FILE_NAME = LOG_FILE_FORMAT.format(new Date()) + ".log";
        private static final String FILE_PATH = FILE_DIR + FILE_NAME;

        static String getFilePath() {
            return FILE_PATH;
        }

        static String getCurrentLogFile() {
            return fetchCurrentLogFile();
        }

        private static String fetchCurrentLogFile() {
            String filePath = FILE_PATH;
            return filePath;
        }

        private final LogScheduler mLogScheduler = new LogScheduler();

        /**
         * Does not write directly: it wraps the text in a WorkInstruction and sends it to the
         * scheduler, whose handleInstruction performs the file write.
         */
        void log(String log) {
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.obj = log;
            instruction.what = LogScheduler.MSG_WRITE_LOG;
            mLogScheduler.sendInstruction(instruction);
        }

        private class LogScheduler extends WorkScheduler {
            static final int MSG_WRITE_LOG = 10002;

            @Override
            public void handleInstruction(WorkInstruction instruction) {
                if (instruction == null) {
                    return;
                }
                // Instructions with any other code or a non-string payload are dropped.
                if (instruction.what == MSG_WRITE_LOG && instruction.obj instanceof String) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logWarning(TAG, "TracerLogger write log " + ((String) instruction.obj));
                    }
                    FileUtil.writeStringToFile(getFilePath(), (String) instruction.obj);
                }
            }
        }
    }

    static void forwardLruRemove(Long key, Pair pair) {
        handleLruRemove(key, pair);
    }

    public static String fetchCurrentLogFile() {
        return TracerLogger.getCurrentLogFile();
    }


    /**
     * evictAll triggers entryRemoved for every cached group, so each one goes through the same
     * threshold check and reporting as a normal eviction.
     */
    public static void flushLruToLog() {
        synchronized (TAG) {
            sLruRecord.evictAll();
        }
    }

    private static void handleLruRemove(Long msgHash, Pair<CountTime, ArrayList<QueryTracerEntity>> value) {
        // A group is reported when its total time exceeds 10 or it holds more than 20 calls. For
        // example, calls with times 4, 5 and 3 total 12 and are reported, while two calls of 5
        // total 10 and are not. The list always has at least one entry because queryCheck creates
        // it with one.
        if (value.first.time > 10 || value.second.size() > 20) {
            // msgCountTime is the wall-clock span from the first to the last recorded call, and
            // only those two stack traces are included.
            String outPut = "queryCheck providerName_sLruRecord " + "msgHash " + msgHash + //
                    " msgCountTime " + (value.second.get(value.second.size() - 1).happenTime - value.second.get(0).happenTime) + //
                    " (<countTime>" + value.first.time + "</countTime>) size " + value.second.size() + //
                    "\n tostr " + value.second.get(0).toString() + //
                    " \n start: " + value.second.get(0).stackTraceStr + "\n end: " + value.second.get(value.second.size() - 1).stackTraceStr;

            writeLog("lruRemove", outPut);
            synchronized (TAG) {
                if (sOutPutCallBack != null) {
                    sOutPutCallBack.onOutPut(outPut);
                }
            }
        }
    }

    public static void queryCheck(String providerName, long userTime, String name) {
        DebugLog.logWarning(TAG, "queryCheck providerName " + "invoke " + providerName + " name " + name);
        // Calls from any other thread are ignored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        String stackStr;
        // A new Throwable captures the caller's stack; its hash appears only in the log lines
        // below.
        Throwable throwable = new Throwable();
        stackStr = Log.getStackTraceString(throwable);
        long stackHash = StringHasher.hashString(stackStr);
        Message currentMsg = null;
        try {
            // the message at the head of the main looper's queue
            currentMsg = (Message) AccessibilityCompatUtils.on(Looper.myQueue()).field("mMessages").get();
        } catch (Exception e) {
            DebugLog.logExceptionObject(e);
        }
        // A zero hash means the queue head could not be read, so the call is logged but not
        // grouped.
        long currentMsg_Hash = currentMsg != null ? currentMsg.hashCode() : 0;
        QueryTracerEntity queryTracerEntity = new QueryTracerEntity(stackStr, providerName, name, userTime);
        if (currentMsg_Hash != 0) {
            // Calls that run while the same message is at the queue head share one group, so
            // repeated queries from one message add up.
            Pair<CountTime, ArrayList<QueryTracerEntity>> stringLongPair = sLruRecord.get(currentMsg_Hash);
            if (stringLongPair == null) {
                ArrayList<QueryTracerEntity> queryTracerEntities = new ArrayList<>();
                queryTracerEntities.add(queryTracerEntity);
                Pair<CountTime, ArrayList<QueryTracerEntity>> stringLongPairCover = new Pair<>(new CountTime(userTime), queryTracerEntities);
                // Only the insert takes the TAG lock, the same lock flushLruToLog holds while
                // evicting.
                synchronized (TAG) {
                    sLruRecord.put(currentMsg_Hash, stringLongPairCover);
                }
            } else {
                // The existing group is updated in place without a put; the get above already
                // moved it to most recently used.
                stringLongPair.first.time += userTime;
                stringLongPair.second.add(queryTracerEntity);
            }
        }
        DebugLog.logWarning(TAG, "queryCheck providerName_no_stack " + providerName
                + " name " + name + " stackHash " + stackHash + " " + "useTime " + userTime + " currentMsg_Hash " + currentMsg_Hash + //

                " currentMsg " + currentMsg);
        DebugLog.logWarning(TAG, "queryCheck providerName " + providerName
                + " name " + name + " stackHash " + stackHash + " " + "useTime " + userTime + " currentMsg_Hash " + currentMsg_Hash + //
                " currentMsg " + currentMsg + " " + " " + stackStr);
    }


    /**
     * Guarded by TAG so that swapping the callback cannot interleave with handleLruRemove reading
     * it.
     */
    public static void setOutPutCallBack(OutPutCallBack callBack) {
        synchronized (TAG) {
            sOutPutCallBack = callBack;
        }
    }

    public interface OutPutCallBack {
        void onOutPut(String output);
    }

    /**
     * Each line is a timestamp, a tab, the tag, a tab, the info and a newline.
     */
    private static void writeLog(String tag, String info) {
        String log = mSdf.format(new Date());
        final StringBuilder logMessage = new StringBuilder();
        logMessage.append(log).append("\t");
        logMessage.append(tag).append("\t").append(info).append("\n");
        LOGGER_HOLDER.getLogger().log(logMessage.toString());
    }
}
