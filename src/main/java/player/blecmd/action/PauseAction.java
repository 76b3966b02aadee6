/*
 * Handles a command by pausing playback through PlaybackServiceUtil with argument 5; it always
 * returns 0.
 */
package player.blecmd.action;

import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class PauseAction implements IPlayCommand {

    @Override
    public int execute() {
        PlaybackServiceUtil.pause(5);
        return 0;
    }
}
