/*
 * Handles a command by setting the play mode to 2, one of the three modes PlayModeAllCircleAction
 * cycles through, and always returns 0.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayModeRepeatAction implements IPlayCommand {
    @Override
    public int execute() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "PlayModeRepeatAction exeC...");
        }
        PlaybackServiceUtil.setPlayMode(2);
        return 0;
    }
}
