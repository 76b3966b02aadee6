/*
 * Keeps an append-only text log of retry statistic lines in a fixed directory, using
 * java.util.logging with a FileHandler that rotates over three files. The base file name is taken
 * from an existing stat file in the directory or built from today's date, and the handler is
 * attached when the single instance is created. compressLogs closes the handler, copies the
 * rotated files into one gzip archive, deletes them and their .lck files, then calls initLogger
 * again so later writes reach fresh files. Writes and that handler swap share one lock object, and
 * the static hasPendingLogs lets callers check for files from earlier days before asking for
 * compression.
 */
package app.network.stats;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

public class RetryStaticsLogger {
    /**
     * Ends with a slash because file names are appended to it directly, as in logDir +
     * logFileName.
     */
    public final static String logDir =
            GlobalEnv.ROOT_PATH + "/kugou/.retrystatics/";
    private static volatile RetryStaticsLogger instance = null;
    /**
     * Base name without a generation suffix; with a count above one and no %g in the pattern,
     * FileHandler writes base.0, base.1 and base.2.
     */
    public static String logFileName;
    private Logger logger;
    private FileHandler fileHandler;
    /**
     * Guards logger and fileHandler so writeLog never runs while compressLogs is closing and
     * replacing the handler.
     */
    private Object lock = new Object();

    private RetryStaticsLogger() {
        File fi = new PathFile(logDir);
        if (!fi.exists())
            fi.mkdirs();
        else if (!fi.isDirectory()) {
            FileUtil.deleteFile(fi, 3);
            fi.mkdirs();
        }
        initLogger();
    }

