// Stand-in for the mars xlog library (native log appender; not served by any registry here). Each
// instance appends plain text lines to <logdir>/<nameprefix>.xlog (the library writes its own
// compressed format); a file past the size limit is moved to .xlog.1 and a new one started.
package com.tencent.mars.xlog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Xlog {

    /** What an instance is opened with. */
    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public int compressmode;
        public String pubkey;
        public String cachedir;
        public int cachedays;
    }

    private static final class Instance {
        final String nameprefix;
        final File file;
        Writer writer;
        boolean console;
        long maxFileSize;
        long maxAliveTime;

        Instance(String nameprefix, File file) {
            this.nameprefix = nameprefix;
            this.file = file;
        }
    }

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, Instance> INSTANCES = new ConcurrentHashMap<>();

    /** The handle of a new instance, or 0 when its file cannot be opened. */
    public long newXlogInstance(XLogConfig config) {
        // Only logdir and nameprefix are read from the config. Level, mode, compressmode, pubkey,
        // cachedir and cachedays are ignored, so unlike the library no line is filtered by level
        // and no public-key encryption is applied.
        if (config == null || config.logdir == null || config.nameprefix == null) {
            return 0;
        }
        File dir = new File(config.logdir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 0;
        }
        Instance instance = new Instance(config.nameprefix, new File(dir, config.nameprefix + ".xlog"));
        try {
            instance.writer = new FileWriter(instance.file, true);
        } catch (IOException e) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        INSTANCES.put(handle, instance);
        return handle;
    }

    public void setConsoleLogOpen(long handle, boolean open) {
        Instance instance = INSTANCES.get(handle);
        if (instance != null) {
            instance.console = open;
        }
    }

    public void setMaxAliveTime(long handle, long seconds) {
        Instance instance = INSTANCES.get(handle);
        if (instance != null) {
            // The value is only stored and never read, so no old log file is ever deleted here,
            // whereas the library removes log files older than this age.
            instance.maxAliveTime = seconds;
        }
    }

    public void setMaxFileSize(long handle, long bytes) {
        Instance instance = INSTANCES.get(handle);
        if (instance != null) {
            instance.maxFileSize = bytes;
        }
    }

    public void logD(long handle, String originTag, String tag, String fileName, int line, int pid, long tid, long mainTid, String log) {
        // fileName, line and mainTid are dropped, so the written line carries no source location,
        // unlike the library's log lines.
        write(handle, "D", originTag, tag, pid, tid, log);
    }

    public void logI(long handle, String originTag, String tag, String fileName, int line, int pid, long tid, long mainTid, String log) {
        write(handle, "I", originTag, tag, pid, tid, log);
    }

    public void logW(long handle, String originTag, String tag, String fileName, int line, int pid, long tid, long mainTid, String log) {
        write(handle, "W", originTag, tag, pid, tid, log);
    }

    public void logE(long handle, String originTag, String tag, String fileName, int line, int pid, long tid, long mainTid, String log) {
        write(handle, "E", originTag, tag, pid, tid, log);
    }

    public void logF(long handle, String originTag, String tag, String fileName, int line, int pid, long tid, long mainTid, String log) {
        write(handle, "F", originTag, tag, pid, tid, log);
    }

    public void appenderFlush(long handle, boolean sync) {
        Instance instance = INSTANCES.get(handle);
        if (instance == null) {
            return;
        }
        // The sync flag is ignored: every flush runs at once on the calling thread, where the
        // library can also flush asynchronously.
        synchronized (instance) {
            try {
                instance.writer.flush();
            } catch (IOException ignored) {
                // a failed flush loses nothing the next write would not retry
            }
        }
    }

    public void releaseXlogInstance(String nameprefix) {
        for (Map.Entry<Long, Instance> entry : INSTANCES.entrySet()) {
            Instance instance = entry.getValue();
            if (instance.nameprefix.equals(nameprefix)) {
                INSTANCES.remove(entry.getKey());
                synchronized (instance) {
                    try {
                        instance.writer.close();
                    } catch (IOException ignored) {
                        // closing is best effort
                    }
                }
            }
        }
    }

    private static void write(long handle, String level, String originTag, String tag, int pid, long tid, String log) {
        Instance instance = INSTANCES.get(handle);
        if (instance == null) {
            return;
        }
        if (instance.console) {
            Log.println(priorityOf(level), tag, log);
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + "[" + originTag + "] " + pid + ":" + tid + " " + log + "\n";
        synchronized (instance) {
            try {
                if (instance.maxFileSize > 0 && instance.file.length() > instance.maxFileSize) {
                    instance.writer.close();
                    File old = new File(instance.file.getPath() + ".1");
                    old.delete();
                    instance.file.renameTo(old);
                    instance.writer = new FileWriter(instance.file, true);
                }
                instance.writer.write(line);
            } catch (IOException ignored) {
                // a line that cannot be written is dropped, as the native appender does
            }
        }
    }

    private static int priorityOf(String level) {
        switch (level) {
            case "D": return Log.DEBUG;
            case "I": return Log.INFO;
            case "W": return Log.WARN;
            default: return Log.ERROR;
        }
    }
}
