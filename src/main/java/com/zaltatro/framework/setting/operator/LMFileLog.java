/*
 * Appends tagged, timestamped lines to a per-month log file. The static log methods may echo to
 * DebugLog and then call enqueueLog on the single instance, which packs tag and message into a
 * WorkInstruction for LogWorker; the worker formats the line and writeToFile appends it, so
 * callers do no file I/O. The status field gates both steps, and building the instance also starts
 * a background sweep of old localFile logs.
 */
package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

import app.context2.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LMFileLog {
    private String timeStamp;
    private String logDir;
    private String logFileName;
    private File logFile;
    private FileOutputStream fileOutputStream;
    private FileChannel fileChannel;
    private byte[] logBytes;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private final Date date = new Date();
    /**
     * Set to 1 in the constructor and to 2 only when createLogDir succeeds; while it isn't 2,
     * enqueueLog and writeToFile drop every line.
     */
    private volatile int status = 0; //0 not inited; 1 mDirOfFile mNameOfFile ready; 2 dir file created
    /**
     * Loaded from the FILELOG default preference when the constructor runs, and read only by
     * logVerbose, logInfo and logWarn. Those three call getInstance only while it is true, so
     * while it is false they don't create the instance themselves.
     */
    public static boolean fileLogEnabled;

    public LMFileLog(String dirOfFile, String nameOfFile) {
        logDir = dirOfFile;
        logFileName = nameOfFile;
        status = 1;
        // The worker must exist before status can reach 2, because enqueueLog hands every accepted
        // line to it.
        logWorker = new LogWorker("LMFileLog$logFile");
        final boolean creatRet = createLogDir();
        fileLogEnabled = SpUtils.getDefault().getBoolean("FILELOG", false);
        Log.i("LMFileLoginit", "file " + logDir + logFileName + ", creatRet " + creatRet + ", LMFileLog.DEBUG: " + fileLogEnabled);
        //删除一个月本地文件
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String ss;
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.MONTH, -1);
                int ym = Integer.parseInt(DateUtils2.formatDate(cal.getTime(), "yyyyMM"));

                File dir = new File(GlobalEnv.FILE_LOG_DIR);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File ff : files) {
                            if (ff.getName().contains("localFile")) {
                                ss = ff.getName();
                                LMFileLog.logMessage(LFType.FileCheck, "filename: " + ss);
                                int f = CmtUtils.parseInt(ss.replace("localFile", "").replace(".log", ""));
                                if (f < ym) {
                                    FileUtil.deleteFile(ff);
                                    LMFileLog.logMessage(LFType.FileCheck, "delete filename: " + ss + ", " + ff.getAbsolutePath());
                                }
                            }
                        }
                    }
                }

                File dirOld = new File(GlobalEnv.FILE_LOG_BACKUP_DIR);
                if (dirOld.exists()) {
                    File[] files = dirOld.listFiles();
                    if (files != null) {
                        for (File ff : files) {
                            if (ff.getName().contains("localFile")) {
                                FileUtil.deleteFile(ff);
                                LMFileLog.logMessage(LFType.FileCheck, "delete filename: " + ff.getName() + ", " + ff.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Records the young-mode value as a log line, then copies the current month's file from the
     * log directory to the backup directory under the same name.
     */
    public static void backupLogFile() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("ymConfig", "YMMM:" + CommonSettingPrefs.getInstance().getYoungModeValue());
        }
        logDefault(LFType.YoungMode, CommonSettingPrefs.getInstance().getYoungModeValue());
        final String fn = getLogFileName();
        FileUtil.copyFile(GlobalEnv.FILE_LOG_DIR + fn, GlobalEnv.FILE_LOG_BACKUP_DIR + fn);
    }

    /**
     * Tag constants for the log methods; with SOURCE retention the annotation is not kept in class
     * files, and the constants are compile-time strings inlined where used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LFType {
        String Start = "Start" + "启动";
        String Scan = "Scan";
        String DBFile = "DBFile";
        String DBLocalMusic = "DBLocalMusic";
        String DBKugouSongs = "DBKugouSongs";
        String DBPlayListSong = "DBPlayListSong";
        String DBProLocalAudio = "DBLocalaudio";
        String EQCloud = "EQCloud";
        String Local = "MusicLocal";
        String Lyric = "LoadLyric";
        String LocalLost = "LocalLost";
        String LOCAL_MATCH = "LOCAL_MATCH";
        String TingRec = "LMFileLogTingRec";
        String UpdateApp = "UpdateAppLog";
        String KGSongScanner = "KGSongScanner";
        String BraroTro = "BraroTro";
        String DownloadMusic = "DownloadMusic";
        String FileCheck = "FileCheck";
        String IxneZa = "IxneZa";
        String Density = "density";
        String CacheDel = "CacheDel";
        String YoungMode = "key_ym";
        String RecentQueue = "musicQueue";
        String UpdateMusic = "UpdateMusic";
        String DeleteLocalMusic = "DeleteLocalMusic";
        // 我收藏多的歌曲列表丢失 我喜欢多的歌曲列表丢失
        String MyFavSongLost = "MyFavSongLost";
        String MyCollectSongLost = "MyCollectSongLost";
        String MYFAVVOR = "MYFAVVOR";
        String FavBiAbnormal = "FavBiAbnormal";
        String MusicAlarm = "musicAlarm";
        String MusicAlarmDialog = "musicAlarmdialog";
        String LocalEvbeVik = "LocalEvbeVik";
        String MVDownload = "MVDownload";

        String WelbeRexMsg = "WelbeRexMsg";
        String CloudAbout = "CloudAbout";
        String AikTuning = "AikTuning";
        String LocalDbSql = "LocalDbSql";
        String ArtistMatcher = "ArtistMatcher";
    }

    /**
     * Copied from DebugLog.debugEnabled when this class initializes.
     */
    public static final boolean DEBUG = DebugLog.debugEnabled;

    /**
     * Lazy holder: the instance, with its directory setup and old-file sweep, is built on the
     * first getInstance call; the file name is chosen then and is not recomputed for later months.
     */
    private static class LogInstanceHolder {
        private static final LMFileLog instance;

        static {
            instance = new LMFileLog(GlobalEnv.FILE_LOG_DIR, getLogFileName());
        }

        static LMFileLog getInstance() {
            return instance;
        }
    }

    /**
     * Returns false, leaving status at 1 and so disabling all logging, when the directory or file
     * name is empty. A non-directory at the path is deleted before mkdirs; status becomes 2
     * whatever mkdirs returns.
     */
    private boolean createLogDir() {
        if (TextUtils.isEmpty(logDir) || TextUtils.isEmpty(logFileName)) {
            Log.e("LMFileLogcreat", "creat failed mDirOfFile: " + logDir + "; mNameOfFile: " + logFileName);
            return false;
        }

        PathFile dir = new PathFile(logDir);
        if (!dir.isDirectory()) {
            FileUtil.deleteFile(dir, 0);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        status = 2;
        return true;
    }

    /**
     * Console side via DebugLog.logDebugPair under the caller's tag; the file side runs only while
     * fileLogEnabled is true.
     */
    public static void logVerbose(String tag, String emsg) {
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(tag).append(", emsg: ").append(emsg);
            DebugLog.logDebugPair(tag, localStringBuilder.toString());
        }
        if (fileLogEnabled) {
            getInstance().enqueueLog(tag, emsg);
        }
    }

    /**
     * Same shape as logVerbose, but the console side goes through DebugLog.logErrorPair.
     */
    public static void logInfo(String tag, String emsg) {
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(tag).append(", emsg: ").append(emsg);
            DebugLog.logErrorPair(tag, localStringBuilder.toString());
        }
        if (fileLogEnabled) {
            getInstance().enqueueLog(tag, emsg);
        }
    }

    /**
     * Same shape as logVerbose, with the console side going through DebugLog.logInfoWithStack.
     */
    public static void logWarn(String tag, String emsg) {
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(tag).append(", emsg: ").append(emsg);
            DebugLog.logInfoWithStack(tag, localStringBuilder.toString());
        }
        if (fileLogEnabled) {
            getInstance().enqueueLog(tag, emsg);
        }
    }

    /**
     * Unlike the three methods above, this queues the line for the file regardless of
     * fileLogEnabled; the console copy uses the fixed tag LMFileLog with the caller's tag folded
     * into the text.
     */
    public static void logDefault(String tag,
                                  String msg) {
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(tag).append(", msg: ").append(msg);
            DebugLog.logDebugPair("LMFileLog", localStringBuilder.toString());
        }
        getInstance().enqueueLog(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append(tag).append(", msg: ").append(msg);
            DebugLog.logDebugPair("LMFileLog", localStringBuilder.toString());
        }
        getInstance().enqueueLog(tag, msg);
    }

    // 在 io 线程上记录日志
    public static void logMessageAsync(final String tag, String msg) {
        Observable.just(msg).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LMFileLog.logMessage(tag, s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logThrowable(throwable);
            }
        });
    }

    /**
     * With showStack set, a stack trace of this call, with 10 passed as the limit, is appended on
     * a new line; the file line is queued regardless of fileLogEnabled.
     */
    public static void logWithStack(String tag, String emsg, boolean showStack) {
        if (showStack)
            emsg += "\n" + SystemUtils.getStackTraceTextLimited(new Throwable(), 10);
        if (DebugLog.debugEnabled) {
            final StringBuilder localStringBuilder2 = new StringBuilder();
            localStringBuilder2.append(tag).append(", emsg: ").append(emsg);
            DebugLog.logDebugPair("LMFileLog", localStringBuilder2.toString());
        }
        getInstance().enqueueLog(tag, emsg);
    }

    /**
     * Skips the console and queues straight for the file, regardless of fileLogEnabled.
     */
    public static void logDirect(String tag, String emsg) {
        getInstance().enqueueLog(tag, emsg);
    }

    /** The plain log line: logDefault (always reaches the file). */
    public static void log(String tag, String msg) {
        logDefault(tag, msg);
    }

    /** A debug line: logVerbose (console at debug level, file while fileLogEnabled). */
    public static void logDebug(String tag, String msg) {
        logVerbose(tag, msg);
    }

    /** Saves a line to the log file: logMessage (always reaches the file). */
    public static void save(String tag, String msg) {
        logMessage(tag, msg);
    }

    /** A step-by-step trace line: logVerbose (console at debug level, file while fileLogEnabled). */
    public static void trace(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void logLetterListView(String method) {
        logMessage("MusicLocal", " letterListView->>>>>: " + method);
    }

    /**
     * The constructor's cleanup sweep parses this exact localFile...log shape, so changing it
     * changes which files get deleted.
     */
    public static String getLogFileName() {
        return "localFile" + DateUtils2.getCurrentYearMonth() + ".log";
    }

    public static LMFileLog getInstance() {
        return LogInstanceHolder.getInstance();
    }

    /**
     * Runs on the caller's thread and only queues; null or empty messages are dropped, while a
     * null tag is later written as the text null. LogWorker never reads the what code.
     */
    public void enqueueLog(String tag, String msg) {
        if (2 != status || TextUtils.isEmpty(msg)) return;
        final WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 1;
        instruction.obj = new String[]{tag, msg};
        if (null != logWorker) logWorker.sendInstruction(instruction);
    }

    private LogWorker logWorker;

    /**
     * The shared Date, SimpleDateFormat and timeStamp fields are touched only from
     * handleInstruction; SimpleDateFormat keeps mutable state and must not be used from two
     * threads at once.
     */
    private void updateTime() {
        date.setTime(System.currentTimeMillis());
        timeStamp = dateFormat.format(date);
    }

    /**
     * Opens the file in append mode per line and closes it afterwards, so no handle stays open
     * between lines. put refills the wrapped array in place, leaving position at the end; flip
     * sets limit to that length and position to 0, so the whole line is written. Any Throwable is
     * logged and that line is lost.
     */
    private void writeToFile(String logText) {
        if (2 != status || TextUtils.isEmpty(logText)) return;
        try {
            logBytes = (logText + '\n').getBytes();
            logFile = new PathFile(logDir + logFileName);
            fileOutputStream = new FileOutputStream(logFile, true);
            fileChannel = fileOutputStream.getChannel();
            ByteBuffer buffer = ByteBuffer.wrap(logBytes);
            buffer.put(logBytes);
            ((Buffer) buffer).flip();
            fileChannel.write(buffer);
            fileChannel.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        }
    }

    /**
     * Inner, not static, so it can call updateTime and writeToFile on the enclosing instance.
     */
    private class LogWorker extends WorkScheduler {
        LogWorker(String tag) {
            super(tag);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            final String[] arg = (String[]) instruction.obj;
            updateTime();
            // Tab-separated fields: formatted time, process name, process id, id of the thread
            // handling the instruction (not the one that logged), tag, message.
            final String logText = timeStamp + "\t" + AppState.processName
                    + "\t" + android.os.Process.myPid()
                    + "\t" + Thread.currentThread().getId()
                    + "\t" + arg[0]
                    + "\t" + arg[1];
            writeToFile(logText);
        }
    }
}
