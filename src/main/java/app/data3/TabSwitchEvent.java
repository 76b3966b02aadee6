package app.data3;

/**
 * Posted when the playing bar switches the song tab ("toggleClick0..2") or falls back to the main
 * one ("main"): the tag names the trigger, loading whether a song is still loading so playback
 * should resume once it is ready.
 */
public class TabSwitchEvent {
    private final String tag;
    private final boolean loading;

    public TabSwitchEvent(String tag, boolean loading) {
        this.tag = tag;
        this.loading = loading;
    }

    public String getTag() {
        return tag;
    }

    public boolean isLoading() {
        return loading;
    }
}
