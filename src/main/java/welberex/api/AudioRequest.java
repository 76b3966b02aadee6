/*
 * Turns a request for one audio in a room into a JSON string through describe().
 */
package welberex.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model6.AccountBase;
import welberex.model.SongExtendInfo;

/**
 * 请求某一条音频
 */
public class AudioRequest extends AccountBase {

    public long roomId;
    public SongExtendInfo audio;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);

            jsonObject.put("roomid", roomId);

            // Here userId is sent as the hash exactly as stored, with no lowercasing and no
            // emptiness check. A null audio just leaves out the audio key.
            if (audio != null) {
                JSONObject audioObj = new JSONObject();
                audioObj.put("hash", audio.userId);
                audioObj.put("audio_id", audio.token);
                jsonObject.put("audio", audioObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
