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
}
