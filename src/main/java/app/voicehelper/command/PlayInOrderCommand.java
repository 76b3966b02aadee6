/*
 * Voice command that passes play mode 1 to setPlayModeNotify when executed, after logging the
 * request when logging is on, and always returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class PlayInOrderCommand extends DeviceResultAction {
    public PlayInOrderCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 顺序播放");
        }
        // The sibling commands pass 2 and 3 here; this value is the only difference between them.
        PlaybackServiceUtil.setPlayModeNotify(1);
        return 1;
    }
}
