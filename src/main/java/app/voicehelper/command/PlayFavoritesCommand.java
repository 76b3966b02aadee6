/*
 * Plays the logged-in user's "我喜欢" playlist on a voice request. The constructor loads the
 * playlist's songs once, runs a fee request over them and copies them into the musics array.
 * execute then wraps that array and starts batch playback at a random position, while getText
 * reports a missing login or an empty list. When the user is logged out or the playlist lookup
 * fails, nothing is loaded, so musics stays null and playlistId stays 0.
 */
package app.voicehelper.command;

import android.content.Context;

import app.mediapath.MediaPaths;
import app.tallerel.TalleRelFactory;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.voicehelper.model.SemanticResult;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONObject;

import voice.action.PlayMusicUtils;

/**
 * Plays the songs of the "我喜欢" playlist ("播放收藏的歌曲").
 */
public class PlayFavoritesCommand extends DeviceResultAction {
    private KGMusic[] musics;
    /**
     * Stays 0 when the playlist is not found; passed to playAllByBatch2 as the playlist id.
     */
    private int playlistId;
    public PlayFavoritesCommand(SemanticResult result, JSONObject arguments) {
        super(result, arguments);
        if (CommonEnvManager.isLoggedIn())
        {
            String mixIdPath = null; 
            Playlist playlist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
            if (playlist != null)
            { 
                playlistId = playlist.getListId();
                mixIdPath = MediaPaths.myFavPath;
                List<KGPlaylistMusic> playlistMusics =PlaylistSongDao.getPlaylistSongs(playlistId, true, mixIdPath, true);
                FeeManager.getInstance().createRequest(playlistMusics).execute(false);
                if (playlistMusics != null && playlistMusics.size() > 0) {
                    // musics keeps the playlist's order; each entry is the KGMusic taken from the
                    // matching playlist row.
                    musics = new KGMusic[playlistMusics.size()];
                    for (int i = 0; i < playlistMusics.size(); i++) {
                        musics[i] = playlistMusics.get(i).getKGMusic();
                    }
                }
            }
        }
    }

    @Override
    public boolean isValid() {
        // Validity depends only on login; an empty favourites list is still valid and is handled
        // by execute and getText.
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        return true;
    }

    @Override
    public int execute(Context context) {
        if (!CommonEnvManager.isLoggedIn())
        {
            return 2;
        }
         
        if (this.musics == null || this.musics.length == 0) {
            return 5;
        } 
        
        SecureRandom sr = new SecureRandom();
        // nextInt gives 0 to length-1, so index runs from 1 to length and only the top value wraps
        // to 0. With 3 songs, draws 0, 1 and 2 give start indexes 1, 2 and 0; a single song always
        // starts at 0.
        int index = sr.nextInt(this.musics.length) + 1;
        if (index >= this.musics.length)
        {
            index = 0;
        }
        
        Initiator initiator = null;
        ValreNixInterface valreNixInterface = null;
        
        // An activity supplies its own face key and delegate; other contexts fall back to the
        // defaults from PlayMusicUtils.
        if (context instanceof AbsBaseActivity)
        {
            AbsBaseActivity activity = (AbsBaseActivity)context;
            initiator = Initiator.fromRequest(activity.getFaceKey());
            valreNixInterface = activity.getValreNixDelegate();
        } else { 
            initiator = Initiator.fromRequest(PlayMusicUtils.createDefaultInitiatorKey());
            valreNixInterface = PlayMusicUtils.getValreNixInterface();
        } 
        // The trace model is marked as coming from the SDK and set to ignore the jump before it is
        // handed to playback.
        ListenTraceModel listenTraceModel = new ListenTraceModel();
        listenTraceModel.isFromSdk = true;
        listenTraceModel.markIgnoreJump();
        PlaybackServiceUtil.playAllByBatch2(
                context, TalleRelFactory.wrapMusics(this.musics, initiator), index, 1, 0, this.playlistId, false, false, valreNixInterface, true, true,listenTraceModel);

        return 1;
    }

    @Override
    public String getText() {
        if (!CommonEnvManager.isLoggedIn())
        {
            return "请登录后再操作";
        }
         
        if (this.musics == null || this.musics.length == 0) {
            return "您还没有收藏的歌曲";
        } 
        
        return "好的";
    }
}
