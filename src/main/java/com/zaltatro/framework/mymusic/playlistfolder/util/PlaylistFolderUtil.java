/*
 * Decides whether a playlist belongs to the signed-in user. It compares either a user id parsed
 * from the playlist's tag, or a separate numeric value, against CommonEnvManager.getUserId().
 */
package com.zaltatro.framework.mymusic.playlistfolder.util;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.SongIdParser;

import app.user.CommonEnvManager;

public class PlaylistFolderUtil {
    public interface IAddPlaylistToFolderListener{
    }

    /**
     * The tag serves as the id and getUpdateSeq as the user id, so a match on either one makes the
     * playlist count as the user's own.
     */
    public static boolean isMyPlaylist(final Playlist playlist) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
            com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(playlist,null,319713070702630L);
            if(_sw_proxy_result.isSupported){
                return (Boolean)_sw_proxy_result.result;
            }
        }
        return isPlaylistOwnedBy(playlist.getTag(), playlist.getUpdateSeq());
    }

    /**
     * Returns true when either check matches. For example, with current user 42, an id whose third
     * parsed field is 42 returns true even if userId is 7, and a userId of 42 returns true even
     * for an empty id.
     */
    public static boolean isPlaylistOwnedBy(final String id, final long userId) {
        if(com.tencent.qqmusic.sword.SwordSwitches.switches4 != null){
            com.tencent.qqmusic.sword.SwordProxyResult _sw_proxy_result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(id,userId,null,319708775735333L);
            if(_sw_proxy_result.isSupported){
                return (Boolean)_sw_proxy_result.result;
            }
        }
        // An empty or null id skips parsing entirely, leaving only the userId comparison.
        if(!TextUtils.isEmpty(id)){
            final long parseThirdLongField = SongIdParser.parseThirdLongField(id);
            if (parseThirdLongField == CommonEnvManager.getUserId()) return true;
        }
        if (userId == CommonEnvManager.getUserId()) return true;
        return false;
    }
}
