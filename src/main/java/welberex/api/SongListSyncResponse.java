/*
 * Parses a song list sync reply. On success it records the list version and the SongInfo entries
 * and pushes both into the shared WelbeRexController.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.ItemInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListSyncResponse extends ItemInfo {

    public String listVersion;
    public List<SongInfo> songs;

    /**
     * Returns null for null or empty input. Other failures are printed and reported, and the
     * partly filled entity is returned.
     */
    public static SongListSyncResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SongListSyncResponse entity = new SongListSyncResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            entity.index = jsonObject.optInt("status");
            // Only status 1 reads data. Any other status fills title and total from error and
            // errcode, leaves songs null and does not touch the controller.
            if (entity.index != 1) {
                entity.title = jsonObject.optString("error");
                entity.total = jsonObject.optInt("errcode");
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    entity.listVersion = data.optString("list_version");
                    WelbeRexController.getInstance().setName(entity.listVersion);
                    JSONArray array = data.optJSONArray("songs_info");
                    // Songs becomes an empty list once data exists, even without songs_info. Null
                    // entries in the array are skipped.
                    entity.songs = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            if (object != null) {
                                entity.songs.add(SyncPlayerRespEntity.parseSongInfo(object));
                            }
                        }
                        // The playlist is replaced only when songs_info was an array. The cast
                        // holds because the list was created as an ArrayList.
                        WelbeRexController.getInstance().setPlaylist((ArrayList<SongInfo>) entity.songs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return entity;
    }

}