    private void resolveLogFileName() {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, the
        // method returns the proxy's outcome instead of running its own body; every method in this
        // file except the constructor opens with this guard.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 394076135574048L).isSupported) {
            return;
        }
        File fi = new PathFile(logDir);
        if (fi.exists() && fi.isDirectory()) {
            File[] logs = fi.listFiles();
            // listFiles gives no defined order, so with several stat files present any one of them
            // may supply the name.
            for (File log : logs) {
                if (log.isFile() && log.getName().contains("stat")) {
                    String name = log.getName();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BLUE", "file name is " + name);
                    }
                    // The dot is escaped because split takes a regex; a file named stat-Y-M-D.1
                    // yields ["stat-Y-M-D", "1"], so the base becomes stat-Y-M-D.
                    String[] names = name.split("\\.");
                    if (names != null && names.length >= 2 && names[0].startsWith("stat")) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("BLUE", "using old log file name");
                        }
                        // Reusing an older day's name keeps writing into that day's rotated set;
                        // hasPendingLogs then reports those files because their names lack today's
                        // name.
                        logFileName = names[0];
                        return;
                    }
                }
            }
            // 没匹配上，那么用当天的日志名
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BLUE", "old log file does not exist, using name of today");
            }
            // If the directory does not exist, neither branch runs and logFileName keeps its
            // previous value.
            logFileName = todayLogFileName();
        }
    }

    private static String todayLogFileName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394080430541345L);
            if (invoke.isSupported) {
                return (String) invoke.result;
            }
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based and no field is zero-padded, so day 5 of March in year Y
        // gives stat-Y-2-5.
        return "stat-" + calendar.get(Calendar.YEAR) + "-" +
                calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DATE);
    }

    public static RetryStaticsLogger getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394071840606247L);
            if (invoke.isSupported) {
                return (RetryStaticsLogger) invoke.result;
            }
        }
        // The constructor creates the directory and runs initLogger, so the first call here also
        // opens the log file.
        if (instance == null) {
            instance = new RetryStaticsLogger();
        }
        return instance;
    }

    /**
     * Returns true at the first non-empty file whose name starts with stat and does not contain
     * today's base name; files named for today are left alone.
     */
    public static boolean hasPendingLogs(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394093315443236L);
            if (invoke.isSupported) {
                return (boolean) invoke.result;
            }
        }

        File fi = new PathFile(logDir);
        if(fi.exists() && fi.isDirectory()) {
            File[] log = fi.listFiles();
            if (log != null && log.length > 0) { // 找到所有stat开头的log文件
                for (int i = 0; i < log.length; i ++) {
                    File f = log[i];
                    if(f.getName().startsWith("stat")) {
                        // 日志文件不包含今天的日期且长度大于0 才处理
                        String name = RetryStaticsLogger.todayLogFileName();
                        if (!f.getName().contains(name) && f.length() > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void initLogger() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 394084725508642L).isSupported) {
            return;
        }
        // Must run before the FileHandler is built, because the handler path is logDir plus the
        // resolved name.
        resolveLogFileName();
        synchronized (lock) {
            // getLogger returns the same named Logger on each call, so running initLogger again
            // adds a new handler to that same logger.
            logger = Logger.getLogger("com.zaltatro.android.log.retrystatics");//从日志管理器获取logger对象

            Formatter formater =
                    new Formatter() {
                        @Override
                        public String format(LogRecord record) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult invoke = SwordProxy.proxy1Arg(record, this, 394166329888293L);
                                if (invoke.isSupported) {
                                    return (String) invoke.result;
                                }
                            }
                            // Writes only the message and a newline, with no timestamp or level,
                            // so each entity becomes exactly one line.
                            return record.getMessage() + "\n";
                        }
                    };
            try {
                fileHandler = new FileHandler(logDir + logFileName, 100 * 1024, 3, true);//形参1:日志文件路径，形参2:单个文件大小为100k B, 形参3:循环写入的文件数量，形参4:是否追加方式写入数据
                fileHandler.setFormatter(formater);
                logger.addHandler(fileHandler);
            } catch (IOException ex) {
                // On failure the error is logged and reported and no file handler is added in this
                // call.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "fileHandler failed, " + ex.getMessage());
                }
                DebugLog.reportException(ex);
            }
            // ALL lets the fine-level records from writeLog pass the logger; a FileHandler's
            // default level is also ALL.
            logger.setLevel(Level.ALL);//设置日志打印的级别
        }
    }

    public void deleteZipFile(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 394101905377830L).isSupported) {
            return;
        }
        // Called by compressLogs before the archive is rebuilt.
        FileUtil.deleteFileByPath(logDir + "retrystatics.gz");
    }

    public void writeLog(String log) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(log, this, 394089020475939L).isSupported) {
            return;
        }
        synchronized(lock) {
            // Taken under the lock so a record is never published to a handler that compressLogs
            // is closing.
            logger.fine(log);
        }
    }

    public void compressLogs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 394097610410533L).isSupported) {
            return;
        }
        synchronized (lock) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BLUE", "moveLogToGzFile");
            }
            if (fileHandler != null) {
                // Closing flushes buffered records and releases the handler's lock before the
                // files are read and deleted.
                fileHandler.close();
            }

            List<File> logs = new ArrayList<>();
            // Counts i from 3 down to 1, adding base.2, base.1, base.0 in that order; FileHandler
            // rotates older records toward higher numbers, so the archive holds the oldest lines
            // first.
            for (int i = 3; i > 0; i--) {
                File f = new PathFile(logDir + logFileName + "." + (i - 1));
                if (f.exists() && f.isFile()) {
                    logs.add(f);
                }
            }

            deleteZipFile();

            FileOutputStream toFile = null;
            GZIPOutputStream gzipOutputStream = null;
            FileInputStream fileInputStream = null;
            BufferedInputStream bi = null;
            File newFile = new PathFile(logDir + "retrystatics.gz");
            try {
                newFile.createNewFile();
                toFile = new FileOutputStream(newFile);
                // All files feed one gzip stream, so the archive unpacks to a single concatenation
                // with no separator between source files.
                gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(toFile));
                for (File zip : logs) {
                    fileInputStream = new FileInputStream(zip);
                    bi = new BufferedInputStream(fileInputStream);
                    int bytesRead = 0;
                    byte[] bts = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at end of file.
                    while ((bytesRead = bi.read(bts, 0, 1024)) > 0) {
                        gzipOutputStream.write(bts, 0, bytesRead);
                    }
                    bi.close();

                    // Each source file is deleted right after its copy, so a failure on a later
                    // file leaves earlier ones already removed.
                    FileUtil.deleteFile(zip);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BLUE", "file " + zip.getName() + " written and deleted");
                    }
                    // 删除对应的 lck 文件
                    File lock = new PathFile(zip.getAbsoluteFile() + ".lck");
                    if(lock.exists()) {
                        FileUtil.deleteFile(lock);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("BLUE", "lock file deleted, " + lock.getName());
                        }
                    }

                }
                // Closing the gzip stream writes its trailer; without it the archive would not
                // decompress completely.
                gzipOutputStream.close();

            } catch (IOException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "zip file exception " + e.getMessage());
                }
                DebugLog.reportException(e);
            } finally {
                try {
                    if (toFile != null)
                        toFile.close();
                    if (gzipOutputStream != null)
                        gzipOutputStream.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                    if (bi != null)
                        bi.close();
                } catch (IOException ex1) {
                    DebugLog.reportException(ex1);
                }
            }

            // Runs inside the lock so writes resume only once a new handler with a freshly
            // resolved name is attached.
            initLogger();
        }
    }

}
