/*
 * Effect type 2. open loads the presetTable8 band gains and the spaceDefaults surround parameters,
 * then enables dynamic bass when the player supports effects. close zeroes the bands, restores the
 * default parameters and turns dynamic bass off.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public class BasicEffect2 extends SoundEffect2 {
    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 246883310715417L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 2;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246879015748120L).isSupported) {
            return;
        }
        super.open();
        applyBands(EqManager.presetTable8);
        // This passes the same array that applyDefaultParams uses, so these parameters match the
        // defaults the other effects restore.
        applyEffectParams(EqManager.spaceDefaults);
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setDynamicBassEnabled(true);
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246874720780319L).isSupported) {
            return;
        }
        super.close();
        applyBaseParams();
        applyDefaultParams();
        // Only the controller toggle is guarded by isSupportEffect. The band and parameter resets
        // above go to the controller whether or not effects are supported.
        if (player.isSupportEffect()) {
            ((KGCoreEffectController) player.getEffectController()).setDynamicBassEnabled(false);
        }
    }
}
