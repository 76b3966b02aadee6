package app.effect4;

import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;

import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.utils.DebugLog;

/**
 * Effects of the system player (KGPlayerDefault): the balance through the player's left/right
 * volume, and the platform's equalizer, virtualizer and loudness enhancer on its audio session.
 * An effect the device does not offer is skipped.
 */
public class KGMediaEffectController implements EffectController {

    private static final String TAG = "KGMediaEffectController";

    private final KGPlayerDefault player;
    private Equalizer equalizer;
    private Virtualizer virtualizer;
    private LoudnessEnhancer loudnessEnhancer;

    public KGMediaEffectController(KGPlayerDefault player) {
        this.player = player;
    }

    /** Balance 0..100: 50 keeps both sides, below 50 lowers the right, above 50 the left. */
    public void setVolumeBalance(int balance) {
        if (player == null) {
            return;
        }
        balance = Math.max(0, Math.min(100, balance));
        float leftRate = 1.0f;
        float rightRate = 1.0f;
        if (balance < 50) {
            rightRate = balance / 50.0f;
        } else {
            leftRate = (100 - balance) / 50.0f;
        }
        player.setVolumeRate(leftRate, rightRate);
    }

    /** Surround level 0..100 as the virtualizer's strength; 0 turns it off. */
    public void setEffectLevel(int level, boolean silent) {
        try {
            if (virtualizer == null) {
                virtualizer = new Virtualizer(0, player.getAudioSessionId());
            }
            level = Math.max(0, Math.min(100, level));
            virtualizer.setStrength((short) (level * 10));
            virtualizer.setEnabled(level > 0);
        } catch (RuntimeException e) {
            if (!silent && DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "setEffectLevel: " + e);
            }
        }
    }

    /** Loudness gain in millibels; 0 or below turns it off. */
    public void setVolumeBoost(int energy) {
        try {
            if (loudnessEnhancer == null) {
                loudnessEnhancer = new LoudnessEnhancer(player.getAudioSessionId());
            }
            loudnessEnhancer.setTargetGain(Math.max(energy, 0));
            loudnessEnhancer.setEnabled(energy > 0);
        } catch (RuntimeException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "setVolumeBoost: " + e);
            }
        }
    }

    /** Band levels in millibels, band by band as far as the equalizer has bands; all 0 turns it off. */
    public void setBandLevels(int[] levels) {
        if (levels == null) {
            return;
        }
        try {
            if (equalizer == null) {
                equalizer = new Equalizer(0, player.getAudioSessionId());
            }
            short bands = equalizer.getNumberOfBands();
            short[] range = equalizer.getBandLevelRange();
            boolean flat = true;
            for (short band = 0; band < bands && band < levels.length; band++) {
                int level = Math.max(range[0], Math.min(range[1], levels[band]));
                equalizer.setBandLevel(band, (short) level);
                flat &= level == 0;
            }
            equalizer.setEnabled(!flat);
        } catch (RuntimeException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "setBandLevels: " + e);
            }
        }
    }

    public void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }
}
