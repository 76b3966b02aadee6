/*
 * Parses a JSON response into a message type code. When that code is -1, it also builds a list of
 * chat summaries, one per array entry, through ChatSummary.parseSummary.
 */
package app.msgcenter4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListResponse {

    public int msgType;

    public List<ChatSummary> msgList;

    /**
     * "msgtype" is required: getInt throws JSONException if it is missing or not numeric. For any
     * code other than -1, msgList stays null; for example, msgtype 2 yields a null list. For -1
     * the list exists, and it is empty when "list" is absent. A non-object entry makes
     * getJSONObject throw, which aborts the whole parse.
     */
    public static MsgListResponse parseResponse(JSONObject data) throws JSONException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, null, 518677430582835L);
            if (proxyResult.isSupported) {
                return (MsgListResponse) proxyResult.result;
            }
        }

        MsgListResponse result = new MsgListResponse();
        result.msgType = data.getInt("msgtype");
        if (result.msgType == -1) {
            result.msgList = new ArrayList<>();
            JSONArray jArray = data.optJSONArray("list");
            for (int i = 0; jArray != null && i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                ChatSummary chatSummary = ChatSummary.parseSummary(jObj);
                result.msgList.add(chatSummary);
            }
        }
        return result;
    }
}
