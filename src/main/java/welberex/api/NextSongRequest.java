/*
 * Builds the JSON body for a skip-to-next-song request. It holds the account fields, the action
 * type, the auto flag and the list version, the mix id of the song the playback service currently
 * holds, and optionally a target audio.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.AccountBase;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import welberex.model.SongExtendInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放下一首
 */
public class NextSongRequest extends AccountBase {

    public long roomId;
    public int actType;
    public int isAuto;

    public String listVersion;
    public SongExtendInfo audio;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);

            jsonObject.put("act_type", actType);
            jsonObject.put("roomid", roomId);
            jsonObject.put("is_auto", isAuto);
            // With org.json, putting a null listVersion removes the key instead of writing null,
            // so the field is then missing from the body.
            jsonObject.put("list_version", listVersion);
            // The current song is read when describe() runs, so prev_song is whatever is playing
            // at that moment. The key is left out when there is no current song.
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentSong2();
            if (wrapper != null) {
                jsonObject.put("prev_song", wrapper.getMixId());
            }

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
