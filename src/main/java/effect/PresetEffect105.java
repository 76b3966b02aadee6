/*
 * Preset effect whose type and key are both 105. It loads the presetTable6 band gains after the
 * base preset open restores the default surround parameters.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PresetEffect105 extends BasePresetEffect {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247136713789468L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 105;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247132418822171L).isSupported) {
            return;
        }
        super.open();
        // This runs after super.open, so the player check and the default parameters come before
        // the preset bands.
        applyBands(EqManager.presetTable6);
    }
}
