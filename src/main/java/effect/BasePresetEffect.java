/*
 * Shared base for the preset equalizer effects. open restores the default surround parameters
 * before a subclass loads its bands, and close sets the bands back to zero gains and restores the
 * defaults.
 */
package effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BasePresetEffect extends SoundEffect2 {

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246999274833948L).isSupported) {
            return;
        }
        super.open();
        applyDefaultParams();
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246994979866651L).isSupported) {
            return;
        }
        super.close();
        applyBaseParams();
        applyDefaultParams();
    }
}
