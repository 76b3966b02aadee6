package avatarevent;

/** Posted on the EventBus when a song's album cover file was updated: the song's mixId, extraId and the cover path. */
public class UpdateAlbumArtPathEvent {
    private final long mixId;
    private final String extraId;
    private final String path;

    public UpdateAlbumArtPathEvent(long mixId, String extraId, String path) {
        this.mixId = mixId;
        this.extraId = extraId;
        this.path = path;
    }

    public long getMixId() {
        return mixId;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getPath() {
        return path;
    }
}
