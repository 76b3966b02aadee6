/*
 * Trace task that fills the key-value list with the event id under "a" and the event name under
 * "b". Under "r" it puts the rate for the three rate events and the event's ref for all others.
 */
package app.vipinfo;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TraceTask extends BaseTraceTask {
    EasyTraceEvent event;
    /**
     * Reported only for the three rate events; every other event ignores it.
     */
    float rate;

    public TraceTask(Context context, EasyTraceEvent event, float rate) {
        super(context);
        this.event = event;
        this.rate = rate;
    }

    @Override
    public void assembleKeyValueList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 109130824114192L);
            if (proxyResult.isSupported) return;
        }

        mKeyValueList.putInt("a", event.getId());
        mKeyValueList.putString("b", event.getName());

        // these events report the rate instead of their own value
        if (event.getId() == EasyTraceEvent.RATE_EVENT_PRIMARY.getId()
                || event.getId() == EasyTraceEvent.RATE_EVENT_SECONDARY.getId()
                || event.getId() == EasyTraceEvent.RATE_EVENT_TERTIARY.getId()) {
            // rate + "" uses float string form, so 0.25f becomes "0.25" and 1f becomes "1.0".
            mKeyValueList.putString("r", rate + "");
        } else {
            mKeyValueList.putString("r", event.getRef());
        }
    }
}
