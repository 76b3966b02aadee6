/*
 * Base class of the effects here. It holds the player given through setPlayer and offers final
 * helpers that send equalizer bands and surround parameters to the player's
 * KGCoreEffectController. open and close only check that a player is set, so subclasses call super
 * first and then apply their own settings. Each method here first asks SwordProxy, and if the
 * proxy reports the call as supported, its own body is skipped.
 */
package effect;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.player.ISoundEffect;
import com.zaltatro.common.player.manager.IPlayEffectManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;

public abstract class SoundEffect2 implements ISoundEffect {
    /**
     * This stays null until setPlayer is called, which SoundEffectManager.addEffect does at
     * registration. open, close, applyBands and applyEffectParams all throw while it is null.
     */
    protected IPlayEffectManager player;

    @Override
    public void setPlayer(IPlayEffectManager player) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 247055109409817L).isSupported) {
            return;
        }
        this.player = player;
    }

    @Override
    public void open() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247063699344411L).isSupported) {
            return;
        }
        if (player == null) {
            throw new RuntimeException("must set player by call setPlayer");
        }
    }

    @Override
    public void close() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247059404377114L).isSupported) {
            return;
        }
        if (player == null) {
            throw new RuntimeException("must set player by call setPlayer");
        }
    }

    public final void applyDefaultParams() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247080879213599L).isSupported) {
            return;
        }
        applyEffectParams(EqManager.spaceDefaults);
    }

    public final void applyBaseParams() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 247076584246302L).isSupported) {
            return;
        }
        applyBands(EqManager.zeroGains);
    }

    public final void applyBands(int[] bands) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bands, this, 247067994311708L).isSupported) {
            return;
        }
        // The cast below assumes the player's effect controller is a KGCoreEffectController; any
        // other controller type throws ClassCastException.
        if (player == null) {
            throw new RuntimeException("must set player by call setPlayer");
        }
        ((KGCoreEffectController) player.getEffectController()).setEq(bands);
    }

    public final void applyEffectParams(int[] res) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(res, this, 247072289279005L).isSupported) {
            return;
        }
        // res must hold at least three entries: indexes 0 and 1 go to setSurroundLevel and index 2
        // to setVolumeBalance. A shorter array throws ArrayIndexOutOfBoundsException.
        if (player == null) {
            throw new RuntimeException("must set player by call setPlayer");
        }
        ((KGCoreEffectController) player.getEffectController()).setSurroundLevel(res[0]);
        ((KGCoreEffectController) player.getEffectController()).setSurroundLevel(res[1]);
        ((KGCoreEffectController) player.getEffectController()).setVolumeBalance(res[2]);
    }
}
