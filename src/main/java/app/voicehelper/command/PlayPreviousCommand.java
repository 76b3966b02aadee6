/*
 * Voice command that steps playback back one track. It returns 5 when no track is loaded and -1
 * when WelbeRexComUtils.blockAction(true) reports a block. Otherwise it calls playPrevious and
 * returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

public class PlayPreviousCommand extends DeviceResultAction {
    public PlayPreviousCommand(SemanticResult semanticResult, JSONObject jsonObject) {
        super(semanticResult, jsonObject);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 上一首歌");
        }
        if (PlaybackServiceUtil.getCurrentWrapper() == null) { //没有播放歌曲
            return 5;
        }
        // This check runs only after a current track is confirmed, so the no-track result 5 takes
        // precedence over a block.
        if (WelbeRexComUtils.blockAction(true)) {
            return -1;
        }
        PlaybackServiceUtil.playPrevious(142);
        return 1;
    }
}
