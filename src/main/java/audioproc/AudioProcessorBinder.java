package audioproc;

import com.zaltatro.svplayer.api.IKGAudioEffectProcessor;
import com.zaltatro.svplayer.api.SVPlayerView;

/**
 * Binds the audio effect processor of a player view (used for loudness). The tree has no audio effect engine that
 * supplies an IKGAudioEffectProcessor, so attach() finds none and answers null (hasProcessor() false).
 */
public class AudioProcessorBinder {

    private SVPlayerView boundView;
    private IKGAudioEffectProcessor processor;

    public IKGAudioEffectProcessor attach(SVPlayerView view) {
        if (view != boundView) {
            detach(boundView);
            boundView = view;
        }
        return processor;
    }

    public void detach(SVPlayerView view) {
        if (view != null && view == boundView) {
            boundView = null;
            processor = null;
        }
    }

    public boolean hasProcessor() {
        return processor != null;
    }
}
