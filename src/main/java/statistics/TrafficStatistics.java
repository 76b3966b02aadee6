package statistics;

import java.util.Locale;

import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import traffic.TrafficNoticeSource;

/**
 * Reports the user's choices on the mobile traffic notice.
 */
public class TrafficStatistics {

    private static final TrafficStatistics INSTANCE = new TrafficStatistics();

    public static TrafficStatistics getInstance() {
        return INSTANCE;
    }

    private TrafficStatistics() {
    }

    /**
     * The notice was switched off; svar1 is "close", svar2 the network it was switched off on.
     */
    public void onNoticeClosed(TrafficNoticeSource source) {
        WidgetTraceTask task = new WidgetTraceTask(EasyTraceKeys.TRAFFIC_NOTICE_OPTION_CLICK);
        task.setSvar1("close");
        task.setSvar2(source == null ? "" : source.name().toLowerCase(Locale.US));
        EasyTraceReporter.reportDefault(task);
    }
}
