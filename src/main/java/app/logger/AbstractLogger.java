/*
 * Gates log calls before any output: log passes a call on to the subclass's writeLog only when the
 * logger is enabled and the level-mask test on logLevel succeeds.
 */
package app.logger;

import device.cpu.BitMaskUtils;

public abstract class AbstractLogger {
    /**
     * 63 has the six low bits set, which matches the level values 1, 2, 4, 8, 16 and 32 that
     * Logger2 passes and AndroidLogger handles.
     */
    private volatile int levelMask = 63;
    private volatile boolean enabled = true;
    private LogFormatter formatter = LogFormatter.DEFAULT;


    public AbstractLogger() {
        this(63, true, LogFormatter.DEFAULT);
    }

    public AbstractLogger(int levelMask, boolean enabled, LogFormatter formatter) {
        this.setLevelMask(levelMask);
        this.setEnabled(enabled);
        this.setFormatter(formatter);
    }

    /**
     * Called only from log, after both the enabled check and the mask check pass.
     */
    protected abstract void writeLog(int logLevel, Thread thread, long time, String tag, String message, Throwable throwable);

 
    public boolean isEnabled() {
        return this.enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }

    public void setLevelMask(int levelMask) {
        this.levelMask = levelMask;
    }

 
    public void log(int logLevel, Thread thread, long time, String tag, String message, Throwable throwable) {
        if (this.isEnabled() && BitMaskUtils.hasAllBits(this.levelMask, logLevel)) {
            this.writeLog(logLevel, thread, time, tag, message, throwable);
        }
    }
}
