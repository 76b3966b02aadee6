/*
 * Handles a command by starting playback through PlaybackServiceUtil with argument 5, logging
 * success when debug logging is on; it always returns 0.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayAction implements IPlayCommand {

    @Override
    public int execute() {
        PlaybackServiceUtil.play(5);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "PlayAction  exeC success...");
        }
        return 0;
    }
}
