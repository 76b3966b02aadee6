/*
 * Cycles the play mode through 1, 2 and 3 on each command, keeping its own counter that is seeded
 * from the player's current mode.
 */
package player.blecmd.action;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PlayModeAllCircleAction implements IPlayCommand {
    /**
     * The value -1 marks the counter as unseeded. It is read from getPlayMode only on the first
     * call, so mode changes made elsewhere later are not seen by this instance.
     */
    private int circleIndex = -1;

    @Override
    public int execute() {
        if (circleIndex < 0) {
            circleIndex = PlaybackServiceUtil.getPlayMode();
        }
        circleIndex++;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "PlayModeAllCircleAction exeC..." + circleIndex);
        }

        // Remainder 1 maps to mode 1, 2 to mode 2 and 0 to mode 3; with the player in mode 1,
        // successive calls set 2, then 3, then 1.
        if (circleIndex % 3 == 1) {
            PlaybackServiceUtil.setPlayMode(1);
        } else if (circleIndex % 3 == 2) {
            PlaybackServiceUtil.setPlayMode(2);
        } else if (circleIndex % 3 == 0) {
            PlaybackServiceUtil.setPlayMode(3);
        }
        return 0;
    }
}
