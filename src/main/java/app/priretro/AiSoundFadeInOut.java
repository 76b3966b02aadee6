/*
 * Crossfades two blocks of little-endian 32-bit float audio over a fixed 4800-sample window.
 * ensureCurves builds the gain curves once, on first use. crossfadeBlend then mixes the first 4800
 * samples of each input, with the new block rising from silence while the old one falls to
 * silence.
 */
package app.priretro;

import com.zaltatro.common.utils.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AiSoundFadeInOut {
    private static float[] fadeInGains;
    private static float[] fadeOutGains;
    /**
     * False until ensureCurves has filled both gain arrays.
     */
    private static boolean curvesReady;

    private static void ensureCurves() {
        if (curvesReady) return;
        // Linear gains from 0.0f to 1.0f over the 4800-sample window
        fadeInGains = linearRamp(0.0, 1.0, 4800);
        // Linear gains from 1.0f to 0.0f over the 4800-sample window
        fadeOutGains = linearRamp(1.0, 0.0, 4800);
        curvesReady = true;
    }

    /**
     * Produces evenly spaced values from start to end inclusive: for length 4800 the step is
     * 1/4799, so out[0] is start and out[4799] is end. A length of 0 or 1 gives a single start
     * value.
     */
    private static float[] linearRamp(double start, double end, int length) {
        if (length <= 1) return new float[]{(float) start};
        float[] out = new float[length];
        double step = (end - start) / (length - 1);
        for (int i = 0; i < length; i++) {
            out[i] = (float) (start + i * step);
        }
        return out;
    }

    /**
     * Returns exactly 19200 bytes whatever the input lengths, or null when fadeIn is null or
     * either input is shorter than 19200 bytes. A null fadeOut counts as silence, which gives a
     * plain fade-in.
     */
    public static byte[] crossfadeBlend(byte[] fadeInAudioData, byte[] fadeOutAudioData) {
        ensureCurves();

        final int SAMPLE_COUNT = 4800; // sample window
        final int BYTES_PER_SAMPLE = 4; // 32-bit float
        final int TOTAL_BYTES = SAMPLE_COUNT * BYTES_PER_SAMPLE;   // 19200

        if (fadeInAudioData == null) {
            DebugLog.logInfoWithStack("AiSoundByteArrayFadeInOut", "Error: fadeInAudioData is null.");
            return null;
        }
        if (fadeInAudioData.length < TOTAL_BYTES) {
            DebugLog.logInfoWithStack("AiSoundByteArrayFadeInOut", "Error: fadeInAudioData is too short. Expected at least "
                    + TOTAL_BYTES + " bytes, got " + fadeInAudioData.length);
            return null;
        }

        byte[] outputData = new byte[TOTAL_BYTES];
        ByteBuffer outputBuffer = ByteBuffer.wrap(outputData).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer fadeInBuffer = ByteBuffer.wrap(fadeInAudioData).order(ByteOrder.LITTLE_ENDIAN);

        for (int i = 0; i < SAMPLE_COUNT; i++) {
            int byteOffset = i * BYTES_PER_SAMPLE;

            float fadeInSample = fadeInBuffer.getFloat(byteOffset);

            float fadeOutSample;
            if (fadeOutAudioData == null) {
                fadeOutSample = 0.0f;
            } else {
                if (fadeOutAudioData.length < TOTAL_BYTES) {
                    DebugLog.logInfoWithStack("AiSoundByteArrayFadeInOut", "Error: fadeOutAudioData is too short.  Expected at least "
                            + TOTAL_BYTES + " bytes, got " + fadeOutAudioData.length);
                    return null;
                }
                ByteBuffer fadeOutBuffer = ByteBuffer.wrap(fadeOutAudioData).order(ByteOrder.LITTLE_ENDIAN);
                fadeOutSample = fadeOutBuffer.getFloat(byteOffset);
            }

            // At i = 0 the result is the fade-out sample alone; at i = 4799 it is the fade-in
            // sample alone.
            float blendedSample = fadeInSample * fadeInGains[i] + fadeOutSample * fadeOutGains[i];
            // The relative put advances the buffer position by 4 bytes for each sample.
            outputBuffer.putFloat(blendedSample);
        }
        return outputData;
    }
}
