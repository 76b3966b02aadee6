/*
 * Effect type 3, which turns on clear-voice processing. open flattens the bands to zero gains and
 * restores the default surround parameters before enabling it. close only disables it and leaves
 * the bands and parameters unchanged.
 */
package effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class BasicEffect3 extends SoundEffect2 {

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 247093764115994L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 3;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247089469148697L).isSupported) {
            return;
        }
        super.open();
        applyBaseParams();
        applyDefaultParams();
        // The clear-voice toggle is skipped on players without effect support, but the resets
        // above still run.
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setClearVoiceEnabled(true);
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247085174181400L).isSupported) {
            return;
        }
        super.close();
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setClearVoiceEnabled(false);
        }
    }
}
