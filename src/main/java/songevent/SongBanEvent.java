package songevent;

/**
 * Posted on the EventBus when the status of a KTV song (accompaniment) was checked: whether it is
 * off the shelf, whether it is playing, the song id, and its song key and subtitle.
 */
public class SongBanEvent {
    public final boolean isOffShelf;
    public final boolean isPlaying;
    public final int songId;
    public final String songKey;
    public final String subtitle;
    /** The song's local file when a file check posts the event ("" when none was found), else null. */
    public final String filePath;

    public SongBanEvent(boolean isOffShelf, boolean isPlaying, int songId, String songKey, String subtitle) {
        this.isOffShelf = isOffShelf;
        this.isPlaying = isPlaying;
        this.songId = songId;
        this.songKey = songKey;
        this.subtitle = subtitle;
        this.filePath = null;
    }

    /** The result of looking for a song's local file: not playing, no key or subtitle. */
    public SongBanEvent(boolean isOffShelf, int songId, String filePath) {
        this.isOffShelf = isOffShelf;
        this.isPlaying = false;
        this.songId = songId;
        this.songKey = null;
        this.subtitle = null;
        this.filePath = filePath;
    }
}
