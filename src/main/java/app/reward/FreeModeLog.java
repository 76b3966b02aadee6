/*
 * Sends free-mode diagnostics either to the debug log or to a rolling file in the freemode folder
 * under the log directory. File writes are queued as instructions to a LogWorker. Its handler
 * stamps each line with the current time, appends it to free_mode.log, and renames the file once
 * it reaches 3 MB. The LogWriter is created lazily by its holder on the first file write, and its
 * constructor schedules a background sweep that deletes other files in the folder older than three
 * days. flushLogFile copies the live log into the upload folder.
 */
package app.reward;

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
 * 免流模式日志定位
 *
 */
public class FreeModeLog {

    /**
     * The reusable date and the formatter are touched only inside handleInstruction, because
     * SimpleDateFormat keeps mutable state and one shared Date is overwritten on every line.
     */
    private static class LogWriter {
        private static final String DIR = GlobalEnv.LOG_DIR + "freemode/";
        private static final String LOG_FILE = DIR + "free_mode.log";
        /**
         * 3 days is 259,200,000 ms; it applies only to files other than the live log, such as
         * copies renamed by trimLargeLog.
         */
        private static final long EXPIRE_MS = TimeUnit.DAYS.toMillis(3);

        private final Date date = new Date();
        private final LogWorker worker = new LogWorker();
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS", Locale.CHINA);

        /**
         * The sweep runs once, when the holder first builds the instance, and not on every write.
         */
        private LogWriter() {
            clearExpiredFiles();
        }

        /**
         * 清除所有超期的日志
         */
        void clearExpiredFiles() {
            // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported,
            // the method returns without doing its own work; the same check opens the other
            // logging methods below.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381513356045859L).isSupported) {
                return;
            }
            // Listing and deleting run on TaskExecutor, so building the writer does not wait on
            // disk I/O.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File dir = new File(DIR);
                    File[] files = dir.listFiles();
                    // listFiles yields null when the folder does not exist yet or cannot be read,
                    // so there is nothing to sweep.
                    if (files == null) {
                        return;
                    }

                    for (final File file : files) {
                        if (file != null && !LOG_FILE.equals(file.getAbsolutePath())) {
                            // Math.abs also ages out files stamped in the future; for example, a
                            // file modified 4 days ago gives 345,600,000 ms, which exceeds the
                            // limit, so it is deleted.
                            if (Math.abs(System.currentTimeMillis() - file.lastModified()) > EXPIRE_MS) {
                                boolean ret = file.delete();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGFreeModeLog", "delete expire file \"" + file.getAbsolutePath() + "\" " + ret);
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Called after every append; renaming the file away makes the next append start a fresh
         * free_mode.log.
         */
        void trimLargeLog() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381517651013156L).isSupported) {
                return;
            }
            // 3 * 1024 * 1024 = 3,145,728 bytes; a file of exactly that size is already renamed.
            int LARGE_FILE_THRESHOLD = 3 * 1024 * 1024;
            final String logPath = LOG_FILE;
            long size = FileUtil.getFileSize(logPath);
            if (size >= LARGE_FILE_THRESHOLD) {
                String nname = FileUtil.getUniqueFilePath(DIR, "free_mode.log", null);
                FileUtil.renameFile(logPath, nname);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGFreeModeLog", "file " + logPath + " too large(" + size + "), rename to: " + nname);
                }
            }
        }

        /**
         * Only packs "tag<TAB>msg" into a pooled instruction for the worker; the timestamp and
         * file I/O happen in handleInstruction.
         */
        void writeLog(String tag, String msg) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, this, 381509061078562L).isSupported) {
                return;
            }
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.obj = tag + "\t" + msg;
            worker.sendInstruction(instruction);
        }

        /**
         * 用来写日志
         */
        private class LogWorker extends WorkScheduler {
            LogWorker() {
                super("KGFreeModeLog");
            }

            @Override
            public void handleInstruction(WorkInstruction instruction) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 381710924544545L).isSupported) {
                    return;
                }
                // The time is taken when the line is written, not when log() was called.
                date.setTime(System.currentTimeMillis());

                // Each line reads "yy/MM/dd HH:mm:ss.SSS<TAB>tag<TAB>msg" followed by a newline.
                FileUtil.appendToFile(LOG_FILE, dateFormat.format(date) + "\t" + instruction.obj + "\n");

                // 每次写完检测一下是否过大
                LogWriter.this.trimLargeLog();
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is built during class initialisation on the first getInstance call,
     * so the writer and its sweep exist only once something is logged to file.
     */
    private static class LogWriterHolder {
        private static final LogWriter INSTANCE = new LogWriter();

        static LogWriter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copies only the live free_mode.log; copies renamed by trimLargeLog stay behind.
     */
    public static void flushLogFile() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 381547715784739L).isSupported) {
            return;
        }
        String logFileZip = GlobalEnv.UPLOAD_LOG_DIR + "free_mode.log";

        FileUtil.copyFile(LogWriter.LOG_FILE, logFileZip);
    }

    public static void log(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 381530535915047L).isSupported) {
            return;
        }
        // With file logging off, the message goes only to the debug log and never reaches the
        // file.
        if (DebugLog.getFileLogEnabled()) {
            logToFile(tag, msg);
        } else {
            DebugLog.logInfoWithStack(tag, msg);
        }
    }

    /**
     * Bypasses the getFileLogEnabled check, so the message always reaches the file queue.
     */
    public static void logForce(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 381534830882848L).isSupported) {
            return;
        }
        logToFile(tag, msg);
    }

    private static void logToFile(String tag, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tag, msg, null, 381552010752036L).isSupported) {
            return;
        }
        // The chunked debug copy is gated separately; the file write below happens even when
        // anyLogEnabled is false.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logChunked("KGFreeModeLog-" + tag, msg);
        }
        LogWriterHolder.getInstance().writeLog(tag, msg);
    }
}
