/*
 * iLf passes each line to log, which echoes it to DebugLog when logging is on and hands it to a
 * single EvvivoSdkLogger created on first use. That logger queues each line on its LogScheduler,
 * whose handler stamps the time, appends the line to the file, then rotates the file once it
 * reaches the size limit. Creating the logger also starts a one-off sweep of old rotated files.
 * copyFileToFeedBack copies only the current file, not rotated ones.
 */
package com.zaltatro.android.evvivo;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Writes Evvivo SDK log lines to a size-rotated file, with the file writes done on a worker thread.
 */
public class EvvivoSdkFileLog {

    private static final String TAG = "EvvivoSdkFileLog";

    /**
     * 把log文件复制到反馈指定路径
     */
    public static void copyFileToFeedBack() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 104372000279060L);
            if (localSwordProxyResult1.isSupported){
                return;
            }
        }
        FileUtil.copyFile(EvvivoSdkLogger.getFilePath(),
                GlobalEnv.H + "evvivo_sdk.log");
    }

    public static void iLf(String level,String str,String ext) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(level,str,ext,null, 104367705311763L);
            if (localSwordProxyResult1.isSupported){
                return;
            }
        }
        log(level,str,ext);
    }

    /** 打印日志 */
    private static void log(String level, String msg,String ext) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
            com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(level,msg,ext,null, 104376295246357L);
            if (localSwordProxyResult1.isSupported){
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            // The console tag joins TAG and level, so level "E" gives "EvvivoSdkFileLog-E". The
            // file copy is queued whether or not console logging is on.
            DebugLog.logChunked(TAG + "-" + level, msg);
        }
        LoggerHolder.getLogger().log(level,msg,ext);
    }

    /**
     * The JVM builds LOGGER once, on the first getLogger call, even with concurrent callers. The
     * expiry sweep therefore starts at the first logged line.
     */
    private static class LoggerHolder {

        private static final EvvivoSdkLogger LOGGER = new EvvivoSdkLogger();

        static EvvivoSdkLogger getLogger() {
            return LoggerHolder.LOGGER;
        }
    }

    private static class EvvivoSdkLogger {

        private static final String FILE_NAME = "evvivo_sdk.log";

        private static final String FILE_DIR = GlobalEnv.R + "evvivo_sdk/";

        private static final String FILE_PATH = FILE_DIR + FILE_NAME;

        /**
         * SDK 日志文件有效时间
         */
        private static final long EXPIRE_DURATION = TimeUnit.DAYS.toMillis(3);
        /**
         * 最大日志文件大小
         */
        private static final long MAX_FILE_SIZE = 3 * 1024 * 1024;

        /**
         * mSdf and mDate are reused for every line. Neither is safe for concurrent use, and only
         * handleInstruction touches them.
         */
        private final SimpleDateFormat mSdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS",
                Locale.CHINA);

        private final Date mDate = new Date();

        private final LogScheduler mScheduler = new LogScheduler();

        private EvvivoSdkLogger() {
            checkAndDeleteExpireFiles();
        }

        static Date getDate(EvvivoSdkLogger evvivoSdkLogger) {
            return evvivoSdkLogger.mDate;
        }

        static SimpleDateFormat getDateFormat(EvvivoSdkLogger evvivoSdkLogger) {
            return evvivoSdkLogger.mSdf;
        }

        static long getExpireDuration() {
            return EXPIRE_DURATION;
        }

        static String getFileDir() {
            return FILE_DIR;
        }

        static String getFilePath() {
            return FILE_PATH;
        }

        /**
         * Runs on TaskExecutor, so construction does not wait on the disk. A null listing ends the
         * sweep. Math.abs also counts as expired a file dated more than three days in the future.
         * A rotated file modified four days ago is deleted, one from two days ago is kept, and
         * FILE_PATH is never deleted here.
         */
        void checkAndDeleteExpireFiles() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
                com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 104260331127826L);
                if (localSwordProxyResult1.isSupported){
                    return;
                }
            }
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    File[] files = new File(getFileDir()).listFiles();

                    if (files == null) {
                        return;
                    }

                    for (File file : files) {
                        if (file == null) {
                            continue;
                        }

                        if (!getFilePath().equals(file.getAbsolutePath())
                                && Math.abs(System.currentTimeMillis() - file.lastModified()) > getExpireDuration()) {
                            boolean result = file.delete();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG,"delete expire file \"" + file.getAbsolutePath() + "\" " + result);
                            }
                        }
                    }
                }
            });
        }

        /**
         * When the file is at or above MAX_FILE_SIZE, it is renamed to a unique name in the same
         * directory, built from FILE_NAME, so later appends go to FILE_PATH again. For example,
         * 3,145,800 bytes triggers a rename and 3,145,700 does not.
         */
        void checkSize() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
                com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 104264626095123L);
                if (localSwordProxyResult1.isSupported){
                    return;
                }
            }
            String filePath = getFilePath();
            long size = FileUtil.getFileSize(filePath);
            if (size >= MAX_FILE_SIZE) {
                String newFilePath = FileUtil.getUniqueFilePath(getFileDir(), FILE_NAME, null);

                FileUtil.rename(filePath, newFilePath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG,"file " + filePath + " too large(" + size + "), rename to: "
                            + newFilePath);
                }
            }
        }

        /**
         * Joins ext, level and msg with tabs, so "a", "I" and "hi" give "a\tI\thi". The line is
         * only queued; the file is not touched on the caller's thread.
         */
        void log(String level, String msg,String ext) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
                com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(level,msg,ext,this, 104256036160529L);
                if (localSwordProxyResult1.isSupported){
                    return;
                }
            }
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.obj = ext+"\t"+level + "\t" + msg;
            mScheduler.sendInstruction(instruction);
        }

        private class LogScheduler extends WorkScheduler {

            LogScheduler() {
                super(TAG);
            }

            @Override
            public void handleInstruction(WorkInstruction instruction) {

                if (com.tencent.qqmusic.sword.SwordSwitches.switches2!=null){
                    com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(instruction, this, 105359842771986L);
                    if (localSwordProxyResult1.isSupported){
                        return;
                    }
                }

                // The shared Date is reset just before formatting, so each line carries the time
                // it was written, not the time it was queued.
                getDate(EvvivoSdkLogger.this).setTime(System.currentTimeMillis());

                FileUtil.appendToFile(getFilePath(), getDateFormat(EvvivoSdkLogger.this).format(getDate(EvvivoSdkLogger.this))
                        + "\t" + instruction.obj + "\n");

                // Size is checked after the append, so the line that crosses the limit ends up in
                // the file that is renamed.
                checkSize();
            }
        }
    }
}
