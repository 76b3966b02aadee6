/*
 * Resolves which stored KGFile should play for a KGMusic at a given audio quality, and bundles
 * volume, storage, scan-path, file-size and one-key-enhance helpers. The play path starts in
 * getKGFileToPlay or getPlayableFileWithQuality, which settle a quality from settings, the
 * playlist and fee checks. It then runs through getKGFileInternalWithMode or
 * getKGFileInternalSearch into getKGFileInternalCore, which loads the files held for a hash and
 * mixId, filters them, and picks one by quality through pickKGFileByHash, then by name. When no
 * stored file qualifies, the song builds its own file with toKGFile. Shared static state is the
 * enhance counter read by the toast logic and the cached special-scan-path set, which
 * saveScanSpecialPaths clears.
 */
package com.zaltatro.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.playerstrategy.ViperQualityRegistry;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.MenuWrapper;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.audiobook.vipad.PatchAdFeeKg12Utils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.util.KGFileFilter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SongHashFixer;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.config6.AudioQualityHelper;
import app.broadcast.BroadcastUtils;
import app.audio2.QualityTypeCheck;
import account.TextHolder;
import app.fee.quality.FeeQualityLimitedUtils;
import filecheck.FileCheckConfig;
import app.download.manager.FileManagerFacade;
import app.download.db.FileHolderDao;
import app.download6.FileHolderType;
import app.logging.Logger2;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.QualitySwitchHelper;
import app.belrivik.VipPopupHelper;
import localmusic.LocalMusicPathConfig;
import app.zalrovex.ZalroVexLibManager;
import app.lbook.util.LBookEnvManager;
import app.lbook.util.MixPrivilegeUtils;
import app.realtime.ConfigManager2;
import app.util8.StringUtils2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers only; nothing here reads or writes per-instance state.
 */
@SuppressLint("NewApi")
public class MusicFileQualityUtils {

    /**
     * Counts calls to onEnhanceEnabled; in this class only that method changes it. Once it is
     * above zero, isNoEnhanceActive is false, so canEnableEnhance no longer allows the special
     * enhance toast.
     */
    private static AtomicInteger enhanceCount = new AtomicInteger(0);

    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private final static Object[] formatArgs = new Object[5];

