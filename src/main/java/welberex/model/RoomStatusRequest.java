/*
 * Request model with the same JSON shape as RoomActionRequest: user id, userName under the key
 * token, room id and request type, built by describe.
 */
package welberex.model;

import app.model6.AccountBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomStatusRequest extends AccountBase {

    /**
     * 请求类型
     */
    public int requestType;

    /**
     * 请求房间 id
     */
    public long roomId;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            jsonObject.put("token", userName);
            jsonObject.put("roomid", roomId);
            jsonObject.put("req", requestType);
        } catch (JSONException e) {
            // A JSONException is printed, and the partly built JSON is returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
