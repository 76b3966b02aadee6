/*
 * Handles a command by calling exitAudioClimaxSelectSong with argument 1 on FeeSupportServerUtils;
 * it always returns 0.
 */
package player.blecmd.action;

import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

public class ResumeAction implements IPlayCommand {
    @Override
    public int execute() {
        FeeSupportServerUtils.exitAudioClimaxSelectSong(1);
        return 0;
    }
}
