/*
 * Undoes smart matching for one local song and refreshes song tags from the audio metadata
 * embedded in files. restoreMusic is the entry for undoing a match. If the song's match status is
 * 1, it first rewrites the song row by file hash. It then resets the local-music record and
 * deletes it by id. Finally it rewrites the linked file record, points recent plays at the song id
 * and starts playback of that file. updateMusicsByAudioInfo gathers per-file changes for
 * unknown-artist files into three lists and writes each list in one batch. loadConfigValue and
 * isMatchAllowed read the smart-match config and keep the last value in the shared static
 * cachedConfigValue. Every method first offers its call to SwordProxy when SwordSwitches.switches3
 * is non-null.
 */
package localmatch;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger2;
import app.localmusic.match.LocalMusicRemover;
import app.realtime.ConfigManager2;
import localmusic.LocalMusicUtil;

public class AudioFingerPrinterUtil {

    /**
     * The value -1 means nothing has been read yet in this process. loadConfigValue relies on it
     * to avoid recording a change on the first read.
     */
    public static int cachedConfigValue = -1;

    /**
     * 每次触发需要手动读取加载配置
     */
    public static int loadConfigValue() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 270119084132891L);
            if(proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        ConfigManager2 manager = ConfigManager2.getInstance();
        int configValue = manager.getInt(CommonConfigKeys.smartMatchChangeName);
        // Only a change between two reads is saved to settings. For example, cached 0 with config
        // now 1 saves 1. The first read, with cached still -1, saves nothing but fills the cache.
        if (cachedConfigValue != -1 && cachedConfigValue != configValue) {
            SettingPrefs.getInstance().setLastIntelligentMatchSwitchState(configValue);
        }
        cachedConfigValue = configValue;
        return configValue;
    }

    public static boolean isMatchAllowed() {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 270123379100188L);
            if(proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Goes through loadConfigValue, so each check also refreshes cachedConfigValue and records
        // a config change.
        int value = loadConfigValue();
        // Either condition alone gives true. Config 0 gives true whatever the user setting is.
        // Config 2 with the user's match-type switch on gives false.
        boolean isConfigEnabled = (value == 0);
        boolean isUserDisabled = !SettingPrefs.getInstance().isMatchTypeSwitchEnabled();
        return isConfigEnabled || isUserDisabled;
    }

    private static void updateFileIdForMusic(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, null, 270114789165594L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        KGFile kgFile = localMusic.getKgFile();
        // Without a linked file there is no file id, so recent-play rows are left untouched.
        if (kgFile != null) {
            long fileId = kgFile.getFileId();
            // Recent-play rows for this file id take the song's sid. restoreMusic calls this after
            // the sid has been set, so the new id is applied to those rows.
            RecentPlayDao.updateSongIdByFileId(localMusic.getSid(), fileId);
        }
    }

    private static void restoreFile(KGMusic kgMusic, KGFile kgFile, boolean hasMatch) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(kgMusic, kgFile, hasMatch, null, 270093314328605L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "restoreFile: trackerName: " + kgMusic.getTrackName());
        }
        // The file is marked reset and its mix id cleared before its names are rebuilt from the
        // song's track and artist names.
        kgFile.setReset(true);
        kgFile.setMixId(0);
        LocalMusicUtil.updateFileNames(kgMusic.getTrackName(), kgMusic.getArtistName(), kgFile);

        // The album is copied only when non-empty, so an empty album on the song never clears the
        // file's album.
        if (!TextUtils.isEmpty(kgMusic.getAlbumName())) {
            kgFile.setAlbumName(kgMusic.getAlbumName());
        }
        KGFileDao.updateFile(kgFile);
    }

    private static void deleteLocalMusic(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, null, 270101904263199L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        LocalMusicRemover.deleteByLocalMusicId(localMusic.getId());
    }

    private static KGMusic restoreKGSong(KGMusic kgMusic, String filePath) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(kgMusic, filePath, null, 270106199231000L);
            if(proxyResult.isSupported) {
                return (KGMusic) proxyResult.result;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "restoreKGSong: trackerName: " + kgMusic.getTrackName() + " sid: " + kgMusic.getId());
        }
        // The hash comes from the file at filePath. It is looked up among song rows with mix id 0,
        // so an unmatched row for the same file content is found and reused.
        kgMusic.setHashType(-200);
        String hash = FixMusicManager.calcMusicHash(filePath);
        kgMusic.setHashValue(hash);
        KGMusic oldSong = KugouSongsDao.findByMixIdAndHash(0, hash);
        if (oldSong != null) {
            //hash值已经存在，直接更新歌名信息即可
            kgMusic.setSid(oldSong.getSid());
            KugouSongsDao.updateMusicInfoOverride(kgMusic);
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "restoreKGSong: hasSameHashValue" + "trackerName: " + kgMusic.getTrackName() + " sid: " + kgMusic.getSid());
            }
        } else {
            kgMusic.setSid(KugouSongsDao.insertMusicFromScan(kgMusic, filePath));
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "restoreKGSong: trackerName: " + kgMusic.getTrackName() + " sid: " + kgMusic.getSid());
            }
        }
        return kgMusic;
    }

    private static void restoreLocalMusic(LocalMusic localMusic) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localMusic, null, 270097609295902L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        // A song with status 1 also has its volume cleared, is marked invalid and moves to status
        // -2. Any other status becomes -3.
        if (localMusic.getMatchStatus() == 1) {
            //之前被匹配了 需要重置有效性
            localMusic.setReset(true);
            localMusic.setMixId(0);
            localMusic.setFeeAlbumId("-1");
            localMusic.setVolume(0);
            localMusic.setValid(false);
            localMusic.setMatchStatus(-2);
        } else {
            localMusic.setMatchStatus(-3);
        }
        //重置下记录的名称
        localMusic.setCorrectNameStatus(-3);
        localMusic.setReset(true);
        localMusic.setMixId(0);
        localMusic.setFeeAlbumId("-1");
        // The DAO takes a list, so the single record is wrapped in a one-element list.
        List<LocalMusic> localMusicList = new ArrayList<>();
        localMusicList.add(localMusic);
        LocalMusicDao.updateLocalMusicInfo(localMusicList, true);
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("AudioFingerPrinterMatch", "restoreLocalMusic: trackerName: " + localMusic.getTrackName());
        }
    }

    public static void restoreMusic(KGMusic kgMusic, LocalMusic tmpLocal) {
        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(kgMusic, tmpLocal, null, 270089019361308L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        // Read before restoreLocalMusic runs, because that call overwrites the status with -2 or
        // -3 and the original value would be lost.
        boolean hasMatch = tmpLocal.getMatchStatus() == 1;
        if (hasMatch) {
            restoreKGSong(kgMusic, tmpLocal.getFilePath());
            tmpLocal.setSid(kgMusic.getSid());
        }

        // The record is updated with its reset fields first and only then deleted by its id.
        restoreLocalMusic(tmpLocal);
        deleteLocalMusic(tmpLocal);
        KGFile kgFile = tmpLocal.getKgFile();
        if (kgFile != null) {
            // The file takes the hash from kgMusic. On a match this is the hash just computed from
            // the file.
            tmpLocal.getKgFile().setMusicHash(kgMusic.getHashValue());
            restoreFile(kgMusic, kgFile, hasMatch);
            updateFileIdForMusic(tmpLocal);
            // Playback starts with the file already reset and saved.
            PlaybackServiceUtil.playKGFile(kgFile, hasMatch);
        }
    }

    /**
     * 根据音频信息更新未知歌手歌曲的 title singer album（不改文件名字）
     *
     * @param list 需要处理的媒体列表
     */
    public static void updateMusicsByAudioInfo(List<LocalMusic> list, boolean isForceUpdate) {

        // SO switch
        if(SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(list, isForceUpdate, null, 270110494198297L);
            if(proxyResult.isSupported) {
                return ;
            }
        }

        String title;
        String singerName;
        String album;
        List<KGMusic> kgMusics = new ArrayList<>();
        List<KGFile> kgFiles = new ArrayList<>();
        List<LocalMusic> localMusics = new ArrayList<>();
        for (LocalMusic localMusic : list) {
            // Null entries and files the scan utility places in the download directory are skipped
            // and never written.
            if (localMusic == null) {
                continue;
            }
            String filePath = localMusic.getFilePath();
            if (ScanUtil.isInDownloadDir(filePath, true)) {
                continue;
            }
            boolean unknownArtistFile = false;
            AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(filePath);
            title = singerName = album = "";
            if (audioInfo != null) {
                byte[] originTitle = audioInfo.getRawTitle();
                singerName = ScanUtil.decodeText(audioInfo.getRawArtist());
                title = ScanUtil.decodeText(originTitle);
                album = ScanUtil.decodeText(audioInfo.getRawAlbum());
                // Stays false when no audio info is found, so such files are not changed at all.
                unknownArtistFile = ScanUtil.isUnknownArtistFile(title, singerName, filePath);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("AudioFingerPrinterMatch", "updateMusicsByAudioInfo: "
                        + " userAudioInfo: " + " trackerName: " + title + " singerName: " + singerName + " albumName: " + album);
            }
            if (unknownArtistFile) {
                if (!TextUtils.isEmpty(album)) {
                    localMusic.setAlbumName(album);
                }
                LocalMusicUtil.updateDisplayName(title, singerName, localMusic);
                if (isForceUpdate) {
                    //需要修复数据库中的标识
                    localMusic.setMatchStatus(3);
                }
                localMusics.add(localMusic);
                // The same LocalMusic object goes into both lists, so the song DAO and the
                // local-music DAO below write the same updated names.
                kgMusics.add(localMusic);
                // A missing linked file only skips the file update. The song and local-music
                // updates still happen.
                KGFile kgFile = localMusic.getKgFile();
                if (kgFile != null) {
                    if (!TextUtils.isEmpty(album)) {
                        kgFile.setAlbumName(album);
                    }
                    LocalMusicUtil.updateFileNames(title, singerName, kgFile);
                    kgFiles.add(kgFile);
                } else {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("AudioFingerPrinterMatch", "updateMusicsByAudioInfo: "
                                + " kgFileIsNull: " + " trackerName: " + localMusic.getTrackName());
                    }
                }
            }
        }
        // Each batch write is skipped when its list is empty. An empty input, or one where every
        // entry is skipped, touches no table.
        if (!localMusics.isEmpty()) {
            LocalMusicDao.updateLocalMusicInfo(localMusics, false);
        }
        if (!kgMusics.isEmpty()) {
            Logger2.info("DBKugouSongs", "updateMusic()#AudioFingerPrinterUtil#updateMusicsByAudioInfo");
            KugouSongsDao.updateMusicInfo(kgMusics);
        }
        if (!kgFiles.isEmpty()) {
            KGFileDao.batchUpdateFiles(kgFiles);
        }
    }
}
