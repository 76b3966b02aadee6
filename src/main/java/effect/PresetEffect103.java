/*
 * Preset effect whose type and key are both 103. It loads the presetTable4 band gains after the
 * base preset open restores the default surround parameters.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PresetEffect103 extends BasePresetEffect {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247128123854874L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 103;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247123828887577L).isSupported) {
            return;
        }
        super.open();
        // The base close zeroes these bands again, so no override of close is needed here.
        applyBands(EqManager.presetTable4);
    }
}
