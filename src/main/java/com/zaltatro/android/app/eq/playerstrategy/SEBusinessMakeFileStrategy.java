/*
 * Decides which audio quality and which local or streamed file a track wrapper (KGTalleRel) should
 * play with, by asking an ordered list of pluggable quality strategies plus a fallback list.
 * makeSongQualityAtLevel and getSongQuality consult the primary list first and use the fallback
 * list only when the primary gives no quality. forceMakeFile and innerForceMakeFile then resolve a
 * KGFile for the chosen quality, either from the download file store via findKGFile or built from
 * the KGMusic record, and write it back onto the wrapper together with its local/network song
 * type. Both strategy lists are built once in the private constructor of the singleton and are
 * shared by every caller. Every method first offers its call to SwordProxy, and when that reports
 * isSupported its result replaces the whole body.
 */
package com.zaltatro.android.app.eq.playerstrategy;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.audiobook.vipad.PatchAdFeeKg12Utils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.util.KGFileFilter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.degrade.PlayConfigUtil;
import app.download.manager.FileManagerFacade;
import app.lbook.LBookLogger;
import app.lbook.util.MixPrivilegeUtils;
import app.galtara.GaltaRaManager;
import app.belrivik.LocalBelriVikUtils;
import app.zalrovex.ZalroVexLibManager;

/**
 * Singleton facade over the strategy lists; obtain it only through getInstance.
 */
public class SEBusinessMakeFileStrategy {

    /**
     * Primary strategies in priority order; the first one that accepts a track wins in
     * pickStrategy and getQualityFromStrategies, so the insertion order in the constructor is the
     * priority.
     */
    private List<IMakeFileStrategy> strategies = new ArrayList<>();
    /**
     * Consulted after the primary list, and by getSongQuality on its own when playback is
     * restricted.
     */
    private List<IMakeFileStrategy> fallbackStrategies;

    /**
     * Lazy holder: the JVM initializes this nested class, and so builds the single instance, on
     * the first call to get(), and class initialization is thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final SEBusinessMakeFileStrategy instance = new SEBusinessMakeFileStrategy();

        static SEBusinessMakeFileStrategy get() {
            return instance;
        }
    }

    /**
     * Contract each quality strategy fulfils: isApplicable plus fetchQuality answer
     * getSongQuality, canApply plus makeQuality drive makeSongQualityAtLevel, getMagicData feeds
     * the play record string, and prepare is called by notifyStrategies.
     */
    public interface IMakeFileStrategy {
        boolean isApplicable(KGTalleRel kgTalleRel);

        AudioQuality fetchQuality(KGTalleRel kgTalleRel);

        AudioQuality makeQuality(KGTalleRel kgTalleRel, int i);

        String getMagicData(KGTalleRel kgTalleRel);

        void prepare(KGTalleRel kgTalleRel);

        boolean canApply(KGTalleRel kgTalleRel, boolean z);
    }

    /**
     * The add order sets strategy priority; MusicMagicChain is shared as its own singleton while
     * the others are created fresh for this instance.
     */
    private SEBusinessMakeFileStrategy() {
        this.strategies.add(new DialectMakeFileStrategy());
        this.strategies.add(new MusicAccompanyMakeFileStrategy());
        this.strategies.add(MusicMagicChain.getInstance());
        this.strategies.add(new AccompanyMakeFileStrategy());
        this.strategies.add(new LBookQualityMakeFileStrategy());
        this.strategies.add(new HealingMusicMakeFileStrategy());
        // 主策略都未给出音质时才使用的兜底策略
        this.fallbackStrategies = new ArrayList();
        this.fallbackStrategies.add(new ViperSpeedStretchStrategy());
    }

