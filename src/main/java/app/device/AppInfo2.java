package app.device;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the playing song's identity to the H5 play-status JSON (H5MusicBridge.buildStatusJson):
 * "hash", "songName" and "singerName" of the current song; nothing when no song is current.
 */
public class AppInfo2 {

    public static void appendInfo(JSONObject json) throws JSONException {
        KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper(true);
        if (json == null || current == null) {
            return;
        }
        json.put("hash", current.getHash());
        json.put("songName", current.getSongName());
        json.put("singerName", current.getSingerName());
    }
}
