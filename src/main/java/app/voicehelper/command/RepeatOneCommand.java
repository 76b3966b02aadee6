/*
 * Leaves single-song repeat on a voice request: when the current repeat mode equals
 * PlayMode.REPEAT_SINGLE it sets play mode 1 with notification, otherwise it shows a toast saying
 * the player is not in that mode; either way it returns 1.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONObject;

/**
 * Leaves single-song repeat mode.
 */
public class RepeatOneCommand extends DeviceResultAction {

    public RepeatOneCommand(SemanticResult result, JSONObject args) {
        super(result, args);
    }

    @Override
    public int execute(Context context) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 跳出循环");
        }
        if (PlaybackServiceUtil.getRepeatPlayMode().equals(PlayMode.REPEAT_SINGLE))
        {
            PlaybackServiceUtil.setPlayModeNotify(1);
        } else {
            ToastUtil.show(context, "当前不在单曲循环模式");
        }
        return 1;
    }
}
