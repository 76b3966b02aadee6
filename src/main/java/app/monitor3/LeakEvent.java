/*
 * Monitoring event that carries only a name, sent as a MonitorLeakVo builder together with the
 * inherited event time.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorLeakVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;

import message.MessageEncoder;

public class LeakEvent extends BaseEvent2 {

    public final String name;

    public LeakEvent(String name) {
        super(EventType.MonitorLeak);
        this.name = name;
    }

    @Override
    public MessageEncoder getSentResult() {
        // Builder fields are set directly, and the time comes from the base class.
        MonitorLeakVo.Builder builder = new MonitorLeakVo.Builder();
        builder.name = name;
        builder.time = eventTime;
        return builder;
    }

    @Override
    public String toString() {
        return "LeakEvent{" +
                "name='" + name + '\'' +
                '}';
    }
}
