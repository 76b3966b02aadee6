/*
 * Plays the songs in MyLocalMusicManager's local music list through PlayMusicUtils, returning 5
 * when the list is empty and 0 otherwise.
 */
package player.blecmd.action;

import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;

import app.context2.AppState;
import voice.action.PlayMusicUtils;

import java.util.List;

public class PlayLocalAction implements IPlayCommand {

    @Override
    public int execute() {
        List localList = MyLocalMusicManager.localMusicList.getSongs();
        // getSongs must return a list here, not null, because isEmpty is called on its result
        // directly.
        if (!localList.isEmpty()) {
            PlayMusicUtils.playLocalSongs(AppState.getContext(), localList);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("BlePlayCmd", "playLocal success");
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("BlePlayCmd", "playLocal fail no song");
            }
            // The result for an empty local list is 5, and nothing is played.
            return 5;
        }
        return 0;
    }
}
