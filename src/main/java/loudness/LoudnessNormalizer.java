package loudness;

import com.zaltatro.svplayer.api.IKGAudioEffectProcessor;

/**
 * Keeps the loudness (LUFS) target applied to a video's audio processor. A video without LUFS data
 * (hasLufs != 1) or without a processor gets no normalization.
 */
public class LoudnessNormalizer {

    private IKGAudioEffectProcessor processor;
    private long videoId;
    private int lufs;

    public void apply(IKGAudioEffectProcessor processor, int hasLufs, int lufs, long videoId) {
        if (processor == null || hasLufs != 1) {
            clear();
            return;
        }
        this.processor = processor;
        this.lufs = lufs;
        this.videoId = videoId;
    }

    public void clear() {
        processor = null;
        lufs = 0;
        videoId = 0L;
    }
}
