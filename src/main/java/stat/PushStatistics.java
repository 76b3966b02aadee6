package stat;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the push connection's failure records (addStat) and writes them to the network log:
 * flush once a server list round ends or the connection is up, report at once for a failure that
 * stops the ping retry.
 */
public class PushStatistics {

    private static volatile PushStatistics instance;

    private final Context context;

    private final List<ExceptionStat> stats = new ArrayList<ExceptionStat>();

    private PushStatistics(Context context) {
        this.context = context;
    }

    public static PushStatistics getInstance(Context context) {
        if (instance == null) {
            synchronized (PushStatistics.class) {
                if (instance == null) {
                    instance = new PushStatistics(context);
                }
            }
        }
        return instance;
    }

    public synchronized void addStat(ExceptionStat stat) {
        if (stat != null) {
            stats.add(stat);
        }
    }

    /** Writes the collected records and clears them; nothing is written when none were collected. */
    public synchronized void flush() {
        if (stats.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder("push exceptions (" + stats.size() + "):");
        for (ExceptionStat stat : stats) {
            sb.append('\n').append(stat);
        }
        stats.clear();
        DebugLog.writeNetworkException("websocket_stat : " + sb, null);
    }

    public void report() {
        flush();
    }
}
