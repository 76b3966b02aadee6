/*
 * Parses a sync message that carries both progress and list: the message type into level, plus
 * user id, list version, progress and the song list. Null, empty or unparseable input leaves
 * songInfos null. A parsed object without songs_info gives an empty list.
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

public class SyncProgressListMsgEntity extends UserEntityParser {

    public List<SongInfo> songInfos;
    public String listVersion;
    public int progress;
    public long userId;

    public static SyncProgressListMsgEntity fromJson(String json) {
        SyncProgressListMsgEntity entity = new SyncProgressListMsgEntity();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                entity.level = object.optInt("msgtype");

                entity.userId = object.optLong("userid");
                entity.listVersion = object.optString("list_version");
                // Math.max keeps progress at 0 or above, so -1 is stored as 0; a missing key also
                // reads as 0 through optInt.
                entity.progress = Math.max(0, object.optInt("progress"));
                JSONArray infos = object.optJSONArray("songs_info");
                entity.songInfos = new ArrayList<>();
                if (infos != null) {
                    for (int i = 0; i < infos.length(); i++) {
                        // Null and non-object entries are skipped, so one malformed entry doesn't
                        // stop the other songs from being parsed.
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
