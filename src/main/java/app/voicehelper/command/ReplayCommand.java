/*
 * Voice command that logs the request when logging is on, calls
 * PlaybackServiceUtil.clearPlaylist(), and returns 1 without checking whether anything is playing.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class ReplayCommand extends DeviceResultAction {
    public ReplayCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 重新播放");
        }
        PlaybackServiceUtil.clearPlaylist();
        return 1;
    }
}
