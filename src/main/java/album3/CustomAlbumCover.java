package album3;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;

/**
 * The album cover the user chose for a song, kept as a picture path per mix id. AlbumCoverManager
 * shows it in place of the downloaded cover.
 */
public class CustomAlbumCover {

    private static final CachedSharedPreferences prefs = new CachedSharedPreferences("custom_album_cover");

    /**
     * Path of the custom cover of the song playing now, or null when it has none (no song, no
     * mix id, nothing saved, or the picture file is gone).
     */
    public static String loadCurrentCover() {
        KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper();
        if (current == null || current.getMixId() <= 0) {
            return null;
        }
        String path = prefs.getString(String.valueOf(current.getMixId()), null);
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        return path;
    }
}
