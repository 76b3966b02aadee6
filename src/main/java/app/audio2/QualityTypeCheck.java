package app.audio2;

import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.common.entity.AudioQuality;

/** Checks of a play quality type against what the device and the player offer. */
public class QualityTypeCheck {

    public static boolean isHiResQuality(int quality) {
        return AudioQuality.isHiRes(quality);
    }

    /** Viper HiFi plays through the Viper engine, so it needs a device the engine supports. */
    public static boolean isViperHifiSupported() {
        return ViperEffectUtils.isViperSupported();
    }

    public static boolean isSupported() {
        return isViperHifiSupported();
    }

    public static boolean isHifiQualityAvailable() {
        return isViperHifiSupported();
    }

    /** One-key enhance 2.0 runs through the sound effect engine (Viper), so it needs a device that engine supports. */
    public static boolean isEnhanceAvailable() {
        return isViperHifiSupported();
    }

    /**
     * The old one-key volume path (OneKeyVolumeGuide) is off where one-key enhance 2.0 is available:
     * OneKeyVolumeDispatcher then takes OneKeyIncreaseVolumeGuide instead.
     */
    public static boolean isDisabled() {
        return isEnhanceAvailable();
    }

    /**
     * The label of the quality whose type number the text holds (a viper type 3 effect's key, see
     * SoundEffectTag), or "" when it is no number or names no quality.
     */
    public static String checkQuality(String type) {
        try {
            AudioQuality quality = AudioQuality.fromType(Integer.parseInt(type.trim()));
            return quality == AudioQuality.QUALITY_NONE ? "" : quality.getName();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
