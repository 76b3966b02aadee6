/*
 * Writes a sync of the follow-listening queue as JSON: the account fields, room, action, send-all
 * flag and list version, then the queue source, the current playback state and the list of audios.
 * describe() also rebuilds sourceInfo as it goes, so that field holds a value only after the body
 * has been built.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.AccountBase;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import welberex.model.WelbeRexInfo2;
import welberex.model.SongExtendInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟听队列同步
 */
public class QueueSyncRequest extends AccountBase {

    public long roomId;

    public int action;
    public int sendAll;
    public String listVersion;

    /**
     * 队列来源
     */
    public WelbeRexQueueExtra extra;

    /**
     * 当前播放状态
     */
    public WelbeRexInfo2 playInfo;
    public String songListName;

    /**
     * 音频列表
     */
    public List<SongExtendInfo> audios;

    public JSONObject sourceInfo;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);
            jsonObject.put("roomid", roomId);
            jsonObject.put("action", action);
            jsonObject.put("sendall", sendAll);
            jsonObject.put("list_version", listVersion);


            // Without an extra that has a detail, source is sent as 0 with an empty source_details
            // object, so both keys are always present.
            if (extra != null && extra.getDetail() != null) {
                jsonObject.put("source", extra.getType());
                jsonObject.put("source_details", extra.getDetailJson());
            } else {
                jsonObject.put("source", 0);
                jsonObject.put("source_details", new JSONObject());
            }

            // The play info fields map by position: userId to hash, token to album_audio_id,
            // status to progress, type to play_mode and count to pause. songListName is sent in
            // the same object.
            if (playInfo != null) {
                JSONObject progressInfo = new JSONObject();
                progressInfo.put("hash", playInfo.userId);
                progressInfo.put("album_audio_id", playInfo.token);
                progressInfo.put("progress", playInfo.status);
                progressInfo.put("play_mode", playInfo.type);
                progressInfo.put("pause", playInfo.count);
                progressInfo.put("song_list_name", songListName);
                jsonObject.put("progress_info", progressInfo);
            }

            if (audios != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < audios.size(); i++) {
                    SongExtendInfo audio = audios.get(i);
                    // Null entries and entries with an empty userId are dropped. The rest are sent
                    // with a lowercased hash.
                    if (audio != null && !TextUtils.isEmpty(audio.userId)) {
                        JSONObject audioObj = new JSONObject();
                        audioObj.put("hash", audio.userId.toLowerCase());
                        audioObj.put("audio_id", audio.token);
                        audioObj.put("source", audio.type);
                        audioObj.put("extend", audio.toExtendJson());
                        jsonArray.put(audioObj);
                    }
                }
                // If the list is empty or every entry was dropped, the audios key is left out
                // instead of sending an empty array.
                if (jsonArray.length() > 0) {
                    jsonObject.put("audios", jsonArray);
                }
            }

            sourceInfo = new JSONObject();
            // optString turns the numeric source into text, so source 2 is stored here as "2".
            // source_details is the same object that was placed in the body.
            sourceInfo.put("source", jsonObject.optString("source"));
            sourceInfo.put("source_details", jsonObject.optJSONObject("source_details"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
