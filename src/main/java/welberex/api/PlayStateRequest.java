/*
 * Turns a play-state change for a room into JSON, sending only the field that matches the chosen
 * action.
 */
package welberex.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model6.AccountBase;

/**
 * 设置播放状态
 */
public class PlayStateRequest extends AccountBase {

    public long roomId;

    /**
     * 1播放模式 2播放进度 3暂停
     */
    public int action;
    public int playMode;
    /**
     * 播放进度
     */
    public int progress;
    /**
     * 暂停
     */
    public int pause;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);

            jsonObject.put("roomid", roomId);
            jsonObject.put("action", action);
            // The action picks the one extra key: 1 sends play_mode, 2 sends progress and 3 sends
            // pause. For example, action 2 with progress 30 sends only action 2 and progress 30.
            // Any other action sends no extra key.
            if (action == 1) {
                jsonObject.put("play_mode", playMode);
            } else if (action == 2) {
                jsonObject.put("progress", progress);
            } else if (action == 3) {
                jsonObject.put("pause", pause);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
