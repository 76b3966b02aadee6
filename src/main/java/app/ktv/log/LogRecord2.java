/*
 * Builds one formatted log line from fields that callers in this package fill in, and runs as a
 * Runnable that writes the line and then recycles itself. Records come from obtain(), which reuses
 * instances from a static lock-free pool shared by all threads. run() formats the timestamp,
 * message, stack trace and level prefix into a single tab-separated line and hands it to the
 * logger held by KtvLogger. It then resets the record and returns it to the pool. When
 * SwordSwitches.switches3 is non-null, each helper first asks SwordProxy and returns the proxy's
 * result if it reports isSupported.
 */
package app.ktv.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.android.common.flog.IFLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogRecord2 implements Runnable {
    /**
     * Holds reset records for reuse; recycle stops adding once 15 are pooled.
     */
    private static final ConcurrentLinkedQueue<LogRecord2> POOL = new ConcurrentLinkedQueue<>();
    String tag = "";
    String processName = "";
    long timestamp;
    long threadId;
    int level;
    String message = "";
    /**
     * When null, run() writes message as it is and skips formatting.
     */
    Object[] args;
    Throwable throwable;

    private String formatMessage(String message, Object[] args) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(message, args, this, 222792838793240L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // If the format fails, the message and args are joined by hand instead; for example "play
        // %d" with args {"abc"} throws and becomes "play %d_abc", and args {"a","b"} give "play
        // %d_a,b".
        try {
            return String.format(message, args);
        } catch (Exception e) {
            e.printStackTrace();
            // With no args, a failed format returns the raw message, for example "100%" unchanged.
            if (args.length == 0) {
                return message;
            }
            //failed to format, join parameter manually
            final StringBuilder sb = new StringBuilder(message);
            sb.append("_").append(args[0]);
            for (int i = 1; i < args.length; i++) {
                sb.append(",").append(args[i]);
            }
            return sb.toString();
        }
    }

    private String formatTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 222779953890845L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // timestamp is read as epoch milliseconds and formatted with the logger's shared date
        // format, so a reset record (timestamp 0) shows the epoch.
        return KtvLogger.getInstance().getDateFormat().format(new Date(timestamp));
    }

    private String stackTraceToString(Throwable throwable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(throwable, this, 222788543825439L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        StringWriter stackTrace = new StringWriter(256);
        PrintWriter writer = new PrintWriter(stackTrace, false);
        // Writes the full trace, including any cause chain, into the in-memory buffer.
        throwable.printStackTrace(writer);
        writer.flush();
        return stackTrace.toString();
    }

    public static LogRecord2 obtain() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 222805723695131L);
            if (proxy.isSupported) {
                return (LogRecord2) proxy.result;
            }
        }
        // An empty pool returns null, so a fresh record is made and obtain never blocks or fails.
        LogRecord2 record = POOL.poll();
        if (record == null) {
            record = new LogRecord2();
        }
        return record;
    }

    private String levelPrefix(@IntRange(from = 0) int level) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(level, this, 222784248858142L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String prefix;
        // Maps android.util.Log priority constants to a one-letter prefix; any other value, such
        // as the 0 left by reset, gives "N/".
        switch (level) {
            case Log.ASSERT:
                prefix = "A/";
                break;
            case Log.DEBUG:
                prefix = "D/";
                break;
            case Log.ERROR:
                prefix = "E/";
                break;
            case Log.INFO:
                prefix = "I/";
                break;
            case Log.VERBOSE:
                prefix = "V/";
                break;
            case Log.WARN:
                prefix = "W/";
                break;
            default:
                prefix = "N/";
                break;
        }
        return prefix;
    }

    private void recycle() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 222797133760537L).isSupported) {
                return;
            }
        }
        // When 15 or more records are already pooled, this one is not added back and is left for
        // garbage collection.
        if (POOL.size() < 15) {
            // Clears args and throwable, so pooled records hold no references to caller objects.
            reset();
            POOL.offer(this);
        }
    }

    private void reset() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 222801428727834L).isSupported) {
                return;
            }
        }
        tag = "";
        timestamp = 0;
        threadId = 0;
        processName = "";
        level = 0;
        message = "";
        args = null;
        throwable = null;
    }

    private void write(String record) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(record, this, 222810018662428L).isSupported) {
                return;
            }
        }
        final IFLog logger = KtvLogger.getInstance().getLogger();
        // With no logger set, the line is dropped without error.
        if (logger != null) {
            logger.write(record);
        }
    }

    @Override
    public void run() {
        final String time = formatTime();
        final String msg;
        // An empty message prints as "null" even when args are set; args are only applied to a
        // non-empty message.
        if (!TextUtils.isEmpty(message) && args != null) {
            msg = formatMessage(message, args);
        } else if (TextUtils.isEmpty(message)) {
            msg = "null";
        } else {
            msg = message;
        }
        final String stack;
        if (throwable != null) {
            stack = stackTraceToString(throwable);
        } else {
            stack = "";
        }

        final String level = levelPrefix(this.level);
        // Example without a throwable: time, a tab, "proc-12", a tab, "D/Tag:hello", then a tab
        // and a newline, because stack is empty.
        final String format = time + "\t" + processName + "-" + threadId + "\t" + level + tag + ":" + msg + "\t" + stack + "\n";
        write(format);
        // Runs last, once every field has been read; the record may then be handed out again, so
        // callers must not touch it after run().
        recycle();
    }
}
