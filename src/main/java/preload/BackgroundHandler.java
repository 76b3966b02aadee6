package preload;

/**
 * What the standby player was given for a song's preload: the song's mix id and quality, whether
 * the preload is under way, and whether it plays from a local file (and which one).
 */
public class BackgroundHandler {
    private final long mixId;
    private int quality;
    private boolean preloading;
    private boolean openLocalSong;
    private boolean local;
    private String localPath;

    public BackgroundHandler(long mixId) {
        this.mixId = mixId;
    }

    public long getMixId() {
        return mixId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public boolean isOpenLocalSong() {
        return openLocalSong;
    }

    public void setOpenLocalSong(boolean openLocalSong) {
        this.openLocalSong = openLocalSong;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getPath() {
        return localPath;
    }

    /** The preload is usable once it is no longer under way (its quality is settled). */
    public boolean isValid() {
        return !preloading;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "BackgroundHandler{mixId=" + mixId + ", quality=" + quality + ", preloading=" + preloading
                + ", openLocalSong=" + openLocalSong + ", local=" + local + ", localPath=" + localPath + "}";
    }
}
