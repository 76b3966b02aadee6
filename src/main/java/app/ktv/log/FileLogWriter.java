/*
 * Appends log text to one file through a buffered writer that is opened lazily in append mode.
 * Every 300th write flushes and checks the file size. Past 3 MB, the file is zipped into the log
 * root, the writer is closed, the text file is deleted and older archives are trimmed to a 5 MB
 * budget. isFinished then turns true so KtvLogger can move to a new file. Each method first asks
 * SwordProxy and, when it reports support, returns the proxy's result instead of running the body.
 */
package app.ktv.log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.flog.IFLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.AppPaths;
import app.context2.AppState;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileLogWriter implements IFLog {
    private final File logFile;
    private BufferedWriter writer;
    /**
     * Set only after a successful archive and never reset.
     */
    private volatile boolean finished;
    /**
     * Counts writes since the last size check and is reset to 0 at 300.
     */
    private int writeCount;

    public FileLogWriter(File file) {
        this.logFile = file;
    }

    @Override
    public boolean isFinished() {
        // When the switch table is set and the proxy supports this call, the proxy's result
        // replaces the method body; the same check opens every method here.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 222818608597022L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return finished;
    }

    /**
     * Returns true only after the whole file has been copied into a zip in LOG_ROOT_DIR, named
     * like the log with .txt replaced by .zip. A missing or non-regular file, a size of 3 MB
     * (3145728 bytes) or less, or any exception gives false.
     */
    private boolean zipLogFileIfNeeded() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 222831493499417L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!logFile.exists() || !logFile.isFile()) {
            return false;
        }

        if (logFile.length() <= 3L * 1024L * 1024L) {
            return false;
        }

        String zipPath = AppPaths.LOG_ROOT_DIR + logFile.getName().replace(".txt", ".zip");
        ZipOutputStream out = null;
        BufferedInputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            in = new BufferedInputStream(new FileInputStream(logFile));

            ZipEntry entry = new ZipEntry(logFile.getName());
            out.putNextEntry(entry);

            byte[] bytes = new byte[8 * 1024];
            int length;
            while ((length = in.read(bytes)) != -1) {
                out.write(bytes, 0, length);
            }
            return true;
        } catch (Exception e) {
            DebugLog.logErrorFormatted("KTVFLog", e, "zipFileIfNeeded err");
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the newest archives of this process up to 5 MB in total and deletes the rest. If the
     * log root is missing, it is created and the method returns, since there is nothing to trim.
     */
    private void deleteOldLogs() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222835788466714L).isSupported) {
            return;
        }
        File dir = new File(AppPaths.LOG_ROOT_DIR);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                DebugLog.logDebugPair("KTVFLog", "ktv_log mkdir error");
            }
            return;
        }
        // Archive names are the process file name, a dot, a yyyy-MM-dd HH:mm:ss.SSS timestamp and
        // .zip.
        final Pattern p = Pattern.compile(
                KtvLogger.getInstance().getFileName() + "\\.\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\.zip");
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(f, this, 222771363956251L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return f.isFile() && p.matcher(f.getName()).matches();
            }
        });

        if (files == null || files.length <= 0) {
            return;
        }

        // Newest first, so the oldest archives beyond the size budget get deleted
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(o1, o2, this, 222814313629725L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // Fixed-width, zero-padded timestamps make name order match time order, and
                // comparing o2 to o1 reverses it.
                return o2.getName().compareTo(o1.getName());
            }
        });

        // Archive sizes of 2, 2 and 2 MB, newest to oldest, give running totals of 2, 4 and 6 MB.
        // The third crosses 5 MB, so it and every older archive are deleted.
        boolean deleteAll = false;
        long total = 0;
        for (File f : files) {
            if (deleteAll) {
                deleteLogFile(f);
                continue;
            }
            total += f.length();
            deleteAll = total > 5L * 1024L * 1024L;
            if (deleteAll) {
                deleteLogFile(f);
            }
        }
    }

    private void deleteLogFile(File file) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(file, this, 222840083434011L).isSupported) {
            return;
        }
        KtvLogger.getInstance().deleteFile(file);
    }

    /**
     * Does nothing before the first write opens the writer; flush errors are logged, not thrown.
     */
    @Override
    public void flush() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 222827198532120L).isSupported) {
            return;
        }
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.logErrorFormatted("KTVFLog", e, logFile.getAbsolutePath() + " flush error");
            }
        }
    }

    /**
     * Exceptions from opening, writing or archiving are caught and logged, so they never reach the
     * caller.
     */
    @Override
    public void write(String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 222822903564319L).isSupported) {
            return;
        }
        try {
            if (writer == null) {
                writer = new BufferedWriter(new FileWriter(logFile, true));
            }

            writer.write(message);
            writeCount++;
            // The size check runs only on this path, so a file can grow by up to 300 messages past
            // 3 MB before it is archived.
            if (writeCount >= 300) {//300条写1次
                writeCount = 0;
                writer.flush();
                // After archiving, finished is set and the text file is removed, so the next
                // KtvLogger.getLogger call builds a writer on a new file.
                if (zipLogFileIfNeeded()) {
                    finished = true;
                    writer.close();
                    deleteLogFile(logFile);
                    deleteOldLogs();
                }
            } else {
                // Between checks, each message is flushed when report logging is enabled or this
                // is not the foreground process. Otherwise it stays buffered until the next 300th
                // write or an explicit flush.
                if (DebugLog.getReportLogEnabled() || !AppState.isForeProcess()) {
                    writer.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logErrorFormatted("KTVFLog", e, logFile.getAbsolutePath() + " write error");
        }
    }
}
