/*
 * Toggles playback on a command: it pauses with argument 128 when isPlaying reports true and
 * otherwise plays with argument 5, always returning 0.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class TogglePlayAction implements IPlayCommand {

    @Override
    public int execute() {
        if (PlaybackServiceUtil.isPlaying()) {
            PlaybackServiceUtil.pause(128);
        } else {
            PlaybackServiceUtil.play(5);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "TogglePlayAction  exeC success...");
        }
        return 0;
    }
}
