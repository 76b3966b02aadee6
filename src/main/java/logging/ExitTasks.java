package logging;

import android.os.Process;
import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The app's named log files (network.log, the web view log, ...) and what has to happen to them
 * before the process exits or the logs are uploaded: lines are buffered in memory and written by
 * one background thread; execute() (runAll()) writes every pending line now.
 * useXlog sends DebugLog's logcat output to the xlog appender instead.
 */
public class ExitTasks {

    /**
     * Whether DebugLog writes through xlog rather than android.util.Log.
     */
    public static volatile boolean useXlog = false;

    /**
     * A file is moved aside to name + ".1" once it grows past this size.
     */
    public static final long MAX_FILE_SIZE = 2L * 1024 * 1024;
    /**
     * Pending lines are written after this delay, or at once past MAX_PENDING_CHARS.
     */
    public static final long FLUSH_DELAY_MS = 3000L;
    public static final int MAX_PENDING_CHARS = 16 * 1024;

    private static final List<LogFile> logFiles = new ArrayList<LogFile>();

    private static final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "kg-log-file");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * One log file: write/writeLine/writeEntry/log append a stamped line "time pid tag: msg".
     */
    public static class LogFile {
        private final File file;
        private final StringBuilder pending = new StringBuilder();
        private boolean flushScheduled;
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

        LogFile(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public String getPath() {
            return file.getAbsolutePath();
        }

        public void write(String tag, String msg) {
            append(tag, msg);
        }

        public void writeLine(String tag, String msg) {
            append(tag, msg);
        }

        public void writeEntry(String tag, String msg) {
            append(tag, msg);
        }

        public void log(String tag, String msg) {
            append(tag, msg);
        }

        private void append(String tag, String msg) {
            boolean now;
            synchronized (this) {
                pending.append(timeFormat.format(new Date())).append(' ').append(Process.myPid()).append(' ')
                        .append(tag == null ? "" : tag).append(": ").append(msg == null ? "" : msg).append('\n');
                now = pending.length() >= MAX_PENDING_CHARS;
                if (!now && flushScheduled) {
                    return;
                }
                flushScheduled = true;
            }
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            };
            if (now) {
                writer.execute(task);
            } else {
                writer.schedule(task, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Writes the pending lines to the file now, on the calling thread.
         */
        public void flush() {
            String text;
            synchronized (this) {
                flushScheduled = false;
                if (pending.length() == 0) {
                    return;
                }
                text = pending.toString();
                pending.setLength(0);
            }
            synchronized (file) {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                if (file.length() > MAX_FILE_SIZE) {
                    File old = new File(file.getPath() + ".1");
                    old.delete();
                    file.renameTo(old);
                }
                Writer out = null;
                try {
                    out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"));
                    out.write(text);
                } catch (IOException e) {
                    android.util.Log.e("ExitTasks", "write " + file + " failed: " + e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The log file fileName in dir. dir may also be a file path (its folder is taken) or a bare
     * name (the app's log folder is taken). The same file gives the same LogFile.
     */
    public static LogFile createLogFile(String fileName, String dir) {
        File folder;
        if (TextUtils.isEmpty(dir) || !dir.startsWith(File.separator)) {
            folder = new File(GlobalEnv.LOG_DIR);
        } else {
            folder = new File(dir);
            if (!folder.isDirectory() && folder.getName().contains(".")) {
                folder = folder.getParentFile();
            }
        }
        File file = new File(folder, TextUtils.isEmpty(fileName) ? "log.log" : fileName);
        synchronized (logFiles) {
            for (LogFile logFile : logFiles) {
                if (logFile.file.equals(file)) {
                    return logFile;
                }
            }
            LogFile logFile = new LogFile(file);
            logFiles.add(logFile);
            return logFile;
        }
    }

    /**
     * Writes the pending lines of every log file now (before exit, before logs are uploaded).
     */
    public static void execute() {
        List<LogFile> all;
        synchronized (logFiles) {
            all = new ArrayList<LogFile>(logFiles);
        }
        for (LogFile logFile : all) {
            logFile.flush();
        }
    }
}
