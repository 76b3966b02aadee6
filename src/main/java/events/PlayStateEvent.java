package events;

/**
 * Posted on the event bus when the playback state changes; state is the kind of change (2: play
 * state toggled, as StatusChangeListener posts on a play/pause broadcast).
 */
public class PlayStateEvent {

    private final int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
