/*
 * Effect variant that, on open, runs the base preset setup and then loads the band gains of
 * EqManager.presetTable5, and reports type 104. Both methods let SwordProxy supply the result
 * first when SwordSwitches.switches3 is set.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EqBandEffectImpl extends BasePresetEffect {
    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247012159735839L).isSupported) {
            return;
        }
        super.open();

        applyBands(EqManager.presetTable5);
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 247016454703640L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return 104;
    }
}
