/*
 * Adds playback control and quality-map checks to the base handler, for magic effects tied to a
 * song quality. Support needs both song availability and that the player's quality map holds every
 * bit of this handler's magic flag, and isPlaying also needs the player's current quality to equal
 * the quality registered for the key. Conflict and sync calls enable the handler and then restart
 * playback. inheritFrom releases quality and disables, then may restart playback depending on the
 * reason and the new handler.
 */
package app.viper;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.musicmagic.IMagicHandler;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicManager;
import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.SoundEffectManager;

public abstract class SongQualityHandler extends BaseMagicHandler {

    public SongQualityHandler(String key) {
        super(key);
    }

    /**
     * Enables through the base, then replays at the current position with the flags false and
     * true, and returns true.
     */
    @Override
    public boolean isConflictWith(IMagicHandler handler) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(handler, this, 244748711937560L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        super.isConflictWith(handler);
        KGPlayerManager.getInstance().playAtCurrentPosition(false, true);
        return true;
    }

    /**
     * Enables through the base, then starts playback at pos with the first flag true.
     */
    @Override
    public boolean isSyncedWith(IMagicHandler handler, long pos) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(handler, pos, this, 244753006904857L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        super.isSyncedWith(handler, pos);
        KGPlayerManager.getInstance().playAtPosition(true, pos);
        return true;
    }

    @Override
    public void enable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244744416969759L);
            if (result.isSupported) {
                return;
            }
        }
        // After enabling, a current sound effect that wraps a MultiTrackSoundEffect and is enabled
        // is reapplied to the current media's track; any other effect is left alone.
        super.enable();
        SoundEffect current = SoundEffectManager.getInstance().getCurrentEffect();
        if (current != null && current.getSoundEffect() instanceof MultiTrackSoundEffect && current.isEnable()) {
            SoundEffectManager.getInstance().applyEffectForTrack(KGPlayerManager.getInstance().getCurrentMedia(), current);
        }
    }

    @Override
    public void inheritFrom(IMagicHandler handler, @IntRange(from = Integer.MIN_VALUE) int reason) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(handler, reason, this, 244757301872154L);
            if (result.isSupported) {
                return;
            }
        }
        // Quality is released before disable runs; subclasses can override releaseQuality, and
        // this class's version does nothing apart from the proxy hook.
        releaseQuality();
        super.inheritFrom(handler, reason);
        PlayerLogger.logSimple("player_viper_magic", "SongQualityHandler close: newHandler=" + handler + ", flag=" + reason);
        // Playback restarts at the current position only when the reason is none of 1, 3, 5, 8,
        // 19, 21 and 22 and the new handler is not a SongQualityHandler; for example, reason 2
        // with a TrackMagicHandler does not restart.
        if (reason != 5
                && reason != 8
                && reason != 21
                && reason != 22
                && !(handler instanceof SongQualityHandler)
                && reason != 1
                && reason != 19
                && reason != 3) {
            KGPlayerManager.getInstance().playAtCurrentPosition(true, true);
        }
    }

    /**
     * Returns the base value 1 when the quality map has all bits of getMagicId, and 3 otherwise.
     */
    @Override
    public int defaultVipType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244740122002462L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        boolean hasFlac = QualityEntityUtil.hasAllBits(KGPlayerManager.getInstance().getQualityMap2(), getMagicId());
        return hasFlac ? super.defaultVipType() : 3;
    }

    @Override
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244735827035165L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // super.isPlaying calls isSupport, which dispatches to this class's override, so the
        // quality-map check has already been applied here.
        if (!super.isPlaying()) {
            return false;
        }
        // A key with no registered quality gives null, and so false.
        AudioQuality quality = MusicMagicManager.getQuality(getKey());
        return quality != null && quality.getType() == KGPlayerManager.getInstance().getCurrentQuality();
    }

    @Override
    public boolean isSupport() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244731532067868L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (!super.isSupport()) {
            return false;
        }
        return QualityEntityUtil.hasAllBits(KGPlayerManager.getInstance().getQualityMap2(), getMagicId());
    }

    /**
     * Flag bits from MusicMagicManager for this key; isSupport and defaultVipType test them
     * against the player's quality map.
     */
    public long getMagicId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244765891806748L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        return MusicMagicManager.getMagicFlag(getKey());
    }

    public void releaseQuality() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244761596839451L);
            if (result.isSupported) {
                return;
            }
        }
    }

}
