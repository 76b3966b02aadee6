/*
 * Static helpers for songs that may live in the user's cloud storage. resolveFavoriteMusic, with
 * resolveMusic as its toasting wrapper, decides whether a KGMusic may be favorited or added to a
 * playlist, and returns the song or null. It does this by checking the song's ids, its local
 * KGFile records, the files on disk and the local music table. The other helpers read remote
 * config and the user id to decide upload sampling, copy a CaltaBexFile's fields into a song's
 * CaltaBexInfo or into its own name and pinyin fields, query allowed cloud playlists and build
 * display titles. The class keeps no state of its own; shared state sits behind CaltaBexManager,
 * the DAOs and preferences.
 */
package app.datacollect;

import android.text.TextUtils;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.caltabex.dao.CaltaBexDao;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 云盘相关的工具的工具类
 */
public class CaltaBexUtils {

    /**
     * 判断该歌曲是否能收藏或者加到歌单，不能时弹出提示
     *
     * @param music 音乐信息
     * @return KGMusic
     */
    public static KGMusic resolveMusic(KGMusic music) {
        // Same check with the toast forced on, so a null return always comes with a message to the
        // user.
        return resolveFavoriteMusic(music, true);
    }


    /**
     * 判断该歌曲是否能收藏
     *
     * @param music 音乐信息
     * @param paramBoolean 不能收藏时是否弹出提示
     * @return KGMusic
     */
    public static KGMusic resolveFavoriteMusic(KGMusic music, boolean paramBoolean) {
        // Candidate cloud file id: it starts as the song's mix id and may be replaced from its
        // CaltaBexInfo in the branch below.
        long cloundFileId;
        if (music != null) {
            cloundFileId = music.getMixId();
            //判断该文件是否在云盘上
            if (CaltaBexManager.getInstance().uploadMusic(music, true)) {
                CaltaBexInfo mci = music.getCaltaBexInfo();
                if (mci.getMixId() <= 0) {
                    cloundFileId = mci.getMixId();
                }
            }
            //没有可用的mixId、专辑id和扩展id
            if (cloundFileId <= 0 && music.getAlbumID() <= 0 && !music.hasExtraId()) {
                CaltaBexInfo caltaBexInfo = music.getCaltaBexInfo();
                //检查这个文件，是不是在本地
                if (!CaltaBexManager.getInstance().uploadMusic(music, true)) {
                    // At this point cloundFileId is 0 or less, so the lookup goes by hash together
                    // with that non-positive id.
                    List<KGFile> list = KGFileDao.listByMixIdHash(music.getHashValue(), cloundFileId);
                    if (ListUtil.isNotEmpty(list)) {
                        KGMusic favMusic = null;
                        // Outside favorites mode, the first record whose path exists on disk
                        // returns the song at once. In favorites mode every record just marks the
                        // song as kept, so the loop never returns early. After the loop, favMusic
                        // is the song in favorites mode and null otherwise, so a non-favorites
                        // song with no file on disk becomes null.
                        for (KGFile kgFile : list) {
                            if (!MyFavUtils.isFavMode()) {
                                //是否存在本地
                                if (FileUtil.isFileExist(kgFile.getFilePath())) {
                                    return music;
                                }
                            } else {
                                favMusic = music;
                            }
                        }
                        //非收藏模式下没有找到本地文件时不支持收藏
                        music = favMusic;
                    } else if (!MyFavUtils.isFavMode()) {
                        //不支持收藏
                        music = null;
                    }
                } else {
                    // This branch runs when uploadMusic reports true. The song's current
                    // CaltaBexInfo is read first, then the info captured before the upload check
                    // is put back on the song.
                    CaltaBexInfo currentCloudInfo = music.getCaltaBexInfo();
                    music.setCaltaBexInfo(caltaBexInfo);
                    //获取云盘信息
                    if (currentCloudInfo == null) {
                        // With no info on the song, CaltaBexManager is asked for it; a null answer
                        // leaves the hash empty.
                        currentCloudInfo = CaltaBexManager.getInstance().getCloudInfo(music);
                    }
                    String fileHash;
                    if (currentCloudInfo != null) {
                        fileHash = currentCloudInfo.getFileHash();
                    } else {
                        fileHash = "";
                    }
                    // Fallback hash sources, in order: the KGFile held by a LocalMusic, or, for
                    // other songs, the KGFile row found by a positive file id. A file id of 0 or
                    // less skips the database lookup.
                    if (TextUtils.isEmpty(fileHash)) {
                        KGFile kgFile;
                        if (music instanceof LocalMusic) {
                            kgFile = ((LocalMusic) music).getKgFile();
                            fileHash = kgFile != null ? kgFile.getNormalizedHash() : "";
                        } else {
                            long fileId = music.getFileId();
                            if (fileId > 0L) {
                                kgFile = KGFileDao.findById(fileId);
                                if (kgFile != null) {
                                    fileHash = kgFile.getNormalizedHash();
                                }
                            }
                        }
                    }
                    // In favorites mode the song is kept whatever the hash. Otherwise it is kept
                    // only if the local music table holds that hash, and it is then flagged as
                    // coming from local music.
                    if (!MyFavUtils.isFavMode()) {
                        boolean isFromLocalMusic = LocalMusicDao.existsByFileHash(fileHash);
                        if (isFromLocalMusic) {
                            //来自本地音乐
                            music.setFromLocalMusic(true);
                        } else {
                            music = null;
                        }
                    }

                }
            }
        } else {
            music = null;
        }

        //弹出toast
        if (music == null && paramBoolean) {
            // The toast is shown only when the caller asked for it; the null result is returned
            // either way.
            ToastUtil.showToast(AppState.getContext(), "外部歌曲暂不支持收藏或加到歌单");
        }
        return music;
    }