    /**
     * With no usable forced quality, the song's nearest quality to the default output quality is
     * searched, and plain tiers may take the best stored copy. A forced quality is searched
     * exactly. A found file gets the song's fee, link, audio and extension data copied onto it.
     * With no file, the quality may be lowered by privilege and the song builds the file itself.
     */
    public static KGFile getPlayableFileWithQuality(KGMusic music, boolean reduceQualityForHighestQuality, boolean ignoreCloud, AudioQuality... forceMusicQuality) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, its
        // result replaces the whole method body; every method below opens with this same gate, and
        // void methods simply return.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(music, reduceQualityForHighestQuality, ignoreCloud, forceMusicQuality, null, 301914727498782L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        KGFile file;
        // A null song yields null before any quality or file lookup.
        if (music == null) {
            return null;
        }
        AudioQuality musicQuality;
        // QUALITY_NONE in the first slot counts as not forced here, so it takes the
        // default-quality path; getKGFileToPlay treats only null or empty as not forced.
        if (forceMusicQuality == null || forceMusicQuality.length == 0 || forceMusicQuality[0] == null || forceMusicQuality[0] == AudioQuality.QUALITY_NONE) {
            musicQuality = music.getNearestSongQuality(MusicFileQualityUtils.getDefaultQuality(AppState.getContext()));
            // True only for tiers that are not magic, AI, accompany, dialect or audiobook; it goes
            // in as isNeedFitBestFile, so those special tiers look for a stored file of that
            // quality rather than the best one held.
            boolean isCommonMusic = !AudioQuality.isMagicQuality(musicQuality.getType()) && !AudioQuality.isAiQuality(musicQuality.getType())
                && !AudioQuality.isAccompanyQuality(musicQuality.getType()) && !AudioQuality.isDialectQuality(musicQuality.getType()) && !AudioQuality.isAudiobookQuality(musicQuality.getType());
            file = MusicFileQualityUtils.getKGFileInternalWithMode(music.getHashValue(), music.getMixId(), music.getDisplayName(), true, musicQuality, isCommonMusic, ignoreCloud);
        } else {
            musicQuality = forceMusicQuality[0];
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGSystemUtil", "getKGFileToPlay2 forceMusicQuality musicQuality: " + musicQuality + "," + forceMusicQuality[0]);
            }
            // A forced quality never asks for the best file, so a stored copy is used only if its
            // quality matches, or through the local-preference flag that getKGFileInternalCore
            // derives from ignoreCloud.
            file = getKGFileInternalWithMode(music.getHashValue(), music.getMixId(), music.getDisplayName(), true, musicQuality, false, ignoreCloud);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQuality 0 file: " + file);
        }
        if (file != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSystemUtil", "forceMusicQuality 1 file: " + file);
            }
            // The stored file may have been saved without fee and link details, so they are copied
            // from the song; charge becomes true for any positive value.
            file.setAudioId(music.getAudioId());
            file.setFeeAlbumId(music.getAlbumID() + "");
            file.setCharge(music.getCharge() > 0);
            file.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(music));
            file.setMusicLinkSource(music.musicLinkSource);
            file.setMusicLinkExtInfo(music.getMusicLinkExtInfo());
            file.setAudioType(music.getAudioType());
            file.setFreeForAd(music.getFreeForAd());
            // The file keeps its own extension unless the song supplies a non-empty one.
            if (!TextUtils.isEmpty(music.getExtname())) {
                file.setExtname(music.getExtname());
            }
            // Same class id rule that getKGFileToPlay applies to its found file.
            if (ZalroVexLibManager.getInstance().getLocalState(music.getMixId(), music.getExtraId()) == 0 || music.isSelfAIKPrivateSong()) {
                file.setClassId(31);
            }
        }
        if (file == null) {
            // Privilege-based lowering happens only here, when nothing stored matched, and only if
            // the caller asked for it.
            if (reduceQualityForHighestQuality) {
                musicQuality = QualityFeeUtils.reduceQualityByPrivilege(musicQuality);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSystemUtil", "forceMusicQuality 2 file, musicQuality: " + musicQuality + ",qualityMap:" + music.getQualityMap());
            }
            return music.toKGFile(musicQuality, true);
        }
        return file;
    }

    /**
     * Same lookup as getPlayableFileWithQuality with ignoreCloud false, so no local-preference
     * flag is computed in getKGFileInternalCore.
     */
    public static KGFile getPlayableFileWithMode(KGMusic music, boolean reduceQualityForHighestQuality, AudioQuality... forceMusicQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(music, reduceQualityForHighestQuality, forceMusicQuality, null, 301910432531485L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        return getPlayableFileWithQuality(music, reduceQualityForHighestQuality, false, forceMusicQuality);
    }

    /**
     * Default entry: lowers by privilege on a miss and does not ignore the cloud.
     */
    public static KGFile getPlayableFileDefault(KGMusic music, AudioQuality... forceMusicQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, forceMusicQuality, null, 301906137564188L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        return getPlayableFileWithMode(music, true, forceMusicQuality);
    }

    /**
     * 获取本地的KGFile
     */
    public static KGFile getLocalKGFile(String audioHash, long mixId, String musicName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(audioHash, mixId, musicName, null, 302017806715422L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // No target quality and best-file mode with allowAny false, so the result is the
        // highest-quality stored copy that exists on disk, or null.
        return getKGFileWithCheck(audioHash, mixId, musicName, false, null, true);
    }

    public static KGFile getKGFileByHash(String audioHash, long mixId, String musicName, AudioQuality musicQuality, boolean isNeedFitBestFile, boolean is_force_get_local) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(audioHash, mixId, musicName, musicQuality, isNeedFitBestFile, is_force_get_local, null, 302022101682719L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // Searches without forcing quality and with ignoreCloud true, which lets
        // canPreferLocalInNetworkLimit decide whether the best stored copy may be returned outside
        // best-file mode.
        return MusicFileQualityUtils.getKGFileInternalWithMode(audioHash, mixId, musicName, false, musicQuality, isNeedFitBestFile, true);
    }

    /**
     * Returns the highest-quality file held for the hash and mixId that has no download record,
     * has a holder marked local and exists on disk. Files with a download record are never picked
     * here, unlike pickKGFileByHash, which accepts completed downloads. Returns null when nothing
     * qualifies or the hash is empty.
     */
    public static  KGFile getKGFileInternal(String hashValue, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashValue, mixId, null, 301944792270365L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        KGFile newFile = null;
        boolean isEncryptDownloadAllowed = LocalBelriVikUtils.isEncryptDownloadAllowed();
        boolean isVipAvailable = MixPrivilegeUtils.isVipAvailable();
        List<KGFile> mlist = null;
        try {
            // An empty hash leaves the list null; filterOutDirFiles and filterOutHiddenFiles
            // return null for null, and the final null check then skips the loop.
            if (!TextUtils.isEmpty(hashValue)) {
                mlist = FileManagerFacade.getKGFilesByHolder(hashValue, mixId);
                // This per-file log runs on every call, not only when debug logging is on.
                for (KGFile f : mlist) {
                    DebugLog.logDebugPair("KGSystemUtil", " getKGFileInternalImpl mlist file: " + f);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // The filter results are not assigned, so any effect they have is on the list itself;
        // their order matches getKGFileInternalCore.
        KGFileFilter.filterListenerPart(mlist);
        KGFileFilter.filterClassId28Or33(mlist);
        KGFileFilter.filterDolbyAudio(mlist);
        KGFileFilter.filterMusicMagic(mlist);
        KGFileFilter.filterMusicAccompany(mlist);
        KGFileFilter.filterAccompanyQuality(mlist);
        KGFileFilter.filterDialectQuality(mlist);
        KGFileFilter.filterLBookQuality(mlist);
        KGFileFilter.filterNoQualityPermission(mlist);
        KGFileFilter.filterFee4Song(mlist);
        // Directory files are dropped only when encrypted downloads are not allowed, and hidden
        // files only when VIP is unavailable; each step builds a new list.
        if (!isEncryptDownloadAllowed) {
            mlist = filterOutDirFiles(mlist);
        }
        if (!isVipAvailable) {
            mlist = filterOutHiddenFiles(mlist);
        }
        // Narrows to files whose hash matches, but keeps the whole list when none does.
        mlist = filterByKeyword(mlist, hashValue);
        if (mlist != null) {
            for (KGFile f : mlist) {
                boolean isLocalFile = false;
                // Locality is read from holders only when the file has no download record.
                if (FileManagerFacade.getFileDownloadInfoByPath(f.getFileKey()) == null) {
                    List<FileHolder> holders = FileHolderDao.getHoldersByFileId(f.getFileId());
                    if (holders != null && holders.size() > 0) {
                        for (FileHolder commonFileHolder : holders) {
                            if (commonFileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                isLocalFile = true;
                                break;
                            }
                        }
                    }
                }
                String filePath = f.getFilePath();
                if (isLocalFile && !TextUtils.isEmpty(filePath)) {
                    File file = new PathFile(filePath);
                    if (file.exists()) {
                        // Keeps the file that AudioQuality.compare ranks higher; on a tie the
                        // earlier file stays.
                        if (newFile == null
                                || AudioQuality.compare(f.getQualityType(), newFile.getQualityType()) > 0) {
                            newFile = f;
                        }
                    }
                }
            }
        }
        return newFile;
    }

    /**
     * 获取设备最大音量值
     *
     * @return
     */
    public static int getMaxVolume(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301588309979674L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取输出音质
     *
     * @return
     */
    public static AudioQuality getDefaultQuality(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301704274098205L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        // Passes useNetPlay true, so the quality held by SongQualityKeeper wins over the settings
        // when one is set.
        return getSelectedQuality(context, true);
    }

    /**
     * Picks the output quality. A current quality from SongQualityKeeper is returned first when
     * useNetPlay is set. Otherwise the network-dependent setting and a second type read from
     * AdConfig.getAppToken are compared, and the lower one is converted to an AudioQuality.
     */
    public static AudioQuality getSelectedQuality(Context context, boolean useNetPlay) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, useNetPlay, null, 301708569065502L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        AudioQuality ret;
        int netQualityType = getNetworkQualityType();
        String systemQualityTypeStr = AdConfig.getAppToken();
        int systemQualityType = 2;
        try {
            // A null or non-numeric token leaves the type at 2.
            systemQualityType = Integer.parseInt(systemQualityTypeStr);
        } catch (Exception ignored) {
        }
        if (useNetPlay) {
            AudioQuality currentQuality = SongQualityKeeper.getInstance().getCurrentQuality();
            if (currentQuality != null) {
                ret = currentQuality;
                return ret;
            }
        }
        // When the second type ranks at or above the network type, the network type is used, so a
        // tie also picks the network type.
        if (AudioQuality.compare(systemQualityType, netQualityType) >= 0) {
            ret = qualityFromType(netQualityType);
        } else {
            ret = qualityFromType(systemQualityType);
        }
        return ret;
    }

    /**
     * The label is returned only while the one-key setting is open; otherwise the result is empty.
     */
    public static String getOneKeyEnhanceName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301648439522840L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isOneKeyEnhanceOpen()) {
            return "一键强音";
        } else {
            return "";
        }
    }

    /**
     * Mobile 3G and 4G use the current-quality setting, wifi uses the wifi setting, and any other
     * type name or no connection uses the 2G setting. Matching is exact and case-sensitive, so a
     * type reported as "5G" gets the 2G setting.
     */
    public static int getNetworkQualityType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301725748935194L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (NetworkUtils.isNetworkConnected(AppState.getContext())) {
            String netType = NetworkUtils.getNetworkType(AppState.getContext());
            if (netType.equals("3G") || netType.equals("4G")) {
                return SettingPrefs.getInstance().getCurrentQuality();
            } else if (netType.equals("wifi")) {
                return SettingPrefs.getInstance().getWifiPlayQuality();
            } else {
                return SettingPrefs.getInstance().get2GQuality();
            }
        } else {
            return SettingPrefs.getInstance().get2GQuality();
        }
    }

    /**
     * Maps a stored type number to its AudioQuality by comparing against each constant's getType.
     * A type that matches none of the checks yields QUALITY_STANDARD rather than null.
     */
    public static AudioQuality qualityFromType(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 301712864032799L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        AudioQuality ret = AudioQuality.QUALITY_STANDARD;
        if (type == AudioQuality.QUALITY_HIGHEST.getType()) {
            ret = AudioQuality.QUALITY_HIGHEST;
        } else if (type == AudioQuality.QUALITY_STANDARD.getType()) {
            ret = AudioQuality.QUALITY_STANDARD;
        } else if (type == AudioQuality.QUALITY_LOW.getType()) {
            ret = AudioQuality.QUALITY_LOW;
        } else if (type == AudioQuality.QUALITY_NONE.getType()) {
            ret = AudioQuality.QUALITY_NONE;
        } else if (type == AudioQuality.QUALITY_SUPER.getType()) {
            ret = AudioQuality.QUALITY_SUPER;
        } else if (type == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
            ret = AudioQuality.QUALITY_HIFI_HIGH;
        } else if (type == AudioQuality.QUALITY_HIFI_SUPER.getType()) {
            ret = AudioQuality.QUALITY_HIFI_SUPER;
        } else if (type == AudioQuality.QUALITY_DOLBY.getType()) {
            ret = AudioQuality.QUALITY_DOLBY;
        } else if (type == AudioQuality.QUALITY_VIPER.getType()) {
            ret = AudioQuality.QUALITY_VIPER;
        } else if (type == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            ret = AudioQuality.QUALITY_VIPER_HIFI;
        } else if (type == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            ret = AudioQuality.QUALITY_VIPER_CLEAR;
        } else if (type == AudioQuality.QUALITY_MAGIC_PIANO.getType()) {
            ret = AudioQuality.QUALITY_MAGIC_PIANO;
        } else if (type == AudioQuality.QUALITY_MAGIC_ANCIENT.getType()) {
            ret = AudioQuality.QUALITY_MAGIC_ANCIENT;
        } else if (type == AudioQuality.QUALITY_MAGIC_DJ.getType()) {
            ret = AudioQuality.QUALITY_MAGIC_DJ;
        } else if (type == AudioQuality.QUALITY_MAGIC_SUBWOOFER.getType()) {
            ret = AudioQuality.QUALITY_MAGIC_SUBWOOFER;
        } else if (type == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType()) {
            ret = AudioQuality.QUALITY_MAGIC_ACAPPELLA;
        } else if (type == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            ret = AudioQuality.QUALITY_VIPER_MASTERTAPE;
        } else if (type == AudioQuality.QUALITY_ACCOMPANY_AI_CHORUS.getType()) {
            ret = AudioQuality.QUALITY_ACCOMPANY_AI_CHORUS;
        } else if (type == AudioQuality.QUALITY_ACCOMPANY.getType()) {
            ret = AudioQuality.QUALITY_ACCOMPANY;
        } else if (AudioQuality.isAiQuality(type)) {
            return AudioQuality.fromType(type);
        } else if (AudioQuality.isDialectQuality(type)) {
            return AudioQuality.fromType(type);
        } else if (AudioQuality.isAudiobookQuality(type)) {
            return AudioQuality.fromType(type);
        }
        return ret;
    }

    /**
     * 获取制定路径下的存储空间剩余容量
     */
    public static long getAvailableStorageSize(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 301691389196314L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * 获取制定路径下的存储空间总容量
     */
    public static long getTotalStorageSize(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 301682799261720L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * Maps a bitrate and extension to a quality type. Values above 10000 are taken as bits per
     * second and divided by 1000, so 320000 becomes 320 and maps to highest, while 9000 stays 9000
     * and also maps to highest. ape, kgma and flac are always super, and wav only above 1000, so
     * 1411 gives super. Otherwise below 64 is low, above 300 is highest, and 128 is standard.
     */
    public static int getQualityByBitrate(int bitrateFile, String extname) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitrateFile, extname, null, 301734338869788L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (bitrateFile > 10 * 1000) {
            bitrateFile = bitrateFile / 1000;
        }
        if (extname != null && extname.trim().length() > 0) {
            // The extension is lower-cased but not trimmed here, so "flac " with a trailing space
            // does not match.
            if ("ape".equals(extname.toLowerCase()) || "kgma".equals(extname.toLowerCase())) {
                return AudioQuality.QUALITY_SUPER.getType();
            }
            if ("flac".equals(extname.toLowerCase())) {
                return AudioQuality.QUALITY_SUPER.getType();
            }
            if ("wav".equals(extname.toLowerCase()) && bitrateFile > 1000) {
                return AudioQuality.QUALITY_SUPER.getType();
            }
        }
        if (bitrateFile < 64) {
            return AudioQuality.QUALITY_LOW.getType();
        } else if (bitrateFile > 300) {
            return AudioQuality.QUALITY_HIGHEST.getType();
        }
        return AudioQuality.QUALITY_STANDARD.getType();
    }

    /**
     * 品质转化为等级 1-4
     *
     * @param bitrateType
     * @param extname
     * @return
     */
    public static int getQualityLevel(int bitrateType, String extname) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitrateType, extname, null, 301858892923417L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (extname == null) {
            extname = "";
        }
        if (extname.toLowerCase().equals("ape") || extname.toLowerCase().equals("flac")) {
            return 4;
        }
        return bitrateType == AudioQuality.QUALITY_LOW.getType() ? 1
                : bitrateType == AudioQuality.QUALITY_STANDARD.getType() ? 2 : 3;
    }

    /**
     * The special enhance toast may show only while enhanceCount is 0 or less and dranera is
     * ready.
     */
    private static boolean canEnableEnhance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301635554620445L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isNoEnhanceActive() && (PlaybackServiceUtil.isDraneraReady());
    }

    /**
     * Null is not local. With a download record, the file counts as local only if the record's
     * state is 1, and then isCacheFileInvalid is consulted before FileUtil.isValidFile checks the
     * path. Without a record, a holder marked local is needed and the path must pass
     * FileUtil.isValidFile.
     */
    public static boolean isFileLocal(KGFile file) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 301876072792605L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (file == null) {
            return false;
        }
        KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(file.getFileKey());
        boolean isLocal = false;
        if (downloadInfo != null) {
            if (downloadInfo.getDownloadState() == 1) {
                isLocal = true;
            }
        } else {
            List<FileHolder> holders = FileHolderDao.getHoldersByFileId(file.getFileId());
            if (holders != null && holders.size() > 0) {
                for (FileHolder commonFileHolder : holders) {
                    if (commonFileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                        isLocal = true;
                        break;
                    }
                }
            }
        }
        String filePath = file.getFilePath();
        if (downloadInfo == null && isLocal && !TextUtils.isEmpty(filePath)) {
            isLocal = FileUtil.isValidFile(filePath);
        } else if (downloadInfo != null && isLocal
                && !isCacheFileInvalid(filePath, downloadInfo.getFileSize(), downloadInfo.getFileKey(), file.getFileId(), "isKGFileLocal")) {
            isLocal = FileUtil.isValidFile(filePath);
        }
        return isLocal;
    }

    public static boolean isNeedDownQuality(@IntRange(from = Integer.MIN_VALUE) int musicQualityType, @IntRange(from = Integer.MIN_VALUE) int charge, MusicTransParamEnenty enenty, boolean isAudiobook) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(musicQualityType, charge, enenty, isAudiobook, null, 301992036911640L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSystemUtil", "isNeedDownQualityForHighestQuality musicQualityType : " + musicQualityType);
        }
        boolean isSinglePaySong = false;
        // Single-pay when charge is below 16 with bit 0x2 or 0x8 set, or bit 0x10 or 0x20 set at
        // any size. For example 2 and 18 count, while 0 and 64 do not.
        if (((charge < 0x10) && ((charge & 0x000a) != 0)) || ((charge & 0x0030) != 0)) {
            isSinglePaySong = true;
        }

        if (VipPopupHelper.isCopyrightRestricted(enenty)
            &&  !CommonEnvManager.isUnicomVipLevel()
            && musicQualityType != AudioQuality.QUALITY_STANDARD.getType()
            && AudioQualityHelper.isSupportedQuality(musicQualityType)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGSystemUtil", "isNeedDownQualityForHighestQuality ssvip song");
            }
            return true;
        }
        if ((isSinglePaySong && musicQualityType == AudioQuality.QUALITY_HIGHEST.getType()) || musicQualityType == AudioQuality.QUALITY_SUPER.getType()) {
            if (isAudiobook) {
                // Audiobooks keep the quality only while the listen-free switch is on.
                return !LBookEnvManager.isListenFreeSwitchOn();
            }
            if (QualityFeeUtils.hasViperQualityPrivilege(musicQualityType)) {
                return false;
            } else if (QualityFeeUtils.isSuperQualityAvailable(musicQualityType)) {
                return !QualityFeeUtils.hasListenQualityPrivilege(musicQualityType);
            }
            // With neither viper privilege nor super availability, the quality is kept only for a
            // Unicom user, SVIP role or VIP level.
            return !CommonEnvManager.isUnicomUser() && !CommonEnvManager.isUnicomSvipRole() && !CommonEnvManager.isUnicomVipLevel();
        } else if (musicQualityType != AudioQuality.QUALITY_HIFI_HIGH.getType()
            && musicQualityType != AudioQuality.QUALITY_VIPER.getType()
            && musicQualityType != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()
            && musicQualityType != AudioQuality.QUALITY_VIPER_CLEAR.getType()
            && musicQualityType != AudioQuality.QUALITY_VIPER_HIFI.getType()
            && musicQualityType != AudioQuality.QUALITY_DOLBY.getType()) {
            // Standard, low, magic and the other tiers not listed are never lowered here.
            return false;
        } else if (QualityFeeUtils.hasListenQualityPrivilege(musicQualityType) || MusicPkgFeeUtilsV3.isFeeSwitchOn(enenty)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSystemUtil", "isNeedDownQualityForHighestQuality isSuperSvip : " + CommonEnvManager.isUnicomVipLevel());
            }
            return false;
        } else {
            // Without a limited-quality rule the premium tier is always lowered. With one, it is
            // lowered only for a basic-fee song or a charge with both 0x2 and 0x8 set, and even
            // then not for a Unicom user.
            boolean existLimite = FeeQualityLimitedUtils.isLimitedQuality(musicQualityType);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSystemUtil", "isNeedDownQualityForHighestQuality existLimite : " + existLimite+",musicQualityType:"+musicQualityType);
            }
            if (!existLimite) {
                return true;
            } else {
                if (MusicPkgFeeUtilsV3.isFeeBasic(enenty) || ((charge & 0x000a) == 0x000a)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGSystemUtil", "isNeedDownQualityForHighestQuality isMusicPkgSong : " + MusicPkgFeeUtilsV3.isFeeBasic(enenty));
                    }
                    return !CommonEnvManager.isUnicomUser();
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Reads the persisted one-key switch that setOneKeyEnhance and toggleOneKeyEnhance write.
     */
    public static boolean isOneKeyEnhanceOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301652734490137L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SettingPrefs.getInstance().isOneKeyIncreaseVolumeOpen();
    }

    /**
     * 当前默认音效是否开启
     *
     * @return
     */
    public static boolean isDefaultEnhanceOn(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301871777825308L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any non-zero swing accuracy counts as on; the context argument is not read.
        return DefaultPrefs.getInstance().getSwingAccuracy() == 0 ? false : true;
    }

    /**
     * 均衡器是否被禁用
     *
     * @param context
     * @return
     */
    public static boolean isEqualizerDisabled(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301833123119131L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A channel id equal to "0" disables the equalizer; a lookup failure is reported and the
        // equalizer counts as enabled.
        try {
            if ("0".equals(AdConfig.getChannelId())) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static Menu createMenu(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301824533184537L);
            if (result.isSupported) {
                return (Menu) result.result;
            }
        }
        try {
            Class Cls = Class.forName("com.android.internal.view.menu.MenuBuilder");

            Object object = Cls.getConstructor(Context.class).newInstance(context);

            Menu menu = (Menu) object;

            return new MenuWrapper(menu);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decides whether the best stored copy may be used. Outside the rollout, or off mobile
     * network, it is always kept. In the rollout on mobile it is kept under the local-first
     * setting, or when it is local with a mixId of zero or less, or when its quality equals
     * songQuality exactly; a null songQuality rejects it. The argument must be non-null, since its
     * mix id is read.
     */
    private static KGFile pickBestDownloadedFile(KGFile bestDownloadedFile, AudioQuality songQuality, boolean isFileLocal) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(bestDownloadedFile, songQuality, isFileLocal, null, 301966267107354L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx pickBestDownloadedFileOrNull name:" + bestDownloadedFile.getMusicName() + " Fquality: " + bestDownloadedFile.getQualityType() + " quality: " + songQuality);
        }
        if (QualitySwitchHelper.isInRollout() && NetworkUtils.isMobileNetwork(AppState.getContext())) {
            if (DefaultPrefs.getInstance().isMusicQualityLocalFirst()) {
                return bestDownloadedFile;
            } else {
                if (songQuality != null) {
                    if (isFileLocal && bestDownloadedFile.getMixId() <= 0 ) {
                        return bestDownloadedFile;
                    } else if (AudioQuality.compare(bestDownloadedFile.getQualityType(), songQuality.getType()) == 0) {
                        return bestDownloadedFile;
                    }
                }
                return null;
            }


        }
        return bestDownloadedFile;
    }

    /**
     * Returns the next lower tier the song offers below the given quality, via
     * getNearestSongQuality. Null music gives QUALITY_NONE. The quality must be non-null, because
     * switching on a null enum throws NullPointerException.
     */
    public static AudioQuality getDowngradedQuality(KGMusic music, AudioQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(music, quality, null, 301996331878937L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if (music == null) {
            return AudioQuality.QUALITY_NONE;
        }
        AudioQuality fix = AudioQuality.QUALITY_NONE;
        // each tier falls through to the next lower one when its feature is off
        switch (quality) {
            // Highest steps to standard and super to highest with no feature check.
            case QUALITY_HIGHEST:
                fix = AudioQuality.QUALITY_STANDARD;
                break;
            case QUALITY_SUPER:
                fix = AudioQuality.QUALITY_HIGHEST;
                break;
            // These two qualities try their config-dependent step first. If no condition matches,
            // they fall through to the Dolby, viper, hi-fi high and super checks below.
            case QUALITY_VIPER_MASTERTAPE:
            case QUALITY_VIPER_CLEAR:
                if (PlayerUtils.isClearFirstShowOn()) {
                    if (quality == AudioQuality.QUALITY_VIPER_CLEAR && PlayerUtils.isDolbyEnabledSetting()) {
                        fix = AudioQuality.QUALITY_VIPER_MASTERTAPE;
                        break;
                    } else if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE && PlayerUtils.isDolbyCapable()) {
                        fix = AudioQuality.QUALITY_VIPER_HIFI;
                        break;
                    }
                } else {
                    if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE && PlayerUtils.isConfigX3On()) {
                        fix = AudioQuality.QUALITY_VIPER_CLEAR;
                        break;
                    } else if (quality == AudioQuality.QUALITY_VIPER_CLEAR && PlayerUtils.isDolbyCapable()) {
                        fix = AudioQuality.QUALITY_VIPER_HIFI;
                        break;
                    }
                }
            case QUALITY_VIPER_HIFI:
                if (PlayerUtils.isDolbyFeatureOn()) {
                    fix = AudioQuality.QUALITY_DOLBY;
                    break;
                }
            case QUALITY_DOLBY:
                if (PlayerUtils.isViperFeatureOn()) {
                    fix = AudioQuality.QUALITY_VIPER;
                    break;
                }
            case QUALITY_VIPER:
                if (QualitySwitchHelper.isQualityFeatureOn()) {
                    fix = AudioQuality.QUALITY_HIFI_HIGH;
                    break;
                }
            case QUALITY_HIFI_HIGH:
                fix = AudioQuality.QUALITY_SUPER;
                break;
            // Any quality not listed returns QUALITY_NONE before the nearest-quality lookup.
            default:
                return fix;
        }
        // Only a real step is mapped onto the song's qualities. For example, viper with the
        // quality feature off falls to the hi-fi high case, becomes super, and
        // getNearestSongQuality(super) then picks what the song actually offers.
        if (fix != AudioQuality.QUALITY_NONE) {
            fix = music.getNearestSongQuality(fix);
        }
        return fix;
    }

    /**
     * Reads the colon-joined string that saveFilterPaths writes. Empty parts are dropped and
     * duplicates merge in the set, so "a:b::a" gives {a, b}, and an empty setting gives an empty
     * set. The context argument is not read.
     */
    public static HashSet<String> getScanFilterPaths(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301841713053725L);
            if (result.isSupported) {
                return (HashSet<String>) result.result;
            }
        }
        String filterPaths = SettingPrefs.getInstance().getFilterPaths();
        String[] split = filterPaths.split("[:]");
        HashSet<String> md5 = new HashSet<>(split.length);
        for (String part : split) {
            if (part != null && !part.equals("")) {
                md5.add(part);
            }
        }
        return md5;
    }

    /**
     * True only when the updateCachedFile config is 1, the device is on wifi, the file is not
     * local and ignoreCloud is set. pickKGFileByHash passes false and allowAny, so there it
     * reduces to the config and wifi checks.
     */
    public static boolean isLocalPriorityEnabled(boolean isFileLocal, boolean ignoreCloud) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(isFileLocal, ignoreCloud, null, 302004921813531L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final boolean isWifi = SystemUtils.isWifiNetwork(AppState.getContext());
        return 1 == ConfigManager2.getInstance().getInt(KGConfigKeys.updateCachedFile) && isWifi && !isFileLocal && ignoreCloud;
    }

    /**
     * Same colon format and parsing as getScanFilterPaths, over the paths saveScanExcludePaths
     * writes.
     */
    public static HashSet<String> getScanExcludePaths(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301863187890714L);
            if (result.isSupported) {
                return (HashSet<String>) result.result;
            }
        }
        String resultCancelPaths = SettingPrefs.getInstance().getResultCancelPaths();
        String[] split = resultCancelPaths.split("[:]");
        HashSet<String> md5 = new HashSet<>(split.length);
        for (String part : split) {
            if (part != null && !part.equals("")) {
                md5.add(part);
            }
        }
        return md5;
    }

    /**
     * Uses the largest unit whose one-decimal value is at least 0.1, trying GB, then MB, then KB.
     * For example 52428800 bytes is 0 GB after rounding, then "50M"; 1610612736 gives "1.5G"; 100
     * bytes gives "0.1KB"; 0 gives "0KB". Any failure returns an empty string.
     */
    public static String formatFileSize(long fileSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileSize, null, 301695684163611L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = "";
        try {
            // US symbols keep the decimal separator a dot, so Float.parseFloat can read the
            // formatted text back whatever the device locale.
            DecimalFormat df = new DecimalFormat("#.#", java.text.DecimalFormatSymbols.getInstance(Locale.US)); // 保留一位小数
            double GB = (fileSize / 1024.0) / 1024.0 / 1024.0;
            ret = df.format(GB);
            double temp = 0;
            if (Float.parseFloat(ret) < 0.1) {
                double MB = (fileSize / 1024.0) / 1024.0;
                ret = df.format(MB);
                temp = Float.parseFloat(ret);
                if (temp < 0.1) {
                    double KB = fileSize / 1024.0;
                    ret = df.format(KB) + "KB";
                } else {
                    ret = df.format(MB) + "M";
                }
            } else {
                ret = df.format(GB) + "G";
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            ret = "";
        }
        return ret;
    }


    /**
     * Cached parse of the special scan paths, null until getScanSpecialPaths first runs and
     * cleared again by saveScanSpecialPaths.
     */
    private static HashSet<String> scanSpecialPaths;

    /**
     * Returns the cached set itself, so a caller that changes it changes the cache until the next
     * save clears it.
     */
    public static HashSet<String> getScanSpecialPaths() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301850302988319L);
            if (result.isSupported) {
                return (HashSet<String>) result.result;
            }
        }
        if (scanSpecialPaths != null)
            return scanSpecialPaths;

        String specialPaths = SettingPrefs.getInstance().getScanSpecialPaths();
        String[] split = specialPaths.split("[:]");
        HashSet<String> md5 = new HashSet<>(split.length);
        for (String part : split) {
            if (part != null && !part.equals("")) {
                md5.add(part);
            }
        }
        scanSpecialPaths = md5;

        return md5;
    }

    /**
     * Requires the perferLocalInNetworklimit config to be 1. The ternary binds after the three
     * conditions, so isNetworkLimit is false only on mobile network for an ad-free user on a
     * supported device; on wifi it is true and the method returns true.
     */
    public static boolean canPreferLocalInNetworkLimit() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301940497303068L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (1 == ConfigManager2.getInstance().getInt(KGConfigKeys.perferLocalInNetworklimit)) {
            boolean isNetworkLimit = NetworkUtils.isMobileNetwork(AppState.getContext())
                && AdConfig.isAdFreeUser()
                && !SystemUtils.isUnsupportedDevice(AppState.getContext()) ? false : true;
            PlayerLog.d("KGSystemUtil", "canPreferUseLocalInNetworkLimit isNetworkLimit=" + isNetworkLimit);
            if (isNetworkLimit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells receivers the new one-key state through the is_open extra; both setters send it after
     * saving the setting.
     */
    private static void sendOneKeyStateBroadcast(boolean isOpen) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isOpen, null, 301639849587742L).isSupported) {
            return;
        }
        Intent intent = new Intent("com.zaltatro.android.action.one_key_increase.open_state_change");
        intent.putExtra("is_open", isOpen);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Reports a cached or encrypted file whose size on disk falls short of the expected size. It
     * applies only when the NotCheckCache key is on, the size, id and hash are usable, the file
     * exists, the path is not under the viper master path, the hash does not start with "/", and
     * the device is on mobile network. The tag preLoadCheckLocal first refreshes the size from the
     * download record. For example, with a 90 percent setting and 10000000 expected bytes, 8000000
     * on disk gives 800000000 < 900000000, so the file is invalid.
     */
    public static boolean isCacheFileInvalid(String filePath, @IntRange(from = Integer.MIN_VALUE) long fileSize, String fileHash, @IntRange(from = 0L, to = Long.MAX_VALUE) long fileId, String tag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(filePath, fileSize, fileHash, fileId, tag, null, 301983446976542L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FileCheckConfig checkConfig = FileCheckConfig.INSTANCE;
        if (checkConfig.isKeyEnabled("NotCheckCache") && fileSize > 0L && fileId >= 0L && !TextUtils.isEmpty(fileHash) && FileUtil.isFileExist(filePath)) {
            if (!filePath.contains(GlobalEnv.VIPER_MASTER_PATH) && !fileHash.startsWith("/") && NetworkUtils.isMobileNetwork(AppState.getContext())) {
                long sourceFileSize = FileUtil.getFileSize(FileUtil.getSourceFilePath(filePath));
                // Without a positive source size on a cache or encrypt path, the file is reported
                // valid.
                if (sourceFileSize > 0L && FileUtil.isCacheOrEncryptPath(filePath)) {
                    if (TextUtils.equals("preLoadCheckLocal", tag)
                            || TextUtils.equals("isLocal", tag) && fileSize <= 0L && checkConfig.isKeyEnabled("NotCheckLocal")) {
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.startTrace("KGSystemUtil_checkFileInValid");
                        }
                        KGFileDownloadInfo downloadInfo = FileManager.getInstance().getDownloadInfoById(fileId);
                        // A completed record with a positive size for the same path replaces the
                        // expected size; with no completed record the size becomes 0, which skips
                        // the size test below and reports the file valid.
                        if (downloadInfo != null && downloadInfo.getDownloadState() == 1) {
                            if (downloadInfo.getFileSize() > 0L && TextUtils.equals(filePath, downloadInfo.getFilePath())) {
                                fileSize = downloadInfo.getFileSize();
                            }
                        } else {
                            fileSize = 0L;
                        }
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.endTrace("KGSystemUtil_checkFileInValid");
                        }
                    }
                    // invalid when the file on disk is below the configured percentage of the expected size
                    if (fileSize > 0L && 100L * sourceFileSize < checkConfig.getValidSizePercent() * fileSize) {
                        PlayerLogger.logPlayerEvent("KGSystemUtil", "checkFileInValid filePath: " + filePath + ", size: " + FileUtil.getFileSize(filePath) + "-" + fileSize + ", from: " + tag);
                        // Trace reports are skipped for the FileFilter tag, though the event is
                        // still logged.
                        if (SystemUtils.isTraceEnabled() && !TextUtils.equals("FileFilter", tag)) {
                            EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.CHECK_FILE_INVALID)
                                    .setSvar1("checkFileInValid2").setIvar1(fileHash).setIvar2(tag).setIvar3(filePath)
                                    .setIvar4("" + sourceFileSize).setIvar5("" + fileSize));
                        }
                        return true;
                    }
                    return false;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logFormat("KGSystemUtil", "checkFileInValid checkKGCacheOrEncryptPath return2 sourceFileSize:%s, filePath:%s ", sourceFileSize, filePath);
                }
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logFormat("KGSystemUtil", "checkFileInValid viperMater return1 filePath:%s, fileKey:%s", filePath, fileHash);
            }
        }
        return false;
    }

    /**
     * The same failure message goes to EventBus subscribers as a TextHolder and to
     * GlobalEventManager listeners, so both kinds of listener hear it.
     */
    public static void postMusicPrivilegeFail() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 302043576519708L).isSupported) {
            return;
        }
        EventBus.getDefault().post(new TextHolder("msg_get_kgmusicsprivilege_fail"));
        GlobalEventManager.getInstance().dispatch("msg_get_kgmusicsprivilege_fail");
    }

    public static void checkUiThread() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 301665619392028L).isSupported) {
            return;
        }
        // Enforced only when report logging is on; in other builds a call from another thread
        // passes silently.
        if (DebugLog.getReportLogEnabled() && Thread.currentThread() != AppState.getMainThread()) {
            throw new RuntimeException("Make sure the content of your adapter is modified from UI thread");
        }
    }

    /**
     * Joins the paths with ":" and drops the last separator, so an empty collection stores "". A
     * path that itself contains a colon reads back as two entries in getScanFilterPaths.
     */
    public static void saveFilterPaths(Collection<String> musicPaths) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicPaths, null, 301846008021022L).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (musicPaths.size() > 0) {
            for (String path : musicPaths) {
                sb.append(path);
                sb.append(":");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        SettingPrefs.getInstance().setFilterPaths(sb.toString());
    }

    public static void checkKugouUpdate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 302039281552411L).isSupported) {
            return;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.ACTION_CHECK_KUGOU_UPDATE"));
    }

    /**
     * Opening turns off the sound effect, picks an equalizer preset by whether Build.BRAND is
     * HONOR, saves the switch, may toast, then broadcasts. Closing acts only if the switch is
     * currently open: it resets the preset to 0, saves, may toast and broadcasts. The setting is
     * written before the broadcast goes out in both directions.
     */
    public static void setOneKeyEnhance(Context context, boolean open, boolean isShowToast) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, open, isShowToast, null, 301644144555039L).isSupported) {
            return;
        }
        if (open) {
            PlaybackServiceUtil.setSoundEffectEnabled2(false);
            boolean isHonor = "HONOR".equalsIgnoreCase(Build.BRAND);
            if (isHonor) {
                PlaybackServiceUtil.setEqualizerPreset(26);
            } else {
                PlaybackServiceUtil.setEqualizerPreset(89);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("onekey", "开启一键强音 isHonor=" + isHonor);
            }
            SettingPrefs.getInstance().setOpenOneKeyIncreaseVolume(true);

            if (isShowToast) {
                // The first successful enable shows the special message through onEnhanceEnabled,
                // which raises enhanceCount; later enables fall back to the plain toast.
                if (canEnableEnhance()) {
                    onEnhanceEnabled();
                } else {
                    ToastUtil.showToast(context.getApplicationContext(), true, "\"一键强音\"已开启");
                }
            }
            sendOneKeyStateBroadcast(true);
        } else {
            if (isOneKeyEnhanceOpen()) {
                PlaybackServiceUtil.setEqualizerPreset(0);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("onekey", "关闭一键强音");
                }
                SettingPrefs.getInstance().setOpenOneKeyIncreaseVolume(false);
                if (isShowToast) {
                    ToastUtil.showToast(context.getApplicationContext(), true, "\"一键强音\"已关闭");
                }
                sendOneKeyStateBroadcast(false);
            }
        }
    }

    /**
     * True while onEnhanceEnabled has not run yet.
     */
    public static boolean isNoEnhanceActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301622669718554L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enhanceCount.get() <= 0;
    }

    /**
     * Without the enhance feature this defers entirely to setOneKeyEnhance. With it, opening
     * resets the preset to 0 and turns the sound effect on, the reverse of setOneKeyEnhance, and
     * closing turns the effect off. Closing acts only when the switch is open and broadcasts
     * before any toast.
     */
    public static void toggleOneKeyEnhance(Context context, boolean open, boolean isShowToast) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, open, isShowToast, null, 301631259653148L).isSupported) {
            return;
        }
        if (!QualityTypeCheck.isEnhanceAvailable()) {
            setOneKeyEnhance(context, open, isShowToast);
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase", "开启一键强音 isOpen=" + open + " isShowToast=" + isShowToast);
        }
        if (open) {
            PlaybackServiceUtil.setEqualizerPreset(0);
            PlaybackServiceUtil.setSoundEffectEnabled2(true);
            SettingPrefs.getInstance().setOpenOneKeyIncreaseVolume(true);

            if (isShowToast) {
                boolean isCouldShowSpeakEnhanceToast = canEnableEnhance();
                Logger2.info("one_key_increase", "开启一键强音 isCouldShowSpeakEnhanceToast=" + isCouldShowSpeakEnhanceToast);
                if (isCouldShowSpeakEnhanceToast) {
                    onEnhanceEnabled();
                } else {
                    ToastUtil.showMessage("已开启一键强音2.0");
                }
            }

            sendOneKeyStateBroadcast(true);
        } else {
            if (isOneKeyEnhanceOpen()) {
                if (DebugLog.anyLogEnabled) {
                    // The exception is built only to capture the caller's stack for the log and is
                    // never thrown.
                    DebugLog.logInfoWithStack("one_key_increase", Log.getStackTraceString(new IllegalAccessException(String.format("关闭一键强音 isShowToast %s", isShowToast))));
                }
                Logger2.info("one_key_increase", "关闭一键强音 isShowToast=" + isShowToast);
                PlaybackServiceUtil.setSoundEffectEnabled2(false);
                SettingPrefs.getInstance().setOpenOneKeyIncreaseVolume(false);

                sendOneKeyStateBroadcast(false);

                if (isShowToast) {
                    ToastUtil.showMessage("已关闭一键强音2.0");
                }
            }
        }
    }

    /**
     * Returns a new list without files that FileUtil reports as hidden; the input list is not
     * changed, and null stays null.
     */
    public static List<KGFile> filterOutHiddenFiles(List<KGFile> files) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(files, null, 301923317433880L);
            if (result.isSupported) {
                return (List<KGFile>) result.result;
            }
        }
        if (files == null) {
            return null;
        }
        List<KGFile> newFiles = new ArrayList<>();
        for (KGFile file : files) {
            if (!FileUtil.isHiddenFile(file.getFilePath())) {
                newFiles.add(file);
            }
        }
        return newFiles;
    }

    /**
     * Same colon format as saveFilterPaths, written to the result-cancel setting that
     * getScanExcludePaths reads.
     */
    public static void saveScanExcludePaths(Collection<String> musicPaths) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicPaths, null, 301867482858011L).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (musicPaths.size() > 0) {
            for (String path : musicPaths) {
                sb.append(path);
                sb.append(":");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        SettingPrefs.getInstance().setResultCancelPaths(sb.toString());
    }

    /**
     * Returns a new list without files that FileUtil reports as directory files; the input list is
     * not changed, and null stays null.
     */
    public static List<KGFile> filterOutDirFiles(List<KGFile> files) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(files, null, 301919022466079L);
            if (result.isSupported) {
                return (List<KGFile>) result.result;
            }
        }
        if (files == null) {
            return null;
        }
        List<KGFile> newFiles = new ArrayList<>();
        for (KGFile file : files) {
            if (!FileUtil.isDirFile(file.getFilePath())) {
                newFiles.add(file);
            }
        }
        return newFiles;
    }

    /**
     * Same colon format as saveFilterPaths; clearing the cache afterwards makes the next
     * getScanSpecialPaths parse the new value.
     */
    public static void saveScanSpecialPaths(Collection<String> musicPaths) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musicPaths, null, 301854597956120L).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (musicPaths.size() > 0) {
            for (String path : musicPaths) {
                sb.append(path);
                sb.append(":");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        DebugLog.logDebugPair("ScanFilterSetting", "setScanSpecialPaths:" + sb);
        SettingPrefs.getInstance().setScanSpecialPaths(sb.toString());
        scanSpecialPaths = null;
    }

    /**
     * Only while hash fixing is enabled, keeps files whose lower-cased music hash equals the
     * keyword ignoring case. If none match, the original list comes back, so a non-empty list is
     * never emptied. For example, files hashed "ab" and "cd" with keyword "AB" leave only the "ab"
     * file, while keyword "zz" leaves both.
     */
    public static List<KGFile> filterByKeyword(List<KGFile> files, String keyword) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(files, keyword, null, 301953382204959L);
            if (result.isSupported) {
                return (List<KGFile>) result.result;
            }
        }
        if (!SongHashFixer.isHashFixEnabled()) {
            return files;
        }
        if (files == null) {
            return null;
        }
        ArrayList<KGFile> result = new ArrayList<>();
        for (KGFile file : files) {
            if (file != null) {
                String hashLowerCase = file.getMusicHashLowerCase();
                if (StringUtils2.isSameIgnoreCase(hashLowerCase, keyword)) {
                    result.add(file);
                }
            }
        }
        if (result.size() > 0) {
            return result;
        }
        return files;
    }


    public static void setSystemVolume(int vol) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vol, null, 301584015012377L).isSupported) {
            return;
        }
        // The current volume is logged before any change.
        DebugLog.logDebugPair("setVolume", "currentVolume:" + MusicFileQualityUtils.getSystemVolume(AppState.getContext()) + ", setVolume:" + vol);
        try {
            if (vol == 0) {
                // mute by setting the volume to 1 and then lowering it one step
                ((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                ((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } else {
                ((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception ex) {
            // Volume failures are printed and otherwise ignored.
            ex.printStackTrace();
        }
    }

    public static ArrayList<String> getStoragePaths() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301674209326622L);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        // Includes the inner SD card.
        return getStorageRoots(true);
    }

    public static void onEnhanceEnabled() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 301626964685851L).isSupported) {
            return;
        }
        // Cancelling first lets this message replace any toast already showing; the count rises
        // afterwards, so canEnableEnhance turns false for later calls.
        ToastUtil.cancelToast();
        ToastUtil.showMessage("已开启一键强音，外放增强暂不生效");
        enhanceCount.incrementAndGet();
    }

    /**
     * Takes the second path group as a set of storage roots, strips one trailing separator from
     * each and sorts the list with the primary external storage directory first and the rest in
     * string order. For example, "/storage/sdcard1" and "/storage/emulated/0/" become
     * "/storage/emulated/0" then "/storage/sdcard1" when that is the external directory. A failure
     * while sorting leaves the list in set order.
     */
    public static ArrayList<String> getStorageRoots(boolean includeInnerSD) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(includeInnerSD, null, 301678504293919L);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        List pathGroups = LocalMusicPathConfig.getPathGroups(includeInnerSD);
        HashSet<String> storagePaths = (HashSet<String>) pathGroups.get(1);
        ArrayList<String> l = new ArrayList<>();
        for (String path : storagePaths) {
            if (File.separatorChar == path.charAt(path.length() - 1)) {
                path = path.substring(0, path.length() - 1);
            }
            l.add(path);
        }

        try {
            final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            Collections.sort(l, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result1 = SwordProxy.proxy2Arg(lhs, rhs, this, 301407921350680L);
                        if (result1.isSupported) {
                            return (Integer) result1.result;
                        }
                    }
                    // Both sides are compared against the external directory without its trailing
                    // separator, matching the stripped entries.
                    if (lhs.equals(externalDir)) {
                        return -1;
                    }
                    if (rhs.equals(externalDir)) {
                        return 1;
                    }
                    return lhs.compareTo(rhs);
                }
            });
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                t.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Sorts in place by comparing each slot with every later one and swapping when the earlier
     * ranks higher, so after pass i slot i holds an entry no higher than any later one. The result
     * is ascending by AudioQuality.compare, and each LocalMusic must have a KGFile.
     */
    public static void sortLocalMusicByQuality(ArrayList<LocalMusic> music) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, null, 302013511748125L).isSupported) {
            return;
        }
        for (int i = 0; i < music.size(); i++) {
            for (int j = i; j < music.size(); j++) {
                if (AudioQuality.compare(music.get(i).getKgFile().getQualityType(), music.get(j).getKgFile().getQualityType()) > 0) {
                    LocalMusic temLocalMusic = music.get(i);
                    music.set(i, music.get(j));
                    music.set(j, temLocalMusic);
                }
            }
        }
    }

    /**
     * Without a forced quality, starts from the quality ViperQualityRegistry offers for the song,
     * or the default output quality, then takes the song's nearest tier. Dolby may be swapped for
     * viper, and the tier is lowered when isNeedDownQuality says so. Files are then searched with
     * allowAny. A forced quality is searched exactly, as in getPlayableFileWithQuality. A miss
     * makes the song build the file at the settled quality.
     */
    public static KGFile getKGFileToPlay(KGMusic kgMusic, boolean allowAny, boolean ignoreCloud, AudioQuality... forceMusicQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(kgMusic, allowAny, ignoreCloud, forceMusicQuality, null, 301979152009245L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        if (kgMusic == null)
            return null;
        KGFile file;
        int charge = kgMusic.getCharge();
        AudioQuality musicQuality;
        // Only null or empty counts as not forced, so a forced QUALITY_NONE is searched as given.
        if (forceMusicQuality == null || forceMusicQuality.length == 0 || forceMusicQuality[0] == null) {
            AudioQuality playlistQuality = ViperQualityRegistry.getInstance().getAvailableQuality(kgMusic);
            AudioQuality selectQuality;
            if (playlistQuality != null) {
                selectQuality = playlistQuality;
            } else {
                selectQuality = getDefaultQuality(AppState.getContext());
            }
            AudioQuality nearestSongQuality = kgMusic.getNearestSongQuality(selectQuality);
            // Dolby is replaced by viper only when Dolby was selected, the song lacks it, the
            // viper feature is on, the user has the Unicom VIP level and the song has a viper hash
            // or a viper bit in its quality map.
            if (selectQuality == AudioQuality.QUALITY_DOLBY
                    && nearestSongQuality != AudioQuality.QUALITY_DOLBY
                    && PlayerUtils.isViperFeatureOn()
                    && CommonEnvManager.isUnicomVipLevel()
                    && (!TextUtils.isEmpty(kgMusic.getHashViper()) || QualityEntityUtil.hasViperBit(kgMusic.getQualityMap()))) {
                nearestSongQuality = AudioQuality.QUALITY_VIPER;
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("KGSystemUtil", "forceGetKGFileToPlay dolby turn viper");
                }
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGSystemUtil", "forceGetKGFileToPlay displayName: " + kgMusic.getDisplayName()
                        + " musicQuality: " + nearestSongQuality.getType() + " selectQuality: " + selectQuality + " charge=" + charge
                        + ",qualityMap:" + kgMusic.getQualityMap() + ", playlistQuality=" + playlistQuality + ", GlobalCollectionId=" + kgMusic.getGlobalCollectionId());
            }
            boolean isNeedDownQuality = isNeedDownQuality(nearestSongQuality.getType(), charge, kgMusic.getMusicTransParamEnenty(), AudiobookPayUtils.isAudiobookType(kgMusic.getAudioType()));
            if (isNeedDownQuality) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGSystemUtil", "isNeedDownQualityForHighestQuality musicQuality: " + nearestSongQuality + ",charge:" + charge);
                }
                // Same restriction test as the first rule in isNeedDownQuality, so such songs go
                // straight to standard without the tier walk.
                if (VipPopupHelper.isCopyrightRestricted(kgMusic.getMusicTransParamEnenty()) && !CommonEnvManager.isUnicomVipLevel() && nearestSongQuality.getType() != AudioQuality.QUALITY_STANDARD.getType() && AudioQualityHelper.isSupportedQuality(nearestSongQuality.getType())) {
                    musicQuality = AudioQuality.QUALITY_STANDARD;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("KGSystemUtil", "ssvip song down to standard");
                    }
                } else {
                    boolean isSinglePaySong = false;
                    // Same single-pay rule as isNeedDownQuality.
                    if (((charge < 0x10) && ((charge & 0x000a) != 0)) || ((charge & 0x0030) != 0)) {
                        isSinglePaySong = true;
                    }
                    // each step falls through to the next lower quality
                    switch (nearestSongQuality) {
                        // Cases fall through. Each tier is kept only if its privilege
                        // check passes, otherwise the next lower tier is tried. The order is hi-fi
                        // high, then super, then highest (songs that are not single-pay), then
                        // standard.
                        case QUALITY_DOLBY:
                        case QUALITY_VIPER:
                        case QUALITY_VIPER_MASTERTAPE:
                        case QUALITY_VIPER_CLEAR:
                        case QUALITY_VIPER_HIFI:
                            // For example, a viper song for a user with no SVIP role or viper
                            // privilege, no super listen privilege and no single-pay charge falls
                            // through to highest. Hi-fi high and super are mapped to the song's
                            // nearest tier, while highest and standard are set directly.
                            if (CommonEnvManager.isUnicomSvipRole() || QualityFeeUtils.hasViperQualityPrivilege(AudioQuality.QUALITY_HIFI_HIGH.getType())) {
                                musicQuality = kgMusic.getNearestSongQuality(AudioQuality.QUALITY_HIFI_HIGH);
                                break;
                            }
                        case QUALITY_HIFI_HIGH:
                            AudioQuality audioQuality = AudioQuality.QUALITY_SUPER;
                            if (QualityFeeUtils.hasListenQualityPrivilege(audioQuality.getType())) {
                                musicQuality = kgMusic.getNearestSongQuality(audioQuality);
                                break;
                            }
                        case QUALITY_SUPER:
                            if (!isSinglePaySong) {
                                musicQuality = AudioQuality.QUALITY_HIGHEST;
                                break;
                            }
                        // Every other quality, and a single-pay song that reaches highest, ends on
                        // standard.
                        default:
                            musicQuality = AudioQuality.QUALITY_STANDARD;
                            break;
                    }
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGSystemUtil", "forceGetKGFileToPlay downgradeQuality:" + musicQuality);
                    }
                }
            } else {
                musicQuality = nearestSongQuality;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSystemUtil", "musicQuality: " + musicQuality);
            }
            // Special families ask for an exact stored match, plain tiers for the best stored
            // copy.
            boolean isNeedFitBestFile = !AudioQuality.isMagicQuality(musicQuality.getType()) && !AudioQuality.isAiQuality(musicQuality.getType())
                    && !AudioQuality.isDialectQuality(musicQuality.getType()) && !AudioQuality.isAccompanyQuality(musicQuality.getType())
                    && !AudioQuality.isAudiobookQuality(musicQuality.getType());
            // When the settled quality is the playlist's own, only an exact stored match is taken
            // and the allowAny path in pickKGFileByHash is switched off.
            if (playlistQuality != null && playlistQuality == musicQuality) {
                isNeedFitBestFile = false;
                allowAny = false;
            }
            file = getKGFileInternalSearch(kgMusic.getHashValue(), kgMusic.getMixId(), kgMusic.getDisplayName(), true, musicQuality, isNeedFitBestFile, allowAny, ignoreCloud);
        } else {
            musicQuality = forceMusicQuality[0];
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGSystemUtil", "forceMusicQuality musicQuality: " + musicQuality);
            }
            file = getKGFileInternalWithMode(kgMusic.getHashValue(), kgMusic.getMixId(), kgMusic.getDisplayName(), true, musicQuality, false, ignoreCloud);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityxx getKGFileInternal file:" + file);
        }
        // Fewer fields are copied than in getPlayableFileWithQuality: fee album, link, audio type
        // and ad-free data are left as the stored file has them.
        if (file != null) {
            if (!TextUtils.isEmpty(kgMusic.getExtname())) {
                file.setExtname(kgMusic.getExtname());
            }
            file.setAudioId(kgMusic.getAudioId());
            file.setCharge(charge > 0);
            file.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(kgMusic));
            if (ZalroVexLibManager.getInstance().getLocalState(kgMusic.getMixId(), kgMusic.getExtraId()) == 0 || kgMusic.isSelfAIKPrivateSong()) {
                file.setClassId(31);
            }
        }
        if (file == null) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGSystemUtil", "file is null return QualityMap:" + kgMusic.getQualityMap()+",musicQuality:"+musicQuality);
            }
            return kgMusic.toKGFile(musicQuality, true);
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGSystemUtil", "getKGFileToPlay: " + file.getQualityType());
        }
        return file;
    }

    /**
     * Passes is_force_get_local as allowAny and never ignores the cloud.
     */
    public static KGFile getKGFileToPlayDefault(KGMusic kgMusic, boolean is_force_get_local, AudioQuality... forceMusicQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(kgMusic, is_force_get_local, forceMusicQuality, null, 301974857041948L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        return getKGFileToPlay(kgMusic, is_force_get_local, false, forceMusicQuality);
    }

    /**
     * Removes each of \ / * ? : " < > | wherever it appears, so "a/b:c?" becomes "abc" and "///"
     * becomes an empty string. Null or empty input returns null.
     */
    public static String sanitizeFileName(String fileName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileName, null, 301815943249439L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String invalidChar = "\\";
        String newName = fileName.replace(invalidChar, "");
        invalidChar = "/";
        newName = newName.replace(invalidChar, "");
        invalidChar = "*";
        newName = newName.replace(invalidChar, "");
        invalidChar = "?";
        newName = newName.replace(invalidChar, "");
        invalidChar = ":";
        newName = newName.replace(invalidChar, "");
        invalidChar = "\"";
        newName = newName.replace(invalidChar, "");
        invalidChar = "<";
        newName = newName.replace(invalidChar, "");
        invalidChar = ">";
        newName = newName.replace(invalidChar, "");
        invalidChar = "|";
        newName = newName.replace(invalidChar, "");
        return newName;
    }

    /**
     * Falls back to -1 when GlobalVariableAccess holds no value for the key.
     */
    public static long getStoredLongPref() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 301897547629594L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long bytes1 = GlobalVariableAccess.getInstance().getLong(
                10066, -1L);
        long bytes2 = GlobalVariableAccess.getInstance().getLong(
                10066, -1L);
        return bytes2 != -1 ? bytes2 : bytes1;
    }

    /**
     * 获取系统音量大小
     *
     * @param context
     * @return 音量大小
     */
    public static int getSystemVolume(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 301592604946971L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    /**
     * 获取私有HASH
     *
     * @param kgmusic
     * @param quality
     */
    public static String getHashForQuality(KGMusic kgmusic, AudioQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kgmusic, quality, null, 301717159000600L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String hash = "";
        if (kgmusic == null) {
            return null;
        }
        switch (quality) {
            case QUALITY_HIGHEST:
                hash = kgmusic.getHash320();
                break;
            case QUALITY_SUPER:
                hash = kgmusic.getSqHash();
                break;
            case QUALITY_HIFI_HIGH:
                hash = kgmusic.getHashHigh();
                break;
            case QUALITY_DOLBY:
                hash = kgmusic.getHashDolby();
                break;
            case QUALITY_HIFI_SUPER:
                hash = kgmusic.getHashSuper();
                break;
            case QUALITY_AUDIOBK_PAOV:
            case QUALITY_AUDIOBK_ATMOS:
            case QUALITY_AUDIOBK_ACAPPELLA:
            case QUALITY_AUDIOBK_AI_LLM:
            case QUALITY_STANDARD:
            case QUALITY_LOW:
            case QUALITY_DIALECT_WU:
            case QUALITY_DIALECT_SICHUAN:
            case QUALITY_DIALECT_SHANXI:
            case QUALITY_MAGIC_PIANO:
            case QUALITY_MAGIC_ANCIENT:
            case QUALITY_MAGIC_DJ:
            case QUALITY_MAGIC_SUBWOOFER:
            case QUALITY_MAGIC_SURNAY:
            case QUALITY_MAGIC_SAXOPHONE:
            case QUALITY_MAGIC_GUITAR:
            case QUALITY_MAGIC_ACAPPELLA:
            case QUALITY_VIPER:
            case QUALITY_VIPER_HIFI:
            case QUALITY_VIPER_MASTERTAPE:
            case QUALITY_VIPER_CLEAR:
            case QUALITY_AI_ANDY:
            case QUALITY_AI_ANDY_CLIP:
            case QUALITY_AI_GEM:
            case QUALITY_AI_GEM_CLIP:
            case QUALITY_AI_LOLI:
            case QUALITY_AI_LOLI_CLIP:
            case QUALITY_AI_FAYE:
            case QUALITY_AI_FAYE_CLIP:
            case QUALITY_AI_JAY:
            case QUALITY_AI_JAY_CLIP:
            case QUALITY_AI_JACKY:
            case QUALITY_AI_JACKY_CLIP:
            case QUALITY_AI_SPONEGEBOB:
            case QUALITY_AI_SPONEGEBOB_CLIP:
            case QUALITY_AI_CRAYON:
            case QUALITY_ACCOMPANY:
            case QUALITY_ACCOMPANY_AI_CHORUS:
            case QUALITY_AI_CRAYON_CLIP:
                hash = kgmusic.getHashValue();
                break;
            default:
                break;
        }
        return hash;
    }

    /**
     * True when any holder of the file has download or local status; unlike pickKGFileByHash, a
     * download holder counts even without a completed download record.
     */
    public static boolean hasLocalOrDownloadHolder(KGFile file) {
        if(SwordSwitches.switches3 != null){
            SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 302009216780828L);
            if(result.isSupported){
                return (Boolean) result.result;
            }
        }
        List<FileHolder> honlders = FileHolderDao.getHoldersByFileId(file.getFileId());
        if (honlders != null && honlders.size() > 0) {
            for (FileHolder h : honlders) {
                if (h.getStatus() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() || h.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static KGFile getKGFileWithCheck(String hashValue, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, String musicName, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, null, 301927612401177L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // ignoreCloud false, so no local-preference flag is computed in getKGFileInternalCore.
        return getKGFileInternalWithMode(hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, false);
    }

    public static KGFile getKGFileInternalWithMode(String hashValue, long mixId, String musicName, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile, boolean ignoreCloud) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, ignoreCloud, null, 301931907368474L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx getKGFileInternal isNeedFitBestFile:" + isNeedFitBestFile + " music: " + musicName);
        }
        // allowAny is always false on this path, so best-file mode returns the best stored copy
        // directly.
        return getKGFileInternalCore(hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, false, ignoreCloud);
    }

    public static KGFile getKGFileInternalSearch(String hashValue, long mixId, String musicName, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile, boolean allowAny, boolean ignoreCloud) {
        if (SwordSwitches.switches3 != null) {
            Object[] param = new Object[]{hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, allowAny, ignoreCloud};
            SwordProxyResult result = SwordProxy.proxyALotArgs(param, null, 302000626846234L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // allowAny is passed through, which lets pickKGFileByHash weigh wifi, rollout and quality
        // before accepting the best copy.
        return getKGFileInternalCore(hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, allowAny, ignoreCloud);
    }

    public static KGFile pickKGFileFromList(List<KGFile> mlist, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile, boolean allowAny) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(mlist, forceQuality, songQuality, isNeedFitBestFile, allowAny, null, 301957677172760L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // ignoreCloud false, so outside best-file mode only an exact quality match is returned.
        return pickKGFileByHash(mlist, forceQuality, songQuality, isNeedFitBestFile, allowAny, false);
    }

    /**
     * A file qualifies when its download record has state 1, or, with no record, a holder is
     * marked local, and its path exists. In exact mode the first qualifying file whose quality
     * equals songQuality is returned at once; otherwise the highest-ranked qualifying file is
     * kept. Best-file mode then decides through allowAny, the local-priority check and
     * pickBestDownloadedFile. The ignoreCloud flag alone returns the best copy, and everything
     * else gives null.
     */
    public static KGFile pickKGFileByHash(List<KGFile> mlist, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile, boolean allowAny, boolean ignoreCloud) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(mlist, forceQuality, songQuality, isNeedFitBestFile, allowAny, ignoreCloud, null, 301961972140057L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx getKGFileInternalByHash SongQuality:" + songQuality);
        }
        KGFile bestDownloadedFile = null;
        if (mlist != null) {
            for (KGFile f : mlist) {
                boolean isLocalFile = false;
                KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(f.getFileKey());
                if (downloadInfo != null) {
                    if (downloadInfo.getDownloadState() == 1) {
                        isLocalFile = true;
                    }
                } else {
                    List<FileHolder> honlders = FileHolderDao.getHoldersByFileId(f.getFileId());
                    if (honlders != null && honlders.size() > 0) {
                        for (FileHolder h : honlders) {
                            if (h.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                                isLocalFile = true;
                                break;
                            }
                        }
                    }
                }
                String filePath = f.getFilePath();
                if (isLocalFile && !TextUtils.isEmpty(filePath)) {
                    File file = new PathFile(filePath);
                    if (file.exists()) {
                        // Only logs a stored file shorter than its download record; the file is
                        // still used.
                        if (DebugLog.anyLogEnabled && downloadInfo != null && downloadInfo.getFileSize() > 0 && file.length() > 0 && downloadInfo.getFileSize() > file.length()) {
                            PlayerLogger.logPlayerEvent("KGSystemUtil", downloadInfo.getFileKey() + "-isOpenLocalSong getKGFileInternalByHash checkFileSize invalid: " + file.length() + "-" + downloadInfo.getFileSize());
                        }
                        // Exact mode: without a songQuality no file can match, and the loop ends
                        // with nothing picked.
                        if (!isNeedFitBestFile && !ignoreCloud) {
                            if (songQuality != null && f.getQualityType() == songQuality.getType()) {
                                return f;
                            }
                        } else if (bestDownloadedFile == null || AudioQuality.compare(f.getQualityType(), bestDownloadedFile.getQualityType()) > 0) {
                            bestDownloadedFile = f;
                        }
                    }
                }
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx getKGFileInternalByHash isNeedFitBestFile:" + isNeedFitBestFile);
        }
        if (isNeedFitBestFile) {
            if (bestDownloadedFile != null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx getKGFileInternalByHash bestDownloadedFile:" + bestDownloadedFile.getMusicName() + " quality: " + bestDownloadedFile.getQualityType());
                }
                // allowAny false returns the best copy whatever its quality.
                if (!allowAny) {
                    return bestDownloadedFile;
                } else {
                    // allowAny is true here, so this reduces to the config and wifi checks.
                    if (isLocalPriorityEnabled(false, allowAny)) {
                        boolean isFileLocal = hasLocalOrDownloadHolder(bestDownloadedFile);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("KGSystemUtil", "forceMusicQualityx getKGFileInternalByHash isFileLocal:" + isFileLocal);
                        }
                        if (isFileLocal) {
                            return pickBestDownloadedFile(bestDownloadedFile, songQuality, true);
                        } else if (QualitySwitchHelper.isInRollout()) {
                            return pickBestDownloadedFile(bestDownloadedFile, songQuality, false);
                        } else if (songQuality != null && AudioQuality.compare(bestDownloadedFile.getQualityType(), songQuality.getType()) >= 0) {
                            return bestDownloadedFile;
                        }
                        return null;
                    } else {
                        return pickBestDownloadedFile(bestDownloadedFile, songQuality, false);
                    }
                }
            }
        } else {
            if (ignoreCloud && bestDownloadedFile != null) {
                return bestDownloadedFile;
            }
        }
        return null;
    }

    /**
     * Takes the first file whose quality equals the requested one and returns it only if its music
     * name equals name; a later file with the same quality and a matching name is not tried, and
     * locality is not checked. Callers pass a non-empty name.
     */
    public static KGFile pickKGFileByName(List<KGFile> mlist, String name, AudioQuality quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(mlist, name, quality, null, 301970562074651L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        if (mlist != null) {
            KGFile exactFile = null;
            for (KGFile f : mlist) {
                if (f != null && quality != null && f.getQualityType() == quality.getType()) {
                    exactFile = f;
                    break;
                }
            }
            if (exactFile != null) {
                if (name.equals(exactFile.getMusicName())) {
                    return exactFile;
                }
            }
        }
        return null;
    }

    /**
     * Loads every file held for the hash and mixId, applies the KGFileFilter passes and picks by
     * hash, then by name. With both encrypted download and VIP allowed, the list is searched
     * without the directory, hidden and hash narrowing steps; otherwise those steps run first.
     * Returns null when neither pick finds a file.
     */
    public static KGFile getKGFileInternalCore(String hashValue, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, String musicName, boolean forceQuality, AudioQuality songQuality, boolean isNeedFitBestFile, boolean allowAny, boolean ignoreCloud) {
        if (SwordSwitches.switches3 != null) {
            Object[] param = new Object[]{hashValue, mixId, musicName, forceQuality, songQuality, isNeedFitBestFile, allowAny, ignoreCloud};
            SwordProxyResult result = SwordProxy.proxyALotArgs(param, null, 301949087237662L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }

        boolean isEncryptDownloadAllowed = LocalBelriVikUtils.isEncryptDownloadAllowed();
        boolean isVipAvailable = MixPrivilegeUtils.isVipAvailable();
        // The caller's ignoreCloud is turned into the local-preference flag here, and that flag is
        // what pickKGFileByHash receives as ignoreCloud.
        boolean isFileLocal = ignoreCloud ? canPreferLocalInNetworkLimit() : false;

        KGFile bestDownloadedFile = null;
        List<KGFile> mlist = null;
        try {
            if (!TextUtils.isEmpty(hashValue)) {
                mlist = FileManagerFacade.getKGFilesByHolder(hashValue, mixId);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        KGFileFilter.filterListenerPart(mlist);
        KGFileFilter.filterClassId28Or33(mlist);
        KGFileFilter.filterDolbyAudio(mlist);
        KGFileFilter.filterMusicMagic(mlist);
        KGFileFilter.filterMusicAccompany(mlist);
        KGFileFilter.filterAccompanyQuality(mlist);
        KGFileFilter.filterDialectQuality(mlist);
        KGFileFilter.filterLBookQuality(mlist);
        KGFileFilter.filterNoQualityPermission(mlist);
        KGFileFilter.filterFee4Song(mlist);

        // Both allowed: no file is removed for being a directory or hidden file, and the hash
        // narrowing is skipped.
        if (isEncryptDownloadAllowed && isVipAvailable) {
            bestDownloadedFile = pickKGFileByHash(mlist, forceQuality, songQuality, isNeedFitBestFile, allowAny, isFileLocal);
            if (bestDownloadedFile != null) {
                return bestDownloadedFile;
            }
            if (!TextUtils.isEmpty(musicName)) {
                bestDownloadedFile = pickKGFileByName(mlist, musicName, songQuality);
                if (bestDownloadedFile != null) {
                    return bestDownloadedFile;
                }
            }
        } else {
            if (!isEncryptDownloadAllowed) {
                mlist = filterOutDirFiles(mlist);
            }
            if (!isVipAvailable) {
                mlist = filterOutHiddenFiles(mlist);
            }
            // The name pick searches the same narrowed list as the hash pick.
            List<KGFile> validFiles = filterByKeyword(mlist, hashValue);
            bestDownloadedFile = pickKGFileByHash(validFiles, forceQuality, songQuality, isNeedFitBestFile, allowAny, isFileLocal);
            if (bestDownloadedFile != null) {
                return bestDownloadedFile;
            }
            if (!TextUtils.isEmpty(musicName)) {
                bestDownloadedFile = pickKGFileByName(validFiles, musicName, songQuality);
                if (bestDownloadedFile != null) {
                    return bestDownloadedFile;
                }
            }
        }
        return null;
    }
}
