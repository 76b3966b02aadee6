/*
 * Builds the JSON body for a request that fetches a page of audios around one centre audio in a
 * room. describe() writes the account fields, the room, the page size and, when it is available,
 * the centre audio.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.AccountBase;
import welberex.model.SongExtendInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载某一个音频附近的音频
 */
public class AudioPageRequest extends AccountBase {

    public long roomId;

    /**
     * 以这个音频作为中心获取其他音频列表
     */
    public SongExtendInfo audio;

    public int pageSize;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);

            jsonObject.put("roomid", roomId);
            jsonObject.put("pagesize", pageSize);

            // The audio object is added only when an audio is set and its userId is non-empty.
            // That value is sent lowercased under the hash key.
            if (audio != null) {
                if (!TextUtils.isEmpty(audio.userId)) {
                    JSONObject audioObj = new JSONObject();
                    audioObj.put("hash", audio.userId.toLowerCase());
                    audioObj.put("audio_id", audio.token);
                    jsonObject.put("audio", audioObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
