/*
 * Handles a command by building a select-song info with argument 1, storing it through
 * FeeSupportServerUtils and then posting it on the default EventBus as a ClimaxSelectSongEvent
 * tagged 6.
 */
package player.blecmd.action;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

import app.player.climax.ClimaxSelectSongEvent;
import de.greenrobot.event.EventBus;

public class ClimaxSongAction implements IPlayCommand {
    @Override
    public int execute() {
        AudioClimaxSelectSongInfo selectSongInfo = new AudioClimaxSelectSongInfo(1);
        FeeSupportServerUtils.setAudioClimaxSelectSong(selectSongInfo);
        // The event carries the object that was just stored, so subscribers see the value already
        // set.
        EventBus.getDefault().post(new ClimaxSelectSongEvent(selectSongInfo, 6));
        return 0;
    }
}
