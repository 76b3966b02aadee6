/*
 * Request model whose describe builds a JSON string from the user id, the inherited userName sent
 * under the key token, a room id and a request type.
 */
package welberex.model;

import app.model6.AccountBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomActionRequest extends AccountBase {

    /**
     * 请求类型
     */
    public int requestType;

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
            // On a JSONException the stack trace is printed and the JSON built so far is returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
