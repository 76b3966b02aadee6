/*
 * Preset effect whose type and key are both 106. It loads the presetTable7 band gains after the
 * base preset open restores the default surround parameters.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PresetEffect106 extends BasePresetEffect {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246943440258079L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 106;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246939145290782L).isSupported) {
            return;
        }
        super.open();
        // The base close zeroes these bands again when another effect is selected.
        applyBands(EqManager.presetTable7);
    }
}
