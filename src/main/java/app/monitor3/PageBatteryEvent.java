/*
 * Monitoring event that pairs a page name with a battery ratio. It is logged on creation when
 * debug logging is on, and sent as a MonitorBatteryVo builder.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorBatteryVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;

import message.MessageEncoder;

public class PageBatteryEvent extends BaseEvent2 {

    public final String name;
    public final float batteryRatio;

    public PageBatteryEvent(String name, float batteryRatio) {
        super(EventType.MonitorPageBattery);
        this.name = name;
        this.batteryRatio = batteryRatio;
        // Logged after both fields are set, so toString shows the final values.
        if (DebugLog.isLogEnabled) {
            DebugLog.logDebugPair("dev_monitor", "Battery: " + toString());
        }
    }

    @Override
    public MessageEncoder getSentResult() {
        // The builder carries the inherited event time alongside the two fields.
        MonitorBatteryVo.Builder builder = new MonitorBatteryVo.Builder();
        builder.batteryRatio = batteryRatio;
        builder.name = name;
        builder.time = eventTime;
        return builder;
    }

    @Override
    public String toString() {
        return "PageBatteryEvent{" +
                "name='" + name + '\'' +
                ", batteryRatio=" + batteryRatio +
                '}';
    }
}
