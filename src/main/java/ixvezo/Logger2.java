/*
 * Writes fee-related log lines to fee_log.log in the fee/ folder under the root directory, and
 * falls back to logcat when file logging is off. The adaptive methods use
 * DebugLog.getFileLogEnabled() to choose between writeLog and a logcat call at a fixed level.
 * logForce and logWithStack always go through writeLog, which mirrors the entry to logcat when
 * logging is enabled and then appends it through the single, lazily created file writer. FeeTimer
 * builds a checkpoint timing string, writes it through logForce and can report it when the process
 * is sampled. Most methods first ask SwordProxy and skip their own body when it reports the call
 * as supported.
 */
package ixvezo;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * 计费日志：写入 fee 目录下的日志文件
 */
public class Logger2 {

    /**
     * Cached sampling decision for the process; null until isSampled first runs.
     */
    private static Boolean sampleCache;

    /**
     * 声明FeeLogFile单例
     */
    private static class IxveZoFile {
        /**
         * Built from GlobalEnv.ROOT_DIR, so the directory ends in "fee/" and getDir returns it
         * with a trailing slash.
         */
        private static final String feeDir = GlobalEnv.ROOT_DIR + "fee/";

        private static final String logFileName = feeDir + "fee_log.log";

        /**
         * Created once per IxveZoFile, and FeeLoggerHolder creates only one IxveZoFile, so every
         * file write shares this log.
         */
        private final logging.ExitTasks.LogFile fileLog =
                logging.ExitTasks.createLogFile("fee_log.log", feeDir);

        static String getDir() {
            return feeDir;
        }

