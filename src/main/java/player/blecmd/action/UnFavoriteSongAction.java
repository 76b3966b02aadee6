/*
 * Removes the currently playing song from the favorites playlist on a command. It repeats the add
 * command's steps: a login check, a lookup by audio id and hash, source tagging, and resolving the
 * playlist named "我喜欢" with list 1 as the fallback. Removal happens only when countSong finds the
 * song there and findSong returns its playlist entry.
 */
package player.blecmd.action;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.context2.AppState;
import app.user.CommonEnvManager;
import stats2.ShareDataReporter;

import java.util.Collections;

public class UnFavoriteSongAction implements IPlayCommand {
    @Override
    public int execute() {
        if (!CommonEnvManager.isLogin()) {
            ToastUtil.showToast(AppState.getContext(), "请登录后再取消收藏");
            // Returning 2 here means no lookup runs without a logged-in user.
            return 2;
        }

        String hash = PlaybackServiceUtil.getCurrentHash();
        long audioId = PlaybackServiceUtil.getCurrentAudioId();
        KGMusic curMusic = KugouSongsDao.queryMusic(audioId, hash);
        if (curMusic == null) {
            // The method returns -1 when no stored song matches the current audio id and hash.
            return -1;
        }
        KGTalleRel playingMusic = PlaybackServiceUtil.getCurrentTalleRel();
        Initiator initiator = ShareDataReporter.getInitiator(playingMusic, "BluetoothPlayHelper");
        if (PlaybackServiceUtil.isInPriribexMode()) {
            curMusic.setSongSource(8);
        } else {
            curMusic.setSongSource(4);
        }
        Playlist favPlaylist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
        // This is the same fallback as the add path: a user id of 0 or no named playlist selects
        // list id 1.
        if (CommonEnvManager.getUserId() == 0 || favPlaylist == null) {
            favPlaylist = KGPlayListDao.getPlaylistById(1);
        }
        if (PlaylistSongDao.countSong(favPlaylist.getListId(), audioId, hash) > 0) {
            // The entry is found by the playing item's mix id plus the hash, so getCurrentTalleRel
            // must be non-null on this path.
            final KGPlaylistMusic kgPlaylistSong = PlaylistSongDao.findSong(
                    favPlaylist.getListId(), playingMusic.getMixId(),
                    hash);
            // A null entry skips the removal, but the method still returns 0.
            if (kgPlaylistSong != null)
                CloudFavManager.getInstance().removeFromPlaylist(AppState.getContext(), initiator, Collections.singletonList(kgPlaylistSong),
                        favPlaylist.getListId(), false);
            return 0;
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("BlePlayCmd", "do unFavSong...");
            }
        }
        return 0;
    }
}
