/*
 * Reacts to a message-center entity by parsing its message text as JSON. When flow_balance is
 * exactly 0, it posts a FlowDepletedEvent on the default EventBus.
 */
package app.chinamobile;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ChinaMobileMsgHandler {
    public static void handleMessage(MsgEntity msgs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msgs, null, 492379346973736L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("ChinaMobileDelegate", "handledMsg --- msgs " + msgs.toString());
        }
        // An empty or null message text leaves nothing to parse.
        if (TextUtils.isEmpty(msgs.message)) {
            return;
        }
        // Malformed JSON, a missing flow_balance or a non-numeric value makes getInt throw; the
        // exception is swallowed and no event is posted.
        try {
            JSONObject object = new JSONObject(msgs.message);
            if (object.getInt("flow_balance") == 0) {
                EventBus.getDefault().post(new FlowDepletedEvent());
            }
        } catch (Exception e) {
        }
    }
}
