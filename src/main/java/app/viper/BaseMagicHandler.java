/*
 * Provides the default behaviour of a music magic handler: an enabled flag toggled by enable and
 * disable, a stored VIP type, and availability checks built on the player's current media and the
 * current sound effect. Every method except the constructor first offers its call to SwordProxy
 * when SwordSwitches.switches3 is non-null, and a result marked supported is returned in place of
 * the body. Several methods call overridable siblings, so a subclass changes more than the method
 * it overrides: isPlaying goes through isSupport, getMagicType goes through isCurrentSongAvailable
 * and defaultVipType, and inheritFrom goes through disable.
 */
package app.viper;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.musicmagic.IMagicHandler;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.SoundEffectManager;

public class BaseMagicHandler implements IMagicHandler {

    /**
     * Identifier given at construction and returned by getKey; it appears in the enable and
     * disable logs, and subclasses pass it to the managers they look up.
     */
    protected String key;
    /**
     * Set by enable and cleared by disable; in this class only isEffectActive reads it, and
     * isEnabled does not.
     */
    protected boolean enabled;
    /**
     * Written by setMagicType and returned unchanged by getVipType; getMagicType computes its
     * value without reading this field.
     */
    protected int vipType;

    public BaseMagicHandler(String key) {
        this.key = key;
    }

    /**
     * Enables this handler and returns true for any handler passed in, without inspecting it;
     * SongQualityHandler adds a playback restart after this step.
     */
    @Override
    public boolean isConflictWith(IMagicHandler handler) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(handler, this, 245461676518942L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        this.enable();
        return true;
    }

    /**
     * Also enables this handler and returns true whatever handler and pos are; only
     * SongQualityHandler's override acts on the position.
     */
    @Override
    public boolean isSyncedWith(IMagicHandler handler, long pos) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(handler, pos, this, 245465971486239L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        this.enable();
        return true;
    }

    @Override
    public void setMagicType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 245517511094811L);
            if (result.isSupported) {
                return;
            }
        }
        vipType = type;
    }

    /**
     * Returns 2 whenever isCurrentSongAvailable is false, otherwise defaultVipType; for example,
     * an available song gives 1 here, and 3 in a SongQualityHandler whose magic bits are missing
     * from the quality map.
     */
    @Override
    public int getMagicType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245508921160217L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (!isCurrentSongAvailable()) {
            return 2;
        }
        return defaultVipType();
    }

    /**
     * Clears the flag and logs the key; MultiTrackMagicHandler runs this before it switches its
     * track effect off.
     */
    @Override
    public void disable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245483151355931L);
            if (result.isSupported) {
                return;
            }
        }
        enabled = false;
        PlayerLog.d("player_viper_magic", "handler disable: key=" + getKey());
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245500331225119L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // The result ignores the enabled flag. With DJ mode and isFlashLightOn2 both off, it is
        // true only when a current sound effect exists and its EQ id equals "A13"; with either of
        // them on it is true outright.
        if (!KGPlayerManager.getInstance().isDjModeEnabled()
                && !KGPlayerManager.getInstance().isFlashLightOn2()) {
            SoundEffect effect = SoundEffectManager.getInstance().getCurrentEffect();
            return effect != null && "A13".equals(effect.getEqId());
        }
        return true;
    }

    @Override
    public void enable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245478856388634L);
            if (result.isSupported) {
                return;
            }
        }
        enabled = true;
        PlayerLog.d("player_viper_magic", "handler enable: key=" + getKey());
    }

    /**
     * SongQualityHandler releases quality before it reaches this call, and it may restart playback
     * after it.
     */
    @Override
    public void inheritFrom(IMagicHandler handler, @IntRange(from = Integer.MIN_VALUE) int reason) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(handler, reason, this, 245470266454040L);
            if (result.isSupported) {
                return;
            }
        }
        //基类处理时只简单停掉
        disable();
    }

    /**
     * The one method here that reports the enabled flag directly.
     */
    @Override
    public boolean isEffectActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245487446323228L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return enabled;
    }

    @Override
    public int getVipType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245521806062108L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return vipType;
    }

    /**
     * Returns 1. getMagicType falls back to this when the song is available, and
     * SongQualityHandler overrides it to return 3 when its magic bits are missing.
     */
    public int defaultVipType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245513216127514L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return 1;
    }

    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245457381551645L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return key;
    }

    @Override
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245496036257822L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Equals isSupport. Because isSupport is virtual, a SongQualityHandler instance also
        // applies its quality-map check here.
        if (!isSupport()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSupport() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245491741290525L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return isCurrentSongAvailable();
    }

    public boolean isCurrentSongAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245504626192920L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Returns false only when current media with music exists and resolveFreeState returns
        // Boolean.TRUE; no media, no music or a null state all count as available.
        KGTalleRel wrapper = KGPlayerManager.getInstance().getCurrentMedia();
        if (wrapper != null && wrapper.getMusic() != null) {
            Boolean isFreeState = MusicPkgFeeUtilsV3.resolveFreeState(
                    wrapper.getMusic().getMusicTransParamEnenty());
            // The Boolean may be null, so it is tested before unboxing, and null gives true.
            return isFreeState == null || !isFreeState;
        }

        return true;
    }

}
