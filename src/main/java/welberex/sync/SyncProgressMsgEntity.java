/*
 * Parses a progress sync message: the message type into the inherited level, plus list version,
 * cur_endtime, progress, timestamp, play mode, pause, flush, source, audience and the song list.
 * Unlike the other sync parsers, it reads no user id and does not clamp progress. Each numeric
 * field reads as 0 when its key is missing. Null, empty or unparseable input leaves songInfos
 * null, while a parsed object without songs_info gives an empty list. toString prints every field.
 */
package welberex.sync;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import userparse.UserEntityParser;

public class SyncProgressMsgEntity extends UserEntityParser{

    public List<SongInfo> songInfos;
    public String listVersion;
    public int progress;
    public int curEndTime;
    public int timestamp;
    public int playMode;
    public int pause;
    public int flush;
    public int source;
    public int audience;

    public static SyncProgressMsgEntity fromJson(String json) {
        SyncProgressMsgEntity entity = new SyncProgressMsgEntity();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                entity.level = object.optInt("msgtype");
                entity.listVersion = object.optString("list_version");
                entity.curEndTime = object.optInt("cur_endtime");
                // A negative progress is kept as sent, unlike the other parsers that carry
                // progress.
                entity.progress = object.optInt("progress");
                entity.timestamp = object.optInt("timestamp");
                entity.playMode = object.optInt("play_mode");
                entity.pause = object.optInt("pause");
                entity.flush = object.optInt("flush");
                entity.source = object.optInt("source");
                entity.audience = object.optInt("audience");
                JSONArray infos = object.optJSONArray("songs_info");
                entity.songInfos = new ArrayList<>();
                // Only object entries are passed to SyncPlayerRespEntity.parseSongInfo; null or
                // non-object entries are skipped.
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

    @NonNull
    @Override
    public String toString() {
        // songInfos is printed through the list's own toString, so it shows null before parsing
        // succeeds and each SongInfo's own text after.
        return "SyncProgressMsgEntity{" +
                "flush=" + flush +
                ", listVersion='" + listVersion + '\'' +
                ", curEndTime=" + curEndTime +
                ", progress=" + progress +
                ", timestamp=" + timestamp +
                ", playMode=" + playMode +
                ", pause=" + pause +
                ", source=" + source +
                ", songInfos=" + songInfos +
                ", audience=" + audience +
                '}';
    }
}
