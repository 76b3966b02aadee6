package app.sword.probe;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each probe calls SwordProxy only when switches5 is non-null, and does nothing else.
 */
public class SwordLoader {

    /** Patch hook; the proxy result is not used. */
    public static void probeFeatureA() {
        if (SwordSwitches.switches5 != null) {
            boolean loaded = SwordProxy.proxy0Arg(null, 465857923525673L).isSupported;
        }
    }

    /** Patch hook; the proxy result is not used. */
    public static void probeFeatureB() {
        if (SwordSwitches.switches5 != null) {
            boolean loaded = SwordProxy.proxy0Arg(null, 465870808427564L).isSupported;
        }
    }
}
