/*
 * Writes log lines to a file in an ams_sdk folder under GlobalEnv.LOG_DIR, off the calling thread.
 * log passes the fields through logInternal to the single LogWriter held by LogWriterHolder.
 * writeLog packs them into a WorkInstruction, and LogWorkScheduler appends the line with a
 * timestamp, then renames the file once it reaches 3 MB. Creating the LogWriter also queues a
 * one-time task on TaskExecutor that deletes other files in the folder untouched for three days.
 * Each method that does work first runs a SwordProxy check and returns at once when it reports
 * isSupported.
 */
package app.dorbezo;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * AMS 日志记录器
 * 
 * 提供基于文件的日志记录功能，支持:
 * - 日志写入到本地文件 (ams_sdk.log)
 * - 自动日志轮转 (文件超过 3MB 重命名)
 * - 过期日志清理 (保留 3 天)
 * - 异步日志写入
 */
public final class AmsLogger {

    /**
     * 将当前日志文件复制到 GlobalEnv.LOG_EXPORT_DIR 目录下的 ams_sdk.log
     */
    public static void initLogFile() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 109676284968471L).isSupported) {
            return;
        }
        // This reads only the static path, so exporting does not create the LogWriter or start the
        // expiry sweep. It copies what has been appended so far, not lines still waiting in the
        // scheduler.
        FileUtil.copyFile(LogWriter.getLogFilePath(), GlobalEnv.LOG_EXPORT_DIR + "ams_sdk.log");
    }

    /**
     * 记录日志
     * 
     * @param type 日志类型
     * @param text 日志内容
     * @param from 来源标识
     */
    public static void log(String type, String text, String from) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(type, text, from, null, 109667695033877L).isSupported) {
            return;
        }
        AmsLogger.logInternal(type, text, from);
    }

    /**
     * 内部日志记录实现
     */
    private static void logInternal(String type, String text, String from) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(type, text, from, null, 109680579936272L).isSupported) {
            return;
        }
        // The echo to DebugLog is optional; the file write below happens whether debug logging is
        // on or off.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logChunked("AmsFileLog-" + type, text);
        }
        // The first call here creates the LogWriter, and that is when old files get swept.
        LogWriterHolder.getInstance().writeLog(type, text, from);
    }

    /**
     * 日志写入器
     * 负责将日志写入文件，支持异步写入和文件轮转
     */
    private static class LogWriter {
        private static final String logDir  = GlobalEnv.LOG_DIR + "ams_sdk/";
        private static final String logFilePath = logDir + "ams_sdk.log";
        /**
         * Three days is 259,200,000 ms, so a file last modified four days ago (345,600,000 ms) is
         * past the limit and is deleted.
         */
        private static final long expireMillis = TimeUnit.DAYS.toMillis(3);

        /**
         * These are reused for every line and are touched only inside handleInstruction.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS", Locale.CHINA);
        private final Date date = new Date();
        private final LogWorkScheduler scheduler = new LogWorkScheduler();

        LogWriter() {
            // The sweep runs once per LogWriter, so files that rotateLargeLog renames later are
            // removed only when a new LogWriter is created.
            deleteExpiredFiles();
        }

        static String getLogFilePath() {
            return logFilePath;
        }

        /**
         * 删除过期的日志文件
         * 删除超过 3 天未修改的日志文件
         */
        void deleteExpiredFiles() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109689169870866L).isSupported) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    File[] files = new File(logDir).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // The active log file is matched by absolute path and is never
                            // deleted, even if it has been idle longer than three days.
                            if (file != null && !logFilePath.equals(file.getAbsolutePath())) {
                                // Math.abs measures the distance either way, so a file stamped
                                // more than three days in the future is removed too.
                                if (Math.abs(System.currentTimeMillis() - file.lastModified()) > expireMillis) {
                                    boolean deleted = file.delete();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("AmsFileLog", "delete expire file \"" + file.getAbsolutePath() + "\" " + deleted);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * 日志轮转
         * 当当前日志文件超过 3MB 时，将其重命名
         */
        void rotateLargeLog() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109693464838163L).isSupported) {
                return;
            }
            String logPath = logFilePath;
            long fileLength = FileUtil.getFileSize(logPath);
            // The limit is 3,145,728 bytes. The check runs after each append, so the file can pass
            // the limit by one line before it is renamed; later lines go to the original path
            // again.
            if (fileLength >= 3 * 1024 * 1024) {
                String outputPath = FileUtil.getUniqueFilePath(logDir, "ams_sdk.log", null);
                FileUtil.renameFile(logPath, outputPath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AmsFileLog", "file " + logPath + " too large(" + fileLength + "), rename to: " + outputPath);
                }
            }
        }

        /**
         * 写入日志
         * 通过 WorkInstruction 异步写入
         * 
         * @param type 日志类型
         * @param text 日志内容
         * @param from 来源标识
         */
        void writeLog(String type, String text, String from) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(type, text, from, this, 109684874903569L).isSupported) {
                return;
            }
            WorkInstruction instruction = WorkInstruction.obtain();
            // The fields are tab-separated in the order from, type, text. For example, from "A",
            // type "net" and text "ok" become "A\tnet\tok", and handleInstruction puts the
            // timestamp and a tab in front.
            instruction.obj = from + "\t" + type + "\t" + text;
            scheduler.sendInstruction(instruction);
        }

        /**
         * 日志工作调度器
         * 处理异步日志写入任务
         */
        private class LogWorkScheduler extends WorkScheduler {

            LogWorkScheduler() {
                super("AmsFileLog");
            }

            @Override
            public void handleInstruction(WorkInstruction instruction) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(instruction, this, 109663400066580L).isSupported) {
                    return;
                }
                // The timestamp is taken when the instruction is handled, not when log was called,
                // so any time spent in the queue shows in it.
                date.setTime(System.currentTimeMillis());
                FileUtil.appendToFile(LogWriter.this.logFilePath, format.format(date) + "\t" + instruction.obj + "\n");
                rotateLargeLog();
            }
        }

    }

    /**
     * 日志写入器单例持有者
     */
    private static class LogWriterHolder {
        /**
         * The JVM initializes this holder only on the first getInstance call, so the LogWriter and
         * its sweep are created once, and only when first needed.
         */
        private static final LogWriter INSTANCE = new LogWriter();
        
        static LogWriter getInstance() {
            return INSTANCE;
        }
    }
}
