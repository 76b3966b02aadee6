/*
 * Wraps a common player manager so that its core player also drives an AR spatial-audio effect.
 * Each effect method first calls isEffectAvailable, which falls back to the parent's
 * isUserCorePlayer, and then casts the effect controller to KGCoreEffectController to pass data in
 * or out. prepareAsync runs the parent's preparation and then zeroes the fade settings, while
 * release runs the parent's release and then frees the controller's effect resources. Every method
 * first offers the call to SwordProxy when SwordSwitches.switches4 is set, and it returns the
 * proxy's result instead of running its own body whenever the proxy reports the call as supported.
 */
package com.zaltatro.framework.service.player.common;

import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.EffectController;
import app.effect4.KGCoreEffectController;
import player.control.PlayControlMemberAdapter;

public class LocalArEffectPlayerManager extends CommonPlayerManager {
    public LocalArEffectPlayerManager(String name) {
        super(name);
        // The log call sits behind anyLogEnabled, so the string concatenation is skipped entirely
        // when logging is off.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LocalAREffectPlayerManager", "LocalAREffectPlayerManager: create name=" + name + ", hashCode=" + hashCode());
        }
    }

    // Playback for the AR effect starts and stops without fading.
    private void resetPlayer() {
        // The body runs only when there is no switch table or the proxy declines the call; every
        // void method below uses this same guard.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 346638221082659L).isSupported) {
            getPlayer().setPlayFadeInTime(0);
            getPlayer().setPlayFadeOutTime(0);
            // Only a DualPlayer has setFadeIn, so any other player just gets the two zeroed fade
            // times.
            if (this.kgPlayer instanceof DualPlayer) {
                ((DualPlayer) this.kgPlayer).setFadeIn(false);
            }
        }
    }

    public boolean isEffectAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346603861343779L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Without a proxy answer, availability equals isUserCorePlayer, so on any other player the
        // effect setters do nothing and the getters return null.
        return super.isUserCorePlayer();
    }

    public void setEffectEnabled(boolean enable) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(enable, this, 346608156311076L).isSupported) {
            // The cast assumes that the effect controller is a KGCoreEffectController whenever the
            // core player is in use; any other controller type would throw ClassCastException.
            if (isEffectAvailable()) {
                ((KGCoreEffectController) getEffectController()).setViperArEnabled(enable);
            }
        }
    }

    /**
     * Returns the int array from batchAddSpeakers for the given bytes, or null when the effect is
     * unavailable, so callers must check for null.
     */
    public int[] analyzeAudio(byte[] data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 346616746245670L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        if (isEffectAvailable()) {
            return ((KGCoreEffectController) getEffectController()).batchAddSpeakers(data);
        }
        return null;
    }

    /**
     * Passes the raw bytes unchanged to setSpeakerLocations, and only when the effect is
     * available.
     */
    public void feedAudioData(byte[] data) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(data, this, 346625336180768L).isSupported) {
            if (isEffectAvailable()) {
                ((KGCoreEffectController) getEffectController()).setSpeakerLocations(data);
            }
        }
    }

    /**
     * Returns the bytes from getAllSpeakersStatus2, or null when the effect is unavailable.
     */
    public byte[] fetchEffectData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346629631148065L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (isEffectAvailable()) {
            return ((KGCoreEffectController) getEffectController()).getAllSpeakersStatus2();
        }
        return null;
    }

    /**
     * The four values go unchanged to setViperArWorld; they are boxed only so they can pass
     * through proxy4Arg.
     */
    public void setEffectParams(float centerVolume, float distance, float fov, int foi) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(Float.valueOf(centerVolume), Float.valueOf(distance), Float.valueOf(fov), Integer.valueOf(foi), this, 346612451278373L).isSupported) {
            if (isEffectAvailable()) {
                ((KGCoreEffectController) getEffectController()).setViperArWorld(centerVolume, distance, fov, foi);
            }
        }
    }

    /**
     * Unless proxied, ownership is granted every time without any check.
     */
    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346595271409185L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Unless proxied, builds a control member that reports this manager's player tag as its mark
     * and answers true to every pardon request.
     */
    @Override
    public IPlayControlMember createPlayControlMember() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346646811017253L);
            if (proxyResult.isSupported) {
                return (IPlayControlMember) proxyResult.result;
            }
        }
        // Inside the anonymous class, plain "this" is the adapter, which is what goes to its proxy
        // calls; the manager itself is reached through LocalArEffectPlayerManager.this.
        return new PlayControlMemberAdapter(this) {
            @Override
            public String myMark() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346861559385127L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return LocalArEffectPlayerManager.this.getPlayerTag();
            }

            @Override
            public boolean pardon(String mark) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mark, this, 346865854352928L);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                }
                return true;
            }
        };
    }

    /**
     * Unless proxied, this manager always reports itself as the owner.
     */
    @Override
    public boolean isPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 346599566376482L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public void prepareAsync() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 346633926115362L).isSupported) {
            super.prepareAsync();
            // resetPlayer runs after the parent's preparation, so the fade settings are zeroed on
            // every prepare.
            resetPlayer();
        }
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 346642516049956L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LocalAREffectPlayerManager", "LocalAREffectPlayerManager: release hashCode=" + hashCode());
            }
            // The parent's release runs first; the controller is then read straight from the
            // mEffectController field rather than through getEffectController.
            super.release();
            EffectController effectController = this.mEffectController;
            // Only a non-null KGCoreEffectController gets releaseAll; any other controller is left
            // as it is.
            if (effectController != null && (effectController instanceof KGCoreEffectController)) {
                ((KGCoreEffectController) effectController).releaseAll();
            }
        }
    }
}
