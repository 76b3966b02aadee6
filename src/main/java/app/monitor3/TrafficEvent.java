/*
 * Monitoring event for one network transfer, holding a URL, an int interval and a traffic count,
 * sent as a MonitorTrafficVo builder with the event time.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorTrafficVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;

import message.MessageEncoder;

public class TrafficEvent extends BaseEvent2 {

    public final String url;
    public final int interval;
    public final long trafficCount;

    public TrafficEvent(boolean success, String url, int interval, long trafficCount) {
        // The success flag is not stored; it only picks the event type, MonitorTrafficSuccess or
        // MonitorTrafficFail, which toString prints as eventType.
        super(success ? EventType.MonitorTrafficSuccess : EventType.MonitorTrafficFail);
        this.url = url;
        this.interval = interval;
        this.trafficCount = trafficCount;
        // Logging comes last, so toString sees the assigned fields and the type set by the super
        // call.
        if (DebugLog.isLogEnabled) {
            DebugLog.logDebugPair("dev_monitor", "traffic: " + toString());
        }
    }

    @Override
    public MessageEncoder getSentResult() {
        // The event type is not copied into the builder, so success or failure travels only
        // through the base event.
        MonitorTrafficVo.Builder builder = new MonitorTrafficVo.Builder();
        builder.url = url;
        builder.time = eventTime;
        builder.interval = interval;
        builder.trafficCount = trafficCount;
        return builder;
    }

    @Override
    public String toString() {
        return "TrafficEvent{" +
                "url='" + url + '\'' +
                ", interval=" + interval +
                ", trafficCount=" + trafficCount +
                ", eventType=" + eventType +
                '}';
    }
}
