/*
 * Monitoring event for one page, holding foreground and background CPU, memory and thread counts.
 * The fields are private, so the values leave the object only through the MonitorPageInfoVo
 * builder and toString. Creation is logged when debug logging is on.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorPageInfoVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;

import message.MessageEncoder;

public class PageInfoEvent extends BaseEvent2 {

    private final String name;
    private final float foregroundCpu;
    private final float backgroundCpu;
    private final float foregroundMemory;
    private final float backgroundMemory;
    private final int foregroundThreads;
    private final int backgroundThreads;

    /**
     * Float arguments come in foreground-then-background pairs, CPU first and then memory,
     * followed by the two int thread counts; the types match within each pair, so swapping a pair
     * still compiles.
     */
    public PageInfoEvent(String name, float foregroundCpu, float backgroundCpu,
                         float foregroundMemory, float backgroundMemory,
                         int foregroundThreads, int backgroundThreads) {
        super(EventType.MonitorPageInfo);
        this.name = name;
        this.foregroundCpu = foregroundCpu;
        this.backgroundCpu = backgroundCpu;
        this.foregroundMemory = foregroundMemory;
        this.backgroundMemory = backgroundMemory;
        this.foregroundThreads = foregroundThreads;
        this.backgroundThreads = backgroundThreads;
        // Placed after every assignment because toString reads all seven fields.
        if (DebugLog.isLogEnabled) {
            DebugLog.logDebugPair("dev_monitor", "pageInfo send: " + toString());
        }
    }

    @Override
    public MessageEncoder getSentResult() {
        // All seven fields plus the inherited event time go into the builder, which is returned
        // unbuilt.
        MonitorPageInfoVo.Builder builder = new MonitorPageInfoVo.Builder();
        builder.name = name;
        builder.foregroundCpu = foregroundCpu;
        builder.time = eventTime;
        builder.backgroundCpu = backgroundCpu;
        builder.foregroundMemory = foregroundMemory;
        builder.backgroundMemory = backgroundMemory;
        builder.foregroundThreads = foregroundThreads;
        builder.backgroundThreads = backgroundThreads;
        return builder;
    }

    @Override
    public String toString() {
        // The short keys fCpu, bCpu, fMemory, bMemory, fThread and bThread print the matching
        // foreground and background fields.
        return "PageInfoEvent{" +
                "name='" + name + '\'' +
                ", fCpu=" + foregroundCpu +
                ", bCpu=" + backgroundCpu +
                ", fMemory=" + foregroundMemory +
                ", bMemory=" + backgroundMemory +
                ", fThread=" + foregroundThreads +
                ", bThread=" + backgroundThreads +
                '}';
    }
}
