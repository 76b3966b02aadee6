/*
 * Collects helpers for cloud and favorite songs. It reports malformed song hashes and file sizes,
 * and provides comparators that order song lists by cloud file id, play count, title or artist. It
 * stores favorite-source ids and playlist folders in an ACache under the app files directory,
 * toggles the current song in the "我喜欢" playlist from the notification bar, and packs feedback
 * files and the music database into a zip that is uploaded under network limits. Hash reports
 * share the static stdHash map, so each source reports only once per process, and then call
 * uploadLogs, which copies files, copies the database and zips, in that order.
 */
package com.zaltatro.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.recommend.special.SpecialRecommendUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.player.manager.Initiator;
import patch.ZipUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.FeedbackCopier;
import app.radio.playback.PlaybackFacade;
import app.radio.RadioUtils;
import stats2.ShareDataReporter;
import skinconfig.SkinPaths;
import app.skin2.SkinFileManager;
import toast.ToastHelper;
import app.network.stats.FileUploader;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudUtil {

    /**
     * hash上报
     */
    private static HashMap<Integer, String> stdHash = new HashMap<>();
    /**
     * Reports only when the hash contains '-', and only the first time a given from.hashCode() is
     * seen, because the key is checked before it is stored. Two sources with colliding hash codes
     * share one slot, so the second is skipped. A null from throws NullPointerException once the
     * hash check passes. Each report is followed by a log upload with type 5.
     */
    public static void reportHashFromSource(String hashValue, String from) {
        if (!TextUtils.isEmpty(hashValue) && hashValue.contains("-")) {
            if (stdHash.containsKey(from.hashCode()))
                return;

            stdHash.put(from.hashCode(), from);
            String from2 = "uid_" + CommonEnvManager.getUserId() + ",from" + from + ",hash_" + hashValue + ",hasStd_" + SongTableMigrations.isStdHashEnabled() + ",col_" + SongTableMigrations.hashColumnName();

            ERM.getInstance().reportWithCode(11591210, 102, from2);
            uploadLogs(5);
        }
    }
    /**
     * Checks only the first element's hash, so a bad hash further down the list goes unreported.
     * It shares stdHash with reportHashFromSource, so a source already reported by either method
     * is skipped by both. It uses sub-code 101 and log type 4.
     */
    public static void reportListHashError(List<? extends KGMusic> datas, String from) {
        if (datas != null && datas.size() > 0) {
            String musicHash = ((KGMusic)datas.get(0)).getHashValue();
            if (!TextUtils.isEmpty(musicHash) && musicHash.contains("-")) {
                if (stdHash.containsKey(from.hashCode()))
                    return;

                stdHash.put(from.hashCode(), from);
                String from2 = "uid_" + CommonEnvManager.getUserId() + ",from" + from + ",hash_" + musicHash + ",hasStd_" + SongTableMigrations.isStdHashEnabled() + ",col_" + SongTableMigrations.hashColumnName();

                ERM.getInstance().reportWithCode(11591210, 101, from2);
                uploadLogs(4);
            }
        }
    }
    /**
     * 文件大小异常上报
     * @param pid
     * @param categoopId
     * @param fileSize
     * @param oldSize
     * @param c
     */
    public static void reportSizeMismatch(long pid, long categoopId, long fileSize, long oldSize, String c) {
        // Because && binds tighter than ||, this reads fileSize == -1 || (fileSize == 0 && oldSize
        // == -1). For example, new size 0 with old size 100 is not reported, while new size -1 is
        // reported whatever the old size is.
        if (fileSize == -1L || fileSize == 0L && oldSize == -1L) {
            String additionalInfo = c + ",uid:" + CommonEnvManager.getUserId() + ",pid:" + pid + ",cid:" + categoopId + ",newS:" + fileSize + ",oldS:" + oldSize;
            ERM.getInstance().report(11493191, additionalInfo);
        }

    }
	/**
     * 按最近播放时间和品质排序，可选倒序
     */
    public static void sortCloudFiles(List<CaltaBexFile> songList, final boolean isSortByQuality) {

        // A null or empty list is left untouched.
        if (songList == null || songList.isEmpty()) {
            return;
        }

        // Sorts a copy and then writes it back into the caller's list, so the caller's list object
        // is updated in place rather than replaced.
        List<CaltaBexFile> tempSongs = new ArrayList<CaltaBexFile>(songList);
        if (tempSongs.size() > 1) {
            // Orders by play count (CaltaBexDao.sortByPlayCount fills it first), most played
            // first. On equal counts, lower quality comes first. A null element compares equal to
            // anything.
            Collections.sort(tempSongs, new Comparator<KGMusicForUI>() {
                @Override
                public int compare(KGMusicForUI s1, KGMusicForUI s2) {
                    if (s1 == null || s2 == null) {
                        return 0;
                    } else {
                        if (s1.getPlayCount() > s2.getPlayCount()) {
                            return -1;
                        } else if (s1.getPlayCount() == s2.getPlayCount()) {
                            if (s1.getQuality() > s2.getQuality()) {
                                return 1;
                            } else if (s1.getQuality() < s2.getQuality()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 1;
                        }
                    }
                }
            });
        }

        // The list was non-empty on entry and is not changed before this point, so the
        // clear-and-refill always runs here.
        if (!songList.isEmpty()) {
            songList.clear();
            if (isSortByQuality) {
                // Reversing the whole sorted list puts the least played first and higher
                // quality first among ties.
                Collections.reverse(tempSongs); // 倒序排列
            }
            // The caller's list ends up with the same elements in the new order.
            songList.addAll(tempSongs);
        }

    }


    /**
     * 根据cloudFileId升序排序
     */

    public static int compareByCloudFileIdAsc(KGMusicForUI object, KGMusicForUI object2) {


        // If either side is null, the result is 0, so nulls compare equal to everything. Ids sort
        // ascending, and the timestamp breaks a tie only when both ids are 0. For example, ids 0
        // and 0 with timestamps 5 and 9 give -1, while ids 7 and 7 give 0 whatever their
        // timestamps.
        if (object != null && object2 != null) {
            if (object.getCloudFileId() > object2.getCloudFileId()) {
                return 1;
            } else if (object.getCloudFileId() < object2.getCloudFileId()) {
                return -1;
            } else {
                if ((object.getCloudFileId() == 0) && (object2.getCloudFileId() == 0)) {
                    if (object.getTimestamp() > object2.getTimestamp()) {
                        return 1;
                    } else if (object.getTimestamp() < object2.getTimestamp()) {
                        return -1;
                    }
                }
                return 0;

            }
        }
        return 0;
    }


    /**
     * Returns true only when the given day is strictly earlier than today, so today's date gives
     * false. A null or unparseable string ends in the catch and also gives false.
     */
    public static boolean isDateBeforeToday(String date) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        try {
            //将当前的时间与更新时间进行比较
            Date updateDate = dfs.parse(date);
            // Formatting the current time and parsing it back drops the time of day, leaving
            // midnight of today in the default time zone, so only whole days are compared.
            Date today = dfs.parse(dfs.format(new Date()));
            return updateDate.getTime() < today.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 根据cloudFileId降序排序
     */

    public static int compareByCloudFileIdDesc(KGMusicForUI object, KGMusicForUI object2) {
        // Mirrors compareByCloudFileIdAsc with the signs flipped. Larger ids come first, and when
        // both ids are 0 the newer timestamp comes first. Nulls still give 0.
        if (object != null && object2 != null) {

            if (object.getCloudFileId() > object2.getCloudFileId()) {
                return -1;
            } else if (object.getCloudFileId() < object2.getCloudFileId()) {
                return 1;
            } else {
                if ((object.getCloudFileId() == 0) && (object2.getCloudFileId() == 0)) {
                    if (object.getTimestamp() > object2.getTimestamp()) {
                        return -1;
                    } else if (object.getTimestamp() < object2.getTimestamp()) {
                        return 1;
                    }
                }

                return 0;

            }
        }

        return 0;
    }

    /**
     * 从userdata 目录下复制主数据库到外部目录
     */
    private static void copyMusicDatabase() {
        // Resolves this app's own package name, which copyDatabaseFile needs to build the path to
        // its private databases directory.
        AppInfoHelper apkInfoHelper = new AppInfoHelper(AppState.getContext());
        AppInfoHelper.ApkInfo apkInfo = apkInfoHelper.getApkInfo();
        String packageName = apkInfo.packageName;
        String databaseName = "kugou_music_phone_v7.db";
        copyDatabaseFile(packageName, databaseName);
    }

    @SuppressLint({"SdCardPath"})
    private static void copyDatabaseFile(String packageName, String dbName) {
        // The source is the standard private database path for the package, and the copy lands in
        // FEEDBACK_DIR, which uploadLogs later zips. The old copy is removed first so the
        // destination holds only this run's file.
        String srcDB = "/data/data/" + packageName;
        srcDB = srcDB + "/databases/" + dbName;
        String dstDB = GlobalEnv.FEEDBACK_DIR + dbName;

        FileUtil.removeFile(dstDB);
        FileUtil.copyFile(srcDB, dstDB);

    }
	/**
     * 运营商网络下自动上传附件的大小上限
     */
    private static final int ATTACHMENT_LIMIT = 1024 * 1024 * 2;

    /**
     * 将皮肤所在的目录复制到feedback目录
     *
     */
    private static void uploadFeedbackFolders() {
        // Both staging folders are cleared before anything is copied. Only sdv8 gets content,
        // namely the current skin directory when it exists and is a directory. Errors here are
        // reported and swallowed, so the caller still goes on to zip and upload.
        String targetFolder = GlobalEnv.FEEDBACK_UPLOAD_ROOT;
        String folder1 = targetFolder + "sdv8/";
        String folder2 = targetFolder + "datafolder/";

        //清空目录
        FileUtil.clearFolder(folder1);
        FileUtil.clearFolder(folder2);

        try {
            //如果皮肤目录存在，复制到sdv8目录
            SkinFileManager.recordSkinInfo("意见反馈", GlobalEnv.SKIN_INFO_PATH);
            String currentSkinPath = SkinPaths.currentSkinDir;
            if (FileUtil.isFileExist(currentSkinPath) && FileUtil.isDirectory(currentSkinPath)) {
                FileExtUtil.copyDir(new PathFile(currentSkinPath),new PathFile(folder1));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * @param logType 日志类型
     */
    private static void zipAndUploadFeedback(final int logType) {

        // Any old zip is deleted before zipping, so the existence check below reflects only this
        // run's archive.
        LMFileLog.backupLogFile();

        String zipFile = GlobalEnv.FEEDBACK_ZIP_PATH;
        File fileObj = new PathFile(zipFile);
        if (fileObj.exists()) {
            FileUtil.deleteFile(fileObj);
        }
        ZipUtil.zipDirectory(GlobalEnv.FEEDBACK_DIR, zipFile);

        File file = new PathFile(zipFile);
        //不存在，直接返回
        if (!file.exists()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("feedback", "附件文件不存在，上传用户反馈附件失败");
            }
            return;
        }

        /*
         * 限制规则（开关生效且非wifi环境下）：
         * 1: 离线模式下，不上传
         * 2: 非离线模式下，如果文件大于2M，不上传
         * */
        if (SystemUtils.isUploadLimitEnabled()) {
            // The size limit applies only when the switch is on and the network type is not
            // "wifi". ATTACHMENT_LIMIT is 2 × 1024 × 1024 = 2,097,152 bytes, so a zip of exactly
            // that size still uploads and one byte more is skipped. In offline mode the upload is
            // skipped whatever the size.
            if (!"wifi".equals(SystemUtils.getNetworkType(AppState.getContext()))) {
                if (NetworkUtils.isOfflineMode(AppState.getContext())) {
                    // 离线模式（规则1）
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("feedback", "离线模式");
                    }
                    return;
                } else if (file.length() > ATTACHMENT_LIMIT) {
                    // 文件超过2M（规则2）
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("feedback", "在运营商网络下，附件文件超过2M，不会自动上传");
                    }
                    return;
                }
            }
        }

        //有网络才上传
        if (SystemUtils.isNetworkAvailable(AppState.getContext())) {

            // Runs only when a network is available. If the upload does not happen, it is not
            // retried, and the zip stays on disk until the next call deletes it.
            FileUploader uploader = new FileUploader(logType, 1);
            uploader.upload(zipFile);
        }
    }

    /**
     * Both interfaces declare no members.
     */
    public interface AddFavCallback{}
    public interface PrivilegeChangeListener{}

    /**
     * 收藏当前播放歌曲（正在播放歌单）
     * 通知栏点击触发
     *
     * @param musicHash 歌曲hash
     * @param fileId    文件id(网络ID)
     */
    public static void favoriteMusic(String musicHash, @IntRange(from = Integer.MIN_VALUE) long fileId, String extra,
                                     final boolean fromCloud, final boolean needShowLogin) {
        // If the user is not logged in and needShowLogin is false, the method shows a toast and
        // returns. If needShowLogin is true, it shows the login toast, opens login and then falls
        // through to the code below without returning.
        Context context = AppState.getContext();
        if (!CommonEnvManager.isLoggedIn()) {
            if (!needShowLogin) {
                ToastUtil.showToast(context, context.getString(R.string.tips_need_login_to_collect));
                return;
            }
            ToastUtil.showLoginToast(context, context.getString(R.string.tips_need_login_to_collect));
            SystemUtils.gotoLogin(AppState.getContext());
        }
        // While radio is active, the method toggles the current radio's favorite state, shows a
        // matching toast and reports playback with 1 for add or 2 for cancel. It returns before
        // any song lookup, and a null radio returns silently.
        if (PlaybackFacade.isRadioActive()) {
            RadioEntry radio = PlaybackFacade.getCurrentRadio();
            if (radio == null) {
                return;
            }
            if (RadioUtils.isFavorite(radio.getRadioId())) {
                RadioUtils.updateRadio(radio, false, 0);
                ToastHelper.makeText(context, R.string.fm_collect_cancel_tip, Toast.LENGTH_SHORT).show();
                RadioUtils.reportPlayback(5, 0L, 0L, 0, 2);
            } else {
                RadioUtils.updateRadio(radio, true, 0);
                ToastHelper.makeText(context, R.string.fm_collect_success_tip, Toast.LENGTH_SHORT).show();
                RadioUtils.reportPlayback(5, 0L, 0L, 0, 1);
            }
            return;
        }
        AdConfig.incrementOpenCount();
        //查找音乐
        KGMusic music = KugouSongsDao.findByIdOrExtraId(fileId, musicHash, extra);//直接查找
        SpecialRecommendUtil.copyRecInfo(music, PlaybackServiceUtil.getCurrentWrapper());
        if (music == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("Noti_fav", "get KGMusic by playback service musicHash failed");
            }
            return;
        }
        //我喜欢
        Playlist playlist = KGPlayListDao.getPlaylistByName("我喜欢", 2);
        if (CommonEnvManager.getUserId() == 0 || playlist == null) {
            //歌单id为我喜欢
            playlist = KGPlayListDao.getPlaylistById(1L);
        }
        // Whether the song is already in the playlist decides the branch, so the method toggles: a
        // missing song is added and a present one is removed.
        boolean musicExist = PlaylistSongDao.countByFileIdAndHash(playlist.getListId(), fileId, musicHash, extra) > 0;
        final CloudMusicModel model = new CloudMusicModel(fromCloud, true,
                null, "Noti_fav", false);
        model.setFromType(1);
        model.setFavSource("通知栏");
        final KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        Initiator initiator = ShareDataReporter.getInitiator(wrapper, "NotificationBar");
        // Add path. The song takes its source and recommendation info from the current playback
        // wrapper before it is saved, so the stored entry keeps where it was played from.
        if (!musicExist) {
            if (DradeRexHelper.isGuessChannelActive()) {
                DradeRexHelper.sendFavClick(true);
            }
            final List<KGMusic> songs = new ArrayList<>();
            if (wrapper != null) {
                music.setSource(wrapper.getSource());
                music.setDradeRexBiString(wrapper.getDradeRexBiString());
                SpecialRecommendUtil.copyRecInfo(music, wrapper);
            }
            songs.add(music);


            // removeInvalidSongs may drop the song from the list, and an emptied list ends the
            // call without adding anything or showing a toast.
            CloudFavManager.removeInvalidSongs(new CloudMusicModel(), songs);//检查歌曲是否还在
            if (songs.isEmpty()) {
                return;
            }

            // A false result from addSongsWithLimit is taken as the playlist being full, and the
            // toast shows the maximum count from getMaxCount.
            if (CloudFavManager.getInstance().addSongsWithLimit(AppState.getContext(), playlist, songs, null, false, null)) {
                // When playback is available, the song goes through playCloudMusicWithMode.
                // Otherwise it is added directly with addToPlaylist using the model built above.
                if (PlaybackServiceUtil.isPlaybackAvailable()) {
                    PriribexUtilsCommon.playCloudMusicWithMode(initiator, playlist, songs,
                            "Noti_fav", null, 1);
                } else {
                    CloudFavManager.getInstance().addToPlaylist(initiator, true,
                            songs, playlist, model, null);
                }
            } else {
                int size = CloudFavManager.getMaxCount(playlist);
                String format = "收藏已达上限" + size;
                ToastUtil.showToast(AppState.getContext(), format);
            }
        } else {
            // Remove path. The trace category and path depend on playback availability; without
            // it, the path is the current wrapper's source, or "/通知栏" when there is no wrapper.
            CloudFavTraceModel traceModel = CloudFavTraceModel.create("我喜欢", "", "单曲",
                    MusicActionTask.SelectMode.Single, 1, "");
            if (PlaybackServiceUtil.isPlaybackAvailable()) {
                traceModel.setCategory("酷群");
                traceModel.setPath("/酷群");
            } else {
                final KGTalleRel info = PlaybackServiceUtil.getCurrentWrapper();
                traceModel.setCategory("通知栏");
                traceModel.setPath(info == null ? "/通知栏" : info.getSource());
            }

            if (DradeRexHelper.isGuessChannelActive()) {
                DradeRexHelper.sendFavClick(false);
            }
            // If no playlist entry is found, nothing is removed and no broadcast is sent.
            KGPlaylistMusic tempObj = PlaylistSongDao.getPlaylistMusicOrFallback(playlist.getListId(), fileId, musicHash, extra);
            if (tempObj != null) {
                PlayerUtils.fillMusicFromWrapper(tempObj.getKGMusic());
                List<KGPlaylistMusic> tempSongs = new ArrayList<>();
                tempSongs.add(tempObj);
                boolean result = false;
                // An OutOfMemoryError during removal is caught and leaves result false, so the
                // offline-file removal and the list broadcast are both skipped.
                try {
                    result = CloudFavManager.getInstance()
                            .removeFromPlaylist(context, initiator, tempSongs, playlist.getListId(), false, traceModel);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (result) {
                    // Only playlists at level 1 also drop their offline copy of the file.
                    if (playlist.getLevel() == 1) {
                        OfflineManager.getInstance().removeFile(tempObj.getMusicHash(),
                                tempObj.getMusicId(), playlist.getListId());
                    }
                    // Sent only after a successful removal, so that views showing audio lists
                    // reload.
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_audio_list"));
                }
            }
        }

    }

    /**
     * 收藏当前播放歌曲（正在播放歌单）
     * 通知栏点击触发
     * @param hashLow   歌曲hash
     * @param fileId    文件id(网络ID)
     * @param fromCloud 传给CloudMusicModel的标记
     */
    public static void favoriteMusicSimple(String hashLow, @IntRange(from = Integer.MIN_VALUE) long fileId,
                                           final boolean fromCloud) {
        // Passes an empty extra and needShowLogin as false, so a logged-out user gets only the
        // toast and no login screen.
        favoriteMusic(hashLow, fileId, "", fromCloud, false);
    }

    /**
     * Reads the JSON array that addFavFromId stores under the playlist id in the "Cloud_FavFrom"
     * cache. Entries whose "id" is missing or 0 are skipped, since optInt returns 0 for both. If
     * nothing is stored, the result is an empty list.
     */
    public static List<Integer> getFavFromIds(long playlistId) {
        List<Integer> audioPositions = new ArrayList<>();
        Context context = AppState.getContext();
        File childFile = new PathFile(context.getFilesDir(), "Cloud_FavFrom");
        ACache tempCache = ACache.get(childFile);
        JSONArray jsonArray = tempCache.getAsJSONArray(String.valueOf(playlistId));
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject istSend = jsonArray.optJSONObject(i);
                int reminderFavFrom = istSend.optInt("id");
                if (reminderFavFrom != 0) {
                    audioPositions.add(reminderFavFrom);
                }
            }

        }
        return audioPositions;
    }

    /**
     * Returns the object that savePlaylistFolder stored under the same uid in the
     * "Playlist_Folder" cache, cast to a raw ArrayList.
     */
    public static ArrayList<String> getPlaylistFolder(String uid) {
        Context context = AppState.getContext();
        File childFile = new PathFile(context.getFilesDir(), "Playlist_Folder");
        ACache tempCache = ACache.get(childFile);
        return (ArrayList) tempCache.getAsObject(uid);
    }

    /**
     * An empty hash or a missing favorites playlist gives false. Otherwise the song is a favorite
     * when at least one playlist row matches the hash.
     */
    public static boolean isHashInMyFav(String hashcode) {
        if (TextUtils.isEmpty(hashcode)) {
            return false;
        }
        Playlist favPlaylist = MyFavUtils.getMyFavPlaylist();
        boolean exist = false;
        if (favPlaylist != null) {
            int count = PlaylistSongDao.countByHash(favPlaylist.getListId(), hashcode);
            exist = count > 0;
        }
        return exist;
    }

    /**
     * The second check alone already makes any empty hash return false, whatever mixIds is. True
     * requires both that the song table finds the mix id and hash pair and that the favorites
     * playlist holds at least one matching row. Only result[1] decides the returned value.
     */
    public static boolean isMusicInMyFav(String hashcode, long mixIds) {
        if (TextUtils.isEmpty(hashcode) && mixIds <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(hashcode)) {
            return false;
        }
        boolean result[] = new boolean[]{true, false};
        KGMusic music = KugouSongsDao.findByMixIdAndHash(mixIds, hashcode);
        if (music == null) {
            result[0] = false;
            return result[1];
        }
        Playlist favPlaylist = MyFavUtils.getMyFavPlaylist();
        if (favPlaylist != null) {
            int count = PlaylistSongDao.countByMixIdAndHash(favPlaylist.getListId(), mixIds, hashcode);
            result[1] = count > 0;
        }
        return result[1];
    }

    /**
     * This is a read-modify-write on the cached array. It appends {"id": fromId} without checking
     * for duplicates, so adding the same id twice makes getFavFromIds return it twice. An id of 0
     * is stored but filtered out when read.
     */
    public static void addFavFromId(long playlistId, int fromId) {
        Context context = AppState.getContext();
        File childFile = new PathFile(context.getFilesDir(), "Cloud_FavFrom");
        ACache tempCache = ACache.get(childFile);
        JSONArray jsonArray = tempCache.getAsJSONArray(String.valueOf(playlistId));
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        HashMap<String, Integer> param = new HashMap<>(1);
        param.put("id", fromId);
        JSONObject jsonObject = new JSONObject(param);
        jsonArray.put(jsonObject);
        saveFavFromIds(playlistId, jsonArray);
    }

    /**
     * Writes under the same "Playlist_Folder" directory and uid key that getPlaylistFolder reads,
     * so the two names must stay in step.
     */
    public static void savePlaylistFolder(String uid, final ArrayList<String> playMusicCache) {
        Context context = AppState.getContext();
        File childFile = new PathFile(context.getFilesDir(), "Playlist_Folder");
        ACache tempCache = ACache.get(childFile);
        tempCache.put(uid, playMusicCache);
    }

    /**
     * Replaces the whole array stored for the playlist, which is how addFavFromId persists its
     * appended entry.
     */
    public static void saveFavFromIds(long playlistId, final JSONArray jsonArray) {
        Context context = AppState.getContext();
        File file = new PathFile(context.getFilesDir(), "Cloud_FavFrom");
        ACache tempCache = ACache.get(file);
        tempCache.put(String.valueOf(playlistId), jsonArray);
    }




    /**
     * Nulls sort after non-null items. The comparator writes back into its arguments: dolbyUrl
     * holds the pinyin of the track name, and mvStatus holds the title character type, where -1
     * means not yet computed. Repeated comparisons therefore skip recomputation. An empty name
     * yields an empty pinyin, which stays empty and is recomputed on every call.
     */
    public static int compareByTrackName(KGMusicForUI object, KGMusicForUI object2) {
        if (object == null && object2 == null) {
            return 0;
        } else if (object == null) {
            return 1;
        } else if (object2 == null) {
            return -1;
        }
        String pinyin1 = object.getDolbyUrl();
        String pinyin2 = object2.getDolbyUrl();
        String songname1 = object.getTrackName();
        String songname2 = object2.getTrackName();
        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(songname1)) {
                pinyin1 = "";
                songname1 = "";
            } else {
                pinyin1 = NameSplitter.getPinyin(songname1);
            }
            object.setDolbyUrl(pinyin1);
        }

        if (TextUtils.isEmpty(pinyin2)) {
            if (TextUtils.isEmpty(songname2)) {
                pinyin2 = "";
                songname2 = "";
            } else {
                pinyin2 = NameSplitter.getPinyin(songname2);
            }
            object2.setDolbyUrl(pinyin2);
        }

        int envelop1 = object.getMvStatus();
        int envelop2 = object2.getMvStatus();
        if (envelop1 == -1) {
            envelop1 = LocalMusicDao.getTitleCharType(songname1);
            object.setMvStatus(envelop1);
        }
        if (envelop2 == -1) {
            envelop2 = LocalMusicDao.getTitleCharType(songname2);
            object2.setMvStatus(envelop2);
        }
        // When the name comparison ties and both qualities are non-negative, lower quality comes
        // first. For example, qualities 1 and 3 give a negative result. A negative quality on
        // either side leaves the tie at 0.
        int cmp = LocalMusicDao.compareByMatchStatus(envelop1, envelop2, songname1, songname2, pinyin1, pinyin2);
        if (cmp == 0 && object.getQuality() >= 0 && object2.getQuality() >= 0) {
            return Integer.compare(object.getQuality(), object2.getQuality());
        }
        return cmp;

    }

    /**
     * Follows the same scheme as compareByTrackName, but coverUrl caches the artist pinyin.
     * mvStatus is the same field compareByTrackName fills from the track name, so whichever
     * comparator runs first on an item decides the cached type both of them use afterward.
     */
    public static int compareByArtistName(KGMusicForUI object, KGMusicForUI object2) {

        if (object == null && object2 == null) {
            return 0;
        } else if (object == null) {
            return 1;
        } else if (object2 == null) {
            return -1;
        }

        String pinyin1 = object.getCoverUrl();
        String pinyin2 = object2.getCoverUrl();
        String singername1 = object.getArtistName();
        String singername2 = object2.getArtistName();

        if (TextUtils.isEmpty(pinyin1)) {
            if (TextUtils.isEmpty(singername1)) {
                pinyin1 = "";
                singername1 = "";
            } else {
                pinyin1 = NameSplitter.getPinyin(singername1);
            }
            object.setCoverUrl(pinyin1);
        }

        if (TextUtils.isEmpty(pinyin2)) {
            if (TextUtils.isEmpty(singername2)) {
                pinyin2 = "";
                singername2 = "";
            } else {
                pinyin2 = NameSplitter.getPinyin(singername2);
            }
            object2.setCoverUrl(pinyin2);
        }


        int envelop1 = object.getMvStatus();
        int envelop2 = object2.getMvStatus();
        if (envelop1 == -1) {
            envelop1 = LocalMusicDao.getTitleCharType(singername1);
            object.setMvStatus(envelop1);
        }
        if (envelop2 == -1) {
            envelop2 = LocalMusicDao.getTitleCharType(singername2);
            object2.setMvStatus(envelop2);
        }

        int cmp = LocalMusicDao.compareByMatchStatus(envelop1, envelop2, singername1, singername2, pinyin1, pinyin2);
        if (cmp == 0 && object.getQuality() >= 0 && object2.getQuality() >= 0) {
            return Integer.compare(object.getQuality(), object2.getQuality());
        }
        return cmp;

    }

    /**
     * Feedback files and the database copy both go into FEEDBACK_DIR, which zipAndUploadFeedback
     * then zips, so the two copies must finish before the zip step.
     */
    public static void uploadLogs(int logType) {
        FeedbackCopier.copyFeedbackFiles(AppState.getContext(),
                GlobalEnv.FEEDBACK_DIR, R.integer.feedback);

        copyMusicDatabase();

        zipAndUploadFeedback(logType);
    }

    /**
     * Uses the boolean under global key 135 as an in-progress flag and the long under key 136 as
     * the last upload time.
     */
    public static void uploadAbnormalAttachments() {
        boolean isSdvUpload = GlobalVariableAccess.getInstance().getBoolean(135, false);
        long lastUploadTimeStamp = GlobalVariableAccess.getInstance().getLong(136, -1L);

        long now = System.currentTimeMillis();
        if (isSdvUpload) {
            DebugLog.logErrorPair("devSkin", "当前正在上传附件，不重新上传");
            //正在上传，直接返回
            return;
        }


        // 300000 ms is five minutes. The default of -1 makes the difference huge on the first
        // call, so the first upload always passes this check.
        if (now - lastUploadTimeStamp <= 300000) {
            //5分钟内只上传一次
            DebugLog.logErrorPair("devSkin", "5分钟内只上传一次附件。");
            return;
        }

        String msg = "UID：" + CommonEnvManager.getUserId() + " - MID:" + SystemUtils.getMid(AppState.getContext());
        ERM.getInstance().report(11951352, msg);
        DebugLog.logErrorPair("devSkin", "出现异常，自动执行上传附件操作。");
        SkinFileManager.logSkinMessage("出现异常，自动执行上传附件操作。", "皮肤日志上传", false);
        // The flag is set before the work and cleared after it. zipAndUploadFeedback's early
        // returns come back here normally, so those paths still reset the flag.
        GlobalVariableAccess.getInstance().setBoolean(135, true);
        uploadFeedbackFolders();
        zipAndUploadFeedback(2);
        //上传结束后复位上传标记并记录时间
        GlobalVariableAccess.getInstance().setBoolean(135, false);
        // The time is recorded after the upload step, so the five-minute window counts from the
        // end of the last attempt, not its start.
        GlobalVariableAccess.getInstance().setLong(136, System.currentTimeMillis());
    }
}
