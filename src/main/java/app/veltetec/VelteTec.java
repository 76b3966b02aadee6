/*
 * Keeps a rotating file log. log passes through logInternal to a lazily created LogFileWriter,
 * which packs each entry into a WorkInstruction and hands it to a WorkScheduler; there a timestamp
 * is added and the line is appended to uni_sdk.log. After each append the file is renamed aside
 * once it reaches 3 MB. When the writer is created it starts a background sweep that deletes other
 * files in the log directory older than three days. Every method first lets the SwordProxy hook
 * take over.
 */
package app.veltetec;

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

public final class VelteTec {

    /**
     * Holder idiom: the writer, and with it the expiry sweep, is created on the first log call,
     * and class initialisation makes that creation thread-safe.
     */
    private static class LogHolder {
        private static final LogFileWriter INSTANCE = new LogFileWriter();

        static LogFileWriter getInstance() {
            return INSTANCE;
        }
    }

    private static class LogFileWriter {
        private static final String logDir = GlobalEnv.BASE_DIR + "";
        private static final String logFile = logDir + "uni_sdk.log";
        private static final long maxAgeMillis = TimeUnit.DAYS.toMillis(3);
        /**
         * The date and formatter are reused for every line and are touched only from
         * handleInstruction.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);
        private final Date date = new Date();
        private final LogWriteScheduler scheduler = new LogWriteScheduler();

        LogFileWriter() {
            // Because the writer is a singleton held in a static field, this sweep runs once when
            // the writer is first created.
            cleanExpiredFiles();
        }

        void cleanExpiredFiles() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109702054772757L).isSupported) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File[] listFiles = new File(logDir).listFiles();
                    if (listFiles == null) {
                        return;
                    }
                    for (File file : listFiles) {
                        // The active log is matched by exact path string, so it is kept only when
                        // getAbsolutePath returns the same text as logFile.
                        if (file != null && !logFile.equals(file.getAbsolutePath())) {
                            // Taking the absolute value also removes files whose modification time
                            // lies more than three days in the future.
                            if (Math.abs(System.currentTimeMillis() - file.lastModified()) > maxAgeMillis) {
                                boolean delete = file.delete();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("UniFileLog", "delete expire file \"" + file.getAbsolutePath() + "\" " + delete);
                                }
                            }
                        }
                    }
                }
            });
        }

        void rotateIfTooLarge() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109706349740054L).isSupported) {
                return;
            }
            String path = logFile;
            long size = FileUtil.getFileSize(path);
            // roll the log over once it reaches 3 MB
            if (size >= 3145728) {
                // The whole file is moved to a path that getUniqueFilePath returns for the same
                // base name, in the same directory, so the expiry sweep later deletes it.
                String newPath = FileUtil.getUniqueFilePath(logDir, "uni_sdk.log", null);
                FileUtil.renameFile(path, newPath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UniFileLog", "file " + path + " too large(" + size + "), rename to: " + newPath);
                }
            }
        }

        void write(String tag, String message, String prefix) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(tag, message, prefix, this, 109697759805460L).isSupported) {
                return;
            }
            WorkInstruction instruction = WorkInstruction.obtain();
            // Entries are tab-separated as prefix, tag and message; the timestamp is put in front
            // later, on the scheduler side.
            instruction.obj = prefix + "\t" + tag + "\t" + message;
            // Writing is handed off to the scheduler, so the caller does not wait on disk IO.
            this.scheduler.sendInstruction(instruction);
        }

        private class LogWriteScheduler extends WorkScheduler {
            LogWriteScheduler() {
                super("UniFileLog");
            }

            @Override
            public void handleInstruction(WorkInstruction workInstruction) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(workInstruction, this, 109710644707351L).isSupported) {
                    return;
                }
                // The timestamp is the time the scheduler handles the entry, not the time log was
                // called.
                LogFileWriter.this.date.setTime(System.currentTimeMillis());
                FileUtil.appendText(LogFileWriter.logFile, LogFileWriter.this.dateFormat.format(LogFileWriter.this.date) + "\t" + workInstruction.obj + "\n");
                // Size is checked only after each append, so the renamed file includes the line
                // that crossed the limit.
                LogFileWriter.this.rotateIfTooLarge();
            }
        }
    }

    public static void exportLog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 109723529609746L).isSupported) {
            return;
        }
        // Only the current file is copied; files already renamed by rotation are not exported.
        FileUtil.copyFile(LogFileWriter.logFile, GlobalEnv.EXPORT_DIR + "uni_sdk.log");
    }

    public static void log(String tag, String message, String prefix) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(tag, message, prefix, null, 109714939675152L).isSupported) {
            return;
        }
        logInternal(tag, message, prefix);
    }

    private static void logInternal(String tag, String message, String prefix) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(tag, message, prefix, null, 109727824577043L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logChunked("UniFileLog-" + tag, message);
        }
        LogHolder.getInstance().write(tag, message, prefix);
    }
}
