package app.effect4;

import com.zaltatro.common.player.kgplayer.IKGPlayerEffect;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * Base of the core player's effect controllers: holds what the effects are attached to (the
 * player or effect tool) and attaches them to its first internal player.
 */
public abstract class KGPlayerEffectBase implements EffectController {

    protected IKGPlayerEffect effectOn;

    protected KGPlayerEffectBase(IKGPlayerEffect effectOn) {
        this.effectOn = effectOn;
    }

    /** Bass boost in percent, 0 turning it off. */
    public abstract void setBassBoostLevel(int boostPercent);

    /** Surround level, 0 to 100. */
    public abstract void setSurroundLevel(int level);

    /** Attaches a whole-stream effect; false when there is nothing to attach it to. */
    protected boolean attachEffect(AudioEffect effect) {
        return effectOn != null && effect != null && effectOn.addEffect(0, effect);
    }

    /** Attaches an effect to one track (1-based track number) of a multi-track source. */
    protected boolean attachTrackEffect(AudioEffect effect, int trackNumber) {
        return effectOn != null && effect != null && effectOn.addEffect(0, effect, trackNumber);
    }

    /** Attaches a track effect to one internal player (for a core player with several). */
    protected boolean addTrackEffect(int playerIndex, AudioEffect effect, int trackNumber) {
        return effectOn != null && effect != null && effectOn.addEffect(playerIndex, effect, trackNumber);
    }

    /** An equalizer curve with every band at 0 changes nothing; null or empty counts as flat. */
    protected boolean isEqFlat(int[] values) {
        if (values != null) {
            for (int v : values) {
                if (v != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The default equalizer curve is the flat one. */
    protected boolean isDefaultEq(int[] values) {
        return isEqFlat(values);
    }
}
