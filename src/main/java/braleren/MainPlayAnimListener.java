/*
 * Drives the main player's volume from a fade animation. Each update goes through
 * PreparedListener.applyVolume to KGPlayerManager.
 */
package braleren;

import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

class MainPlayAnimListener implements KGVoiceAnim.IKGVoiceAniminterface {
    final PreparedListener owner;
    /**
     * The animation's target volume, passed in as its "to" value by createFadeAnim.
     */
    final float value;

    MainPlayAnimListener(PreparedListener owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    public void onAnimationStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 385275747452967L).isSupported) {
            return;
        }
        Logger2.logForce("ObleVelPlayerManagerLog", "MainPlayAnimator start");
    }

    public void onAnimationEnd() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 385284337388065L).isSupported) {
            return;
        }
        Logger2.logForce("ObleVelPlayerManagerLog", "MainPlayAnimator end");
        // Applies the target once more at the end, so the player lands on it: 0.15 after
        // onPrepared's ducking, or 1.0 after FadeOutAction's restore.
        owner.applyVolume(value);
    }

    public void onAnimationUpdate(float value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 385280042420768L).isSupported) {
            return;
        }
        owner.applyVolume(value);
    }
}
