/*
 * Voice command that passes play mode 2 to setPlayModeNotify when executed, after logging the
 * request when logging is on, and always returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class PlayRepeatSingleCommand extends DeviceResultAction {
    public PlayRepeatSingleCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 单曲循环");
        }
        // The in-order and shuffle commands pass 1 and 3 here.
        PlaybackServiceUtil.setPlayModeNotify(2);
        return 1;
    }
}
