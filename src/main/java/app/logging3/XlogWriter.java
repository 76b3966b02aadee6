/*
 * Writes log lines for one module into files through a native Xlog instance that the constructor
 * creates and keeps as a numeric handle. The constructor fixes the directory, the file name
 * prefix, cache days, maximum file age and maximum file size, and turns console output off. write,
 * flush and release all check the handle; release sets it to zero, after which the other calls do
 * nothing. The decision on whether a line should be logged is left to the injected limiter through
 * shouldLog.
 */
package app.logging3;

import android.os.Looper;

import com.zaltatro.alog.limiter.IALogLimiter;
import com.zaltatro.alog.writer.IALogWriter;
import com.tencent.mars.xlog.Xlog;

public class XlogWriter implements IALogWriter {
    private final Xlog xlog;
    /**
     * Zero means there is no live instance; the field is volatile so a release on one thread is
     * seen by writers on other threads.
     */
    private volatile long instanceHandle;
    private final String tag;
    private final String namePrefix;
    private final IALogLimiter limiter;
    private final String logDir;

    public XlogWriter(String logdir, String modulePrefix,
                      String namePrefix, long maxAliveTime, long maxFileSize, int maxDay, IALogLimiter limiter) {
        Xlog.XLogConfig xLogConfig = new Xlog.XLogConfig();
        xLogConfig.level = 0;
        xLogConfig.mode = 0;
        xLogConfig.logdir = logdir;
        xLogConfig.nameprefix = namePrefix;
        xLogConfig.compressmode = 0;
        xLogConfig.pubkey = "";
        xLogConfig.cachedir = "";
        xLogConfig.cachedays = maxDay;
        xlog = new Xlog();
        instanceHandle = xlog.newXlogInstance(xLogConfig);
        xlog.setConsoleLogOpen(instanceHandle, false);
        xlog.setMaxAliveTime(instanceHandle, maxAliveTime);
        xlog.setMaxFileSize(instanceHandle, maxFileSize);
        // The module name is passed as a second tag on every line, next to the caller's tag.
        tag = modulePrefix;
        this.namePrefix = namePrefix;
        this.limiter = limiter;
        this.logDir = logdir;
    }

    @Override
    public void write(int ttype, String originTag, String log) {
        // Skips writes after release, and also when instance creation returned zero.
        if (instanceHandle == 0) {
            return;
        }
        // 1:debug 2:info 3:warning 4:error 5:fatal
        switch (ttype) {
            case 1:
                // Each call passes the process id, the current thread id and the main thread id
                // along with the line.
                xlog.logD(instanceHandle, originTag, tag, "",
                        0, android.os.Process.myPid(),
                        Thread.currentThread().getId(),
                        Looper.getMainLooper().getThread().getId(),
                        log);
                break;
            case 2:
                xlog.logI(instanceHandle,
                        originTag,
                        tag,
                        "",
                        0,
                        android.os.Process.myPid(),
                        Thread.currentThread().getId(),
                        Looper.getMainLooper().getThread().getId(),
                        log);
                break;
            case 3:
                xlog.logW(instanceHandle, originTag,
                        tag, "",
                        0,
                        android.os.Process.myPid(),
                        Thread.currentThread().getId(),
                        Looper.getMainLooper().getThread().getId(),
                        log);
                break;
            case 4:
                xlog.logE(instanceHandle, originTag, tag, "",
                        0, android.os.Process.myPid(),
                        Thread.currentThread().getId(),
                        Looper.getMainLooper().getThread().getId(),
                        log);
                break;
            case 5:
                xlog.logF(instanceHandle, originTag, tag, "",
                        0, android.os.Process.myPid(),
                        Thread.currentThread().getId(),
                        Looper.getMainLooper().getThread().getId(),
                        log);
                break;
        }
    }

    @Override
    public boolean shouldLog(String tag) {
        if (limiter == null) {
            // Without a limiter, every line is refused.
            return false;
        }
        return limiter.shouldLog(tag);
    }

    @Override
    public void flush() {
        if (instanceHandle != 0) {
            // The true argument requests a synchronous flush of buffered lines.
            xlog.appenderFlush(instanceHandle, true);
        }
    }

    @Override
    public synchronized void release() {
        // The instance is released by its name prefix; because the method is synchronized and
        // checks for zero, repeated calls release it only once.
        if (instanceHandle != 0) {
            xlog.releaseXlogInstance(namePrefix);
            instanceHandle=0L;
        }
    }
}
