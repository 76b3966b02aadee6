// Stand-in for the player library's native audio fingerprint extractor (JNI in the player's .so, which no registry serves): without the native code no extractor can be made, so create() answers null and the local music match skips fingerprinting.
package com.zaltatro.common.player.kugouplayer;

public class FeatureExtractor {

    private FeatureExtractor() {
    }

    /** A new native extractor, or null when it can't be made (always here). */
    public static FeatureExtractor create() {
        return null;
    }

    /** Writes the fingerprint of the audio file to fingerprintPath; the first fingerprint's length, 0 on failure. */
    public int startExtract(String filePath, String fingerprintPath) {
        return 0;
    }

    public void release() {
    }
}
