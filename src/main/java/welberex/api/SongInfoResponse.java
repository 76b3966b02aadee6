/*
 * Parses a reply carrying one song's info, handing the songs_info object to
 * SyncPlayerRespEntity.parseSongInfo.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.ItemInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

public class SongInfoResponse extends ItemInfo {
    public SongInfo songInfo;

    /**
     * Returns null for null or empty input. Error and errcode are copied whatever the status, and
     * the song info is parsed whenever data holds a songs_info object, so callers must check index
     * themselves. Exceptions are printed and reported, and the partial entity is returned.
     */
    public static SongInfoResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SongInfoResponse entity = new SongInfoResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            entity.index = jsonObject.optInt("status");
            entity.title = jsonObject.optString("error");
            entity.total = jsonObject.optInt("errcode");

            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject object = data.optJSONObject("songs_info");
                if (object != null) {
                    entity.songInfo = SyncPlayerRespEntity.parseSongInfo(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return entity;
    }

}
