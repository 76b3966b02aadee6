/*
 * Keeps cover images of user-created playlists in step with their songs, by choosing one
 * representative song per playlist and handing the chosen images to a background cloud task.
 * Callers first collect candidate playlists with addPlaylistIfEligible, then call
 * refreshPlaylistCovers; a single playlist goes through updateCoverForPlaylist instead. Songs that
 * still lack an image are looked up in batches through fetchAlbumInfo, and deduplicateByPlaylistId
 * reduces the results to one entry per playlist. Playlist ids whose lookup failed are kept as a
 * comma-separated string in per-user settings, so that the next refresh retries them. That string
 * is read by loadPendingPlaylists and rewritten by savePendingPlaylistIds.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.PlaylistSongTemp;
import com.zaltatro.android.common.entity.MusicOrderComparator;
import com.zaltatro.android.mymusic.MusicCoverLoader;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.SongListHolder;

import app.context2.AppState;
import app.artist.CollectionUtils;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields; the shared state is the per-user pending-id string in
 * CommonSettingPrefs.
 */
public class PlaylistCoverUpdater {
    /**
     * Same filtering as addPlaylistIfEligible with asFavoriteList false, so a playlist that
     * already has a picture URL can still be added.
     */
    public static void addPlaylistForCover(Context context, ArrayList<Playlist> playlists, Playlist playlist) {
        addPlaylistIfEligible(context, playlists, playlist, false);
    }

