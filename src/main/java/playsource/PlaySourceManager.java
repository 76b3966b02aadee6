package playsource;

/**
 * Tracks whether the player has a media to play after its queue was reloaded.
 */
public class PlaySourceManager {
    private static volatile PlaySourceManager instance;

    private volatile boolean hasMedia;

    public static PlaySourceManager getInstance() {
        if (instance == null) {
            synchronized (PlaySourceManager.class) {
                if (instance == null) {
                    instance = new PlaySourceManager();
                }
            }
        }
        return instance;
    }

    /** The queue was reloaded: it is taken to hold a media until told otherwise. */
    public void onQueueReloaded() {
        hasMedia = true;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public boolean hasMedia() {
        return hasMedia;
    }
}
