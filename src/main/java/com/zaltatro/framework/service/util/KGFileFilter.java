/*
 * Provides static helpers that prune a caller's list of KGFile candidates in place, and that build
 * partial-listen entries for a song. Each filter walks the list with an Iterator and removes
 * matches through Iterator.remove, so the list passed in must allow removal. An empty list is left
 * as it is. Every method here first asks SwordProxy when SwordSwitches.switches4 is non-null, and
 * a supported result replaces the method's own work. The only state shared between calls is the
 * lazily computed D60 flag, which only filterNoQualityPermission reads.
 */
package com.zaltatro.framework.service.util;

import android.text.TextUtils;

import app.config6.AudioQualityHelper;
import app.fee.quality.FeeQualityLimitedUtils;
import app.label.FeeUseridMatchUtils;
import app.lbook.LBookLogger;
import app.provider.FeeStatusDao;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxUrlInfo;
import com.zaltatro.android.app.player.utils.DolbyPlayUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.audiobook.vipad.PatchAdFeeKg12Utils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

public class KGFileFilter {

    /**
     * Monitor for the one-time computation of cachedFlag. A zero-length array serves only as a
     * lock object.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Result of the D60 user-id match. It stays null until isD60Enabled first computes it, and is
     * then reused for the life of the class.
     */
    private static Boolean cachedFlag;