    /**
     * Appends the playlist to the caller's list only if every check passes: owner type 0, a name
     * other than the literal compared below, share count 0, and not in favorites. With
     * asFavoriteList set, a playlist whose getPicUrl(-1) is non-empty is also left out, so only
     * playlists without a cover are queued.
     */
    public static void addPlaylistIfEligible(Context context, ArrayList<Playlist> playlists, Playlist playlist,
            boolean asFavoriteList) {
        if (playlist.getOwnerType() != 0) {
            return;
        }
        if ("我喜欢".equals(playlist.getPlaylistName())) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("wwhCover", "我喜欢歌单,修改封面咯addToUpdateCoverPicList");
            }
            return;
        }
        if (playlist.getShareCount() != 0) {
            return;
        }
        if (playlist.isInFavorites()) {
            return;
        }

        if (asFavoriteList) {
            String url = playlist.getPicUrl(-1);
            if (!TextUtils.isEmpty(url)) {
                return;
            }
        }
        playlists.add(playlist);
    }

    /**
     * Produces one entry per playlist id. A later entry replaces the stored one if the stored one
     * has no icon and the later one has. It also replaces it if the later one has a larger file id
     * and an icon. Example for playlist 4: (fileId 5, no icon), then (3, icon), replaced by the
     * first rule, then (4, icon), replaced by the second rule because 3 < 4. The output order
     * follows HashMap iteration, not input order.
     */
    private static ArrayList<PlaylistSongTemp> deduplicateByPlaylistId(ArrayList<PlaylistSongTemp> songs) {
        int playlistId;
        ArrayList<PlaylistSongTemp> ret = new ArrayList();
        HashMap<Integer, PlaylistSongTemp> tempMap = new HashMap();
        for (int i = 0; i < songs.size(); i++) {
            PlaylistSongTemp tempSong = (PlaylistSongTemp) songs.get(i);
            playlistId = tempSong.getPlaylistId();
            if (tempMap.containsKey(Integer.valueOf(playlistId))) {
                PlaylistSongTemp mapSong = (PlaylistSongTemp) tempMap.get(Integer.valueOf(playlistId));
                if (TextUtils.isEmpty(mapSong.getIcon()) && !TextUtils.isEmpty(tempSong.getIcon())) {
                    tempMap.put(Integer.valueOf(playlistId), tempSong);
                }
                // mapSong is still the entry read before the first put, so both rules compare
                // against the previously stored song.
                if (mapSong.getFileId() < tempSong.getFileId() && !TextUtils.isEmpty(tempSong.getIcon())) {
                    tempMap.put(Integer.valueOf(playlistId), tempSong);
                }
            } else {
                tempMap.put(Integer.valueOf(playlistId), tempSong);
            }
        }
        // An empty input gives an empty list.
        for (Map.Entry<Integer, PlaylistSongTemp> entry : tempMap.entrySet()) {
            ret.add((PlaylistSongTemp) entry.getValue());
        }
        return ret;
    }

    /**
     * Turns the stored pending string into playlists. It returns an empty list when nothing is
     * stored or when any id fails to parse; a single bad token discards the whole set.
     */
    private static ArrayList<Playlist> loadPendingPlaylists(Context context) {
        ArrayList<Playlist> ret = new ArrayList();
        String str = CommonSettingPrefs.getInstance().getCoverPendingPlaylistIds(CommonEnvManager.getUserId());
        if (TextUtils.isEmpty(str)) {
            return ret;
        }
        String[] idStrings = str.split(",");
        if (idStrings == null || idStrings.length <= 0) {
            return ret;
        }
        int[] playlistIds = new int[idStrings.length];
        int index = 0;
        try {
            int length = idStrings.length;
            int pos = 0;
            while (pos < length) {
                int nextIndex = index + 1;
                playlistIds[index] = Integer.parseInt(idStrings[pos]);
                pos++;
                index = nextIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        // Only reached when every token parsed, so playlistIds has no unfilled slots.
        return KGPlayListDao.getUserPlaylistsByListIds(0, playlistIds);
    }

    /**
     * Looks up album covers for songs in batches of 30, after sorting them with
     * MusicOrderComparator. Returns null as soon as one batch fails; songs from batches that
     * already succeeded are then dropped too. On success it returns one PlaylistSongTemp per song.
     * Pending ids are updated on each batch: cleared entirely when clearPending is set, otherwise
     * this list's ids are removed.
     */
    private static ArrayList<PlaylistSongTemp> fetchAlbumInfo(Context context,
            List<KGPlaylistMusic> songs, boolean clearPending) {
        KGPlaylistMusic tempMusic;
        int size = 0;
        ArrayList<PlaylistSongTemp> ret = new ArrayList();
        int batchCount;
        if (songs != null) {
            Collections.sort(songs, new MusicOrderComparator());
            size = songs.size();
            // Ceiling division. For example, 65 songs give 65/30 = 2 plus 1 for the remainder, so
            // 3 batches.
            batchCount = size / 30;
            if (size % 30 != 0) {
                batchCount++;
            }
        } else {
            batchCount = 0;
        }

        MusicCoverLoader coverLoader = new MusicCoverLoader();
        int batch = 0;
        while (batch < batchCount) {
            ArrayList<KGMusic> batchMusics = new ArrayList();
            HashMap<String, KGPlaylistMusic> keyMusicMap = new HashMap();
            int limit = batch + 1;
            // Caps the batch end at size, so for 65 songs the third batch covers indices 60 to 64.
            int sublistSize = limit * 30 > size ? size : limit * 30;
            for (int pos = batch * 30; pos < sublistSize; pos++) {
                tempMusic = (KGPlaylistMusic) songs.get(pos);
                tempMusic.getKGMusic().setPlayListId(((KGPlaylistMusic) songs.get(pos)).getKGMusic().getPlayListId());
                batchMusics.add(tempMusic.getKGMusic());
                // The map key joins the song key with the playlist id, so the same song in two
                // playlists maps to two separate entries.
                keyMusicMap.put(coverLoader.buildSongKey(tempMusic.getKGMusic()) + ((KGPlaylistMusic) songs.get(pos)).getKGMusic().getPlayListId(), (KGPlaylistMusic) songs.get(pos));
            }
            Collections.sort(batchMusics, new MixIdComparator());
            List<AlbumBaseInfo> coverInfoList = coverLoader.loadCloudCovers(batchMusics);
            // Results are only trusted when there is exactly one per requested song. Otherwise the
            // playlist ids of the whole song list, not just this batch, are recorded as pending
            // for a retry.
            if (coverInfoList == null || batchMusics.size() != coverInfoList.size()) {
                savePendingPlaylistIds(songs, true);
                return null;
            }
            if (clearPending) {
                CommonSettingPrefs.getInstance().setCoverPendingPlaylistIds(CommonEnvManager.getUserId(), "");
            } else {
                savePendingPlaylistIds(songs, false);
            }
            DebugLog.logErrorPair("zzm-playlist", "联网查询专辑图后:-----------" + batch + "hasNotAlbumIdList:" + batchMusics.size()
                    + "resultsize:" + coverInfoList.size());
            for (int k = 0; k < batchMusics.size(); k++) {
                PlaylistSongTemp tempEntity = new PlaylistSongTemp();
                String ownKey = coverLoader.buildSongKey((KGMusic) batchMusics.get(k));
                // Recovers the original playlist song through the same composite key built above.
                // The lookup works because batchMusics holds the same KGMusic objects, carrying
                // the same playlist ids.
                KGPlaylistMusic tempSong = (KGPlaylistMusic) keyMusicMap.get(coverLoader.buildSongKey((KGMusic) batchMusics.get(k)) + ((KGMusic) batchMusics.get(k)).getPlayListId());
                tempEntity.setPlaylistMusic(tempSong);
                tempEntity.setFileName(tempSong.getKGMusic().getDisplayName());
                tempEntity.setPlaylistId(tempSong.getPlaylistId());
                tempEntity.setFileId(tempSong.getFileId());
                // Matches results by comparing the song key with info.getName(). If several match,
                // the last URL wins; if none match, the icon stays unset.
                for (int m = 0; m < coverInfoList.size(); m++) {
                    AlbumBaseInfo info = (AlbumBaseInfo) coverInfoList.get(m);
                    if (ownKey.equals(info.getName())) {
                        tempEntity.setIcon(info.getUrl());
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("wwhCover", "成功：name:" + tempSong.getKGMusic().getDisplayName() + "mixid:" + tempSong.getKGMusic().getMixId() + " ** id:" + tempSong.getKGMusic().getPlayListId() + " ** url :" + tempEntity.getIcon());
                }
                ret.add(tempEntity);
            }
            batch++;
        }
        return ret;
    }

    /**
     * Merges the stored pending ids with the playlist ids of the given songs. autoAdd true adds
     * them and false removes them; the result is written back joined by commas. Example: stored
     * "3,7", autoAdd true, songs from playlist 9, saved "3,7,9" in HashMap order. A null or empty
     * song list leaves the setting untouched.
     */
    private static void savePendingPlaylistIds(List<KGPlaylistMusic> songs, boolean autoAdd) {
        if (songs != null && !songs.isEmpty()) {
            HashMap<Integer, Integer> pendingMap = new HashMap();
            String str = CommonSettingPrefs.getInstance().getCoverPendingPlaylistIds(CommonEnvManager.getUserId());
            if (!TextUtils.isEmpty(str)) {
                String[] idStrings = str.split(",");
                if (idStrings != null && idStrings.length > 0) {
                    try {
                        // The try surrounds the whole loop, so a bad token stops parsing there but
                        // keeps the ids parsed before it.
                        for (String id : idStrings) {
                            pendingMap.put(Integer.valueOf(Integer.parseInt(id)), Integer.valueOf(Integer.parseInt(id)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Iterator songIterator = songs.iterator();
            while (songIterator.hasNext()) {
                KGPlaylistMusic tempMusic = (KGPlaylistMusic) songIterator.next();
                if (autoAdd) {
                    // Uses the playlist id stored on the KGMusic, which callers set to the
                    // playlist's position before the lookup.
                    pendingMap.put(Integer.valueOf(tempMusic.getKGMusic().getPlayListId()),
                            Integer.valueOf(tempMusic.getKGMusic().getPlayListId()));
                } else {
                    pendingMap.remove(Integer.valueOf(tempMusic.getKGMusic().getPlayListId()));
                }
            }
            Iterator<Integer> i = pendingMap.values().iterator();
            StringBuilder sb = new StringBuilder();
            while (i.hasNext()) {
                sb.append(i.next());
                sb.append(",");
            }
            // Removes the trailing comma; an empty map saves an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("wwhCover", "更新" + (autoAdd ? "失败" : "成功") + "，保存需要更新的歌单id:" + sb.toString());
            }
            CommonSettingPrefs.getInstance().setCoverPendingPlaylistIds(CommonEnvManager.getUserId(), sb.toString());
        }
    }

    /**
     * Refreshes covers for the given playlists plus any pending from an earlier failure; pending
     * ones are added to the caller's list. Each playlist is sorted into one of three groups: no
     * usable song (placeholder), a usable song that already has a cover URL, or a usable song that
     * needs a cloud lookup. If the lookup fails, nothing is submitted and the pending ids saved by
     * fetchAlbumInfo drive the next attempt.
     */
    public static void refreshPlaylistCovers(Context context, ArrayList<Playlist> playlists) {
        KGPlaylistMusic kgPlaylistMusic;
        boolean added;
        ArrayList<Playlist> pendingPlaylists = loadPendingPlaylists(context);
        if (pendingPlaylists != null && !pendingPlaylists.isEmpty()) {
            HashMap<Integer, Playlist> existingListMap = new HashMap();
            for (Playlist localPlaylist : playlists) {
                // Playlists are matched by getPosition, so a pending playlist already in the list
                // is not added twice.
                existingListMap.put(localPlaylist.getPosition(), localPlaylist);
            }
            for (Playlist toList : pendingPlaylists) {
                added = false;
                if (!existingListMap.containsKey(toList.getPosition())) {
                    playlists.add(toList);
                    added = true;
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("wwhCover", "本地之前需要更新封面歌单：" + toList.getPlaylistName() + " ** 旧封面地址：" + toList.getPicUrl(-1) + " ** id :" +
                    toList.getListId() + " ** 是否需要添加到更新列表：" + added);
                }
            }
        }
        if (playlists.isEmpty()) {
            return;
        }
        ArrayList<PlaylistSongTemp> nowHasUrlPlaylist = new ArrayList();
        List<PlaylistSongTemp> hasNotSongPlayList = new ArrayList();
        List<KGPlaylistMusic> hasNotUrlPlayList = new ArrayList();
        for (int i = 0; i < playlists.size(); i++) {
            // Playlists with an empty name are skipped entirely and get no entry at all.
            if (!TextUtils.isEmpty(((Playlist) playlists.get(i)).getPlaylistName())) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("wwhCover", "我喜欢歌单,更新自建歌单封面。refreshPlayListCoverPic");
                }
                KGPlaylistMusic myLoveSong;
                if (((Playlist) playlists.get(i)).getShareCount() != 0) {
                    continue;
                } else if (((Playlist) playlists.get(i)).isInFavorites()) {
                    continue;
                } else {
                    int playlistId = ((Playlist) playlists.get(i)).getListId();
                    myLoveSong = null;
                    List<KGPlaylistMusic> songs = PlaylistSongDao.getPlaylistSongs(playlistId, 0, 20);
                    if (songs != null) {
                        if (songs.size() != 0) {
                            Iterator<KGPlaylistMusic> songIterator = songs.iterator();
                            while (songIterator.hasNext()) {
                                kgPlaylistMusic = (KGPlaylistMusic) songIterator.next();
                                // Picks the first song with both a positive mix id and album id,
                                // or one that already has a cover URL.
                                if ((kgPlaylistMusic.getKGMusic().getMixId() > 0 && kgPlaylistMusic.getKGMusic().getAlbumID() > 0) || !TextUtils.isEmpty(kgPlaylistMusic.getCoverUrl())) {
                                    // Stamps the playlist's position on the song so the batch
                                    // lookup and pending ids can key on it.
                                    kgPlaylistMusic.getKGMusic().setPlayListId(((Playlist) playlists.get(i)).getPosition());
                                    myLoveSong = kgPlaylistMusic;
                                    break;
                                }
                            }
                            if (myLoveSong == null) {
                                hasNotSongPlayList.add(PlaylistSongTemp.create(playlistId));
                            } else {
                                // The choice is made on getCoverUrl, but the icon stored below
                                // comes from getImgUrl.
                                if (TextUtils.isEmpty(myLoveSong.getCoverUrl())) {
                                    hasNotUrlPlayList.add(myLoveSong);
                                } else {
                                    PlaylistSongTemp tempSong = new PlaylistSongTemp();
                                    tempSong.setPlaylistId(myLoveSong.getPlaylistId());
                                    tempSong.setFileId(myLoveSong.getFileId());
                                    tempSong.setIcon(myLoveSong.getKGMusic().getImgUrl());
                                    tempSong.setPlaylistMusic(myLoveSong);
                                    tempSong.setFileName(myLoveSong.getKGMusic().getDisplayName());
                                    nowHasUrlPlaylist.add(tempSong);
                                }
                            }
                            continue;
                        }
                    }
                    // A null or empty song list also gets a placeholder entry built from the list
                    // id.
                    hasNotSongPlayList.add(PlaylistSongTemp.create(playlistId));
                }
            }
        }
        ArrayList<PlaylistSongTemp> tempList = new ArrayList();
        if (!hasNotUrlPlayList.isEmpty()) {
            ArrayList<PlaylistSongTemp> urlTempList = fetchAlbumInfo(context, hasNotUrlPlayList, true);
            if (urlTempList == null) {
                return;
            }
            // The looked-up entries come first, followed by the placeholder entries and then the
            // entries that already had covers.
            tempList = deduplicateByPlaylistId(urlTempList);
        }
        tempList.addAll(hasNotSongPlayList);
        tempList.addAll(nowHasUrlPlaylist);
        submitCoverUpdate(tempList, true);
    }

    public static void submitCoverUpdate(ArrayList<PlaylistSongTemp> songList, boolean autoAdd) {
        enqueueCoverUpdate(songList, autoAdd, false, false);
    }

    /**
     * Wraps the list in a CloudCoverUpdateThread and queues it on the CloudSyncDispatcher under
     * task type 9; the work runs outside this call.
     */
    public static void enqueueCoverUpdate(ArrayList<PlaylistSongTemp> songList, boolean autoAdd,
            boolean isUpdate, boolean fromCollect) {
        CloudCoverUpdateThread thread = new CloudCoverUpdateThread(songList, autoAdd, isUpdate, fromCollect);
        CloudSyncDispatcher.getInstance().addTask(9, thread);
    }

    /**
     * Refreshes one playlist's cover. It does nothing for playlists with a non-zero owner type, a
     * non-zero share count, or that are in favorites (the empty branches). isFavList is true only
     * for the playlist named by the kg_navigation_my_fav resource when the call does not come from
     * a collect action.
     */
    public static void updateCoverForPlaylist(Playlist playlist, boolean fromCollect) {
        Context context = AppState.getContext();
        if (playlist.getOwnerType() != 0) {

        } else if (playlist.getShareCount() != 0) {

        } else if (playlist.isInFavorites()) {

        } else {
            List<KGPlaylistMusic> res = PlaylistSongDao.getPlaylistSongs(playlist.getListId(), 0, 20);
            boolean isFavList;
            if (playlist.getOwnerType() == 0 && context.getString(R.string.kg_navigation_my_fav).equals(playlist.getPlaylistName()) && !fromCollect) {
                isFavList = true;
            } else {
                isFavList = false;
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("wwhCover", "是否来自收藏操作的我喜欢 isFav: " + isFavList + " " + CollectionUtils.sizeOf(res));
            }
            List<KGPlaylistMusic> listHasNotAlbum = new ArrayList();
            KGPlaylistMusic tempMusic = null;
            long favLocalId = CommonSettingPrefs.getInstance().getFavCoverMixId();
            // A fav list with songs starts out not needing an update and only gets one if a song
            // with an image URL is found. Other playlists, or an empty fav list, start out needing
            // one.
            boolean needUpdate = !isFavList || !CollectionUtils.isNotEmpty(res);
            if (res != null && !res.isEmpty()) {
                // Stops at the first song that decides the outcome; songs that qualify under no
                // branch are passed over.
                for (KGPlaylistMusic music : res) {
                    if (isFavList) {
                        if (!TextUtils.isEmpty(music.getKGMusic().getImgUrl())) {
                            needUpdate = true;
                            tempMusic = music;
                            break;
                        }
                    } else if (music.getKGMusic().getMixId() > 0) {
                        // Skips the cloud lookup only when all three hold: the call comes from a
                        // collect action, the mix id equals the stored fav cover mix id, and the
                        // playlist already has an icon path. With fromCollect false the condition
                        // is always true.
                        if (music.getKGMusic().getMixId() != favLocalId || TextUtils.isEmpty(playlist.getListIconPath()) || !fromCollect) {
                            music.getKGMusic().setPlayListId(playlist.getPosition());
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logErrorPair("wwhCover", "歌单：" + playlist.getPlaylistName() + " ** 歌单id：" + playlist.getPosition() + " **拿来获取封面的歌曲name:" + music.getKGMusic().getDisplayName() + " ** cloudFID:" + music.getKGMusic().getCloudFileId() + " ** cow:" + music.getCow());
                            }
                            listHasNotAlbum.add(music);
                            break;
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("wwhCover", "mixid相同，不通过接口更新封面。name:" + music.getKGMusic().getDisplayName() + " ** cloudFID:" + music.getKGMusic().getCloudFileId() + " ** cow:" + music.getCow() + " ** mixid:" + music.getKGMusic().getMixId());
                        }
                        needUpdate = false;
                        break;
                    } else if (music.getKGMusic().isAIK() && !TextUtils.isEmpty(music.getKGMusic().getImgUrl())) {
                        tempMusic = music;
                        break;
                    }
                }
            }
            if (!needUpdate) {
                return;
            }
            ArrayList<PlaylistSongTemp> arrTemp = new ArrayList();
            if (!listHasNotAlbum.isEmpty()) {
                // clearPending false, so a successful lookup removes only this playlist's id from
                // the pending set instead of clearing it.
                ArrayList<PlaylistSongTemp> urlTempList = fetchAlbumInfo(context, listHasNotAlbum, false);
                if (urlTempList == null) {
                    // For the playlist with this literal name, the fav cover is marked as not
                    // updated before giving up.
                    if (playlist.getOwnerType() == 0 && "我喜欢".equals(playlist.getPlaylistName())) {
                        CommonSettingPrefs.getInstance().setFavCoverUpdated(false);
                        return;
                    }
                    return;
                }
                arrTemp = deduplicateByPlaylistId(urlTempList);
            }
            if (!(tempMusic == null || tempMusic.getKGMusic() == null)) {
                PlaylistSongTemp tempSong = new PlaylistSongTemp();
                tempSong.setPlaylistMusic(tempMusic);
                tempSong.setIcon(tempMusic.getKGMusic().getImgUrl());
                tempSong.setFileId(tempMusic.getFileId());
                tempSong.setPlaylistId(tempMusic.getPlaylistId());
                arrTemp.add(tempSong);
            }
            // When nothing was found, a placeholder built from the list id is written straight to
            // the database and then still queued below.
            if (arrTemp.isEmpty()) {
                arrTemp.add(PlaylistSongTemp.create(playlist.getListId()));
                KGPlayListDao.updateIconsFromEntities(arrTemp, true);
            }
            enqueueCoverUpdate(arrTemp, true, true, fromCollect);
            // Posts the same list on the default EventBus so subscribers to SongListHolder see the
            // new covers without waiting for the queued task.
            EventBus.getDefault().post(new SongListHolder(arrTemp));
        }
    }
}
