package songextra;

import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONObject;

/**
 * Reads the song fields of an H5 page json that the page parser does not read itself
 * (the mix song id).
 */
public class SongExtraParser {

    public static void parse(KGSong song, JSONObject json) {
        if (song == null || json == null) {
            return;
        }
        long mixId = json.optLong("mixsongid");
        if (mixId > 0L) {
            song.setMixId(mixId);
        }
    }
}
