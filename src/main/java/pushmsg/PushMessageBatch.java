package pushmsg;

import com.zaltatro.common.push.entity.PushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one push frame ("_t" 2) for one user. type tells where the batch came from:
 * 1 the push socket, 2 another channel; PushManager acknowledges only socket batches.
 */
public class PushMessageBatch {
    private int type;
    private long userId = -1L;
    private List<PushMessage> messages = new ArrayList<>();

    /**
     * Reads the frame's "d" object: "uid" (the user the messages are for, -1 when absent) and
     * "msgs", each with its "id" and "content" (the message JSON itself when it has no "content").
     * A message without id is skipped.
     */
    public static PushMessageBatch parse(JSONObject json) {
        PushMessageBatch batch = new PushMessageBatch();
        JSONObject data = json != null ? json.optJSONObject("d") : null;
        if (data == null) {
            return batch;
        }
        batch.userId = data.optLong("uid", -1L);
        JSONArray msgs = data.optJSONArray("msgs");
        if (msgs != null) {
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject msg = msgs.optJSONObject(i);
                if (msg == null) {
                    continue;
                }
                String id = msg.optString("id", "");
                if (id.isEmpty()) {
                    continue;
                }
                batch.messages.add(new PushMessage(id, msg.optString("content", msg.toString())));
            }
        }
        return batch;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public List<PushMessage> getMessages() {
        return messages;
    }
}
