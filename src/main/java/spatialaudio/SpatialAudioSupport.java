package spatialaudio;

import android.content.Context;
import android.media.AudioManager;
import android.media.Spatializer;
import android.os.Build;

/**
 * Asks the system whether this device can render spatial audio (Android 12L and later).
 */
public class SpatialAudioSupport {

    /**
     * True when the platform spatializer exists, has an immersive level other than none and is
     * available on the current output. Older systems and a missing audio service give false.
     */
    public static boolean isSupported(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 32) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        Spatializer spatializer = audioManager.getSpatializer();
        return spatializer != null
                && spatializer.getImmersiveAudioLevel() != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE
                && spatializer.isAvailable();
    }
}
