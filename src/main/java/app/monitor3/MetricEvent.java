/*
 * Monitoring event that bundles a name, two janky-frame ratios, a battery temperature and an int
 * score, all final. They are copied with the event time into a MonitorMetricVo builder.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorMetricVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;

import message.MessageEncoder;

public class MetricEvent extends BaseEvent2 {

    public final String name;
    public final float twoPJankyRatio;
    public final float frozenJankyRatio;
    public final float batteryTemp;
    public final int score;

    /**
     * Arguments map in order to twoPJankyRatio, frozenJankyRatio and batteryTemp; because three of
     * them are floats, passing them in the wrong order still compiles.
     */
    public MetricEvent(String name, float twoP, float frozen, float batteryT, int score) {
        super(EventType.MonitorMetric);
        this.name = name;
        this.twoPJankyRatio = twoP;
        this.frozenJankyRatio = frozen;
        this.batteryTemp = batteryT;
        this.score = score;
    }

    @Override
    public MessageEncoder getSentResult() {
        MonitorMetricVo.Builder builder = new MonitorMetricVo.Builder();
        builder.time = eventTime;
        builder.name = name;
        builder.score = score;
        builder.batteryTemp = batteryTemp;
        builder.twoPJankyRatio = twoPJankyRatio;
        builder.frozenJankyRatio = frozenJankyRatio;
        return builder;
    }

    @Override
    public String toString() {
        // The battery field is printed under the key batteryT, matching the constructor argument
        // rather than the field name.
        return "MetricEvent{" +
                "name='" + name + '\'' +
                ", twoPJankyRatio=" + twoPJankyRatio +
                ", frozenJankyRatio=" + frozenJankyRatio +
                ", batteryT=" + batteryTemp +
                ", score=" + score +
                '}';
    }
}
