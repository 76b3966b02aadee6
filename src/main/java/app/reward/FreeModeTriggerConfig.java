/*
 * Reads the trigger time in seconds from the trigger_time field of the realtime config JSON.
 */
package app.reward;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeModeTriggerConfig {

    /**
     * 从配置读取触发时长（秒），解析失败时默认30
     */
    public static int getTriggerTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381625025197093L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The config is fetched and parsed again on every call, with nothing cached.
        String configString = ConfigManager2.getInstance().getString(KGConfigKeysBase.freeModeMusicTaskConfig);
        int triggerTime = 30;
        try {
            JSONObject triggerConfig = new JSONObject(configString);
            // optInt falls back to 30 when the key is missing or not a number; a numeric string
            // such as "45" is coerced to 45.
            triggerTime = triggerConfig.optInt("trigger_time", 30);
        } catch (JSONException e) {
            // Malformed JSON leaves triggerTime at 30.
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeMusicTaskConfigUtil", "startChangeThreadPreloadGdt");
        }
        return triggerTime;
    }
}
