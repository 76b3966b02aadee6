/*
 * Times one span at a time for a fixed type through the shared ApmTracker: startSpan asks the
 * tracker for a span id, addExtra attaches key and detail pairs to that id, and endSpan records
 * the end time and clears the id. Calls made before startSpan or after endSpan do nothing because
 * the id is null.
 */
package app.apm4;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.mv.apm.IApmTracer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmTracker;

public class ApmTracer implements IApmTracer {

    private final ApmTracker reporter = ApmTracker.getInstance();
    private final String type;
    private String spanId;

    public ApmTracer(@NonNull String type) {
        this.type = type;
    }

    public void addExtra(String key, String detail) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, detail, this, 279602372063771L).isSupported) return;
        if (spanId != null) {
            reporter.recordWithDetail(spanId, key, detail);
        }
    }

    public void endSpan(@IntRange(from = 0) final long etime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(etime, this, 279598077096474L).isSupported) return;
        if (spanId != null) {
            reporter.putLong(spanId, etime);
            spanId = null;
        }
    }

    public void startSpan(@IntRange(from = 0) final long stime) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(stime, this, 279589487161880L).isSupported) return;
        // Calling startSpan again replaces any open id without ending it first.
        spanId = reporter.getStringForTime(type, stime);
    }
}
