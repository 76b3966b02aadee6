/*
 * Pauses playback for a voice pause action and marks itself with pausePlayback; it differs from
 * PauseCommand only in its debug log line and in passing 10 to pause instead of 9.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

/**
 * Pause action command.
 */
public class PauseActionCommand extends DeviceResultAction {
    
    public PauseActionCommand(SemanticResult result, JSONObject args) {
        super(result, args);
        // Set in the constructor, so the flag is already true before execute runs.
        this.pausePlayback = true;
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 暂停动作");
        }
        PlaybackServiceUtil.pause(10);
        return 1;
    }
}
