/*
 * Decides per call whether to sample Glide APM data, using a config percentage read once at class
 * load.
 */
package app.apm;

import com.zaltatro.common.config.ConfigKey;

import app.realtime.ConfigManager2;

import java.util.Random;

public class GlideApmSampler {
    private static final Random random = new Random();
    // Configured as a percentage, stored as a fraction in [0, 1]
    private static final float sampleRate = ConfigManager2.getInstance()
            .getInt(new ConfigKey("listen.glide.apm.sample_size"), 0) / 100f;

    public static boolean shouldSample() {
        if (sampleRate <= 0) {
            return false;
        }
        if (sampleRate >= 1) {
            return true;
        }
        // nextFloat lies in [0, 1), so a rate of 0.25 passes about a quarter of calls.
        return random.nextFloat() <= sampleRate;
    }
}