    /**
     * Returns the proxied instance when SwordProxy supports the call, otherwise the holder's
     * single instance.
     */
    public static SEBusinessMakeFileStrategy getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247695059546142L);
            if (result.isSupported) {
                return (SEBusinessMakeFileStrategy) result.result;
            }
        }
        return SingletonHolder.get();
    }

    /**
     * Picks the first strategy in list whose canApply returns true, or null when none does. While
     * nothing is chosen, canApply gets isNotSupport as its flag; after a choice every later
     * strategy is still asked, with true, but its answer is ignored. Example with [A, B, C] and
     * isNotSupport false: A.canApply(rel, false) is false, B.canApply(rel, false) is true so B is
     * chosen, then C.canApply(rel, true) still runs.
     */
    private static IMakeFileStrategy pickStrategy(List<IMakeFileStrategy> list, boolean isNotSupport, KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(list, isNotSupport, kGTalleRel, null, 247716534383131L);
            if (result.isSupported) {
                return (IMakeFileStrategy) result.result;
            }
        }
        IMakeFileStrategy obj = null;
        for (IMakeFileStrategy next : list) {
            // The flag is true unless nothing is chosen yet and playback is not restricted, in
            // which case it is false.
            boolean z = true;
            if (obj == null && !isNotSupport) {
                z = false;
            }
            // The obj == null check keeps the first accepting strategy even when later ones also
            // accept.
            if (next.canApply(kGTalleRel, z) && obj == null) {
                obj = next;
            }
        }
        if (obj == null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "applyAndMakeSongQuality: no apply, isNotSupport=" + isNotSupport);
            return null;
        } else {
            return obj;
        }
    }

    /**
     * Resolves the file to play for a music record at the given quality: a stored file from
     * findKGFile, enriched with the music's extension, audio id, charge and fee value, or else a
     * new KGFile built from the music record itself.
     */
    public static KGFile forceGetKGFileToPlay(KGMusic kGMusic, AudioQuality audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kGMusic, audioQuality, null, 247755189089308L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        // Charge is read before the lookup and stored on the file as a boolean: any value above
        // zero marks it charged.
        int charge = kGMusic.getCharge();
        KGFile findKGFile = findKGFile(kGMusic.getHashValue(), kGMusic.getMixId(), kGMusic.getDisplayName(), audioQuality);
        if (DebugLog.anyLogEnabled)
            PlayerLogger.logSimple("player_viper_magic", "forceGetKGFileToPlay " + findKGFile);
        if (findKGFile != null) {
            // An empty extension on the music leaves the stored file's own extension in place.
            if (!TextUtils.isEmpty(kGMusic.getExtname())) {
                findKGFile.setExtname(kGMusic.getExtname());
            }
            findKGFile.setAudioId(kGMusic.getAudioId());
            findKGFile.setCharge(charge > 0);
            findKGFile.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(kGMusic));
            // Both a local state of 0 for this mix and extra id and a self AIK private song force
            // class id 31 onto the file.
            if (ZalroVexLibManager.getInstance().getLocalState(kGMusic.getMixId(), kGMusic.getExtraId()) == 0 || kGMusic.isSelfAIKPrivateSong()) {
                findKGFile.setClassId(31);
            }
        }
        if (findKGFile == null) {
            if (DebugLog.anyLogEnabled) {
                StringBuilder append = new StringBuilder().append("file is null return QualityMap:")
                        .append(kGMusic.getQualityMap())
                        .append(",musicQuality:")
                        .append(audioQuality);
                PlayerLogger.logSimple("player_viper_magic", append.toString());
            }
            // Fallback when nothing is stored: the file is built from the music record, and a file
            // id other than -1 is reset to -1 when the FileidResetWhenCreateKGFile config allows
            // it.
            KGFile file = kGMusic.toKGFile(audioQuality, true);
            if (file.getFileId() != -1L && PlayConfigUtil.instance.isSafeAllowed("FileidResetWhenCreateKGFile")) {
                file.setFileId(-1L);
            }
            return file;
        }
        if (DebugLog.anyLogEnabled)
            PlayerLogger.logSimple("player_viper_magic", "forceGetKGFileToPlay: " + findKGFile.getQualityType());
        return findKGFile;
    }

    private AudioQuality getQualityFromStrategies(List<IMakeFileStrategy> list, KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(list, kGTalleRel, this, 247725124317725L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        for (IMakeFileStrategy next : list) {
            if (next.isApplicable(kGTalleRel)) {
                return next.fetchQuality(kGTalleRel);
            }
        }
        return null;
    }

    /**
     * Same lookup and fallback as forceGetKGFileToPlay, but copies more of the music onto a found
     * file (album id as a string, link source and extra info, audio type, free-for-ad) and sets
     * the extension after those fields.
     */
    public static KGFile getKGFileToPlay(KGMusic kGMusic, AudioQuality audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kGMusic, audioQuality, null, 247750894122011L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        kGMusic.getCharge();
        KGFile findKGFile = findKGFile(kGMusic.getHashValue(), kGMusic.getMixId(), kGMusic.getDisplayName(), audioQuality);
        if (DebugLog.anyLogEnabled)
            PlayerLogger.logSimple("player_viper_magic", "getKGFileToPlay " + findKGFile);
        if (findKGFile != null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "getKGFileToPlay 1 file: " + findKGFile);
            findKGFile.setAudioId(kGMusic.getAudioId());
            findKGFile.setAlbumId("" + kGMusic.getAlbumID());
            findKGFile.setCharge(kGMusic.getCharge() > 0);
            findKGFile.setLbookFeeValue(PatchAdFeeKg12Utils.getLBookFeeValue(kGMusic));
            findKGFile.setMusicLinkSource(kGMusic.getMusicLinkSource());
            findKGFile.setMusicLinkExtInfo(kGMusic.getMusicLinkExtInfo());
            findKGFile.setAudioType(kGMusic.getAudioType());
            findKGFile.setFreeForAd(kGMusic.getFreeForAd());
            if (!TextUtils.isEmpty(kGMusic.getExtname())) {
                findKGFile.setExtname(kGMusic.getExtname());
            }
            if (ZalroVexLibManager.getInstance().getLocalState(kGMusic.getMixId(), kGMusic.getExtraId()) == 0 || kGMusic.isSelfAIKPrivateSong()) {
                findKGFile.setClassId(31);
            }
        }
        if (findKGFile == null) {
            if (DebugLog.anyLogEnabled)
                PlayerLogger.logSimple("player_viper_magic", "getKGFileToPlay 2 file, musicQuality: " + audioQuality + ",qualityMap:" + kGMusic.getQualityMap());
            KGFile file = kGMusic.toKGFile(audioQuality, true);
            if (file.getFileId() != -1L && PlayConfigUtil.instance.isSafeAllowed("FileidResetWhenCreateKGFile")) {
                file.setFileId(-1L);
            }
            return file;
        }
        return findKGFile;
    }

    /**
     * Searches the download file store for a file matching the hash and mix id at the wanted
     * quality, first by quality pick and then by display name, returning null when neither finds
     * one.
     */
    private static KGFile findKGFile(String str, @IntRange(from = Long.MIN_VALUE) long j, String str2, AudioQuality audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(str, j, str2, audioQuality, null, 247759484056605L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }

        // This flag decides whether directory entries and files not matching the hash keyword are
        // filtered out before picking.
        boolean z = LocalBelriVikUtils.isEncryptDownloadAllowed();

        List<KGFile> kGFilesByHolder;
        try {
            // An empty hash skips the store lookup altogether, and a lookup that throws is
            // reported and treated as no files.
            if (!TextUtils.isEmpty(str)) {
                kGFilesByHolder = FileManagerFacade.getKGFilesByHolder(str, j);
            } else {
                kGFilesByHolder = null;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            kGFilesByHolder = null;
        }
        KGFileFilter.filterFee4Song(kGFilesByHolder);
        // Encrypted download not allowed: narrow the list to non-directory files matching the hash
        // keyword, then pick by quality, then by name if a display name is given.
        if (!z) {
            List<KGFile> filterOutDirFiles = MusicFileQualityUtils.filterOutDirFiles(kGFilesByHolder);
            List<KGFile> filterByKeyword = MusicFileQualityUtils.filterByKeyword(filterOutDirFiles, str);
            KGFile pickKGFileFromList = MusicFileQualityUtils.pickKGFileFromList(filterByKeyword, true, audioQuality, false, false);
            if (pickKGFileFromList != null) {
                return pickKGFileFromList;
            }
            if (!TextUtils.isEmpty(str2)) {
                KGFile pickKGFileByName = MusicFileQualityUtils.pickKGFileByName(filterByKeyword, str2, audioQuality);
                if (pickKGFileByName != null) {
                    return pickKGFileByName;
                }
            }
        } else {
            KGFile pickKGFileFromList2 = MusicFileQualityUtils.pickKGFileFromList(kGFilesByHolder, true, audioQuality, false, false);
            if (pickKGFileFromList2 != null) {
                return pickKGFileFromList2;
            }
            if (!TextUtils.isEmpty(str2)) {
                KGFile pickKGFileByName2 = MusicFileQualityUtils.pickKGFileByName(kGFilesByHolder, str2, audioQuality);
                if (pickKGFileByName2 != null) {
                    return pickKGFileByName2;
                }
            }
        }
        return null;
    }

    /**
     * True when any of these playback conditions holds; the checks short-circuit left to right, so
     * later ones are not queried once an earlier one is true.
     */
    public static boolean isPlaybackRestricted() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 247699354513439L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return FeeSupportServerUtils.isClimaxModeActive()
                || YoungModeManager.hasYoungModeAccount()
                || PlaybackServiceUtil.isBuffering3()
                || WelbeRexController.getInstance().isPlaying()
                || PlaybackServiceUtil.isAudioActive() || PlaybackServiceUtil.isPreparing2();
    }

    /**
     * True only when the free state resolved from the wrapper's trans param, or failing that from
     * the policy check on the music's class map attribute, is Boolean.TRUE.
     */
    public static boolean isRedSong(KGTalleRel kMWrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kMWrapper, null, 247703649481240L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Boolean resolveFreeState = MusicPkgFeeUtilsV3.resolveFreeState(kMWrapper.getMusicTransParam());
        // The class map fallback applies only when the trans param gives no answer (null); an
        // explicit false from the trans param is kept and the method returns false.
        if (resolveFreeState == null && kMWrapper.getMusic() != null && PolicyChecker.isRedSong(kMWrapper.getMusic().getClassMapAttr0())) {
            resolveFreeState = Boolean.TRUE;
        }
        if (resolveFreeState == null || !resolveFreeState) {
            return false;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("player_viper_magic", "isRedSong, musicName: " + kMWrapper.getSongDisplayName() + ",getMusicTransParamEnenty: " + kMWrapper.getMusicTransParam() + ", class_map_attr0=" + (kMWrapper.getMusic() != null ? kMWrapper.getMusic().getClassMapAttr0() : -1L));
        return true;
    }

    /**
     * Shorthand for makeSongQualityAtLevel with level 1.
     */
    public AudioQuality makeSongQuality(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kGTalleRel, this, 247707944448537L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        return makeSongQualityAtLevel(kGTalleRel, 1);
    }

    /**
     * Produces the quality to play: the first accepting primary strategy's makeQuality, or, only
     * if that yields null, the first accepting fallback strategy's makeQuality. Returns null when
     * no strategy accepts or both yield null.
     */
    public AudioQuality makeSongQualityAtLevel(KGTalleRel kGTalleRel, @IntRange(from = -2147483648L) int i8) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kGTalleRel, i8, this, 247712239415834L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        AudioQuality songQuality;
        AudioQuality songQuality2;
        KGMusic music;
        // A quality map of zero or less is backfilled from the songs database by mix id and hash
        // before any strategy is asked, so strategies see the stored map.
        if (kGTalleRel != null && (music = kGTalleRel.getMusic()) != null && music.getQualityMap() <= 0) {
            music.setQualityMap(KugouSongsDao.getQualityMap(kGTalleRel.getMixId(), kGTalleRel.getHashValue2()));
        }
        // The restriction check is taken once and the same value is passed to both strategy picks.
        boolean isPlaybackRestricted = isPlaybackRestricted();
        IMakeFileStrategy pickStrategy = pickStrategy(this.strategies, isPlaybackRestricted, kGTalleRel);
        // The fallback pick always runs, so every fallback strategy's canApply is invoked even
        // when a primary strategy will supply the quality.
        IMakeFileStrategy pickStrategy2 = pickStrategy(this.fallbackStrategies, isPlaybackRestricted, kGTalleRel);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "apply: strategy=" + pickStrategy + ", strategy2=" + pickStrategy2);
        }
        if (pickStrategy != null) {
            AudioQuality makeQuality = pickStrategy.makeQuality(kGTalleRel, i8);
            songQuality2 = null;
            songQuality = makeQuality;
        } else {
            songQuality = null;
            songQuality2 = null;
        }
        // Fallback makeQuality is only called when the primary result is null, so a primary
        // quality always takes precedence.
        if (songQuality == null && pickStrategy2 != null) {
            songQuality2 = pickStrategy2.makeQuality(kGTalleRel, i8);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "apply makeSongQualiyt: songQuality=" + songQuality + ", songQuality2=" + songQuality2);
        }
        return songQuality == null ? songQuality2 : songQuality;
    }

    /**
     * Resolves and attaches the file for the chosen quality, then marks the wrapper as local (song
     * type 0) when the attached file is local and as network (song type 1) otherwise.
     */
    public void forceMakeFile(KGTalleRel kGTalleRel, AudioQuality audioQuality) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(kGTalleRel, audioQuality, this, 247738009220120L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("player_viper_magic", "forceMakeFile: music=" + kGTalleRel.getTrackName() + ", songQuality=" + audioQuality);
        // Starts as network so the wrapper carries a defined type even while the file is being
        // resolved.
        kGTalleRel.setSongTypeValue(1);
        boolean isAudiobookWrapper = AudiobookPayUtils.isAudiobookWrapper(kGTalleRel);
        // A force download mask of -1 is set on the music or on the file, depending on the
        // wrapper's mode, when encrypted download is allowed for a non-audiobook track or VIP is
        // available for an audiobook track.
        if ((LocalBelriVikUtils.isEncryptDownloadAllowed() && !isAudiobookWrapper) || MixPrivilegeUtils.isVipAvailable() && isAudiobookWrapper) {
            if (kGTalleRel.isMusicMode()) {
                kGTalleRel.getMusic().setMaskOfForceDownload(-1);
            } else if (kGTalleRel.isKgFileMode()) {
                kGTalleRel.getKgFile().setMaskOfForceDownload(-1);
            }
        }
        // The GaltaRa manager is switched off before resolution, whatever the outcome.
        GaltaRaManager.getInstance().setGaltaRaAvailable(false);
        innerForceMakeFile(kGTalleRel, audioQuality);
        KGFile kgFileOrNull = kGTalleRel.getKgFileOrNull(false);
        // A missing file and a non-local file both leave the wrapper as network.
        if (kgFileOrNull == null || !MusicFileQualityUtils.isFileLocal(kgFileOrNull)) {
            kGTalleRel.setSongTypeValue(1);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("player_viper_magic", "setSongtype TYPE_NET");
            return;
        }
        kGTalleRel.setSongTypeValue(0);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("player_viper_magic", "setSongtype TYPE_LOCAL");
    }

    /**
     * Reports the quality strategies currently give without making anything: when playback is
     * restricted only the fallback list is asked and the quality map is not backfilled; otherwise
     * the map is backfilled, the primary list is asked, and the fallback list only on a null
     * answer.
     */
    public AudioQuality getSongQuality(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kGTalleRel, this, 247720829350428L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        if (isPlaybackRestricted()) {
            return getQualityFromStrategies(this.fallbackStrategies, kGTalleRel);
        }
        KGMusic music;
        if (kGTalleRel != null && (music = kGTalleRel.getMusic()) != null && music.getQualityMap() <= 0) {
            music.setQualityMap(KugouSongsDao.getQualityMap(kGTalleRel.getMixId(), kGTalleRel.getHashValue2()));
        }
        // Note the first applicable strategy's fetchQuality answer is final within a list, even if
        // it is null; later strategies in that list are not tried.
        AudioQuality qualityFromStrategies = getQualityFromStrategies(this.strategies, kGTalleRel);
        return qualityFromStrategies == null ? getQualityFromStrategies(this.fallbackStrategies, kGTalleRel) : qualityFromStrategies;
    }

    /**
     * Builds the play record magic string as every primary strategy's data followed by every
     * fallback strategy's data, each part empty when none gave any.
     */
    public String getMagicDataForPlayRecord(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kGTalleRel, this, 247729419285022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str;
        str = collectMagicData(this.strategies, kGTalleRel);
        String str2 = collectMagicData(this.fallbackStrategies, kGTalleRel);
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "";
        }
        return str + str2;
    }

    /**
     * Asks every strategy in the list, not just the one that applied, and concatenates their
     * non-empty answers in list order; with an empty list the result is an empty string.
     */
    public String collectMagicData(List<IMakeFileStrategy> strategies, KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(strategies, kGTalleRel, this, 247733714252319L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (IMakeFileStrategy next : strategies) {
            String magicData = next.getMagicData(kGTalleRel);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_magic", "getMagicDataForPlayRecord: strategy=" + next + ", stat=" + magicData + ", mixid=" + (kGTalleRel != null ? kGTalleRel.getMixId() : 0L));
            }
            if (!TextUtils.isEmpty(magicData)) {
                sb.append(magicData);
            }
        }
        return sb.toString();
    }

    /**
     * Resolves the KGFile for the requested quality and attaches it to the wrapper. A wrapper with
     * music and construct type other than 1 is resolved from its music; otherwise a wrapper in
     * file mode is resolved by looking up music for its file. Returns the attached file, or null
     * when neither path produces one.
     */
    public KGFile innerForceMakeFile(KGTalleRel kGTalleRel, AudioQuality audioQuality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(kGTalleRel, audioQuality, this, 247746599154714L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        KGFile kGFile = null;
        boolean isAudiobookWrapper = AudiobookPayUtils.isAudiobookWrapper(kGTalleRel);
        // Mix id and extra id are captured before the wrapper's music can be replaced below, and
        // are the ones applied to the resulting file.
        long mixId = kGTalleRel.getMixId();
        String extraId = kGTalleRel.getExtraId();
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logQualitySound("FileStrategy", "innerForceMakeFile, isFromKGFile:" + kGTalleRel.isKgFileMode() + " fileType:" + kGTalleRel.getConstructType() + " KGMusic:" + kGTalleRel.getMusic());
        }
        if (kGTalleRel.getMusic() != null && kGTalleRel.getConstructType() != 1) {
            // With a user-selected quality the music is reloaded from the songs database (by mix
            // id and hash when the mix id is positive, else by hash alone) and the wrapper's
            // playback context is copied onto the reloaded record.
            if (kGTalleRel.isUserSelQualityFlag()) {
                KGMusic findByMixIdAndHash = kGTalleRel.getMusic().getMixId() > 0 ? KugouSongsDao.findByMixIdAndHash(kGTalleRel.getMusic().getMixId(), kGTalleRel.getMusic().getHashValue()) : KugouSongsDao.findByHashValue(kGTalleRel.getMusic().getHashValue());
                if (findByMixIdAndHash != null) {
                    // Sid and the CaltaBex play flag are carried over only when the upload call
                    // returns true.
                    if (CaltaBexClient.uploadMusicFile(findByMixIdAndHash, false)) {
                        findByMixIdAndHash.setSid(kGTalleRel.getMusic().getSid());
                        findByMixIdAndHash.setPlayCaltaBex(kGTalleRel.getMusic().isPlayCaltaBex());
                    }
                    if (!TextUtils.isEmpty(kGTalleRel.getFeeAlbumId())) {
                        findByMixIdAndHash.setFeeAlbumId(kGTalleRel.getFeeAlbumId());
                    }
                    findByMixIdAndHash.setAudioType(kGTalleRel.getAudioType());
                    findByMixIdAndHash.setFreeForAd(kGTalleRel.getFreeForAd());
                    findByMixIdAndHash.setSource(kGTalleRel.getMusic().getSource());
                    findByMixIdAndHash.setSongSource(kGTalleRel.getMusic().getSongSource());
                    findByMixIdAndHash.setCharge(kGTalleRel.getMusic().getCharge());
                    findByMixIdAndHash.setOldCpy(kGTalleRel.getMusic().getOldCpy());
                    findByMixIdAndHash.setPayType(kGTalleRel.getMusic().getPayType());
                    findByMixIdAndHash.setFailProcess(kGTalleRel.getMusic().getFailProcess());
                    findByMixIdAndHash.setBelriVikType(kGTalleRel.getMusic().getBelriVikType());
                    findByMixIdAndHash.setMaskOfForceDownload(kGTalleRel.getMusic().getMaskOfForceDownload());
                    findByMixIdAndHash.setSpecialId(kGTalleRel.getMusic().getSpecialId());
                    findByMixIdAndHash.setMusicSource(kGTalleRel.getMusic().getMusicSource());
                    findByMixIdAndHash.applyExtraInfo(kGTalleRel.getMusic().getExtraInfo());
                    findByMixIdAndHash.setPlayListId(kGTalleRel.getMusic().getPlayListId());
                    findByMixIdAndHash.setPlayListName(kGTalleRel.getMusic().getPlayListName());
                    findByMixIdAndHash.setPlayListCreateListId(kGTalleRel.getMusic().getPlayListCreateListId());
                    findByMixIdAndHash.setPlayListCreateUserId(kGTalleRel.getMusic().getPlayListCreateUserId());
                    findByMixIdAndHash.setPlayListCloudListId(kGTalleRel.getMusic().getPlayListCloudListId());
                    findByMixIdAndHash.setPlayListType(kGTalleRel.getMusic().getPlayListType());
                    findByMixIdAndHash.setPlayListSource(kGTalleRel.getMusic().getPlayListSource());
                    findByMixIdAndHash.setMusiclibId(kGTalleRel.getMusic().getMusiclibId());
                    findByMixIdAndHash.setPlayListCreateUserName(kGTalleRel.getMusic().getPlayListCreateUserName());
                    findByMixIdAndHash.setPlayListPicPath(kGTalleRel.getMusic().getmPlayListPicPath());
                    findByMixIdAndHash.setGlobalCollectionId(kGTalleRel.getMusic().getGlobalCollectionId());
                    findByMixIdAndHash.setPlaylistSoundEffectId(kGTalleRel.getMusic().getPlaylistSoundEffectId());
                    findByMixIdAndHash.setPlaylistSoundEffectType(kGTalleRel.getMusic().getPlaylistSoundEffectType());
                    findByMixIdAndHash.setPlaylistSoundEffectArgs(kGTalleRel.getMusic().getPlaylistSoundEffectArgs());
                    findByMixIdAndHash.setPlaylistMagicType(kGTalleRel.getMusic().getPlaylistMagicType());
                    findByMixIdAndHash.setPlaylistMagicData(kGTalleRel.getMusic().getPlaylistMagicData());
                    findByMixIdAndHash.setMusicTransParamEnenty(kGTalleRel.getMusic().getMusicTransParamEnenty());
                    findByMixIdAndHash.setExtParams(kGTalleRel.getMusic().getExtParams());
                    findByMixIdAndHash.setZtcmark(kGTalleRel.getMusic().getZtcmark());
                    findByMixIdAndHash.setSingerInfos(kGTalleRel.getMusic().getSingerInfos());
                    findByMixIdAndHash.setKw(kGTalleRel.getMusic().getKw());
                    findByMixIdAndHash.setRankId(kGTalleRel.getMusic().getRankId());
                    // The stored quality map is overwritten by the wrapper's map only when the
                    // wrapper's map gains one of these flags over the stored one; gaining the
                    // first flag also carries over the viper hash.
                    if (QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 32768L)) {
                        findByMixIdAndHash.setHashViper(kGTalleRel.getMusic().getHashViper());
                        findByMixIdAndHash.setQualityMap(kGTalleRel.getMusic().getQualityMap());
                    } else if (QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 65536L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 33554432L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 9007199254740992L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 131072L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 262144L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 524288L) || QualityEntityUtil.isFlagGained(findByMixIdAndHash.getQualityMap(), kGTalleRel.getMusic().getQualityMap(), 1048576L)) {
                        findByMixIdAndHash.setQualityMap(kGTalleRel.getMusic().getQualityMap());
                    }
                }
                // The reloaded record replaces the wrapper's music, and its quality map is
                // completed for the user-selected quality before the file lookup uses it.
                kGTalleRel.setMusic(findByMixIdAndHash);
                QualityEntityUtil.completionQualityMap(kGTalleRel.getMusic(), kGTalleRel.getUserSelQuality(), kGTalleRel.getMixId(), kGTalleRel.getHashValue2());
                kGFile = getKGFileToPlay(kGTalleRel.getMusic(), audioQuality);
            } else {
                // Without a user selection the wrapper's existing music is used as is.
                kGFile = forceGetKGFileToPlay(kGTalleRel.getMusic(), audioQuality);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev_testttt", "forceMakeKGFile 4");
            }
            if (kGFile != null) {
                // For a non-audiobook track whose download is not allowed and whose path is empty
                // or missing on disk, the force download mask on the file is cleared to 0, and
                // also on the music when the song source is a fee error code.
                if (!isAudiobookWrapper && (!LocalBelriVikUtils.isDownloadAllowed(FilterUtil.isArchiveFile(kGFile.getFilePath())) && (FileUtil.isFileMissing(kGFile.getFilePath()) || TextUtils.isEmpty(kGFile.getFilePath())))) {
                    kGFile.setMaskOfForceDownload(0);
                    if (LocalBelriVikUtils.isFeeErrorCode(kGTalleRel.getSongSource())) {
                        kGTalleRel.getMusic().setMaskOfForceDownload(0);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("dev_testttt", "forceMakeKGFile 5");
                    }
                }
                // The wrapper's trans param, audio type, free-for-ad and music source are stamped
                // onto the file so it matches the wrapper before being attached.
                kGFile.setMusicTransParamEnenty(kGTalleRel.getMusicTransParam());
                kGFile.setAudioType(kGTalleRel.getAudioType());
                kGFile.setFreeForAd(kGTalleRel.getFreeForAd());
                kGFile.setMusicSource(kGTalleRel.getMusicSource());
                kGTalleRel.applyMixId(kGFile, mixId);
                kGTalleRel.applyExtraId(kGFile, extraId);
                kGTalleRel.setKgFile(kGFile);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("dev_testttt", "forceMakeKGFile 6");
                }
            }
        } else if (kGTalleRel.isKgFileMode()) {
            // File mode: the hash used for the lookup is read before a user-selected hash is
            // written onto the file, so the user selection only affects the lookup if the hash was
            // empty and is reread after the repair below.
            KGFile kgFileOrNull = kGTalleRel.getKgFileOrNull(false);
            String musicHashLowerCase = kgFileOrNull.getMusicHashLowerCase();
            if (kGTalleRel.isUserSelQualityFlag()) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("dev_quality", "forceMakeKGFile kgFile UserSelHash: " + kGTalleRel.getUserSelHashValue());
                kgFileOrNull.setMusicHash(kGTalleRel.getUserSelHashValue());
            }
            // An empty hash triggers a hash repair on the wrapper, after which the hash is read
            // again from the same file object.
            if (TextUtils.isEmpty(musicHashLowerCase)) {
                FixMusicManager.fixWrapperHash(kGTalleRel);
                musicHashLowerCase = kgFileOrNull.getMusicHashLowerCase();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("dev_testttt", "forceMakeKGFile 8");
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("forceMakeKGFile", "forceMakeKGFile 9");
            }
            // Music is looked up by mix id or hash; if that fails, a filtered file is converted to
            // music, and an audiobook is tried once more by mix id alone.
            KGMusic musicByMixIdOrHash = KugouSongsDao.getMusicByMixIdOrHash(kgFileOrNull.getMixId(), musicHashLowerCase);
            if (musicByMixIdOrHash == null && kGTalleRel.isFileFiltered()) {
                musicByMixIdOrHash = kgFileOrNull.toKGMusic();
            }
            if (musicByMixIdOrHash == null && isAudiobookWrapper) {
                if (DebugLog.anyLogEnabled)
                    LBookLogger.logQualitySound("dev_testttt", "forceMakeKGFile getKGMusicByMixId start::" + kgFileOrNull.getMixId() + "|" + musicHashLowerCase);
                musicByMixIdOrHash = KugouSongsDao.findByMixId(kgFileOrNull.getMixId());
                if (DebugLog.anyLogEnabled)
                    LBookLogger.logQualitySound("dev_testttt", "forceMakeKGFile getKGMusicByMixId:" + musicByMixIdOrHash);
            }
            if (musicByMixIdOrHash != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("dev_testttt", "forceMakeKGFile 10");
                }
                // Fee album id, audio type, free-for-ad, rank id and trans param are captured
                // before the wrapper's music is replaced, then written onto the new music.
                String feeAlbumId = kGTalleRel.getFeeAlbumId();
                int audioType = kGTalleRel.getAudioType();
                int freeForAd = kGTalleRel.getFreeForAd();
                int rankId = kGTalleRel.getRankId();
                MusicTransParamEnenty musicTransParam = kGTalleRel.getMusicTransParam();
                kGTalleRel.setConstructTypeValue(2);
                kGTalleRel.setMusic(musicByMixIdOrHash);
                kGTalleRel.getMusic().setAudioType(audioType);
                kGTalleRel.getMusic().setFreeForAd(freeForAd);
                // The new music takes its mix id, encryption type, force download mask and sources
                // from the existing file.
                kGTalleRel.getMusic().setMixId(kgFileOrNull.getMixId());
                kGTalleRel.getMusic().setFileEncryptType(kgFileOrNull.getDataType());
                kGTalleRel.getMusic().setMaskOfForceDownload(kgFileOrNull.getMaskOfForceDownload());
                kGTalleRel.getMusic().setSongSource(kgFileOrNull.getSongSource());
                kGTalleRel.getMusic().setSource(kgFileOrNull.getSource());
                kGTalleRel.getMusic().setMusicSource(kgFileOrNull.getMusicSource());
                kGTalleRel.getMusic().setRankId(rankId);
                kGTalleRel.getMusic().setMusicTransParamEnenty(musicTransParam);
                if (!TextUtils.isEmpty(feeAlbumId)) {
                    kGTalleRel.getMusic().setFeeAlbumId(feeAlbumId);
                }
                KGFile forceGetKGFileToPlay = forceGetKGFileToPlay(kGTalleRel.getMusic(), audioQuality);
                if (forceGetKGFileToPlay != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("forceMakeKGFile", "forceMakeKGFile 1435");
                    }
                    // Mask clearing differs by kind: non-audiobook tracks clear it when download
                    // is not allowed and the path is missing, audiobooks clear it when VIP is
                    // unavailable and the path is missing.
                    if (!isAudiobookWrapper && (!LocalBelriVikUtils.isDownloadAllowed(FilterUtil.isArchiveFile(forceGetKGFileToPlay.getFilePath())) && (FileUtil.isFileMissing(forceGetKGFileToPlay.getFilePath()) || TextUtils.isEmpty(forceGetKGFileToPlay.getFilePath())))) {
                        forceGetKGFileToPlay.setMaskOfForceDownload(0);
                    } else if (isAudiobookWrapper && !MixPrivilegeUtils.isVipAvailable() && (FileUtil.isFileMissing(forceGetKGFileToPlay.getFilePath()) || TextUtils.isEmpty(forceGetKGFileToPlay.getFilePath()))) {
                        forceGetKGFileToPlay.setMaskOfForceDownload(0);
                    }
                    forceGetKGFileToPlay.setMusicTransParamEnenty(kGTalleRel.getMusicTransParam());
                    forceGetKGFileToPlay.setAudioType(audioType);
                    forceGetKGFileToPlay.setFreeForAd(freeForAd);
                    kGTalleRel.applyMixId(forceGetKGFileToPlay, mixId);
                    kGTalleRel.applyExtraId(forceGetKGFileToPlay, extraId);
                    kGTalleRel.setKgFile(forceGetKGFileToPlay);
                }
                // This returns directly, so the kGFile variable is only returned when no music was
                // found (null) or when the first branch ran.
                return forceGetKGFileToPlay;
            }
        }
        return kGFile;
    }

    /**
     * Lets every primary strategy prepare for the given wrapper; the fallback strategies are not
     * notified.
     */
    public void notifyStrategies(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(kGTalleRel, this, 247742304187417L).isSupported) {
            return;
        }
        for (IMakeFileStrategy prepare : this.strategies) {
            prepare.prepare(kGTalleRel);
        }
    }
}
