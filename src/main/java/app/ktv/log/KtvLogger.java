/*
 * Process-wide singleton that hands out the IFLog for this process's current log file and queues
 * log records on a single-thread executor. getLogger keeps the current FileLogWriter until it
 * reports finished; findLogFile then reuses an unarchived text file or creates one named after the
 * process and the current time. When no file can be had, a logger that only echoes to the debug
 * log is returned. logRecord reads an enable switch once, fills a LogRecord2 from
 * LogRecord2.obtain() and hands it to the executor. Each method first defers to SwordProxy when it
 * reports support.
 */
package app.ktv.log;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.flog.IFLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.AppPaths;
import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class KtvLogger {
    /**
     * Current file writer, replaced in getLogger once it reports finished.
     */
    private volatile IFLog logger;
    /**
     * Built once on first need and never stored in logger.
     */
    private IFLog dropLogger;
    private SimpleDateFormat dateFormat;
    private String fileName;
    private ThreadPoolExecutor executor;
    /**
     * Boxed so that null marks the config switch as not yet read.
     */
    private Boolean enabled;

    private KtvLogger() {
    }

    /**
     * Searches LOG_ROOT_DIR for this process's timestamped .txt logs and returns the first listed
     * one without a matching .zip, deleting those already archived. If none is left, it creates a
     * file at buildLogPath. If the root is missing or is a plain file, it is deleted and
     * recreated. Returns null only when the directory or the new file cannot be created.
     */
    private File findLogFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222724119315480L);
            if (proxyResult.isSupported) {
                return (File) proxyResult.result;
            }
        }
        File rootDir = new File(AppPaths.LOG_ROOT_DIR);
        if (rootDir.exists() && !rootDir.isFile()) {
            final Pattern p = Pattern.compile(
                    getFileName() + "\\.\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\.txt");
            File[] files = rootDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(f, this, 222775658923548L);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    return f.isFile() && p.matcher(f.getName()).matches();
                }
            });
            if (files != null && files.length > 0) {
                // Reuse a log file that has not been archived yet
                for (File f : files) {
                    // A .zip beside the text file means it was already archived, so the leftover
                    // text is deleted and the search continues.
                    File z = new File(f.getAbsolutePath().replace(".txt", ".zip"));
                    if (!z.exists()) {
                        return f;
                    }
                    deleteFile(f);
                }
            }
        } else {
            // deleteFile ignores a missing path, so this only clears a plain file sitting where
            // the directory should be.
            deleteFile(rootDir);
            if (!rootDir.mkdirs()) {
                DebugLog.logDebugPair("KTVFLogHelper", "ktv_log mkdir error");
                return null;
            }
        }

        File result = new File(buildLogPath());
        // Anything at the path that isn't a regular file is removed first. If createNewFile
        // returns false, that is only logged and the path is still returned.
        if (!result.exists() || !result.isFile()) {
            try {
                deleteFile(result);
                if (!result.createNewFile()) {
                    DebugLog.logDebugPair("KTVFLogHelper", result.getAbsolutePath() + " the named file already exists");
                }
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.logDebugPair("KTVFLogHelper", result.getAbsolutePath() + " createNewFile failed");
                return null;
            }
        }
        return result;
    }

    /**
     * Fallback used when no log file can be created: write sends the text to the debug log, flush
     * does nothing and isFinished is always true. getLogger returns it without storing it, so
     * every later call tries to find a file again.
     */
    private IFLog getDropLogger() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222715529380382L);
            if (proxyResult.isSupported) {
                return (IFLog) proxyResult.result;
            }
        }
        if (dropLogger == null) {
            dropLogger = new IFLog() {
                @Override
                public void write(String data) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 222749889119262L).isSupported) {
                        return;
                    }
                    DebugLog.logDebugPair("KTVFLogHelper", "the file error drop : " + data);
                }

                @Override
                public void flush() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222754184086559L).isSupported) {
                        return;
                    }
                }

                @Override
                public boolean isFinished() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222745594151965L);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    return true;
                }
            };
        }
        return dropLogger;
    }

    /**
     * Core and maximum size are both 1 with an unbounded queue, so records run one at a time in
     * submission order. allowCoreThreadTimeOut lets that thread end after 3 idle minutes; the next
     * task starts a new one, named KTVLogThreadPool-${n} with a rising n.
     */
    private ThreadPoolExecutor getExecutor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222702644478491L);
            if (proxyResult.isSupported) {
                return (ThreadPoolExecutor) proxyResult.result;
            }
        }
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                final AtomicInteger threadCounter = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(r, this, 222681169641502L);
                        if (proxyResult.isSupported) {
                            return (Thread) proxyResult.result;
                        }
                    }
                    Thread thread = new Thread(r,
                            String.format(Locale.getDefault(), "KTVLogThreadPool-${%d}",
                                    threadCounter.getAndIncrement()));
                    // A new Thread inherits daemon status and priority from its creator, so both
                    // are reset here.
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    if (thread.getPriority() != Thread.NORM_PRIORITY) {
                        thread.setPriority(Thread.NORM_PRIORITY);
                    }
                    return thread;
                }
            });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    /**
     * Double-checked locking on the class; the volatile field ensures other threads see a fully
     * built instance.
     */
    public static KtvLogger getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 222689759576600L);
            if (proxyResult.isSupported) {
                return (KtvLogger) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (KtvLogger.class) {
                if (instance == null) {
                    instance = new KtvLogger();
                }
            }
        }
        return instance;
    }

    private volatile static KtvLogger instance;

    /**
     * A process file name of main gives LOG_ROOT_DIR + "main." + a yyyy-MM-dd HH:mm:ss.SSS
     * timestamp + ".txt", which is the shape the findLogFile pattern matches.
     */
    private String buildLogPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222728414282777L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String date = getDateFormat().format(new Date());
        return AppPaths.LOG_ROOT_DIR + getFileName() + "." + date + ".txt";
    }

    /**
     * Missing paths are ignored. A file that can't be deleted now is scheduled for deletion when
     * the VM exits, and a directory is removed through FileUtil.deleteDirectory.
     */
    public void deleteFile(File file) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(file, this, 222732709250074L).isSupported) {
            return;
        }
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
            return;
        }

        if (file.isDirectory()) {
            FileUtil.deleteDirectory(file.getAbsolutePath());
        }
    }

    /**
     * Flushes only the current file writer and does nothing if getLogger has not yet created one.
     */
    public void flush2() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222737004217371L).isSupported) {
            return;
        }
        if (logger != null) {
            logger.flush();
        }
    }

    /**
     * A missing or finished writer triggers a new file search, so an archived file is replaced on
     * the next call. The drop logger comes back if that search returns null.
     */
    public IFLog getLogger() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222719824347679L);
            if (proxyResult.isSupported) {
                return (IFLog) proxyResult.result;
            }
        }
        if (logger == null || logger.isFinished()) {
            File file = findLogFile();
            if (file == null) {
                return getDropLogger();
            }
            logger = new FileLogWriter(file);
        }
        return logger;
    }

    /**
     * Created lazily with Locale.CHINA. Its pattern matches the timestamp part of the file-name
     * regexes in findLogFile and FileLogWriter.deleteOldLogs.
     */
    public SimpleDateFormat getDateFormat() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222706939445788L);
            if (proxyResult.isSupported) {
                return (SimpleDateFormat) proxyResult.result;
            }
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }
        return dateFormat;
    }

    /**
     * Caches the process name once it is non-empty; an empty result is fetched again on the next
     * call. The name prefixes every log and archive file name.
     */
    public String getFileName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 222711234413085L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = AppState.getProcessName();
        }
        return fileName;
    }

    /**
     * Same as logRecord with no args and no throwable.
     */
    public void log(@IntRange(from = 0) int level, String tag, String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(level, tag, message, this, 222694054543897L).isSupported) {
            return;
        }
        logRecord(level, tag, message, null, null);
    }

    /**
     * Captures time, level, tag, message, args, throwable and the calling thread's id and name,
     * then queues the record; the record's work runs later on the log thread.
     */
    public void logRecord(@IntRange(from = 0) int level, String tag, String message, Object[] args, Throwable throwable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(level, tag, message, args, throwable, this, 222698349511194L).isSupported) {
            return;
        }
        // enabled is set to false before the config read, so if the read throws, later calls see
        // logging off instead of retrying. Otherwise the value (default true) is cached for the
        // singleton's lifetime.
        if (enabled == null) {
            enabled = false;
            enabled = ConfigManager2.getInstance().getBoolean(KtvConfigKeys.flogEnableSwitch, true);
        }
        if (!enabled) {
            return;
        }

        // Thread details are read here because the record itself runs on the executor thread.
        Thread thread = Thread.currentThread();
        LogRecord2 pack2 = LogRecord2.obtain();
        pack2.timestamp = System.currentTimeMillis();
        pack2.args = args;
        pack2.message = message;
        pack2.tag = tag;
        pack2.throwable = throwable;
        pack2.level = level;
        pack2.threadId = thread.getId();
        pack2.processName = thread.getName();
        getExecutor().execute(pack2);
    }
}
