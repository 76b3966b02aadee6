/*
 * Serializes a room event into a JSON string with the keys userid, token, roomid, eid and event.
 */
package dratenia;

import org.json.JSONException;
import org.json.JSONObject;

import app.model6.AccountBase;

public class RoomEventEntity extends AccountBase {
    public String eventId;
    public long roomId;
    public int event = 1;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            // The inherited userName value is sent under the token key; event is 1 unless a caller
            // changes it.
            jsonObject.put("token", userName);
            jsonObject.put("roomid", roomId);
            jsonObject.put("eid", eventId);
            jsonObject.put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
