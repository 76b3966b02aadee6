/*
 * Reads a push jump payload as JSON and acts only for jump type 6 with "shouldAutoShow" true. In
 * that case it sends a global broadcast with action com.zaltatro.android.charge_dialog_broad and a
 * "url" extra; every other payload is ignored.
 */
package message.push;

import android.content.Intent;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class PushJumpHandler {
    public static void handleJumpMessage(String json) {
        // sword 代理检查
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(json, null, 219137821569565L).isSupported) {
            // Null or empty input returns before parsing. Parse failures and any other Throwable
            // are caught below and only logged.
            if (StringUtils2.isEmpty(json)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                int jumpType = jsonObject.optInt("jumpType");
                String sendUrl = jsonObject.optString("sendUrl");
                boolean shouldAutoShow = jsonObject.optBoolean("shouldAutoShow");
                String tempUrl = jsonObject.optString("jumpUrl");
                if (jumpType == 6 && shouldAutoShow) {
                    // A non-empty "jumpUrl" takes priority over "sendUrl". Missing keys read as
                    // empty strings through optString, so the extra may be an empty string.
                    String url = sendUrl;
                    if (!TextUtils.isEmpty(tempUrl)) {
                        url = tempUrl;
                    }
                    Intent intent = new Intent("com.zaltatro.android.charge_dialog_broad");
                    intent.putExtra("url", url);
                    BroadcastUtils.sendGlobalBroadcast(intent);
                    KtvLogUtil.debug("ObleRexShowWebViewDelegate", "sendSysBroadcast ");
                }
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PushNotificationManager", e.getMessage() + " ex:");
                }
                e.printStackTrace();
            }
        }
    }
}