    /**
     * Reports whether the D60 config key matches the current user, computing the answer once. The
     * second null check inside the lock stops a thread that waited on the lock from querying
     * FeeUseridMatchUtils again.
     */
    private static boolean isD60Enabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341544389793825L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }

        if (cachedFlag == null) {
            synchronized (lock) {
                if (cachedFlag == null) {
                    cachedFlag = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeysBase.D60, false);
                }
            }
        }
        return cachedFlag;
    }

    //无效的文件：音质为-1，或fileuserkey以-pary结尾
    private static boolean isInvalidFile(KGFile file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 341501440119847L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }

        // The suffix test runs only when quality is not -1, and a null or empty fileUserKey never
        // counts as invalid. For example, any other quality with key "abc-pary" is invalid, while
        // the same quality with key "abc" is kept.
        return file.getQualityType() == -1 || (!TextUtils.isEmpty(file.getFileUserKey()) && file.getFileUserKey().endsWith("-pary"));
    }

    /**
     * 过滤掉伴奏音质
     */
    public static void filterAccompanyQuality(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341527209924133L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        try {
            // Removing through the iterator rather than through files.remove keeps the walk valid
            // while entries disappear.
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                if (AudioQuality.isAccompanyQuality(kGFile.getQualityType())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhoulan", "filterMusicAccompany: closed filter name=" + kGFile.getTrackName() + ", remove quality=" + kGFile.getQualityType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉方言歌曲音质
     */
    public static void filterDialectQuality(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341535799858727L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Same in-place pattern as filterAccompanyQuality, with
                // AudioQuality.isDialectSongQuality deciding which quality codes are removed.
                if (AudioQuality.isDialectSongQuality(kGFile.getQualityType())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhoulan", "filterDialectSongQuality: closed filter name=" + kGFile.getTrackName() + ", remove quality=" + kGFile.getQualityType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉杜比音效
     */
    public static void filterDolbyAudio(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341518619989539L).isSupported)
            return;

        // Dolby entries are kept when the device supports Dolby playback, so the walk only runs
        // when DolbyPlayUtils.isDolbySupported is false.
        if (CollectionUtils.isEmpty(files) || DolbyPlayUtils.isDolbySupported()) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Only an exact match on QUALITY_DOLBY's type is removed. The Viper qualities are
                // left for other filters.
                if (kGFile.getQualityType() == AudioQuality.QUALITY_DOLBY.getType()) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("AlexDolby", "filterDolbyAudio remove:" + kGFile.getAlbumName());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes entries whose crypt type is 4 or whose path FilterUtil flags as an archive file. The
     * whole filter is skipped when CommonEnvManager.isUnicomVipLevel is true.
     */
    public static void filterFee4Song(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341505735087648L).isSupported)
            return;

        if (files == null || files.size() == 0 || CommonEnvManager.isUnicomVipLevel()) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                if (kGFile.getCryptType() == 4 || FilterUtil.isArchiveFile(kGFile.getFilePath())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayFileUtilsLog", "filterFee4Song getCryptType:" + kGFile.getCryptType() + ",quality:" + kGFile.getQualityType() + ",getFilepath:" + kGFile.getFilePath());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉听书声音音质
     */
    public static void filterLBookQuality(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341531504891430L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Same pattern, keyed on AudioQuality.isLBookSoundQuality. Its debug line goes
                // through LBookLogger instead of DebugLog.
                if (AudioQuality.isLBookSoundQuality(kGFile.getQualityType())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        LBookLogger.logQualitySound("zhoulan", "filterLBookSoundQuality: closed filter name=" + kGFile.getTrackName() + ", remove quality=" + kGFile.getQualityType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉类型为21、29的音频、听一半的音质以及无效文件(处理听的一半功能).
     *
     * @param files 初始files
     */
    public static void filterListenerPart(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341510030054945L).isSupported)
            return;

        if (files == null || files.size() == 0) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                // Entries from buildListenPartFile and buildObleVelFile always carry quality
                // -1, so isInvalidFile makes this filter drop them.
                KGFile kGFile = iterator.next();

                //处理听的一半
                if (kGFile.getClassId() == 21 || kGFile.getClassId() == 29
                        //听得一半 3个音质
                        || kGFile.getQualityType() == AudioQuality.QUALITY_SUPER_PART.getType()
                        || kGFile.getQualityType() == AudioQuality.QUALITY_HIRES_PART.getType()
                        || kGFile.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE_PART.getType()
                        //无效歌曲
                        || isInvalidFile(kGFile)) {
                    // The condition short-circuits, so isInvalidFile runs only for files that are
                    // neither class 21 or 29 nor one of the three partial qualities. For example,
                    // a class 29 file is removed without its fileUserKey ever being read.
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayFileUtilsLog", "filterListenerPart classid:" + kGFile.getClassId() + ",quality:" + kGFile.getQualityType() + ",fileuserkey:" + kGFile.getFileUserKey());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //过滤掉classid为28或33的文件
    public static void filterClassId28Or33(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341514325022242L).isSupported)
            return;

        if (files == null || files.size() == 0) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();

                // Unlike the other filters, removals here are not logged. Files with any other
                // class id, including 21 and 29, stay in the list.
                if (kGFile.getClassId() == 28 || kGFile.getClassId() == 33) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉音乐伴奏
     */
    public static void filterMusicAccompany(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341522914956836L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Uses AudioQuality.isMusicAccompanyQuality, which is a separate predicate from
                // the isAccompanyQuality used by filterAccompanyQuality.
                if (AudioQuality.isMusicAccompanyQuality(kGFile.getQualityType())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhoulan", "filterMusicAccompany: closed filter name=" + kGFile.getTrackName() + ", remove quality=" + kGFile.getQualityType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 过滤掉MusicMagic音质
     */
    public static void filterMusicMagic(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341540094826528L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Same pattern, keyed on AudioQuality.isMusicMagicQuality.
                if (AudioQuality.isMusicMagicQuality(kGFile.getQualityType())) {
                    iterator.remove();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhoulan", "filterMusicMagic: closed filter name=" + kGFile.getTrackName() + ", remove quality=" + kGFile.getQualityType());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 移除本地存在但没有音质权限的文件；遇到可确定有权限的情况时直接结束过滤
     */
    public static void filterNoQualityPermission(List<KGFile> files) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(files, null, 341548684761122L).isSupported)
            return;

        if (CollectionUtils.isEmpty(files)) {
            return;
        }

        // These are per-call caches. Each environment or fee lookup runs at most once per call,
        // and its first answer is reused for every later file, whatever that file's mix id or
        // quality.
        Boolean permissionCached = null;
        Boolean vipLevelCached= null;
        Boolean isSongFreeCached= null;
        Boolean isUnicomUserCached = null;
        Boolean isUnicomSvipRoleCached = null;
        Boolean superCached = null;
        try {
            Iterator<KGFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                KGFile kGFile = iterator.next();
                // Files that are not on disk are kept without any check, so only local files are
                // judged.
                if (!FileUtil.isFileExist(kGFile.getFilePath())) {
                    continue;
                }
                int topQuality = kGFile.getQualityType();
                // With D60 off, local HIFI_HIGH, SUPER and HIGHEST files are kept without any
                // permission check.
                if (!isD60Enabled()) {
                    if(topQuality == AudioQuality.QUALITY_HIFI_HIGH.getType() || topQuality == AudioQuality.QUALITY_SUPER.getType() || topQuality == AudioQuality.QUALITY_HIGHEST.getType()) {
                        continue;
                    }
                }

                // Free qualities are kept. Each branch below either keeps the file (continue),
                // ends the whole filter (return, leaving every later file as it is), or falls
                // through to the shared check after the branches.
                if (QualityFeeUtils.isPaidQuality(topQuality)) {
                    // SUPER is kept when isSuperQualityAvailable is true, and otherwise falls
                    // through.
                    if (topQuality == AudioQuality.QUALITY_SUPER.getType()) {
                        if(superCached == null) {
                            superCached = QualityFeeUtils.isSuperQualityAvailable(topQuality);
                        }
                        if(superCached) {
                            continue;
                        }
                    } else if (topQuality == AudioQuality.QUALITY_HIGHEST.getType()) {
                        // HIGHEST is kept for a unicom user or the svip role, and ends the filter
                        // for the vip level. It is also kept when isSongFree is true for the mix
                        // id of the first file that reached that lookup.
                        if(isUnicomUserCached == null) {
                            isUnicomUserCached = CommonEnvManager.isUnicomUser();
                        }
                        if(isUnicomUserCached) {
                            continue;
                        }

                        if(isUnicomSvipRoleCached == null) {
                            isUnicomSvipRoleCached = CommonEnvManager.isUnicomSvipRole();
                        }
                        if(isUnicomSvipRoleCached) {
                            continue;
                        }

                        if(vipLevelCached == null) {
                            vipLevelCached =  CommonEnvManager.isUnicomVipLevel();
                        }
                        if(vipLevelCached) {
                            return;
                        }

                        if (topQuality == AudioQuality.QUALITY_HIGHEST.getType()) {
                            if(isSongFreeCached == null) {
                                isSongFreeCached = FeeStatusDao.isSongFree(kGFile.getMixId());
                            }
                            if(isSongFreeCached) {
                                continue;
                            }
                        }
                    } else if (topQuality == AudioQuality.QUALITY_HIFI_HIGH.getType()) {
                        // HIFI_HIGH has only the svip-role and vip-level checks, not the
                        // unicom-user and song-free checks that HIGHEST has.
                        if(isUnicomSvipRoleCached == null) {
                            isUnicomSvipRoleCached = CommonEnvManager.isUnicomSvipRole();
                        }
                        if(isUnicomSvipRoleCached) {
                            continue;
                        }

                        if(vipLevelCached == null) {
                            vipLevelCached =  CommonEnvManager.isUnicomVipLevel();
                        }
                        if(vipLevelCached) {
                            return;
                        }
                    } else if (AudioQualityHelper.isDolbyOrViperType(topQuality)) {
                        // Each Dolby or Viper quality is removed outright when its setting or
                        // feature is off, before any fee check. For example, a QUALITY_VIPER file
                        // with isViperFeatureOn false is removed even for a vip-level user.
                        if (topQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() && !PlayerUtils.isDolbyEnabledSetting()) {
                            iterator.remove();
                            continue;
                        } else if (topQuality == AudioQuality.QUALITY_VIPER_CLEAR.getType() && !PlayerUtils.isConfigX3On()) {
                            iterator.remove();
                            continue;
                        } else if (topQuality == AudioQuality.QUALITY_VIPER_HIFI.getType() && !PlayerUtils.isDolbyAvailable()) {
                            iterator.remove();
                            continue;
                        } else if (topQuality == AudioQuality.QUALITY_VIPER.getType() && !PlayerUtils.isViperFeatureOn()) {
                            iterator.remove();
                            continue;
                        } else if (topQuality == AudioQuality.QUALITY_DOLBY.getType() && !PlayerUtils.isDolbyFeatureOn()) {
                            iterator.remove();
                            continue;
                        }

                        // With the feature on, the vip level or a listen privilege for this
                        // quality ends the filter. Any other Dolby-or-Viper type also reaches this
                        // check.
                        if(vipLevelCached == null) {
                            vipLevelCached =  CommonEnvManager.isUnicomVipLevel();
                        }

                        if (vipLevelCached) {
                            return;
                        } else if (QualityFeeUtils.hasListenQualityPrivilege(topQuality)) {
                            return;
                        }
                    }
                    // Paid qualities outside the four branches arrive here directly. A limited
                    // file, or a mix whose every quality is free, ends the filter.
                    if (LanleLixChecker.isFileLimited(kGFile) || FeeStatusDao.isAllQualityFree(kGFile.getMixId())) {
                        return;
                    } else {
                        // permissionCached holds isLimitedQuality for the first quality that
                        // reaches this point, and a false value removes every file that reaches
                        // it. Example: D60 on, a SUPER file on disk, super unavailable, not
                        // limited, not all free, isLimitedQuality false, so the file is removed.
                        if(permissionCached == null) {
                            permissionCached = FeeQualityLimitedUtils.isLimitedQuality(topQuality);
                        }
                        if (!permissionCached) {
                            iterator.remove();
                            if (DebugLog.getNetworkLogEnabled()) {
                                PlayerLogger.logSimple("KGPlayFileUtils", "filterNoQualityPermissionFileKeyAudio remove:" + kGFile.getFileKey() + ",quality:" + topQuality);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shortcut for buildListenPartFile without climax info, so the lookup uses filehash exactly as
     * given.
     */
    public static KGFile getKGFile(String filehash, KGMusic song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(filehash, song, null, 341557274695716L);
            if (proxyResult.isSupported) return (KGFile) proxyResult.result;
        }

        return buildListenPartFile(filehash, song, null);
    }

    /**
     * Builds a class 21 entry for the song. It reuses the first stored class 21 row whose
     * normalized hash matches, ignoring case, or otherwise creates one from the song. It then
     * stamps quality -1 and the song's ad, sort and search fields. The song is dereferenced on
     * every path, so it must be non-null.
     */
    public static KGFile buildListenPartFile(String filehash, KGMusic song, AudioClimaxExtraInfo _audioClimaxExtraInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(filehash, song, _audioClimaxExtraInfo, null, 341561569663013L);
            if (proxyResult.isSupported) return (KGFile) proxyResult.result;
        }

        KGFile kGFile = null;
        // A null or empty filehash returns the song's standard-quality file directly, skipping the
        // class, quality and field stamping below.
        if (TextUtils.isEmpty(filehash)) {
            return song.toKGFile(AudioQuality.QUALITY_STANDARD);
        }

        AudioClimaxUrlInfo audioClimaxUrlInfo = _audioClimaxExtraInfo != null ? _audioClimaxExtraInfo.getUrlInfo() : null;
        // A climax URL's hash replaces the caller's filehash before the lookup, so the stored row
        // must match that hash instead.
        if (audioClimaxUrlInfo != null) {
            filehash = audioClimaxUrlInfo.getFileHash();
        }
        // A null list from the DAO is treated the same as no match.
        List<KGFile> kgFileList = KGFileDao.listByClass21MixIdHash(song.getHashValue(), song.getMixId(), true);
        if (kgFileList != null) {
            Iterator<KGFile> it = kgFileList.iterator();
            while (it.hasNext()) {
                KGFile kGFile2 = it.next();
                if (filehash.equalsIgnoreCase(kGFile2.getNormalizedHash())) {
                    kGFile = kGFile2;
                    break;
                }
            }
        }
        // No stored row matched, so the song's standard file is tagged as class 21 and given the
        // requested hash.
        if (kGFile == null) {
            kGFile = song.toKGFile(AudioQuality.QUALITY_STANDARD);
            kGFile.setClassId(21);
            kGFile.setFileHash(filehash);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AudioClimax_ThirdPlay", "getListenPartFile QUALITY_STANDARD");
            }
        } else {
            // A reused row keeps its own extension unless the song has a non-empty one. Charge
            // becomes true for any positive song charge.
            if (!TextUtils.isEmpty(song.getExtname())) {
                kGFile.setExtname(song.getExtname());
            }
            kGFile.setAudioId(song.getAudioId());
            kGFile.setCharge(song.getCharge() > 0);
            kGFile.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(song));
        }
        kGFile.setQualityType(-1);
        kGFile.setAudioType(song.getAudioType());
        kGFile.setFreeForAd(song.getFreeForAd());
        kGFile.setSort(song.getSort());
        kGFile.setZtcmark(song.getZtcmark());
        kGFile.setExpContent(song.getExpContent());
        kGFile.setKw(song.getKw());
        // Climax URL data is applied last, so its URL, hash, duration, size, extension and bitrate
        // win over both the stored row and the song.
        if (audioClimaxUrlInfo != null) {
            kGFile.setUserDownloadUrls(new String[]{audioClimaxUrlInfo.getUrl()});
            kGFile.setFileHash(audioClimaxUrlInfo.getFileHash());
            kGFile.setDuration(audioClimaxUrlInfo.getDuration());
            kGFile.setFileSize(audioClimaxUrlInfo.getFileSize());
            kGFile.setExtname(audioClimaxUrlInfo.getExtName());
            kGFile.setBitrate(audioClimaxUrlInfo.getBitRate());
        }
        return kGFile;
    }

    /**
     * Builds a class 29 "listen_part" entry with quality -1 from the voice-ad song hash.
     * getLormeTecSongHash() must be non-null whenever a stored class 29 row exists.
     */
    public static KGFile buildObleVelFile(ObleVelInfo obleVelInfo, KGMusic song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(obleVelInfo, song, null, 341552979728419L);
            if (proxyResult.isSupported) return (KGFile) proxyResult.result;
        }

        KGFile kGFile = null;
        // Looks up stored class 29 rows for the song's hash and mix id, and reuses the first whose
        // normalized hash equals the ObleVelInfo hash, ignoring case.
        List<KGFile> kgFileList = KGFileDao.listByClassMixIdHash(song.getHashValue(), song.getMixId(), 29);
        if (kgFileList != null) {
            Iterator<KGFile> it = kgFileList.iterator();
            while (it.hasNext()) {
                KGFile kGFile2 = it.next();
                if (obleVelInfo.getLormeTecSongHash().equalsIgnoreCase(kGFile2.getNormalizedHash())) {
                    kGFile = kGFile2;
                    break;
                }
            }
        }
        // Without a match, the song's standard file gets class 29 and that hash. Unlike
        // buildListenPartFile, there is no empty-hash shortcut and no climax override.
        if (kGFile == null) {
            kGFile = song.toKGFile(AudioQuality.QUALITY_STANDARD);
            kGFile.setClassId(29);
            kGFile.setFileHash(obleVelInfo.getLormeTecSongHash());
        } else {
            if (!TextUtils.isEmpty(song.getExtname())) {
                kGFile.setExtname(song.getExtname());
            }
            kGFile.setAudioId(song.getAudioId());
            kGFile.setCharge(song.getCharge() > 0);
            kGFile.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(song));
        }
        kGFile.setClassId(29);
        // Both paths end with the listen_part queue type, including a row that was loaded from
        // storage.
        kGFile.setQueueType("listen_part");
        kGFile.setQualityType(-1);
        kGFile.setAudioType(song.getAudioType());
        kGFile.setFreeForAd(song.getFreeForAd());
        kGFile.setSort(song.getSort());
        kGFile.setZtcmark(song.getZtcmark());
        kGFile.setExpContent(song.getExpContent());
        kGFile.setKw(song.getKw());
        return kGFile;
    }


}
