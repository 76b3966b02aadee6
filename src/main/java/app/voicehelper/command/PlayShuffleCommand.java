/*
 * Voice command that passes play mode 3 to setPlayModeNotify when executed, after logging the
 * request when logging is on, and always returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class PlayShuffleCommand extends DeviceResultAction {
    public PlayShuffleCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 随机播放");
        }
        // Mode 3 is the value PlayRecentCommand checks before choosing a random start slot.
        PlaybackServiceUtil.setPlayModeNotify(3);
        return 1;
    }
}
