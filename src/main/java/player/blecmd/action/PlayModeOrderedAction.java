/*
 * Handles a command by setting the play mode to 1, one of the three modes PlayModeAllCircleAction
 * cycles through, and always returns 0.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayModeOrderedAction implements IPlayCommand {
    @Override
    public int execute() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "PlayModeOrderedAction exeC...");
        }
        PlaybackServiceUtil.setPlayMode(1);
        return 0;
    }

}
