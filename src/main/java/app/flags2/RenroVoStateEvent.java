package app.flags2;

/**
 * EventBus event RenroVoManager posts when the special radio starts or stops: started, whether
 * something else was playing when it took over, and (on stop) whether the play history is to be
 * restored.
 */
public class RenroVoStateEvent {
    public final boolean started;
    public final boolean wasPlaying;
    public final boolean usePlayHistory;

    public RenroVoStateEvent(boolean started, boolean wasPlaying, boolean usePlayHistory) {
        this.started = started;
        this.wasPlaying = wasPlaying;
        this.usePlayHistory = usePlayHistory;
    }
}
