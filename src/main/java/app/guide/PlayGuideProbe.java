package app.guide;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayGuideProbe {

    // Only a hot-patch hook; does nothing by default.
    public static void probeSwitch() {
        if (SwordSwitches.switches3 != null) {
            // The result is discarded, so the call never changes what this method does.
            boolean isSupported = SwordProxy.proxy0Arg(null, 274560080383005L).isSupported;
        }
    }
}
