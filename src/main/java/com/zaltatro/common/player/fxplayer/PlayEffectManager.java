/*
 * Keeps a frequency effect and an AGC effect attached to a live player, both driven by one
 * progress value, and uses them as a "close door" sound effect. setCloseDoorEffect creates the
 * pair lazily, enables or disables it on progress transitions and adds it to the player.
 * closeDoorEffect detaches the pair from the player and releases it, while release only releases
 * it. The effect fields and the enabled flag are changed only inside synchronized(this), so a
 * fresh pair is built on the next setCloseDoorEffect after either teardown.
 */
package com.zaltatro.common.player.fxplayer;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.AgcEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.FrenquencyEffect;
import com.zaltatro.common.player.fxplayer.player.live.FxLivePlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放音效管理器（关门音效）
 *
 */
public class PlayEffectManager {

    private FrenquencyEffect frenquencyEffect;
    private AgcEffect agcEffect;

    /**
     * True while both effects are enabled, so setEnabled is called only when the state changes
     * rather than on every progress update.
     */
    private boolean isCloseDoorEffectEnable = false;

    public void closeDoorEffect(FxLivePlayer player) {
    	// When the SwordProxy switch is set and the proxy reports the call as supported, the
    	// method returns before doing its own work; every method in these files begins with the
    	// same check.
    	if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(player, this, 580108348732978L).isSupported) {
			return;
		}
        // Removal runs outside the lock and before release, so the player is asked to drop the
        // effects while they are still live; the fields may still be null here if no effect was
        // ever set.
        if (player != null) {
            player.removeAudioEffect(frenquencyEffect);
            player.removeAudioEffect(agcEffect);
        }
        synchronized (this) {
            isCloseDoorEffectEnable = false;
            if (frenquencyEffect != null) {
                frenquencyEffect.release();
                frenquencyEffect = null;
            }
            if (agcEffect != null) {
                agcEffect.release();
                agcEffect = null;
            }
        }

    }

    /**
     * Does the same teardown as closeDoorEffect but never touches a player, so any player the
     * effects were added to keeps its own references.
     */
    public void release() {
    	if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580112643700275L).isSupported) {
			return;
		}
        synchronized (this) {
            isCloseDoorEffectEnable = false;
            if (frenquencyEffect != null) {
                frenquencyEffect.release();
                frenquencyEffect = null;
            }
            if (agcEffect != null) {
                agcEffect.release();
                agcEffect = null;
            }
        }
    }

    /**
     * A positive progress updates both effects and turns them on at the first positive call, while
     * zero or a negative value turns them off but keeps the instances. For example, calls with
     * 0.5, 0.8 and then 0 enable the pair once, set progress twice and disable it once.
     */
    public void setCloseDoorEffect(FxLivePlayer player, float progress) {
    	if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(player, progress, this, 580104053765681L).isSupported) {
			return;
		}
        synchronized (this) {
            //如果音效没有，创建音效
            if (frenquencyEffect == null) {
                frenquencyEffect = new FrenquencyEffect();
            }
            if (agcEffect == null) {
                agcEffect = new AgcEffect();
            }
            // Progress is forwarded only when positive, so a disabled pair keeps the last positive
            // progress it was given.
            if (progress > 0) {
                frenquencyEffect.setProgress(progress);
                agcEffect.setProgress(progress);
                if (!isCloseDoorEffectEnable) {
                    frenquencyEffect.setEnabled(true);
                    agcEffect.setEnabled(true);
                    isCloseDoorEffectEnable = true;
                }
            } else {
                if (isCloseDoorEffectEnable) {
                    frenquencyEffect.setEnabled(false);
                    agcEffect.setEnabled(false);
                    isCloseDoorEffectEnable = false;
                }
            }
            // The effects are added on every call, including when they have just been disabled.
            if (player != null) {
                player.addAudioEffect(frenquencyEffect);
                player.addAudioEffect(agcEffect);
            }

        }
    }

}
