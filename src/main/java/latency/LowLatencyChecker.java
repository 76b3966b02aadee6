package latency;

import android.content.pm.PackageManager;

import app.context2.AppState;

/**
 * Tells whether the device declares the low-latency audio feature, which the recorder needs
 * for its low-latency path.
 */
public class LowLatencyChecker {

    public static boolean isSupported() {
        return AppState.getContext() != null && AppState.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }
}
