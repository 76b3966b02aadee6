package referfriend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refer-friend messages (tag "refer_friend").
 */
public class ReferFriendUtils {

    /**
     * The notification title of a refer-friend message: its JSON "title", or "" when the message
     * has none or is not JSON (as MiPushReceiver.extractTitle reads the same messages).
     */
    public static String getTitle(String message) {
        if (message == null) {
            return "";
        }
        try {
            return new JSONObject(message).optString("title");
        } catch (JSONException e) {
            return "";
        }
    }
}
