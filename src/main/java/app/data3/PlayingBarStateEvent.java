package app.data3;

/**
 * Posted when the playing bar was shown or hidden; web pages are told the new state.
 */
public class PlayingBarStateEvent {
    private final boolean show;

    public PlayingBarStateEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
