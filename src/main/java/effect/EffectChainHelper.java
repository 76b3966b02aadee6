package effect;

import app.audiobook.quality.AudioBookQualityUtils;

import com.zaltatro.common.entity.AudioQuality;

/**
 * The audiobook Viper EQ selection stored in DefaultPrefs (getLbookViperEqSelect) as a named
 * effect. Selections 5 to 8 are the audiobook quality modes (AudioBookQualityUtils.toQualityType:
 * 5 ACAPPELLA, 6 ATMOS, 7 AI_LLM, 8 PAOV); they are the Lbook-enabled ones, which apply only while
 * an audiobook quality plays. Any other selection has no known name here and gives null.
 */
public class EffectChainHelper {
    private final int id;
    private final AudioQuality quality;

    private EffectChainHelper(int id, AudioQuality quality) {
        this.id = id;
        this.quality = quality;
    }

    public static EffectChainHelper fromId(int id) {
        if (!AudioBookQualityUtils.isAudioBookEqMode(id)) {
            return null;
        }
        switch (id) {
            case 5:
                return new EffectChainHelper(id, AudioQuality.QUALITY_AUDIOBK_ACAPPELLA);
            case 6:
                return new EffectChainHelper(id, AudioQuality.QUALITY_AUDIOBK_ATMOS);
            case 7:
                return new EffectChainHelper(id, AudioQuality.QUALITY_AUDIOBK_AI_LLM);
            default:
                return new EffectChainHelper(id, AudioQuality.QUALITY_AUDIOBK_PAOV);
        }
    }

    public String getName() {
        return quality.getName();
    }

    public boolean isLbookEnabled() {
        return AudioBookQualityUtils.isAudioBookEqMode(id);
    }
}
