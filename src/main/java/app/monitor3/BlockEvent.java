/*
 * Monitoring event for a block, holding an int hash and a stack string. When sent, these are
 * copied with the inherited event time into a MonitorBlockVo builder.
 */
package app.monitor3;

import com.zaltatro.common.datacollect.senter.vo.nano.MonitorBlockVo;
import com.zaltatro.common.datacollect.vo.BaseEvent2;

import message.MessageEncoder;

public class BlockEvent extends BaseEvent2 {

    public final int hash;

    public final String stack;

    public BlockEvent(int hash, String stack) {
        super(EventType.MonitorBlock);
        this.hash = hash;
        this.stack = stack;
    }

    @Override
    public MessageEncoder getSentResult() {
        // Returns the filled builder itself as the encoder, not a built message.
        MonitorBlockVo.Builder builder = new MonitorBlockVo.Builder();
        builder.time = eventTime;
        builder.hash = hash;
        builder.stack = stack;
        return builder;
    }

    @Override
    public String toString() {
        return "BlockEvent{" +
                "hash=" + hash +
                ", stack='" + stack + '\'' +
                '}';
    }
}