    /**
     * 是否可以上传云盘
     */
    public static boolean canUploadToCloud() {
        // True when the config mode is 0 or 3, or else when the manager's upload state is 1. The
        // upload state is read only when the mode check fails.
        int audioQuality = CaltaBexManager.getConfigMode();
        return audioQuality == 0 || audioQuality == 3 || 1 == CaltaBexManager.getInstance().getUploadState();
    }

    /**
     * 判断计费
     */
    public static boolean isFeeAccessible(KGMusic music, boolean flag) {
        // With flag set and no transfer parameters yet, a fee query is started for the song. The
        // check below reads the parameters right after it; whether the query has filled them by
        // then depends on FeeManager.
        if (flag && music != null && music.getMusicTransParamEnenty() == null) {
            FeeManager.getInstance().createRequest(music).execute(false, new FeeManager.FeeQueryCallback(false));
        }
        // Free only when the song and its transfer parameters are non-null and BelriVikUtils
        // judges those parameters free; a null song gives false.
        return music != null && music.getMusicTransParamEnenty() != null && BelriVikUtils.isFreeByParam(music.getMusicTransParamEnenty());
    }


    /**
     * Deletes cloud records with upload status 3 on an RxJava IO thread and returns to the caller
     * at once; the delete's return value is discarded.
     */
    public static void runIoTask() {
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                //按上传状态删除云盘记录
                return CaltaBexDao.deleteByUploadStatus(3);
            }
        }).subscribe();
    }


    /**
     * 从文件名中解析出歌手名
     *
     * @param name 文件名
     * @return 歌手名
     */
    public static String parseArtistName(String name) {
        String result;
        // Drops everything from the last dot on, then takes element 1 of
        // ArtistMatcherHelper.segmentText. For example, "A - B.mp3" becomes "A - B" before
        // segmenting, and "a.b.mp3" keeps "a.b". A name without a dot is segmented whole, and a
        // null name throws at contains().
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf("."));
            result = ArtistMatcherHelper.segmentText(name)[1];
        } else {

            result = ArtistMatcherHelper.segmentText(name)[1];
        }
        return result;
    }


    /**
     * 在允许的云盘歌单中查找歌曲
     *
     * @param fileId 文件id
     * @return 找到的云音乐
     */
    public static KGMusic findCloudMusic(long fileId) {
        // Returns null when the int setting is off, when no setting id is allowed, or when no
        // playlist song matches.
        if (CaltaBexManager.getInstance().isSettingIntEnabled()) {
            HashSet<Integer> set = CaltaBexManager.getInstance().getCloudSettingSet();
            // Only ids that pass isSettingAllowed are used as playlist ids in the lookup below.
            List<Integer> list = new ArrayList<Integer>(set.size());
            //筛选允许的歌单
            for (Integer integer : set) {
                if (CaltaBexManager.getInstance().isSettingAllowed(integer)) {
                    list.add(integer);
                }
            }
            if (CollectionUtils.isNotEmpty(list)) {
                // Looks up fileId among the songs of the allowed playlists and returns that
                // entry's KGMusic.
                KGPlaylistMusic kgPlaylistMusic = PlaylistSongDao.getPlaylistMusicByPlistIds(list, fileId);
                if (kgPlaylistMusic != null) {
                    return kgPlaylistMusic.getKGMusic();
                }
            }

        }
        return null;
    }

    /**
     * 是否开启上传云备份功能
     * 按用户id抽样
     */
    public static boolean isUploadCloudEnabled() {
        try {
            // Logged-out users are never enabled.
            if (!CommonEnvManager.isLoggedIn()) {
                return false;
            }
            String mUploadCloudSwitchConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.uploadCaltaBexWhiteFpMatch);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("cwf_debug_upload_caltabex", " mUploadCloudSwitchConfig:" + mUploadCloudSwitchConfig + "   userID:" + CommonEnvManager.getUserId());
            }
            // The config holds a percentage as text. Empty text gives false; text that is not an
            // integer throws NumberFormatException, which the catch below reports before returning
            // false.
            if (!TextUtils.isEmpty(mUploadCloudSwitchConfig)) {
                int percent = Integer.parseInt(mUploadCloudSwitchConfig);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("cwf_debug_upload_caltabex", "mUploadCloudSwitchConfig percent:" + percent);
                }
                // 100 or more enables every logged-in user without looking at the id.
                if (percent >= 100) {
                    return true;
                }
                // Samples by user id modulo 100. For example, id 12345 gives 45, which is enabled
                // when percent is 50 and not when it is 40.
                boolean uploadCloudSwitchResult = (CommonEnvManager.getUserId() % 100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("cwf_debug_upload_caltabex", "mUploadCloudSwitchConfig mResult:" + uploadCloudSwitchResult);
                }
                return uploadCloudSwitchResult;
            }
        } catch (Throwable e) {
            // Any failure in this block, including config or parse errors, is logged when logging
            // is on, reported, and turned into false.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("cwf_debug_upload_caltabex", "mUploadCloudSwitchConfig error:" + e.getMessage());
            }
            DebugLog.reportException(e);
        }
        return false;
    }

    /**
     * 保存同步最近一次的同步时间
     */
    public static void saveCloudSyncTime(long time) {
        // Stores the time as a long under a fixed key in the default preferences; a later call
        // overwrites it.
        SpUtils.getDefault().putLong("CLOUD_MUSIC_CHECK_SYN_TIME", time);
    }


    /**
     * 填充云文件信息
     *
     * @param caltaBexFile 一条云盘文件数据
     */
    public static void fillCloudInfo(CaltaBexFile caltaBexFile, KGMusic kgMusic) {
        // A fresh CaltaBexInfo replaces any info the song already held.
        CaltaBexInfo caltaBexInfo = new CaltaBexInfo();
        caltaBexInfo.setQualityType(caltaBexFile.getQualityType());
        caltaBexInfo.setFileSize(caltaBexFile.getFileSize());
        caltaBexInfo.setFileHash(caltaBexFile.getFileHash());
        caltaBexInfo.setMixId(caltaBexFile.getMixId());
        caltaBexInfo.setNewMixId(caltaBexFile.getNewMixId());
        caltaBexInfo.setAudioId(caltaBexFile.getAudioId());
        caltaBexInfo.setCloudExtName(caltaBexFile.getCloudExtName());
        caltaBexInfo.setFileName(caltaBexFile.getFileName());
        // The cloud file id is narrowed from long to int to match this setter.
        caltaBexInfo.setCaltaBexFileId((int) caltaBexFile.getCaltaBexFileId());
        // The info is attached only after every field is copied, so the song never holds a partly
        // filled object from this method.
        kgMusic.setCaltaBexInfo(caltaBexInfo);
    }



    /**
     * 补全歌名、歌手及其拼音
     *
     * @param songName  歌名
     * @param fileName  文件名字
     * @param cloudFile 修改数据
     */
    public static CaltaBexFile fillFileTags(String songName, String fileName, CaltaBexFile cloudFile) {
        //有一个参数失败，这个信息都没意义了
        if (TextUtils.isEmpty(songName) || TextUtils.isEmpty(fileName) || cloudFile == null) {
            return null;
        }
        // No copy is made: cloudFile itself is filled and returned, so the caller's object changes
        // too.
        CaltaBexFile caltaBexFile = cloudFile;

        //解析歌名
        String[] strs = NameSplitter.split(songName);
        // Element 0 of the split is stored as the song name and element 1 as the singer, and each
        // is also converted to pinyin. Both elements are read, so split has to return at least
        // two.
        String songNamePinyin = NameSplitter.toPinyin(strs[0].toCharArray());
        String singer = NameSplitter.toPinyin(strs[1].toCharArray());
        //解析文件名字
        String[] fileNames = NameSplitter.split(fileName);
        // The file name is split the same way and fills the separate file-side fields, so the song
        // tags and the file tags may differ.
        String fileSongName = NameSplitter.toPinyin(fileNames[0].toCharArray());
        String fileSinger = NameSplitter.toPinyin(fileNames[1].toCharArray());

        //歌曲本身的
        caltaBexFile.setSongName(strs[0]);
        caltaBexFile.setSingerName(strs[1]);
        caltaBexFile.setSongPinyin(songNamePinyin);
        caltaBexFile.setSingerPinyin(singer);

        //文件的
        caltaBexFile.setFileSongName(fileNames[0]);
        caltaBexFile.setFileSingerName(fileNames[1]);
        caltaBexFile.setFileSongPinyin(fileSongName);
        caltaBexFile.setFileSingerPinyin(fileSinger);

        return caltaBexFile;
    }

    /**
     * 是否被云备份抽样命中
     *
     * @return true 抽中 false 没有抽中
     */
    public static boolean isCloudUploadSampled() {
        // Missing config defaults to 100, which samples every logged-in user because the user id
        // modulo 100 is always below 100. A logged-out user is never sampled.
        int samplePercentage = ConfigManager2.getInstance().getInt(CommonConfigKeys.caltaBexAutobackupPercent, 100);
        // For example, with percent 30, user 1207 gives 7 and is sampled, while user 1250 gives 50
        // and is not.
        if (CommonEnvManager.isLoggedIn() && (CommonEnvManager.getUserId() % 100) < samplePercentage) {
            return true;
        }
        return false;
    }

    /**
     * 按照 name songer  只用于拼接歌曲名字
     */
    public static String formatMusicTitle(String songerName, String songName, String format) {
        // Builds "singer - song.format"; for example, ("A", "B", "mp3") gives "A - B.mp3". A null
        // singer name throws in the StringBuilder constructor, while a null song or format is
        // appended as the text null.
        return new StringBuilder(songerName).append(" - ").append(songName).append(".").append(format).toString();
    }

}
