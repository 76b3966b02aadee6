package app.log4;

import android.os.Handler;

import com.zaltatro.alog.config.bean.LogFileConfig;
import com.zaltatro.alog.limiter.IALogLimiter;
import com.zaltatro.alog.writer.IALogWriter;

/**
 * Caps the lines a module's writer takes in one period (the module's limitCount per limitPeriod).
 * The first line of a period schedules, on the log handler, the end of the period: the writer is
 * flushed and the count starts again. A module without a count or period lets every line through.
 */
public class WriterCallLimiter implements IALogLimiter {
    private final Handler handler;
    private final int limitCount;
    private final long limitPeriod;
    private String moduleName;
    private IALogWriter writer;
    private int count;
    private boolean periodStarted;

    private final Runnable endPeriod = new Runnable() {
        @Override
        public void run() {
            IALogWriter w;
            synchronized (WriterCallLimiter.this) {
                count = 0;
                periodStarted = false;
                w = writer;
            }
            if (w != null) {
                w.flush();
            }
        }
    };

    public WriterCallLimiter(Handler handler, LogFileConfig.LogFileModule module) {
        this.handler = handler;
        this.limitCount = module.getLimitCount();
        this.limitPeriod = module.getLimitPeriod();
        this.moduleName = module.getModuleName();
    }

    public void setup(String moduleName, IALogWriter writer) {
        synchronized (this) {
            this.moduleName = moduleName;
            this.writer = writer;
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public synchronized boolean shouldLog(String scope) {
        if (limitCount <= 0 || limitPeriod <= 0) {
            return true;
        }
        if (!periodStarted) {
            periodStarted = true;
            if (handler != null) {
                handler.postDelayed(endPeriod, limitPeriod);
            }
        }
        if (count >= limitCount) {
            return false;
        }
        count++;
        return true;
    }
}
