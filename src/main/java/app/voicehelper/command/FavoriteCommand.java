/*
 * Adds the song that is playing now to the user's "我喜欢" playlist, or removes it from there, as
 * chosen by the addFavorite constructor flag. execute looks the song up locally by the current
 * hash, sets its song source from the Priribex state, resolves the target playlist, and reads the
 * current TalleRel for the mix id and the reporting initiator. Adding copies source, hash and
 * charge from the playing entry and goes through either the Priribex cloud path or
 * CloudFavManager; removing deletes the matching playlist entry. getText picks its reply only from
 * login state and the flag, not from execute's result.
 */
package app.voicehelper.command;

import android.content.Context;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.priribex.PriribexParamKeys;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.LocalSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.user.CommonEnvManager;
import music.source.MusicSourceChecker;
import stats2.ShareDataReporter;
import voice.action.PlayMusicUtils;

public class FavoriteCommand extends DeviceResultAction {
    /**
     * True to add, false to remove; fixed at construction.
     */
    private boolean addFavorite;

    public FavoriteCommand(SemanticResult result, JSONObject args,
            boolean addFavorite) {
        super(result, args);
        this.addFavorite = addFavorite;
    }

    @Override
    public boolean isValid() {
        // Always false for this action, whatever the login or song state.
        return false;
    }

    @Override
    public int execute(Context context) {
        if (!CommonEnvManager.isLoggedIn()) {
            return 2;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice helper", "VoiceDingdangSdk 添加收藏命令");
        } 
        // Add the current song to "我喜欢" or remove it from there
        String currentHash = PlaybackServiceUtil.getCurrentHashValue();
        // The song must exist in the local songs table; a playing song with no row there returns 5
        // before any playlist work.
        KGMusic currentMusic = LocalSongsDao.findByHashValue(currentHash);
        if (currentMusic == null)
        {
            return 5;
        } 
        // Source 8 is chosen when Priribex is playing or its parameter flag is enabled, and 4
        // otherwise; the add branch below may overwrite it.
        if (PlaybackServiceUtil.isPriribexPlaying() || PriribexParamKeys.getInstance().isEnabled()) 
        {
            currentMusic.setSongSource(8);
        } else {
            currentMusic.setSongSource(4);
        }
  
        // Fall back to playlist 1 when there is no user id or no "我喜欢" playlist
        Playlist playlist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
        if (CommonEnvManager.getUserId() == 0 || playlist == null)
        {
            // When the user id is 0, the result of the name lookup is discarded and playlist id 1
            // is used; the same happens when the name lookup returns null.
            playlist = KGPlayListDao.getPlaylistById(1L);
        }
        int favPlaylistId = playlist.getListId();
           
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentTalleRel();
        if (wrapper == null)
        {
            return 5;
        }

        // The initiator built from the current entry is passed to both the add calls and the
        // remove call.
        Initiator initiator = ShareDataReporter.getInitiator(wrapper, "VoiceHelper"); 
        
        long mixId = wrapper.getMixId();
        if (addFavorite)
        {               
            // An existing entry with the same mix id and hash counts as success, so adding the
            // same song twice returns 1 without a second insert.
            if (PlaylistSongDao.countSong(favPlaylistId, mixId, currentHash) > 0) { 
                return 1; 
            }
            
            currentMusic.setSource(wrapper.getSource());
            if (wrapper.hasMusic()) {
                currentMusic.setSourceHash(wrapper.getMusic().getSourceHash());
                currentMusic.setCharge(wrapper.getMusic().getCharge());
            }
            // The playing entry's song source replaces the 8-or-4 value set above only when
            // MusicSourceChecker accepts it.
            if (MusicSourceChecker.hasValidSource(wrapper.getMusic())) {
                currentMusic.setSongSource(wrapper.getMusic().getSongSource());
            }
            
            List<KGMusic> addList = new ArrayList<KGMusic>();
            addList.add(currentMusic);
            ValreNixInterface chainContext = null;
            // An activity context supplies its own delegate; any other context uses the shared
            // interface from PlayMusicUtils.
            if (context instanceof AbsBaseActivity) {
                chainContext = ((AbsBaseActivity) context).getValreNixDelegate();
            } else {
                chainContext = PlayMusicUtils.getValreNixInterface();
            }
            // Routing checks only isPriribexPlaying, not the PriribexParamKeys flag used for the song
            // source above.
            if (PlaybackServiceUtil.isPriribexPlaying()) 
            {       
                PriribexUtilsCommon.playCloudMusic(initiator, playlist, addList, "PlayerFragment", chainContext);
            } else {
                CloudFavManager.getInstance().addToPlaylist(
                        initiator, true, addList, playlist, false, true, null, "PlayerFragment", false, chainContext);
            }
        } else {
            KGPlaylistMusic kGPlaylistMusic = PlaylistSongDao.findSong(playlist.getListId(), mixId, currentHash);
            if (kGPlaylistMusic != null) {
                List<KGPlaylistMusic> delList = new ArrayList<KGPlaylistMusic>();
                delList.add(kGPlaylistMusic);
                // Only a failed removal returns -1; a song that is not in the playlist skips
                // removal and reports 1.
                if (!CloudFavManager.getInstance().removeFromPlaylist(context, initiator, delList, playlist.getListId(), false)) {
                    return -1;        
                }
            }
        }
        return 1; 
    }

    @Override
    public String getText() {
        if (CommonEnvManager.isLoggedIn()) {
            return addFavorite ? "好的，已为您收藏" : "好的，已取消收藏";
        }
        return "请登录后再操作";
    }

}
