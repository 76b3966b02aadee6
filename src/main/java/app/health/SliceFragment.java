/*
 * Type 3 fragment started by startFragment, replayed into lastTotalDuration.
 */
package app.health;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SliceFragment extends TimeFragment {
    public SliceFragment() {
        super(3);
    }

    public SliceFragment(long value) {
        super(3, value);
    }

    @Override
    public TimeFragment next() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406149288822819L);
            if (result.isSupported) {
                return (TimeFragment) result.result;
            }
        }
        // Returning null makes flush skip an unfinished slice, so a slice is logged only once it
        // is closed.
        return null;
    }
}
