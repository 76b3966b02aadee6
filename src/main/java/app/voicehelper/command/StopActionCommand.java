/*
 * Voice command that sets the inherited pausePlayback flag at construction. execute returns -1
 * when WelbeRexComUtils.blockAction(true) reports a block; otherwise it passes 141 to
 * setPlaySource and returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class StopActionCommand extends DeviceResultAction  {
    public StopActionCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
        pausePlayback = true;
    }
    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 停止动作");
        }
        // No current-track check runs first, unlike PlayPreviousCommand, so a block is reported
        // even when nothing is loaded.
        if (WelbeRexComUtils.blockAction(true)) {
            return -1;
        }
        PlaybackServiceUtil.setPlaySource(141);
        return 1;
    }
}
