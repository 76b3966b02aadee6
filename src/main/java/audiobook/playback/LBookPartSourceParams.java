/*
 * Holds a source number and an optional ProgramPayParams for a book part. Each getter first asks
 * SwordProxy when SwordSwitches.switches4 is set, and returns the proxy's unboxed result if it
 * reports isSupported; otherwise it computes the value locally.
 */
package audiobook.playback;

import com.zaltatro.framework.valrenix.audiobook.ProgramPayParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LBookPartSourceParams {
    private int source;

    private ProgramPayParams params;

    public LBookPartSourceParams(int source) {
        this.source = source;
    }

    /**
     * Gives the seek position of params rather than a stored duration, and 0 when params is null.
     */
    public long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 360188843103270L);
            if (result.isSupported)
                return (Long) result.result;
        }
        if (params == null)
            return 0;
        return params.getSeekPos();
    }

    public int getSource() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 360180253168676L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return source;
    }

    @Override
    public String toString() {
        // Writes the text null for absent params instead of calling describe on them.
        return "LBookPartSourceParams{" +
                "source=" + source +
                ", params=" + (params != null ? params.describe() : "null") +
                '}';
    }
}
