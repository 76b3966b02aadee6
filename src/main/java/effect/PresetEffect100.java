/*
 * Preset effect whose type and registration key are both 100. It adds the presetTable1 band gains
 * on top of the base preset open; close is inherited and zeroes the bands again.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PresetEffect100 extends BasePresetEffect {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247007864768542L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 100;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247003569801245L).isSupported) {
            return;
        }
        super.open();
        // This runs after super.open, whose player check throws first if setPlayer was never
        // called.
        applyBands(EqManager.presetTable1);
    }
}
