/*
 * Formats timestamped, tab-separated log lines and hands each one to a single writer that appends
 * them to one log file named by date in the saved-log directory. Writer methods run on a
 * scheduler's worker, not on the caller's thread. The writer is created on the first log call.
 * Creating it also starts a background task that deletes every other entry in that directory.
 * uploadLogFile copies the writer's file into the upload directory, and copying does not create
 * the writer.
 */
package com.zaltatro.android.lyric.utils;

import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc: 桌面歌词相关的log，写入按日期命名的文件，写文件在工作线程中进行
 */
public class DeskLyricLogger {

    /**
     * One formatter shared by every log call: two-digit year, month and day, then 24-hour time to
     * the second.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

    /**
     * 把桌面歌词的log文件复制到上传目录
     */
    public static void uploadLogFile() {
        // The log file path comes from static state, so the copy does not create the writer or run
        // the cleanup.
        String dest = GlobalEnv.UPLOAD_LOG_DIR + "desk_lyric.log";
        FileUtil.copyFile(LogFileWriter.getLogFilePath(), dest);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("DeskLyricFileLog", "DeskLyricFileLog copy to upload ");
        }
    }

    public static void logDeskLyric(String msg) {
        log("DESK LYRIC", msg);
    }

    public static void log(String tag, String msg) {
        String timeStr = timeFormat.format(new Date());
        // For example, logDeskLyric("show") produces "<time>\tDESK LYRIC\tshow\n". The trailing
        // newline keeps appended entries one per line.
        String content = timeStr + "\t" + tag + "\t" + msg + "\n";
        LogFileWriter logger = LoggerHolder.getInstance();
        logger.write(content);
    }

    /**
     * Holder idiom: the JVM creates the writer once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class LoggerHolder {
        private static final LogFileWriter instance = new LogFileWriter();

        static LogFileWriter getInstance() {
            return instance;
        }
    }

    private static class LogFileWriter {

        private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        private static final String logDir = GlobalEnv.resolveDir(GlobalEnv.SAVED_LOG_DIR
                + "desklyric/");
        /**
         * Fixed once, when the class loads, as an eight-digit date plus ".log". Later writes in
         * the same process keep this name even after the day changes.
         */
        private static final String logFileName = dateFormat.format(new Date()) + ".log";
        private static final String logFilePath = logDir + logFileName;
        private LogWriteScheduler scheduler;

        private LogFileWriter() {
            scheduler = new LogWriteScheduler();
            // Cleanup runs once, when the single writer is built.
            cleanOldLogs();
        }

        static String getLogDir() {
            return logDir;
        }

        static String getLogFileName() {
            return logFileName;
        }

        static String getLogFilePath() {
            return logFilePath;
        }

        private void cleanOldLogs() {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File logDir = new File(getLogDir());
                    File[] files = logDir.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File file : files) {
                        // An entry is kept only when the current file name ends with its name. In
                        // practice that keeps just the current day's file, and every other entry
                        // goes to deleteFile.
                        if (file == null || TextUtils.isEmpty(file.getName()) || getLogFileName().endsWith(file.getName())) {
                            continue;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("DeskLyricFileLog",
                                    "DeskLyricFileLog delete log file " + file.getName());
                        }
                        FileUtil.deleteFile(file);
                    }
                }
            });
        }

        /**
         * Each line goes to the worker as a pooled instruction tagged 10002, so file appends
         * happen one at a time and off the caller's thread.
         */
        void write(String log) {
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.obj = log;
            instruction.what = 10002;
            scheduler.sendInstruction(instruction);
        }

        private class LogWriteScheduler extends WorkScheduler {

            LogWriteScheduler() {}

            @Override
            public void handleInstruction(WorkInstruction instruction) {
                if (instruction == null) {
                    return;
                }
                // Ignores any instruction without code 10002 or without a String payload.
                if (instruction.what == 10002 && (instruction.obj instanceof String)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("DeskLyricFileLog",
                                "DeskLyricFileLog write log " + (String) instruction.obj);
                    }
                    FileUtil.appendToFile(LogFileWriter.getLogFilePath(), (String) instruction.obj);
                }
            }
        }
    }
}