        /**
         * Appends one key and content entry through fileLog unless the proxy handles the call.
         */
        void write(String key, String content) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(key, content, this, 535621076817972L);
                if (swordProxyResult.isSupported) {
                    return;
                }
            }
            fileLog.write(key, content);
        }
    }

    /**
     * Holder idiom. IxveZoFile is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class FeeLoggerHolder {
        private static final IxveZoFile instance = new IxveZoFile();
        static IxveZoFile getInstance() {
            return instance;
        }
    }


    /**
     * 灰度渠道始终采样，其他用户按1%概率采样，结果缓存
     */
    private static boolean isSampled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 535638256687664L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Decided once: gray-channel builds are always sampled, other builds take one random draw,
        // and the result stays in sampleCache for later calls.
        if (sampleCache == null) {
            if (SystemUtils.isGrayChannel()) {
                sampleCache = Boolean.TRUE;
            } else {
                // The float 0.01f widens to a double just under 0.01 before it is compared with
                // Math.random()'s value in [0, 1).
                sampleCache = Math.random() <= 0.01f;
            }
        }
        return sampleCache;
    }

    /**
     * 判断输出日志时机
     */
    static boolean shouldLog() {
        // Sampling is the only condition, so FeeTimer reports follow the same cached decision for
        // the whole process.
        return isSampled();
    }

    /**
     * Moves each file in the fee directory to newDir plus the file name; the two are joined
     * without a separator, so newDir must end with one, e.g. "/x/" gives "/x/fee_log.log".
     */
    public static void moveLogFiles(String newDir) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(newDir, null, 535672616426544L).isSupported) {
            return;
        }
        File[] files = FileUtil.listFiles(IxveZoFile.getDir());
        // A null listing moves nothing.
        if (files != null) {
            for (File f : files) {
                FileUtil.moveFile(f.getAbsolutePath(), newDir + f.getName());
            }
        }
    }

    public static void moveDefaultLogs() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 535668321458743L).isSupported) {
            return;
        }
        // GlobalEnv.EXPORT_DIR needs a trailing separator for the same reason.
        moveLogFiles(GlobalEnv.EXPORT_DIR);
    }

    /**
     * 自适应调试日志，开启文件日志时写入文件，否则直接打印
     *
     * @param tag 日志tag
     * @param content 日志内容
     */
    public static void logAdaptive(String tag, final String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535646846622258L).isSupported) {
            return;
        }
        if (DebugLog.getFileLogEnabled()) {
            writeLog(tag, content);
        } else {
            DebugLog.logErrorPair(tag, content);
        }
    }


    /** A plain debug log line (= logAdaptive: the log file when file logging is on). */
    public static void log(String tag, String content) {
        logAdaptive(tag, content);
    }

    /**
     * Same routing as logAdaptive, but the logcat fallback uses logInfoWithStack.
     */
    public static void logAdaptiveWarn(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535651141589555L).isSupported) {
            return;
        }
        if (DebugLog.getFileLogEnabled()) {
            writeLog(tag, content);
        } else {
            DebugLog.logInfoWithStack(tag, content);
        }
    }

    public static void logForce(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535655436556852L).isSupported) {
            return;
        }
        // 始终写入计费日志文件
        writeLog(tag, content);
    }

    /**
     * Always writes to the file, adding the stack trace of a new RuntimeException so the entry
     * shows its caller chain; the exception is never thrown.
     */
    public static void logWithStack(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535659731524149L).isSupported) {
            return;
        }
        writeLog(tag, content
                + "\n" + Log.getStackTraceString(new RuntimeException("KGLog_StackTrace")));
    }

    /**
     * Every path to the file ends here: a logcat copy under a "KGIxveZo-" prefixed tag when
     * DebugLog.logEnabled is set, then the file write, whose writer is created on first use
     * through FeeLoggerHolder.
     */
    private static void writeLog(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535676911393841L).isSupported) {
            return;
        }
        if (DebugLog.logEnabled) {
            DebugLog.logChunked("KGIxveZo-" + tag, content);
        }
        FeeLoggerHolder.getInstance().write(tag, content);
    }

    /**
     * Same routing as logAdaptive, with logWarning as the logcat fallback.
     */
    public static void logAdaptiveFile(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 535642551654961L).isSupported) {
            return;
        }
        if (DebugLog.getFileLogEnabled()) {
            writeLog(tag, content);
        } else {
            DebugLog.logWarning(tag, content);
        }
    }

    /**
     * Collects checkpoint timings for one tagged operation into a string such as
     * "1:50-2:150-end:300" and logs it on finish; startTime == -1 marks a finished timer.
     */
    public static class FeeTimer {
        private final String tag;
        private final int tagHash;
        private final StringBuffer buffer;
        private long startTime;
        private long lastTime;

        /**
         * tag must be non-null because its hashCode is taken here; both clocks start at the
         * current time.
         */
        public FeeTimer(String tag) {
            this.tag = tag;
            this.tagHash = this.tag.hashCode();
            this.startTime = this.lastTime = System.currentTimeMillis();
            this.buffer = new StringBuffer();
        }

        /**
         * Appends pos and the milliseconds since the previous checkpoint, e.g. started at 1000,
         * pos 1 at 1050 adds "1:50-" and pos 2 at 1200 adds "2:150-"; a finished timer ignores the
         * call.
         */
        public synchronized void recordPosition(@IntRange(from = Integer.MIN_VALUE) int pos) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pos, this, 535625371785269L).isSupported) {
                return;
            }
            if (startTime == -1) {
                return;
            }
            long curr = System.currentTimeMillis();
            long timeDiff = curr - lastTime;
            buffer.append(pos).append(":").append(timeDiff).append("-");
            this.lastTime = curr;
            if (DebugLog.logEnabled) {
                DebugLog.logInfoWithStack(tag, "pos:" + pos + ",time:" + timeDiff);
            }
        }

        /**
         * Adds "end:" and the total time since construction, writes the string via logForce, and
         * reports it to ERM with the tag hash only when errorReport is set and the process is
         * sampled; continuing the example, finishing at 1300 appends "end:300".
         */
        public synchronized void finish(boolean errorReport) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(errorReport, this, 535629666752566L).isSupported) {
                return;
            }
            if (startTime == -1) {
                return;
            }
            buffer.append("end:")
                    .append(System.currentTimeMillis() - startTime);
            Logger2.logForce(tag, buffer.toString());
            if (Logger2.shouldLog() && errorReport) {
                ERM.getInstance().report(
                        11813955, tagHash, buffer.toString());
            }
            startTime = -1;//多次调用时防止重复上报
            lastTime = -1;
        }

        /**
         * Ends the timer the same way as finish but never reports; it returns the whole string, or
         * "" when the timer has already finished.
         */
        public String finishAndGet() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 535633961719863L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            if (startTime == -1) {
                return "";
            }
            buffer.append("end:")
                    .append(System.currentTimeMillis() - startTime);
            Logger2.logForce(tag, buffer.toString());
            startTime = -1;//多次调用时防止重复上报
            lastTime = -1;
            return buffer.toString();
        }
    }

}
