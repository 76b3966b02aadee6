/*
 * Writes a room id and a frame number, plus the account's userId and userName, into a JSON request
 * body.
 */
package welberex.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model6.AccountBase;

public class FrameRequest extends AccountBase {

    public long roomId;
    public int frame;

    @Override
    public String describe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", this.userId);
            jsonObject.put("token", this.userName);

            jsonObject.put("roomid", roomId);
            // The frame value is sent under the short key frm.
            jsonObject.put("frm", frame);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
