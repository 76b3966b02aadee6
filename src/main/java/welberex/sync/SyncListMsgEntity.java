/*
 * Parses a sync list message from JSON: the message type into the inherited level, plus list
 * version, user id and the songs in songs_info. Null or empty input, or text that JSONObject
 * rejects, leaves songInfos null and the other fields at their defaults. Otherwise songInfos is a
 * list, which is empty when songs_info is missing.
 */
package welberex.sync;

import android.text.TextUtils;

import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import userparse.UserEntityParser;

public class SyncListMsgEntity extends UserEntityParser {

    public List<SongInfo> songInfos;
    public String listVersion;
    public long userId;

    public static SyncListMsgEntity fromJson(String json) {
        SyncListMsgEntity entity = new SyncListMsgEntity();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                entity.level = object.optInt("msgtype");
                entity.listVersion = object.optString("list_version");
                entity.userId = object.optLong("userid");

                JSONArray infos = object.optJSONArray("songs_info");
                entity.songInfos = new ArrayList<>();
                // Entries that are not JSON objects are skipped; each object entry is turned into
                // a SongInfo by SyncPlayerRespEntity.parseSongInfo.
                if (infos != null) {
                    for (int i = 0; i < infos.length(); i++) {
                        JSONObject info = infos.optJSONObject(i);
                        if (info != null) {
                            entity.songInfos.add(SyncPlayerRespEntity.parseSongInfo(info));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
}
