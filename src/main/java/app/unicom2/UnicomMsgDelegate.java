/*
 * Turns an incoming message-center entry into a UnicomMsgEvent: the entry's message text is parsed
 * as JSON into a UnicomMsgEntity with Gson and posted on the default EventBus to its subscribers.
 */
package app.unicom2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.business.chinaunicom.UnicomMsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class UnicomMsgDelegate {

    public static void handleMessage(MsgEntity msgEntity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msgEntity, null, 488234703471147L).isSupported) {
            return;
        }
        if (DebugLog.isEnable) {
            DebugLog.logDebugPair("UnicomMsgDelegate", "handledMsg --- msgs " + msgEntity.toString());
        }
        // Null or empty message posts nothing. Any exception from parsing or posting is swallowed,
        // so malformed JSON is dropped without an event.
        if (!TextUtils.isEmpty(msgEntity.message)) {
            try {
                UnicomMsgEntity msg = new Gson().fromJson(msgEntity.message, UnicomMsgEntity.class);
                EventBus.getDefault().post(new UnicomMsgEvent(msg));
            } catch (Exception e) {
            }
        }
    }

}
