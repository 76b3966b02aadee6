/*
 * Parses a sync action message from JSON into public fields: the message type into the inherited
 * level, plus user id, action code, play mode, progress, pause flag, list version and the song
 * list. optInt, optLong and optString turn missing keys into 0 or an empty string. Null or empty
 * input, or text that JSONObject rejects, gives an entity with default fields and a null
 * songInfos. The isAction helpers then classify the action code.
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

public class SyncActionMsgEntity extends UserEntityParser {

    public List<SongInfo> songInfos;
    public String listVersion;
    public int playMode;
    public int progress;
    public int pause;
    public long userId;
    public int action;

    public static SyncActionMsgEntity fromJson(String json) {
        SyncActionMsgEntity entity = new SyncActionMsgEntity();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                entity.level = object.optInt("msgtype");

                entity.userId = object.optLong("userid");
                entity.action = object.optInt("action");
                entity.playMode = object.optInt("play_mode");
                // A negative progress is stored as 0; for example, -5 becomes 0.
                entity.progress = Math.max(0, object.optInt("progress"));
                entity.pause = object.optInt("pause");

                entity.listVersion = object.optString("list_version");
                JSONArray infos = object.optJSONArray("songs_info");
                entity.songInfos = new ArrayList<>();
                // Only object entries in songs_info are parsed, so the list can be shorter than
                // the array, and a missing songs_info leaves it empty.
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

    /**
     * Action codes 1, 2 and 3 select play, pause and seek; for any other code all three helpers
     * return false.
     */
    public boolean isActionPlay() {
        return action == 1;
    }

    public boolean isActionPause() {
        return action == 2;
    }

    public boolean isActionSeek() {
        return action == 3;
    }

}
