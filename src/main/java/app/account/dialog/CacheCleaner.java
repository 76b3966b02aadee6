/*
 * Static helpers that wipe the app's cached data at different scopes. clearEverything runs through
 * a long fixed list of cache directories, database tables and file records. Narrower entry points
 * target song caches, temporary or resource folders, or download statistics. Directories go
 * through FileCacheOps and FileUtil, tables through their DAO classes, and file records through
 * FileManagerFacade. The SD-card song cache goes through SdCardCacheManager, where an integer mask
 * picks what is cleared. getPlayListCacheFiles matches cached files against PlaylistSongDao, and
 * its list feeds getCacheSizes, clearAllCache and clearListenedMusicCache.
 */
package app.account.dialog;

import app.album2.AlbumDownloadStore;
import app.artist.FileCacheOps;
import app.artist.SdCardCacheManager;
import app.broadcast.BroadcastUtils;
import app.cleanup.ClearCacheEvent;
import app.config8.AppPaths;
import app.db.singer.PhotoDao;
import app.db.singer.SingerInfoDao;
import app.download.db.FileHolderDao;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.follow3.FollowRepository;
import app.playback.PlaybackResetHelper;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import app.storage3.AnimStorage;
import app.galnovel.SonicSessionManager;

import android.content.Context;

