/*
 * Handles a voice cancel request by logging it when debug logging is on and releasing the shared
 * VoiceDialogManager instance; execute returns 1 unconditionally and does not use the stored
 * arguments.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.VoiceDialogManager;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

/**
 * Cancels the current voice command.
 */
public class CancelCommand extends DeviceResultAction {

    public CancelCommand(SemanticResult result, JSONObject args) {
        super(result, args);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 取消命令 ");
        }
        VoiceDialogManager.getInstance().release();
        return 1;
    }
}
