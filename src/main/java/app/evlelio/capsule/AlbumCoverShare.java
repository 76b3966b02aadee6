package app.evlelio.capsule;

import android.text.TextUtils;

import com.zaltatro.framework.download.albumcover.AlbumCoverLoader;
import com.zaltatro.framework.download.protocol.AlbumCoverInfoProtocol;

/**
 * Album cover of a song for the share screens. The cover address is asked from the cover info
 * service (AlbumCoverInfoProtocol, with the connect timeout the callers pass from
 * ShareNetworkConfig), and the answer is the file the album cover cache already holds for it.
 * Callers check the file and fall back to the singer avatar or the song's image when there is none,
 * so a missing cover gives "". Runs the request on the caller's thread: call off the main thread.
 */
public final class AlbumCoverShare {

    private AlbumCoverShare() {
    }

    /** Cached cover file of the song found by mix id, hash or file name; "" when there is none. */
    public static String getCoverPath(long mixId, String hash, String fileName, int timeout) {
        return cachedPath(fetchCoverUrl(mixId, hash, fileName, timeout, null));
    }

    /** Cached cover file of the song at the given size ("720"...); "" when there is none. */
    public static String getCoverPath(String fileName, int albumId, int timeout, String size) {
        return getAlbumCoverPathWithSize(fileName, albumId, timeout, size);
    }

    public static String getAlbumCoverPath(String fileName, int albumId, int timeout) {
        return getAlbumCoverPathWithSize(fileName, albumId, timeout, null);
    }

    /** An album id of 0 or less means the album is unknown: the song is looked up by its file name. */
    public static String getAlbumCoverPathWithSize(String fileName, int albumId, int timeout, String size) {
        if (albumId <= 0 && TextUtils.isEmpty(fileName)) {
            return "";
        }
        return cachedPath(fetchCoverUrl(0L, null, fileName, timeout, size));
    }

    /**
     * Cover for the share poster: the cached file when there is one, otherwise the cover address
     * at the given size (the poster loads it), or "" when the service has no cover.
     */
    public static String fetchShareCover(long mixId, String hash, String fileName, int timeout, String size) {
        String url = fetchCoverUrl(mixId, hash, fileName, timeout, size);
        String path = cachedPath(url);
        return TextUtils.isEmpty(path) && url != null ? url : path;
    }

    private static String fetchCoverUrl(long mixId, String hash, String fileName, int timeout, String size) {
        AlbumCoverInfoProtocol.Entity entity = new AlbumCoverInfoProtocol().fetchAlbumCover(mixId, hash, fileName, false, 0L, timeout);
        String url = entity != null ? entity.getCoverUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return size != null ? url.replace("{size}", size) : url;
    }

    private static String cachedPath(String url) {
        String path = url != null ? AlbumCoverLoader.getInstance().getCachedPath(url) : null;
        return path != null ? path : "";
    }
}
