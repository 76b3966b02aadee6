/*
 * Handles a command by setting the play mode to 3, one of the three modes PlayModeAllCircleAction
 * cycles through, and always returns 0.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayModeRandomAction implements IPlayCommand {
    @Override
    public int execute() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "PlayModeRandomAction exeC...");
        }
        PlaybackServiceUtil.setPlayMode(3);
        return 0;
    }
}
