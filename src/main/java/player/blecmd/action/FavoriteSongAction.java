/*
 * Adds the currently playing song to the favorites playlist in response to a command. It checks
 * for a login, looks up the current song by audio id and hash, and sets its song source according
 * to whether Priribex mode is on. It then resolves the playlist named "我喜欢" (type 2), with list 1
 * as the fallback. The add is skipped when the song is already in that list, so repeating the
 * command does not duplicate it. A result of 0 means the add was started or was not needed, 2
 * means no login and -1 means no stored song.
 */
package player.blecmd.action;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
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
import app.mediasession.MediaSessionHelper2;
import app.user.CommonEnvManager;
import stats2.ShareDataReporter;
import music.source.MusicSourceChecker;

import java.util.Collections;

public class FavoriteSongAction implements IPlayCommand {
    @Override
    public int execute() {
        if (!CommonEnvManager.isLogin()) {
            ToastUtil.showToast(AppState.getContext(), "请登录后再收藏");
            // Returning 2 here means no database lookup runs without a logged-in user.
            return 2;
        }
        String hash = PlaybackServiceUtil.getCurrentHash();
        long audioId = PlaybackServiceUtil.getCurrentAudioId();
        KGMusic curMusic = KugouSongsDao.queryMusic(audioId, hash);
        // With no stored row for the current audio id and hash there is nothing to add, so the
        // method returns -1.
        if (curMusic == null) {
            return -1;
        }
        KGTalleRel playingMusic = PlaybackServiceUtil.getCurrentTalleRel();
        Initiator initiator = ShareDataReporter.getInitiator(playingMusic, "BluetoothPlayHelper");
        // This is only a default: the block below may replace it with the playing item's own song
        // source.
        if (PlaybackServiceUtil.isInPriribexMode()) {
            curMusic.setSongSource(8);
        } else {
            curMusic.setSongSource(4);
        }
        Playlist favPlaylist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
        //没有登录，取播放列表（list_id:1）
        if (CommonEnvManager.getUserId() == 0 || favPlaylist == null) {
            favPlaylist = KGPlayListDao.getPlaylistById(1);
        }
        // A count of zero or less means the song is not yet in the list, so only then is it copied
        // and added.
        if (PlaylistSongDao.countSong(favPlaylist.getListId(), audioId, hash) <= 0) {
            if (playingMusic != null) {
                curMusic.setSource(playingMusic.getSource());
                if (playingMusic.hasMusic()) {
                    curMusic.setSourceHash(playingMusic.getMusic().getSourceHash());
                    curMusic.setCharge(playingMusic.getMusic().getCharge());
                }
                // The song source is copied only when MusicSourceChecker accepts the playing
                // music's source; otherwise the 8 or 4 set earlier stays.
                if (MusicSourceChecker.hasValidSource(playingMusic.getMusic())) {
                    curMusic.setSongSource(playingMusic.getMusic().getSongSource());
                }
            }
            // Priribex mode goes through its own add path; both paths get a one-item list.
            if (PlaybackServiceUtil.isInPriribexMode()) {
                PriribexUtilsCommon.playCloudMusic(initiator, favPlaylist, Collections.singletonList(curMusic), "PlayerFragment", MediaSessionHelper2.getValreNixInterface());
            } else {
                CloudFavManager.getInstance().addToPlaylist(initiator, true, Collections.singletonList(curMusic),
                        favPlaylist, false, true, null, "PlayerFragment", false, MediaSessionHelper2.getValreNixInterface());
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "FavSongAction exeC success...");
        }
        return 0;
    }
}