import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.AuthorAvatarDao;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheCleaner {

    public static void noOp() {
    }

    /**
     * Broadest clear, combining most of the narrower helpers below with extra tables and
     * directories. It runs synchronously on the caller's thread, so every delete finishes before
     * the method returns.
     */
    public static void clearEverything(Context context) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("wwhCache", "开始清理全部缓存");
        }
        // Kept only for the debug log at the end, which prints the elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        // Playback state is reset before any cache file is deleted.
        PlaybackResetHelper.resetPlaybackState();
        // The external cache directory, or the internal one as a fallback, is removed as a whole;
        // it is skipped when neither exists.
        String kgPath = getExternalCachePath(context);
        if (kgPath != null) {
            FileCacheOps.deleteDirectory(new PathFile(kgPath));
        }
        AuthorAvatarDao.deleteAll();
        AlbumDownloadStore.clearAll();
        MediaProviderDao.deleteAll();

        LyricListDao.clearAll();
        FileCacheOps.deleteDirectory(new File(GlobalEnv.WEB_CACHE_DIR));
        FileCacheOps.deleteDirectory(new File(GlobalEnv.IMAGE_CACHE_DIR));
        FileCacheOps.clearDirectory(new PathFile(GlobalEnv.APP_CACHE_DIR));
        FileCacheOps.clearTempDir();
        FileUtil.deleteFolder(GlobalEnv.BOOT_SOUND_TEMP_DIR);

        // Empties the boot sound folder but keeps the file at the boot sound path currently set in
        // DefaultPrefs, so the chosen sound survives the clear.
        FileUtil.deleteFolderExcept(GlobalEnv.BOOT_SOUND_DIR, DefaultPrefs.getInstance().getBootSoundPath());

        clearPreferenceFiles();
        clearSettingsCache();

        FileUtil.deleteFolder(GlobalEnv.SPLASH_CACHE_DIR);

        FileUtil.deleteFolder(GlobalEnv.THEME_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.AD_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.VIDEO_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.PLUGIN_CACHE_DIR);

        clearOfflinePackages();
        clearFileCacheDir();
        noOp();
        clearPriribexCache();
        clearFeatureData();
        // Listeners are told through EventBus midway, before the singer, follow and photo tables
        // and the remaining folders are cleared.
        EventBus.getDefault().post(new ClearCacheEvent());
        SingerInfoDao.deleteAll();
        FollowRepository.deleteAll();
        PhotoDao.deleteAll();
        FileUtil.deleteFolder(GlobalEnv.LIVE_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.GAME_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.EFFECT_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.FONT_CACHE_DIR);
        FileUtil.deleteFolder(GlobalEnv.GIFT_CACHE_DIR);
        FileUtil.deleteRecursively(new PathFile(GlobalEnv.TEMP_FILE_DIR));
        FileUtil.deleteFolder(GlobalEnv.SHARE_CACHE_DIR);
        FileUtil.deleteFolder(AppPaths.RESOURCE_DIR);
        FileUtil.deleteFolder(AppPaths.DOWNLOAD_RESOURCE_DIR);
        FileUtil.deleteFolder(AppPaths.PLUGIN_RESOURCE_DIR);
        FileUtil.deleteFolder(AnimStorage.getKtvResDir());

        FileUtil.deleteFolder(AnimStorage.getFanXingResDir());
        FileUtil.deleteFolder(AnimStorage.getAnimPath());
        FileUtil.deleteFolder(AnimStorage.getSecondAnimPath());
        FileUtil.deleteFolder(GlobalEnv.DOWNLOAD_RECORD_DIR);
        // The song-cache broadcast goes out before the download temp folder, the last item, is
        // removed.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.clear_song_cache"));
        FileUtil.deleteFolder(GlobalEnv.DOWNLOAD_TEMP_DIR);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("wwhCache", "清理全部缓存完毕，耗时：" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when it is
     * unavailable. Returns null only when both are null, so callers must check before building a
     * path.
     */
    public static String getExternalCachePath(Context context) {
        File cachePath = context.getExternalCacheDir();
        if (cachePath == null) {
            cachePath = context.getCacheDir();
        }
        if (cachePath == null) {
            return null;
        }
        return cachePath.getPath();
    }

    /**
     * Deletes the shared folder on disk together with its FileManagerFacade record, then does the
     * same for the second shared folder.
     */
    public static void clearPreferenceFiles() {
        String shareDir = GlobalEnv.SHARE_DIR;
        FileUtil.deleteFolder(shareDir);
        FileManagerFacade.deleteFileByUrl(shareDir);

        String leDir = GlobalEnv.SECOND_SHARE_DIR;
        // The second folder is handled only when its path differs from the first, so one directory
        // is never processed twice.
        if (!shareDir.equals(leDir)) {
            FileUtil.deleteFolder(leDir);
            FileManagerFacade.deleteFileByUrl(leDir);
        }
        // Runs after both folders and their records are gone.
        FileManagerFacade.cleanUpJobs();
    }

    public static void clearFileCacheDir() {
        FileCacheOps.deleteDirectory(new File(GlobalEnv.FILE_CACHE_DIR));
    }

    public static void clearAppCacheDir() {
        FileCacheOps.clearDirectory(new PathFile(GlobalEnv.APP_CACHE_DIR));
    }

    public static void clearAudioSettings() {
        FileManagerFacade.deleteFileRecord("audio");
    }

    /**
     * Same record deletion as clearAudioSettings but with an empty key.
     */
    public static void clearSettingsCache() {
        FileManagerFacade.deleteFileRecord("");
    }

    /**
     * Removes the mini-app cache, extract and binary folders, plus the offlinePkg subfolder of its
     * storage folder.
     */
    public static void clearOfflinePackages() {
        FileCacheOps.deleteDirectory(new File(MiniAppPathUtils.cacheDir));
        FileCacheOps.deleteDirectory(new File(MiniAppPathUtils.extractDir));
        FileCacheOps.deleteDirectory(new File(MiniAppPathUtils.binDir));
        FileCacheOps.deleteDirectory(new File(MiniAppPathUtils.storageDir + "offlinePkg/"));
    }

    /**
     * Deletes only two animation resource folders, the same two that clearEverything removes among
     * its others.
     */
    public static void clearTempFiles() {
        FileUtil.deleteFolder(AnimStorage.getFanXingResDir());

        FileUtil.deleteFolder(AnimStorage.getSecondAnimPath());
    }

    /**
     * Clears mask 4 of the SD-card cache, the media provider and lyric list tables, and the song
     * cache folder. Unlike the other song clears it sends no broadcast.
     */
    public static void clearSongCacheOnly() {

        SdCardCacheManager.getInstance().clearByMask(4);
        MediaProviderDao.deleteAll();
        LyricListDao.clearAll();

        FileCacheOps.deleteDirectory(new PathFile(GlobalEnv.SONG_CACHE_DIR));

    }

    public static void clearTempFolder() {
        FileCacheOps.clearTempDir();
    }

    /** Clears the chat voice folder (the clean list's row 8, sized from that folder). */
    public static void clearMainCacheDir() {
        FileCacheOps.clearDirectory(GlobalEnv.CHAT_VOICE_DIR);
    }

    /**
     * Clears the three music cache folders, ringtone holders, boot sound files, the AI inference
     * folder and the SD-card song cache. With shouldKeepCurrent set, cached files referenced by
     * playlists are spared.
     */
    public static void clearAllCache(Context context, boolean shouldKeepCurrent) {
        // The trailing 0 is passed through unchanged to FileCacheOps.deleteFiles for all three
        // music cache folders.
        FileCacheOps.deleteFiles(context, GlobalEnv.MUSIC_CACHE_DIR, 0);
        FileCacheOps.deleteFiles(context, GlobalEnv.SECOND_MUSIC_CACHE_DIR, 0);
        FileCacheOps.deleteFiles(context, GlobalEnv.THIRD_MUSIC_CACHE_DIR, 0);

        clearAudioSettings();
        // Each ringtone holder is removed by matching its path and status against the values of
        // its FileHolderType.
        FileHolder holder = new FileHolder();
        holder.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getPath());
        holder.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getType());
        FileManagerFacade.removeHolder(holder);
        FileHolder holder1 = new FileHolder();
        holder1.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getPath());
        holder1.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getType());

        FileManagerFacade.removeHolder(holder1);

        // Boot sound handling matches clearEverything: the temp folder goes, and the configured
        // boot sound file is kept.
        FileUtil.deleteFolder(GlobalEnv.BOOT_SOUND_TEMP_DIR);
        FileUtil.deleteFolderExcept(GlobalEnv.BOOT_SOUND_DIR, DefaultPrefs.getInstance().getBootSoundPath());

        FileUtil.deleteFolder(SdcardUtils.getCachePath(CachePaths.aiInferDir));
        // A null list means nothing is spared. That happens when shouldKeepCurrent is false, and
        // also when no cached file matched a playlist.
        List<String> list = shouldKeepCurrent ? getPlayListCacheFiles() : null;

        SdCardCacheManager.getInstance().clearAllExcept(list);
        // Listen holders are pruned only when no playlist files were spared. With a list of kept
        // paths, their holders stay untouched.
        if (list == null) {
            KGSong currentSong = PlaybackServiceUtil.getCurrentSong();
            // -1 is used when nothing is playing, so deleteHoldersExcept then gets no real file id
            // to keep.
            long fileId = currentSong != null ? currentSong.getFileId() : -1;
            FileHolderDao.deleteHoldersExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), fileId);
            FileManagerFacade.checkTaskState(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), 0);
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.clear_song_cache"));
    }

    public static void clearStaticFiles() {
        FileUtil.deleteFolder(AppPaths.RESOURCE_DIR);

        FileUtil.deleteFolder(AppPaths.DOWNLOAD_RESOURCE_DIR);

        FileUtil.deleteFolder(AppPaths.PLUGIN_RESOURCE_DIR);
        FileUtil.deleteFolder(AnimStorage.getKtvResDir());


    }


    /**
     * Cancels the download job with id 0 and sets the recorded size of the music, MV and ring
     * download folders to zero. It then deletes the download record folder and reports the clear
     * as a trace event.
     */
    public static void resetSettingsAndStats(Context context) {
        FileManagerFacade.cancelJob(0L);
        FileManagerFacade.setFileSize(GlobalEnv.MUSIC_DOWNLOAD_DIR, 0L);
        FileManagerFacade.setFileSize(GlobalEnv.MV_DOWNLOAD_DIR, 0L);
        FileManagerFacade.setFileSize(GlobalEnv.RING_DOWNLOAD_DIR, 0L);

        FileUtil.deleteFolder(GlobalEnv.DOWNLOAD_RECORD_DIR);

        BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, EasyTraceEvent.CLEAR_DOWNLOAD_STATS));
    }

    /**
     * 统计音乐缓存大小，返回总大小、播放列表中歌曲的缓存大小和其余大小
     */
    public static long[] getCacheSizes(Context context) {
        // Files referenced by playlists are sized one by one; a null or empty list leaves
        // cacheSize at 0.
        List<String> list = getPlayListCacheFiles();
        long cacheSize = 0L;
        if (!CollectionUtils.isEmpty(list)) {
            for (String path : list) {
                cacheSize += new File(path).length();
            }
        }
        // Mask 1 selects the SD-card music part, which is added to the totals of the three music
        // folders.
        long sdcardCacheMusic = SdCardCacheManager.getInstance().getTotalCacheSize(1);
        // getCountAndSize returns {count, size}, so only index 1 is used in the sum.
        long[] ct = FileCacheOps.getCountAndSize(GlobalEnv.MUSIC_CACHE_DIR);

        long[] secondCt = FileCacheOps.getCountAndSize(GlobalEnv.SECOND_MUSIC_CACHE_DIR);

        long[] finalCt = FileCacheOps.getCountAndSize(GlobalEnv.THIRD_MUSIC_CACHE_DIR);

        // Total is the sum of the three folder sizes plus the SD-card part.
        long totalSizeAll = secondCt[1] + sdcardCacheMusic + finalCt[1] + ct[1];
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesCache", "get InPlayList MusicCache Size:" + cacheSize + ",text:" + StringUtils2.formatSize(context, cacheSize));
            long[] rootFiles = FileCacheOps.getCountAndSize(KGDirectoryManager.getDefaultCacheDir());
            DebugLog.logDebugPair("jamesCache", "get Total MusicCache num :" + rootFiles[0] + ", size:" + StringUtils2.formatSize(context, rootFiles[1]));
            DebugLog.logDebugPair("jamesCache", "sdcardCacheMusic:" + sdcardCacheMusic + ", totalSizeAll:" + totalSizeAll + ",text:" + StringUtils2.formatSize(context, totalSizeAll));
        }
        // Playlist files can hold more bytes than the summed total. For example, with playlist 500
        // and total 300, total becomes 500 and other becomes 0, so the result never goes negative.
        if (cacheSize > totalSizeAll) {
            totalSizeAll = cacheSize;
        }
        long otherSize = totalSizeAll - cacheSize;
        return new long[]{totalSizeAll, cacheSize, otherSize};


    }

    /**
     * Returns absolute paths of files in the default cache directory that PlaylistSongDao maps to
     * a playlist song. It returns null instead of an empty list when the directory is empty or
     * unreadable, and when nothing matches.
     */
    public static List<String> getPlayListCacheFiles() {
        File[] files = FileCacheOps.listFiles(KGDirectoryManager.getDefaultCacheDir());
        if (files == null || files.length < 1) {
            return null;
        }
        List<String> listPath = new ArrayList<>();

        for (File f : files) {
            listPath.add(f.getAbsolutePath());
        }
        // Every file path is sent in one lookup; only keys present in the returned map are kept.
        Map<String, Long> playListMusicMap = PlaylistSongDao.getKeyToIdMap(listPath);
        List<String> playListMusicList = null;
        if (playListMusicMap != null && !playListMusicMap.isEmpty()) {
            playListMusicList = new ArrayList<>();
            for (String key : playListMusicMap.keySet()) {
                playListMusicList.add(key);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("jamesCache", "getPlayListMusicCache return size: " + playListMusicList.size());
            }
        }
        return playListMusicList;
    }

    /**
     * Clears the same three music folders and ringtone holders as clearAllCache, plus mask 1 of
     * the SD-card cache. It never spares playlist files.
     */
    public static void clearRingtoneCache(Context context) {
        FileCacheOps.deleteFiles(context, GlobalEnv.MUSIC_CACHE_DIR, 0);
        FileCacheOps.deleteFiles(context, GlobalEnv.SECOND_MUSIC_CACHE_DIR, 0);

        FileCacheOps.deleteFiles(context, GlobalEnv.THIRD_MUSIC_CACHE_DIR, 0);

        SdCardCacheManager.getInstance().clearByMask(1);


        FileHolder holder = new FileHolder();
        holder.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getPath());
        holder.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getType());

        FileManagerFacade.removeHolder(holder);
        FileHolder holder1 = new FileHolder();
        holder1.setPath(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getPath());
        holder1.setStatus(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getType());
        FileManagerFacade.removeHolder(holder1);

        FileUtil.deleteFolder(GlobalEnv.BOOT_SOUND_TEMP_DIR);
        FileUtil.deleteFolderExcept(GlobalEnv.BOOT_SOUND_DIR, DefaultPrefs.getInstance().getBootSoundPath());

        // Unlike clearAllCache, listen holders are always pruned here, keeping only the current
        // song's file id, or none when nothing plays (-1).
        KGSong currentSong = PlaybackServiceUtil.getCurrentSong();
        long fileId = currentSong != null ? currentSong.getFileId() : -1;
        FileHolderDao.deleteHoldersExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), fileId);
        FileManagerFacade.checkTaskState(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), 0);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.clear_song_cache"));
    }

    /**
     * Deletes every cached file that a playlist references, logging each path, and leaves all
     * other cached files.
     */
    public static void clearListenedMusicCache() {
        List<String> list = getPlayListCacheFiles();
        if (!CollectionUtils.isEmpty(list)) {
            for (String path : list) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("cleanListenMusicCacheForFav", "cachePath: " + path);
                }
                FileUtil.deleteFile(path, 0);
                DebugLog.writeKugouLog("cleanListenMusicCacheForFav delete path:" + path);
            }
        }
        // Broadcast even when no file was deleted.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.clear_song_cache"));
    }

    public static void clearDownloadTemp() {
        FileUtil.deleteFolder(GlobalEnv.DOWNLOAD_TEMP_DIR);
    }

    public static void clearAnimFiles() {
        FileUtil.deleteFolder(AnimStorage.getAnimPath());
    }

    /**
     * 清理少量数据
     */
    public static void clearPartialCache(Context context) {

        // Mask 2 of the SD-card cache is cleared before the cache and temp root folders are
        // removed.
        SdCardCacheManager.getInstance().clearByMask(2);

        FileCacheOps.deleteDirectory(new PathFile(GlobalEnv.CACHE_ROOT_DIR));
        FileCacheOps.deleteDirectory(new PathFile(GlobalEnv.TEMP_ROOT_DIR));

        // The temp root is passed to both deleteFile and deleteFileByUrl, and the cache root only
        // to deleteFileByUrl.
        FileManagerFacade.deleteFile(GlobalEnv.TEMP_ROOT_DIR);
        FileManagerFacade.deleteFileByUrl(GlobalEnv.CACHE_ROOT_DIR);
        FileManagerFacade.deleteFileByUrl(GlobalEnv.TEMP_ROOT_DIR);

        // Same null-checked external or internal cache removal as in clearEverything.
        String kgPath = getExternalCachePath(context);
        if (kgPath != null) {
            FileCacheOps.deleteDirectory(new PathFile(kgPath));
        }

        AuthorAvatarDao.deleteAll();
        AlbumDownloadStore.clearAll();
        FileCacheOps.deleteDirectory(new File(GlobalEnv.WEB_CACHE_DIR));
        FileCacheOps.deleteDirectory(new File(GlobalEnv.IMAGE_CACHE_DIR));
        FileUtil.deleteRecursively(new PathFile(GlobalEnv.TEMP_FILE_DIR));
        FileUtil.deleteFolder(GlobalEnv.SHARE_CACHE_DIR);
    }

    /**
     * Cache clearing is delegated to the SonicSessionManager singleton.
     */
    public static void clearFeatureData() {
        SonicSessionManager.INSTANCE.cleanCache2();
    }

    public static void clearPriribexCache() {
        PriribexUtilsCommon.clearPriribexCache();
    }

    /**
     * Calls a different PriribexUtilsCommon method from clearPriribexCache: deleteCacheDirs
     * instead of clearPriribexCache.
     */
    public static void clearPriribexCacheAll() {
        PriribexUtilsCommon.deleteCacheDirs();
    }

}
