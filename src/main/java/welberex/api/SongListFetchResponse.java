/*
 * Parses an audio list reply into a list version and SongInfo entries, and pushes both into the
 * shared WelbeRexController. Parsing therefore changes shared controller state.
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

/**
 * 音频列表请求的返回
 */
public class SongListFetchResponse extends ItemInfo {

    public String listVersion;
    public List<SongInfo> songs;

    public static SongListFetchResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SongListFetchResponse entity = new SongListFetchResponse();
        try {
            // Status, error and errcode are copied without checking for success, and data is
            // processed whatever the status value.
            JSONObject jsonObject = new JSONObject(json);
            entity.index = jsonObject.optInt("status");
            entity.title = jsonObject.optString("error");
            entity.total = jsonObject.optInt("errcode");

            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                entity.listVersion = data.optString("list_version");
                // The list version is passed to the controller through setName as soon as data
                // exists, before any song is read.
                WelbeRexController.getInstance().setName(entity.listVersion);

                JSONArray array = jsonObject.optJSONArray("songs_info");
                entity.songs = new ArrayList<>();
                if (array != null) {
                    // Null array slots are skipped, so the list can be shorter than the array.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            entity.songs.add(SyncPlayerRespEntity.parseSongInfo(object));
                        }
                    }
                    // The cast holds because songs was created as an ArrayList above. The playlist
                    // is replaced only when a songs_info array was found.
                    WelbeRexController.getInstance().setPlaylist((ArrayList<SongInfo>) entity.songs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return entity;
    }

}
