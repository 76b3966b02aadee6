/*
 * Static helpers for cloud playlist sync: size limits that decide whether a playlist or its songs
 * may be synced in full, a chooser that caps how many songs are sent, and helpers for the user id
 * lists kept on playlists and songs. A list is a string of ids, each followed by a comma;
 * formatUserId builds one entry, containsUserId tests it and appendUserId adds it. The two
 * updateLocal methods run after a sync and use these helpers to add the signed-in user to a local
 * playlist matched by name, or to its songs. Each method first lets the SwordProxy hook return its
 * result.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import app.context2.AppState;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CloudPlaylistMerger {

    /**
     * 云同步是否开启
     * @return true, 云同步开启
     */
    public static boolean isCloudSyncEnabled(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 317118910417442L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // With no hook result, sync is always reported as on.
        return true;
    }

    /**
    * 判断歌单大小，是否在全量同步的阈值内
    */
    public static boolean allowsSyncCount(int playlistCount, boolean isMyFavList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(playlistCount, isMyFavList, null, 317136090286630L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Favourites always pass; other playlists pass only below 100, so 99 passes and 100 fails.
        return isMyFavList || playlistCount < 100;
    }

    /**
    * 判断歌单大小，是否在全量同步歌曲的阈值内
    */
    public static boolean allowsSyncCountLarge(int playlistCount, boolean isMyFavList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(playlistCount, isMyFavList, null, 317131795319333L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same rule as allowsSyncCount, with a limit of 2000.
        return isMyFavList || playlistCount < 2000;
    }

    /**
    * 莫些特定场景下，同步歌单达到上限了，只能选一部分歌曲来做同步
    */
    public static List<KGMusic> chooseCanSyncMusics(List<KGPlaylistMusic> srcPlaylistMusics, int iCount, boolean bSyncCloud) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(srcPlaylistMusics, iCount, bSyncCloud, null, 317140385253927L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // iCount is the number already chosen and rises with each added song; without bSyncCloud
        // the loop stops once it reaches 2000. Example: iCount 1998 with 5 songs returns 2, while
        // bSyncCloud true returns every song in order.
        List<KGMusic> arrSyncMusics = new ArrayList<>();
        // 只选一部分歌曲来做同步
        for (KGPlaylistMusic playlistMusic : srcPlaylistMusics) {
            if (bSyncCloud || iCount < 2000) {
                arrSyncMusics.add(playlistMusic.getKGMusic());
                iCount++;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("playListMerger", "chooseCanSyncMusics:[" + playlistMusic.getKGMusic().getDisplayName() + "," + CommonEnvManager.getUserId() + "]");
                }
            }
            else {
                break;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("playListMerger", " chooseCanSyncMusics result:[" + srcPlaylistMusics.size() + "," + arrSyncMusics.size() + "]");
        }
        return arrSyncMusics;
    }

    /**
    * 判断同步多端用户是否包含当前账号
    */
    public static boolean containsUserId(String userIds, long curUserId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userIds, curUserId, null, 317101730547750L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null or empty list holds nobody, so the result is false even for a non-positive id.
        if (TextUtils.isEmpty(userIds)) {
            return false;
        }
        // A user id of 0 or less counts as present, so callers do not write it into the list.
        if (curUserId <= 0) {
            return true;
        }
        // Matches the id together with its trailing comma, so 42 looks for "42,".
        return userIds.contains(formatUserId(curUserId));
    }

    public static String formatUserId(long userId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, null, 317106025515047L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The trailing comma is the separator: 42 becomes "42," and a list reads like "12,42,".
        return String.valueOf(userId) + ",";
    }

    public static String appendUserId(String userIds, long curUserId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userIds, curUserId, null, 317093140613156L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String strCurId = formatUserId(curUserId);
        // An empty list is replaced by the formatted id even when curUserId is 0 or less.
        if (TextUtils.isEmpty(userIds)) {
            return strCurId;
        }
        else {
            // Example: "12," with user 42 gives "12,42,", and a second call returns that string
            // unchanged.
            if (curUserId > 0 && !userIds.contains(strCurId)) {
                StringBuilder builder = new StringBuilder(userIds);
                builder.append(strCurId);
                return builder.toString();
            }
            else {
                return userIds;
            }
        }
    }

    /**
    * 计算非我喜欢的歌单总数
    */
    public static int countNonFavPlaylists(ArrayList<Playlist> playlists) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playlists, null, 317127500352036L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (playlists == null || playlists.size() < 1) {
            return 0;
        }
        // Matching is by localised name only, and at most one is subtracted even if several
        // playlists share that name.
        String favListName = AppState.getContext().getString(R.string.kg_navigation_my_fav);
        for (Playlist playlist : playlists) {
            if (playlist.getPlaylistName().equals(favListName)) {
                return playlists.size() - 1;
            }
        }

        return playlists.size();
    }

    /**
    * 计算歌单中的歌曲总数
    */
    public static int sumPlaylistSongCount(ArrayList<Playlist> playlists) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playlists, null, 317123205384739L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int songCount = 0;
        if (playlists == null || playlists.size() < 1) {
            return songCount;
        }
        // Sums getTotalCount over all playlists; null or empty input returns 0.
        for (Playlist playlist : playlists) {
            songCount += playlist.getTotalCount();
        }

        return songCount;
    }

    /**
    * 判断是否需要更新同步用户
    */
    public static boolean shouldUpdateSyncUsers(Playlist netList, List<KGPlaylistMusic> arrNetSongs, long curUserId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(netList, arrNetSongs, curUserId, null, 317097435580453L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // New songs from the server always require an update; otherwise one is needed only when
        // the user is missing from the share title, which holds the user id list.
        if (arrNetSongs != null && !arrNetSongs.isEmpty()) {
            return true;
        }
        return !containsUserId(netList.getShareTitle(), curUserId);
    }


    /**
    * 云同步完成后，相应更新下本地歌单信息
    * @param netPlaylist 最新的歌单服务端信息
    */
    public static void updateLocalPlaylistAfterSync(Playlist netPlaylist) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(netPlaylist, null, 317114615450145L).isSupported) {
            return;
        }
        if (netPlaylist != null && netPlaylist.getListId() >= 0) {
            // The favourites playlist is left unchanged, and this check comes before the login
            // check.
            if (netPlaylist.getPlaylistName().equals(AppState.getContext().getString(R.string.kg_navigation_my_fav))) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("playListMerger", "updateLocalPlaylistAfterSync fav:[" + netPlaylist.getListId() + "," + netPlaylist.getPlaylistName() + "]");
                }
                return;
            }
            if (!CommonEnvManager.isLoggedIn()) return;
            long curUserId = CommonEnvManager.getUserId();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistAfterSync:netPlaylist[" + netPlaylist.getListId() + "," + netPlaylist.getPlaylistName() + "," + curUserId + "]");
            }

            // The local playlist is found by name alone, not by the server's list id.
            Playlist dbPlaylist = KGPlayListDao.getPlaylistByNameOnly(netPlaylist.getPlaylistName());
            if (dbPlaylist == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistAfterSync: not exist localPlaylist.");
                }
                return;
            }
            else if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistAfterSync:localPlaylist[" + dbPlaylist.getListId() + "," + dbPlaylist.getPlaylistName() + "," + curUserId + "]");
            }

            // The share title is rewritten only when the current user is missing from it.
            if (!containsUserId(dbPlaylist.getShareTitle(), curUserId)) {
                String sqlUserIds = appendUserId(dbPlaylist.getShareTitle(), curUserId);
                KGPlayListDao.updateSyncUserIds(dbPlaylist.getListId(), sqlUserIds);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("playListMerger", dbPlaylist.getTotalCount() + " updatePlaylistSyncUsersById:[" + dbPlaylist.getPlaylistName() + "," + curUserId + "]");
                }
            }
        }
    }

    /**
    * 云同步完成后，相应更新下本地歌单的歌曲信息
    * @param netPlaylist 最新的歌单服务端信息
    */
    public static void updateLocalPlaylistSongAfterSync(long[] validIdList, Playlist netPlaylist) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(validIdList, netPlaylist, null, 317110320482848L).isSupported) {
            return;
        }
        // validIdList is only checked for being non-empty; its ids do not pick the songs.
        if (netPlaylist != null && netPlaylist.getListId() >= 0 && validIdList != null && validIdList.length > 0) {
            if (!CommonEnvManager.isLoggedIn()) return;
            long curUserId = CommonEnvManager.getUserId();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistSongAfterSync:netPlaylist[" + netPlaylist.getListId() + "," + netPlaylist.getPlaylistName() + "," + curUserId + "]");
            }

            Playlist dbPlaylist = KGPlayListDao.getPlaylistByNameOnly(netPlaylist.getPlaylistName());
            if (dbPlaylist == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistSongAfterSync: not exist localPlaylist.");
                }
                return;
            }
            else if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("playListMerger", " updateLocalPlaylistAfterSync:localPlaylist[" + dbPlaylist.getListId() + "," + dbPlaylist.getPlaylistName() + "," + curUserId + "]");
            }

            // Songs are fetched for the current user, and updateSyncUserIds is called only when
            // some are found.
            List<KGPlaylistMusic> srcPlaylistMusics = PlaylistSongDao.getPlaylistSongsByUser(dbPlaylist.getListId(), curUserId, "");
            if (srcPlaylistMusics != null && !srcPlaylistMusics.isEmpty()) {
                PlaylistSongDao.updateSyncUserIds(srcPlaylistMusics, curUserId);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("playListMerger", "updatePlaylistSongUserIds:[" + dbPlaylist.getPlaylistName() + "," + curUserId + "]");
                }
            }
        }
    }


}
