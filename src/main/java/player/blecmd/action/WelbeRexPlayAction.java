/*
 * On a command, plays the next queued item with argument 142. It returns 5 when the queue count is
 * 0 and -1 when WelbeRexComUtils.blockAction(true) reports true.
 */
package player.blecmd.action;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class WelbeRexPlayAction implements IPlayCommand {
    @Override
    public int execute() {
        int roomState = PlaybackServiceUtil.getQueueCount();
        if (roomState == 0) {
            return 5;
        }
        // The queue check runs first, so an empty queue returns 5 even when the action would also
        // be blocked.
        if (WelbeRexComUtils.blockAction(true)) {
            return -1;
        }
        PlaybackServiceUtil.playNext(142);
        return 0;
    }
}
