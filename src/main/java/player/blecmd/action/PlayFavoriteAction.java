/*
 * Plays the favorites playlist in response to a command. The login check runs on the calling
 * thread, and the rest runs as a TaskExecutor task. That task loads the playlist named "我喜欢" (type
 * 2), fetches its songs and runs a fee request over them. It then converts them to a KGMusic array
 * and passes it to playAll, starting at a random index. A result of 0 only means the task was
 * queued; a missing or empty playlist or a missing MediaActivity ends the task without playing
 * anything.
 */
package player.blecmd.action;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.context2.AppState;
import app.mediapath.MediaPaths;
import app.user.CommonEnvManager;

import java.security.SecureRandom;
import java.util.List;

public class PlayFavoriteAction implements IPlayCommand {


    @Override
    public int execute() {
        if (!CommonEnvManager.isLogin()) {//没有登录播放我喜欢
            ToastUtil.showToast(AppState.getContext(), "登录后才能播放我喜欢歌曲");
            // Returning 2 reports the missing login before any work is queued.
            return 2;
        }

        // The database and fee work run off the calling thread, so execute returns before anything
        // plays.
        TaskExecutor.getInstance().execute(new Runnable() {

            public void run() {
                Playlist favPlaylist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
                if (favPlaylist == null)
                    return;
                List<KGPlaylistMusic> favSongList = PlaylistSongDao.getSongs(
                        favPlaylist.getListId(), true, MediaPaths.myFavPath, true);
                FeeManager.getInstance().createRequest(favSongList).execute(false);

                if (favSongList != null && favSongList.size() > 0) {
                    final int size = favSongList.size();
                    final KGMusic[] mArray = new KGMusic[size];
                    for (int i = 0; i < favSongList.size(); i++) {
                        final KGPlaylistMusic music = favSongList.get(i);
                        mArray[i] = music.getKGMusic();
                    }
                    SecureRandom random = new SecureRandom();
                    // nextInt(size) gives 0..size-1, adding one gives 1..size, and size wraps to
                    // 0, so the index stays in range; with size 3 the draws 0, 1 and 2 become 1, 2
                    // and 0.
                    int playIndex = random.nextInt(size) + 1;
                    if (playIndex >= size) {
                        playIndex = 0;
                    }
                    // playAll needs the activity's face key and delegate, so without a live
                    // MediaActivity the task returns without playing.
                    if (MediaActivity.mediaActivityWeakReference.get()
                            == null) {
                        return;
                    }
                    PlaybackServiceUtil.playAll(AppState.getContext(), mArray, playIndex, favPlaylist.getListId(), Initiator.fromRequest(
                            MediaActivity.mediaActivityWeakReference.get().getFaceKey()), MediaActivity.mediaActivityWeakReference.get().getValreNixDelegate());
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("BlePlayCmd", "playFav success");
                    }
                }
            }
        });
        return 0;
    }
}
