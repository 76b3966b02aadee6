/*
 * Read-only holder for an event type, a position and a feed source, which ShareApmReporter reads
 * when it finishes a third-party share that has a stored state. Each getter may have its value
 * supplied by SwordProxy when SwordSwitches.switches6 is set.
 */
package app.share.apm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ApmShareState {
    private String eventType;
    private int position;
    private String feedSource;

    public String getFeedSource() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540294001305652L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return feedSource;
    }

    public int getPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540285411371058L);
            if (result.isSupported) {
                // The proxy result is cast to Integer and unboxed to int.
                return (Integer) result.result;
            }
        }
        return position;
    }

    public String getEventType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540289706338355L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return eventType;
    }
}
