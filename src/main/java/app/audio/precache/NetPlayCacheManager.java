package app.audio.precache;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.artist.CollectionUtils;
import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.config3.CloudHistorySync;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.download.db.PlayCountDao2;
import app.download.manager.FileManagerFacade;
import app.download3.DownloadTaskHelper;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.fee.FeeQualityLimitedInfo;
import app.fee.quality.FeeQualityLimitedUtils;
import app.mediasession.CylevelSongInfoHelper;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.VipPopupHelper;
import app.realtime.ConfigManager2;
import app.sands2.SandManager;
import app.server.header.QuaroNex;
import app.songcache.SongCacheExtBroadcast;
import app.stats.event.PlaybackEventTracker;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.setting.utils.AutoDownloadUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.event.IPlaybackEvent;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.netplay.RecentNetSpeedKeeper;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide manager for listen-while-playing downloads and next-song pre-cache downloads. It
 * keeps pre-cache context wrappers, a bounded set of ranges strings, a short speed-sample history
 * and a static free-listen quota. Every method first asks SwordProxy; when the proxy result is
 * supported, that result replaces the rest of the method.
 */
public class NetPlayCacheManager {
    private static volatile NetPlayCacheManager instance;

    /**
     * Gates all speed-history methods; while false they do nothing and the describe and copy
     * methods return "" or null.
     */
    private static boolean speedStatEnabled=false;

    /**
     * -1 means the quota has not been fetched yet; the next isObleVelAvailable call fetches it.
     */
    private static int obleVelCount = -1;
    private static long lastCheckTime = 0;
    /**
     * Config value in minutes, turned into milliseconds once when the class loads, e.g. 5 gives
     * 300000. With 0, every isObleVelAvailable call queries again.
     */
    private static long refreshIntervalMs =  ConfigManager2.getInstance().getInt(CommonConfigKeys.minQuotaremainRequesttime,0) * 60 * 1000;
    private final Context context;
    public long downloadSpeed;   // 下载速度
    public long instantSpeed;   // 即时下载速度

    private boolean unhealthSpeed = false;

    KGDownloadJob downloadJob = null;
    /**
     * startDownloadJob reports the file key here before creating each new job.
     */
    IPlaybackEvent playbackEvent = new PlaybackEventTracker(AppState.getContext());

    /**
     * Pre-cache context. The same wrapper is stored here under its positive fileMixId and in
     * musicByFileKey under "file:" and "song:" keys; the prefixes keep both key kinds apart in one
     * map. recordPreCacheContext adds entries; a cache job that succeeds, fails or stops drops
     * them.
     */
    private final Map<Long, KGTalleRel> musicByFileId = new ConcurrentHashMap<>();
    private final Map<String, KGTalleRel> musicByFileKey = new ConcurrentHashMap<>();

    /**
     * Both listeners pick the cache strategy from this at callback time, so it follows the last
     * started music, not the music a given job was started for.
     */
    private KGTalleRel currentMusic;

    /**
     * One download speed reading. Instances are recycled between currentSpeed, cacheSpeed and
     * speedHistory, and the play progress callback writes into currentSpeed in place.
     */
    public class SpeedSample{
        public long speedAvg;
        public long speedNow;
        public boolean isCache;
        SpeedSample(){
            reset();
        }
        public void reset(){
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 349348345486882L);
                if (result.isSupported) {
                    return;
                }
            }
            speedAvg = 0;
            speedNow = 0;
            isCache = false;
        }
    }
    /**
     * Null until the first sample rotation; updatePlaySpeedSample and updateCacheSpeed fill them.
     */
    private SpeedSample currentSpeed = null;
    protected SpeedSample cacheSpeed = null;
    private Queue<SpeedSample> speedHistory = new LinkedList<>();
    /**
     * Fair locks; one guards the speed history, the other the ranges structures.
     */
    private Lock speedLock = new ReentrantLock(true);
    /**
     * History bound. A rotation offers the finished sample and polls the oldest once 6 are queued,
     * so between calls the queue holds at most 5: with 5 queued, offering a sixth triggers a poll
     * and leaves 5.
     */
    private int maxSpeedSamples = 6;

    /**
     * Ranges strings per fileId, with rangeOrder as their insertion order for eviction.
     */
    private HashMap<Long, String> rangesByFileId = new HashMap<>();
    private Queue<Long> rangeOrder = new LinkedList<>();
    private Lock rangesLock = new ReentrantLock(true);

    /**
     * Consulted by isListenFile and isListenFileWithQuality; cleared by clearListenRecords.
     */
    protected ArrayList<Long> listenFileIds;
    protected ArrayList<String> listenFileKeys;// entries of the form fileId_quality

    /**
     * Last seen progress ratio of listen downloads, one value shared by all listen jobs; a
     * callback with an unchanged ratio skips the rest of the handler.
     */
    protected float lastProgressRatio;
    protected float lastCacheProgressRatio;



    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * constructor registers them.
     */
    public PlayDownloadListener listenListener = new PlayDownloadListener();

    private CacheDownloadListener cacheListener = new CacheDownloadListener();

    private NetPlayCacheManager(Context context) {
        this.context = context;
        listenFileIds = new ArrayList<>();
        listenFileKeys = new ArrayList<>();
        registerListeners();
    }

    /**
     * Double-checked locking on a volatile field; the context of the first call is kept and
     * contexts of later calls are ignored.
     */
    public static NetPlayCacheManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 349365525356070L);
            if (result.isSupported) {
                return (NetPlayCacheManager)result.result;
            }
        }

        if (instance == null) {
            synchronized(NetPlayCacheManager.class) {
                if (instance == null) {
                    instance = new NetPlayCacheManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Decides whether a finished download is the file now playing. Checks in order: equal positive
     * fileId, equal non-empty fileKey, equal positive mixId, equal non-empty normalized hash. The
     * last two need infoFile; a null info or wrapper gives false.
     */
    private boolean matchesCurrentFile(KGDownloadingInfo info, KGFile infoFile, KGTalleRel currentWrapper, KGFile currentFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(info, infoFile, currentWrapper, currentFile, this, 349417064964642L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        if (info != null && currentWrapper != null) {
            long infoFileId = info.getFileId();
            if (currentFile != null && currentFile.getFileId() > 0L && currentFile.getFileId() == infoFileId) {
                return true;
            } else {
                String currentFileKey = currentFile == null ? null : currentFile.getFileKey();
                if (!TextUtils.isEmpty(currentFileKey) && TextUtils.equals(currentFileKey, info.getFileKey())) {
                    return true;
                } else if (infoFile != null && currentWrapper.getMixId() > 0L && currentWrapper.getMixId() == infoFile.getMixId()) {
                    return true;
                } else {
                    return infoFile != null && !TextUtils.isEmpty(currentWrapper.getHashValue2()) && TextUtils.equals(currentWrapper.getHashValue2(), infoFile.getNormalizedHash());
                }
            }
        } else {
            return false;
        }
    }

    /**
     * True when the song is a favorite or appears in the recent-play list. Null entries and
     * entries whose update time is below 5 are skipped; a match on mixId or on hash is enough.
     */
    private static boolean isFavOrLocal(long mixId, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, hash, null, 349511554246688L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        if (MyFavUtils.isFavorite(hash, mixId)) {
            return true;
        } else {
            List<MusicInfo> musicInfos = CloudHistorySync.getHistoryMusicList(false, false, true);
            Iterator<MusicInfo> iterator = musicInfos.iterator();

            while(true) {
                while(true) {
                    MusicInfo musicInfo;
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }

                            musicInfo = iterator.next();
                        } while(musicInfo == null);
                    } while(musicInfo.getUpdateTime() < 5L);

                    if (musicInfo.getMixId() == mixId) {
                        return true;
                    }

                    if (musicInfo.getHashValue().equals(hash)) {
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Decides whether a new download should go ahead, removing the local copy it supersedes.
     * Returns true when there is no local copy, or when the new quality is higher than the last
     * entry after sorting, which is then deleted. Returns false when that entry is of equal or
     * higher quality.
     */
    public static boolean replaceLowerQualityFile(long fileId, int qualityType, String musicHash, long mixId, boolean needDelete) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(fileId, qualityType, musicHash, mixId, needDelete, null, 349520144181282L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        boolean isReplaced = true;
        ArrayList<LocalMusic> sameHashMusics = LocalMusicDao.getSameMusicListByMixId(musicHash, mixId);
        // With needDelete, removeExistingNormalFiles runs on the same list before it is examined
        // below.
        if (needDelete) {
            LocalBelriVikUtils.removeExistingNormalFiles(sameHashMusics);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "边听边存 needDownloadAndDeleteSameMusicList  removeExistNormalFile finished...");
            }
        }

        if (sameHashMusics != null && !sameHashMusics.isEmpty()) {
            if (sameHashMusics.size() >= 2) {
                MusicFileQualityUtils.sortLocalMusicByQuality(sameHashMusics);
            }

            // A placeholder quality at or below QUALITY_MULTITRACK's type, such as the -2 from
            // checkAutoDownload when it falls in this range, is replaced by the stored KGFile's
            // quality when that file is found.
            if (qualityType <= AudioQuality.QUALITY_MULTITRACK.getType()) {
                KGFile infoFile = FileManagerFacade.getKGFile(fileId);
                if (infoFile != null) {
                    qualityType = infoFile.getQualityType();
                }
            }

            LocalMusic oldMusic = sameHashMusics.get(sameHashMusics.size() - 1);
            boolean isQualityHigher = oldMusic != null && oldMusic.getKgFile() != null && AudioQuality.compareQuality(qualityType, oldMusic.getKgFile().getQualityType()) > 0;
            if (isQualityHigher && oldMusic != null) {
                // For Viper HiFi with the switch on, the lower-quality copy is kept and the
                // download still proceeds.
                if (qualityType == AudioQuality.QUALITY_VIPER_HIFI.getType() && PlayConfigUtil.instance.isSafeAllowed("delLowQualityFile")) {
                    PlayerLogger.logSimple("NetPlayManager", "边听边存 蝰蛇HIFI：" + qualityType + "暂时不删除低品音质 删除kgfile 音质：" + AudioQuality.fromType(oldMusic.getKgFile().getQualityType()));
                    return true;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "边听边存下载的音质：" + qualityType + "  删除kgfile 音质：" + AudioQuality.fromType(oldMusic.getKgFile().getQualityType()));
                }

                // Removal order: flag the old job, delete its task row, drop it from SandManager,
                // delete the local record, then move its history to the new fileId.
                FileManagerFacade.checkJobFlag(oldMusic.getFileId(), 2);
                DownloadTaskDao.deleteBySongFileId(oldMusic.getSid(), oldMusic.getFileId(), 0);
                SandManager.getInstance().removeId(oldMusic.getId());
                LocalMusicDao.deleteLocalMusic2(new LocalMusic[]{oldMusic});
                long oldFileId = oldMusic.getFileId();

                // Moving recent-play and play-count data is best effort; a failure is reported and
                // the replacement continues.
                try {
                    RecentPlayDao.updateFileId(oldFileId, fileId);
                    PlayCountDao2.transferPlayCount(oldFileId, fileId);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }

                if (oldMusic.getKgFile() != null) {
                    KGFileDao.updateAddedTime(fileId, oldMusic.getKgFile().getAddedTime());
                }

                // The old id leaves the play queue last, after its data has moved.
                PlaybackServiceUtil.removeIds(new long[]{oldMusic.getFileId()});
            } else {
                isReplaced = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "下载的音质比本地低或者一样，不需要进行边听边存");
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "边听边存,没有重复歌曲，需要下载");
            }

            isReplaced = true;
        }

        return isReplaced;
    }

    /**
     * Logs the failed url and file. Error 36 with the deal36 switch asks the player to replay by
     * mixId after a failed hash update.
     */
    private void onNetPlayError(KGFile kgFile, KGDownloadingInfo info, int errorCode){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(kgFile, info,errorCode, this, 349524439148579L);
            if (result.isSupported) {
                return;
            }
        }
        PlayerLogger.logPlayerEvent("NetPlayManager", "onNetPlayError:" + errorCode +
                (null != info ? (",失败url:" + info.getUrl()):",KGDownloadingInfo=null") + "," + (null == kgFile ?"对应kgfile无法查到":("对应kgfile名:" + kgFile.getMusicName())));
        if((errorCode == 36) && kgFile != null && PlayConfigUtil.instance.isSafeAllowed("deal36")) {
            KGPlayerManager.getInstance().replayOnHashUpdateFail(kgFile.getMixId());
        }
    }

    private String buildFileKey(String fileKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, this, 349468604572710L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        // Empty keys map to "", which putMusicByKey refuses, so they are never stored.
        return TextUtils.isEmpty(fileKey) ? "" : "file:" + fileKey;
    }

    private String buildSongKey(long mixId, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, hash, this, 349472899540007L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        String songKey = SongCacheExtDao.buildSongKey(mixId, hash);
        // Same rule as buildFileKey: no song key from SongCacheExtDao gives "".
        return TextUtils.isEmpty(songKey) ? "" : "song:" + songKey;
    }

    /**
     * Starts a silent download of a song just listened to when the auto-download settings, the
     * song's fee entry and local copies allow it. At most one download starts per call.
     */
    public static void checkAutoDownload(FeeGoodsItem goodsItem,String mKgModuleId, AudioQuality quality, long fileId, String hash, long mixId, Initiator initiator, String feeAlbumMixId, int source, String normalizedHash, String fileKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{goodsItem, mKgModuleId, quality, fileId, hash, mixId, initiator, feeAlbumMixId, source, normalizedHash, fileKey}, null, 349502964311590L);
            if (result.isSupported) {
                return;
            }
        }
        if(goodsItem == null){
            return;
        }
        boolean downloadVip = false;
        // With notifications on, auto download happens only on Wi-Fi.
        if (AutoDownloadUtil.isAutoDownloadNotifyOn()) {
            if (!NetworkUtils.isWifiConnected(AppState.getContext())) {
                Log.d("rena-ad", " checkAndStartAutoDownload return only wifi");
                return;
            }
        }
        // A positive limit stops auto download once that many finished tasks exist; 0 or less
        // means no limit.
        int autoDownloadCount = AutoDownloadUtil.getAutoDownloadCount();
        if (autoDownloadCount > 0 && DownloadTaskDao.countFinishedTasks(0) >= autoDownloadCount) {
            return;
        }

        downloadVip = AutoDownloadUtil.isAutoDownloadVipOn();
        FeeQualityLimitedInfo info = FeeQualityLimitedUtils.getSpecialLimitedInfo();
        // When the special quality limit applies and isUnicomVipLevel is false, the VIP option is
        // turned off in preferences as well as for this call.
        if (downloadVip && info != null && info.isLimited() && !CommonEnvManager.isUnicomVipLevel()) {
            AutoDownloadUtil.showIntelReminder();
            DefaultPrefs.getInstance().setAutoDownloadFeeSongIntelligence(false);
            downloadVip = false;
        }
        // VIP auto download is limited to favorites and recently played songs.
        if (downloadVip && !isFavOrLocal(mixId, hash)) {
            return;
        }

        List<FeeGoodsItem> belriVikParams = new ArrayList<>();
        belriVikParams.add(goodsItem);
        MediaStoreResult mediaStoreResult = new FeeListUtils().fetchFeeList(belriVikParams,mKgModuleId, "download",1,0, ParamsBuilder.create().setAllowCache(true).setAllowLyric(false).setSourceId(FeeListUtils.defaultSourceId));
        if (mediaStoreResult != null && mediaStoreResult.getItems() != null){
            // Fee type code 1 is looked up as 2.
            int feeType = BelriVikUtils.toQualityCode(quality);
            if (feeType == 1) {
                feeType = 2;
            }

            List<FeeGoods> children = null;
            // Audiobook programs are not auto-downloaded.
            if (CollectionUtils.isNotEmpty(mediaStoreResult.getItems()) && AudiobookPayUtils.isAudiobookProgram((FeeGoods) mediaStoreResult.getItems().get(0))) {
                return;
            }

            boolean isAutoDownld = AutoDownloadUtil.isAutoDownloadSwitchOn();
            boolean isNeedTips = AutoDownloadUtil.isAutoDownloadDialogAllowed();
            boolean canAutoDownlod = false;
            // The first top-level item with the wanted fee type decides the outcome and returns.
            // Otherwise the first item with a non-null child list is searched, and the method
            // returns after it whether or not a child matched.
            for (int i = 0; i <  mediaStoreResult.getItems().size(); i++) {
                FeeGoods feeGoods = (FeeGoods) mediaStoreResult.getItems().get(i);
                if (feeGoods != null && feeGoods.getFeeType() == feeType) {
                    // Flag-2 entities need an SVIP user of any tier, free-or-VIP entities are
                    // allowed outright, and paid ones need a Unicom user, the dialog setting and
                    // remaining free-listen quota. The intel dialog shows until its tip is marked
                    // shown.
                    if (BelriVikUtils.hasFlag2Entity(feeGoods) && isAutoDownld) {
                        canAutoDownlod = CommonEnvManager.isSvipUserAnyTier();
                    } else if (BelriVikUtils.isFreeOrVipEntity(feeGoods) && isAutoDownld) {
                        canAutoDownlod = true;
                    } else if (BelriVikUtils.isPaidRequired(feeGoods) && CommonEnvManager.isUnicomUser() && isNeedTips) {
                        canAutoDownlod = isObleVelAvailable();
                        if (!DefaultPrefs.getInstance().isAutoDownloadFeeTip()) {
                            AutoDownloadUtil.showIntelDialog();
                        }
                    } else {
                        canAutoDownlod = false;
                    }

                    if (canAutoDownlod && QualityFeeUtils.canPlaySong(feeGoods, quality.getType())) {
                        boolean isNeedDownloadAndDeleteSameMusic;
                        // Deleting same-song local files is requested only in fee mode for songs
                        // that need a fee.
                        isNeedDownloadAndDeleteSameMusic = LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(feeGoods);
                        int copyrightState = VipPopupHelper.hasCopyrightFlag(feeGoods.getCopyrightFlag()) ? 4 : 0;
                        boolean isReplacedHigherQualityMusic = replaceLowerQualityFile(fileId, -2, hash, mixId, isNeedDownloadAndDeleteSameMusic);
                        // A false result means the local copy is as good; nothing is downloaded
                        // and no quota is spent.
                        if (isReplacedHigherQualityMusic) {
                            DownloadTaskHelper.startSilentDownload(initiator, hash, mixId, quality, feeAlbumMixId, source, isNeedDownloadAndDeleteSameMusic, normalizedHash, fileKey, copyrightState);
                            // One free-listen unit is spent per started download, whichever branch
                            // allowed it.
                            decrementObleVel();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached only when this item's fee type does not match.
                children = feeGoods.getRelatedGoods();
                // 在子列表中查找对应音质
                if (children != null){
                    for (FeeGoods music : children) {
                        if (music != null && music.getFeeType() == feeType) {
                            boolean  isNeedDownloadAndDeleteSameMusic;
                            if (BelriVikUtils.hasFlag2Entity(music) && isAutoDownld) {
                                canAutoDownlod = CommonEnvManager.isSvipUserAnyTier();
                            }else if (BelriVikUtils.isFreeOrVipEntity(music) && isAutoDownld){
                                canAutoDownlod = true;
                            }else if (BelriVikUtils.isPaidRequired(music) && CommonEnvManager.isUnicomUser() && isNeedTips) {
                                canAutoDownlod = isObleVelAvailable();
                                if (!DefaultPrefs.getInstance().isAutoDownloadFeeTip()) {
                                    AutoDownloadUtil.showIntelDialog();
                                }
                            } else {
                                canAutoDownlod = false;
                            }
                            if (canAutoDownlod && QualityFeeUtils.canPlaySong(feeGoods, quality.getType())) {
                                isNeedDownloadAndDeleteSameMusic = LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(music);
                                //判断本地是否有重复音质歌曲
                                boolean isReplacedHigherQualityMusic = replaceLowerQualityFile(fileId, -2, hash, mixId, isNeedDownloadAndDeleteSameMusic);
                                int copyrightState = VipPopupHelper.hasCopyrightFlag(feeGoods.getCopyrightFlag()) ? 4 : 0;
                                if (isReplacedHigherQualityMusic) {
                                    DownloadTaskHelper.startSilentDownload(initiator, hash, mixId, quality, feeAlbumMixId, source, isNeedDownloadAndDeleteSameMusic, normalizedHash, fileKey, copyrightState);
                                    decrementObleVel();
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * True when a finished listen file may be saved locally: auto download available, quality type
     * supported, and no holder of the file already a download holder.
     */
    private boolean checkAutoSave(long fileId, int quality, int classId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileId, quality, classId, this, 349490079409699L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        boolean autoDownloadAvailable = AutoDownloadUtil.isAutoDownloadAvailable();
        if (!autoDownloadAvailable) {
            return false;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "边听边存 checkAutoSave songQuality:" + quality + ", fileID: " + fileId);
            }

            // Effect, accompaniment, multitrack, music-magic, sing-along and VIP-track qualities
            // and class id 33 are excluded.
            boolean isUnSupport = AudioQuality.isSpecialEffectQuality(quality) || AudioQuality.isAccompanimentQuality(quality) || AudioQuality.QUALITY_MULTITRACK.getType() == quality || AudioQuality.isMusicMagicQuality(quality) || AudioQuality.isSingAlongQuality(quality) || classId == 33 || AudioQuality.isVipTrackQuality(quality);
            if (isUnSupport) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "音乐魔法、伴唱和多音轨不支持边听边存");
                }

                return false;
            } else {
                // With the equalizer disabled, a quality above the channel id parsed from AdConfig
                // is refused; an unparsable channel leaves 0.
                if (MusicFileQualityUtils.isEqualizerDisabled(AppState.getContext())) {
                    int channel = 0;

                    try {
                        channel = Integer.parseInt(AdConfig.getChannelId());
                    } catch (Exception ignored) {
                    }

                    if (AudioQuality.compareQuality(quality, channel) > 0) {
                        return false;
                    }
                }

                // A null holder list refuses; an empty list allows.
                List<FileHolder> fileHolders = FileManagerFacade.getHoldersByJob(fileId);
                if (fileHolders == null) {
                    return false;
                } else {
                    Iterator<FileHolder> iterator = fileHolders.iterator();

                    FileHolder fileHolder;
                    do {
                        if (!iterator.hasNext()) {
                            return true;
                        }

                        fileHolder = iterator.next();
                    } while(fileHolder.getStatus() != FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());

                    return false;
                }
            }
        }
    }

    /**
     * Returns whether free-listen quota remains. The count is fetched again when never fetched or
     * when refreshIntervalMs has passed; a failed query keeps the old count and check time, so the
     * next call tries again. Until one fetch succeeds the count stays -1 and this returns false.
     */
    public static boolean isObleVelAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 349507259278887L);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }

        if (obleVelCount == -1 || System.currentTimeMillis() - lastCheckTime >= refreshIntervalMs) {
            MediaStoreResult result = new FeeQueryProtocol().queryFeeInfo(0, FeeListUtils.defaultSourceId);
            if (result != null && result.getStatus() == 1 && result.getPage() != null) {
                obleVelCount = result.getPage().getObleVelCount();
                lastCheckTime = System.currentTimeMillis();
            }
        }

        return obleVelCount > 0;
    }

    private void clearPreCacheContext(KGDownloadingInfo info, String from) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(info, from, this, 349451424703522L);
            if (result.isSupported) {
                return;
            }
        }

        // Null info does nothing. A non-positive fileId skips the database lookup, so only the
        // download's file key can match.
        if (info != null) {
            long fileId = info.getFileId();
            KGFile infoFile = fileId <= 0L ? null : KGFileDao.findById(info.getFileId());
            // Context is dropped even when nothing matched; the logged name is then null.
            KGTalleRel removed = this.findAndRemoveWrapper(info, infoFile);
            if (DebugLog.anyLogEnabled) {
                StringBuilder message = (new StringBuilder()).append("清理预缓存扩展信息上下文, reason:").append(from).append(", fileId:").append(info.getFileId()).append(", name:");
                String name;
                if (removed != null) {
                    name = removed.getSongDisplayName();
                } else {
                    name = null;
                }

                message = message.append(name);
                DebugLog.logDebugPair("NetPlayManager", message.toString());
            }

        }
    }

    /**
     * The count stops at 0 and an unfetched -1 is left alone; the next due check refetches it from
     * the server.
     */
    public static void decrementObleVel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 349515849213985L);
            if (result.isSupported) {
                return;
            }
        }

        if (obleVelCount > 0) {
            --obleVelCount;
        }
    }

    /**
     * Compares with the current media's fileMixId; non-positive ids never match.
     */
    public boolean isPlayingFile(@IntRange(from = -2147483648L) long fileId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 349541619017767L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        KGTalleRel currFile = KGPlayerManager.getInstance().getCurrentMedia();
        return currFile != null && fileId > 0L && fileId == currFile.getFileMixId();
    }

    /**
     * True when PlayControlHelper reports state 21; the listen listener skips its work then.
     */
    public boolean isPlaybackActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349528734115876L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        return PlayControlHelper.getState() == 21;
    }

    public boolean isListenFile(@IntRange(from = -2147483648L) long fileId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 349533029083173L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // Non-positive ids never match.
        return this.listenFileIds != null && fileId > 0L && this.listenFileIds.contains(fileId);
    }

    public boolean isListenFileWithQuality(@IntRange(from = -2147483648L) long fileId, @IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, quality, this, 349537324050470L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // Matches the id alone or the "fileId_quality" key, e.g. 1234 with quality 4 checks
        // "1234_4"; the id must be positive either way.
        if (fileId > 0L && (this.listenFileIds != null && this.listenFileIds.contains(fileId) || listenFileKeys != null && listenFileKeys.contains(fileId + "_" + quality))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHealthy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349378410258465L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        return !this.unhealthSpeed;
    }

    /**
     * currentMusic is set first so listener callbacks during onPlayStart pick the same strategy.
     */
    public void startPlayCache(KGTalleRel talleRel, int musicType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(talleRel, musicType, this, 349477194507808L);
            if (result.isSupported) {
                return;
            }
        }

        currentMusic = talleRel;
        CacheStrategySelector.INSTANCE.chooseCacheStrategy(talleRel).onPlayStart(this, talleRel, musicType);
    }

    /**
     * Records a wrapper so the pre-cache job finishing later can find it by fileId, file key or
     * song key. Null wrappers and audiobooks are skipped.
     */
    void recordPreCacheContext(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 349438539801127L);
            if (result.isSupported) {
                return;
            }
        }

        boolean recorded = false;
        if (talleRel != null && !AudiobookPayUtils.isAudiobookWrapper(talleRel)) {
            // At 50 entries, 25 are removed in ConcurrentHashMap iteration order, which is not
            // insertion order; 50 becomes 25 before the new put.
            if (this.musicByFileId.size() >= 50) {
                Iterator<Map.Entry<Long, KGTalleRel>> iterator = this.musicByFileId.entrySet().iterator();

                for(int i = 0; i < 25 && iterator.hasNext(); ++i) {
                    Map.Entry<Long, KGTalleRel> entry = iterator.next();
                    // removeMusic drops the wrapper's key entries; iterator.remove then drops the
                    // id entry itself.
                    this.removeMusic(entry.getValue());
                    iterator.remove();
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "预缓存扩展信息上下文容量保护，清理了" + 25 + "条旧记录");
                }
            }

            long fileMixId = talleRel.getFileMixId();
            if (fileMixId > 0L) {
                this.musicByFileId.put(fileMixId, talleRel);
                recorded = true;
            }

            // Recorded when at least one of the three keys is usable; empty keys become "" and are
            // refused.
            recorded |= this.putMusicByKey(this.buildFileKey(talleRel.getFileKey()), talleRel);
            recorded |= this.putMusicByKey(this.buildSongKey(talleRel.getMixId(), talleRel.getHashValue2()), talleRel);
            if (!recorded) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "预缓存扩展信息上下文不记录, 缺少有效标识, name:" + talleRel.getSongDisplayName());
                }

            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "记录预缓存扩展信息上下文, name:" + talleRel.getSongDisplayName() + ", fileId:" + fileMixId + ", mixId:" + talleRel.getMixId() + ", hash:" + talleRel.getHashValue2());
                }

            }
        }
    }

    public void registerListeners() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349369820323367L);
            if (result.isSupported) {
                return;
            }
        }

        // Listen downloads go to listenListener and pre-cache downloads to cacheListener.
        FileManager.getInstance().registerDownloadListener(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), this.listenListener, true);
        FileManager.getInstance().registerDownloadListener(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType(), this.cacheListener, true);
    }

    public void retryDownloadAndPlay(KGTalleRel talleRel, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(talleRel, quality, this, 349498669344293L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ottoPxy", "retryDownloadAndPlayMusic....");
        }

        // Retries only for seekable playback. With no next song, playback pauses with code 64
        // after the retry has been set up.
        if (PlaybackServiceUtil.isSeekable()) {
            this.retryDownloadMusic(talleRel, quality);
            if (!PlaybackServiceUtil.hasNextSong()) {
                PlaybackServiceUtil.pause(64);
                int seekPos = (int)MusicPrefs.getInstance().getSeekPos();
                PlaybackServiceUtil.isTrackLiked(seekPos);
            }
        }

    }

    public void retryDownloadMusic(KGTalleRel talleRel, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(talleRel, quality, this, 349494374376996L);
            if (result.isSupported) {
                return;
            }
        }

        // Each failed precondition shows its message and stops, in this order: network, storage,
        // space.
        if (!SystemUtils.isLegacySpecialDevice(this.context)) {
            this.showToast(this.context.getString(R.string.no_network));
        } else if (!SystemUtils.isExternalStorageMounted2()) {
            this.showToast(this.context.getString(R.string.no_sdcard));
        } else {
            if (SystemUtils.isNoEnoughSpace()) {
                this.showToast(this.context.getString(R.string.no_enough_space));
                WidgetTraceTask.reportWidgetCount();
                return;
            }

            // A restorable listen job is resumed instead of creating a new one; downloadJob is
            // replaced and started only when nothing was restored.
            boolean isRestore = FileManagerFacade.restoreJob(talleRel.getFileMixId(), FileHolderFactory.listenHolder);
            if (!isRestore) {
                this.downloadJob = this.startDownloadJob(talleRel, FileHolderFactory.listenHolder, quality);
                DebugLog.logDebugPair("pqk_grab", "grabBandwidth: >>retryDownloadMusic");
            }

            if (!isRestore && this.downloadJob != null) {
                this.downloadJob.start();
            }

        }
    }

    /**
     * Keeps ranges strings for at most 4 file ids: eviction runs while more than 3 are stored,
     * then the new id is added, so 4 stored becomes 3 and then 4 again. Saving the same id again
     * queues it twice and overwrites its value, and polling the earlier queue copy later removes
     * the current value too.
     */
    public void saveRangesInfo(@IntRange(from = -9223372036854775808L) long fileId, String rangesInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, rangesInfo, this, 349408475030048L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("NetPlayManager", "saveRangsInfo fileid:" + fileId + " rangesInfo: " + rangesInfo);
        }

        // Non-positive ids are not stored; getRangesInfo returns null for them.
        if (fileId <= 0L) {
            return;
        }

        try {
            this.rangesLock.lock();
            if (this.rangeOrder != null && fileId > 0L) {
                while(this.rangesByFileId.size() > 3) {
                    Long id = this.rangeOrder.poll();
                    this.rangesByFileId.remove(id);
                }

                this.rangeOrder.offer(fileId);
                this.rangesByFileId.put(fileId, rangesInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.rangesLock.unlock();
        }

    }

    public void setUnhealthSpeed(boolean isUnhealSpeed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isUnhealSpeed, this, 349404180062247L);
            if (result.isSupported) {
                return;
            }
        }

        // The progress callback sets this only to true, when a download is paused.
        this.unhealthSpeed = isUnhealSpeed;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("health", "setUnhealthSpeed isUnhealthSpeed: " + this.unhealthSpeed);
        }

    }

    public void showToast(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msg, this, 349429949866533L);
            if (result.isSupported) {
                return;
            }
        }

        AppState.removeCacheValue(msg);
    }

    /**
     * Rotates the cache speed sample when speed stats are on. A sample with a positive average
     * moves to history; the next sample reuses the oldest history entry once 6 are queued,
     * otherwise a new one is made.
     */
    public void updateCacheSpeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349481489475105L);
            if (result.isSupported) {
                return;
            }
        }

        if(speedStatEnabled) {
            try {
                this.speedLock.lock();
                // Returning inside the try still releases the lock through finally.
                if (this.speedHistory == null) {
                    return;
                }

                if (this.cacheSpeed != null && this.cacheSpeed.speedAvg > 0L) {
                    this.speedHistory.offer(this.cacheSpeed);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetPlayManager", "updateCacheDownloadSpeed preDownSpeed,speedAvg=" + this.cacheSpeed.speedAvg + ",speedNow=" + this.cacheSpeed.speedNow + ",isCache=" + this.cacheSpeed.isCache);
                    }

                    this.cacheSpeed = null;
                }

                if (this.cacheSpeed == null) {
                    SpeedSample item = null;
                    if (this.speedHistory.size() >= this.maxSpeedSamples) {
                        item = this.speedHistory.poll();
                    }

                    if (item == null) {
                        item = new SpeedSample();
                    } else {
                        item.reset();
                    }

                    this.cacheSpeed = item;
                    this.cacheSpeed.isCache = true;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "cacheMusic preDownSpeed" + this.cacheSpeed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.speedLock.unlock();
            }
        }

    }

    /**
     * Creates a download job for the wrapper's file without starting it; the caller starts it.
     */
    public KGDownloadJob startDownloadJob(KGTalleRel talleRel, FileHolder holder, int jobId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(talleRel, holder, jobId, this, 349425654899236L);
            if (result.isSupported) {
                return (KGDownloadJob)result.result;
            }
        }
        this.playbackEvent.onTrackChanged(talleRel.getFileKey());
        holder.setInitiator(talleRel.getInitiator());
        DebugLog.logDebugPair("siganid-pagekey", "music.getInitiator() is null:" + (talleRel.getInitiator() == null));
        KGDownloadJob downloadJob = FileManagerFacade.createDownloadJob(talleRel.getKgFile(), holder, true);
        // Job status and buffer size are set only for a job with positive size.
        if (downloadJob != null && downloadJob.getJobSize() > 0L) {
            FileManagerFacade.setJobStatus(FileManagerFacade.getBufferSize(talleRel.getKgFile(), 81920), holder.getStatus());
        }

        return downloadJob;
    }

    /**
     * currentMusic is set first so listener callbacks pick the same strategy as startCache.
     */
    public void startCacheDownload(KGTalleRel talleRel, int jobId, boolean isBackgroundMode, boolean isScrambleMode, int cacheType, int bufferSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(talleRel, jobId, isBackgroundMode, isScrambleMode, cacheType, bufferSize, this, 349434244833830L);
            if (result.isSupported) {
                return;
            }
        }
        currentMusic = talleRel;
        CacheStrategySelector.INSTANCE.chooseCacheStrategy(talleRel).startCache(this,talleRel, jobId, isBackgroundMode, isScrambleMode, cacheType, bufferSize);
    }

    public void clearListenRecords() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349545913985568L);
            if (result.isSupported) {
                return;
            }
        }

        if (this.listenFileIds != null) {
            this.listenFileIds.clear();
        }

        if (listenFileKeys != null) {
            listenFileKeys.clear();
        }

    }

    /**
     * Drops only the wrapper's own entries; entries under the same keys held by another wrapper
     * stay.
     */
    void removePreCacheContext(KGTalleRel talleRel, String reason) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(talleRel, reason, this, 349442834768928L);
            if (result.isSupported) {
                return;
            }
        }

        if (talleRel != null) {
            this.removeMusic(talleRel);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "清理预缓存扩展信息上下文, reason:" + reason + ", fileId:" + talleRel.getFileMixId() + ", name:" + talleRel.getSongDisplayName());
            }

        }
    }

    /**
     * Finds the wrapper for a finished or failed cache job, trying the positive fileId first, then
     * the download's file key and the stored file's keys. After the found wrapper's own entries
     * are cleared, the id and every candidate key are removed whatever they map to, so a later
     * lookup for this job finds nothing.
     */
    private KGTalleRel findAndRemoveWrapper(KGDownloadingInfo info, KGFile infoFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(info, infoFile, this, 349455719670819L);
            if (result.isSupported) {
                return (KGTalleRel)result.result;
            }
        }

        long fileId = info == null ? 0L : info.getFileId();
        String downloadFileKey = info == null ? null : info.getFileKey();
        Set<String> fileKeys = new HashSet<>();
        if (!TextUtils.isEmpty(downloadFileKey)) {
            fileKeys.add(this.buildFileKey(downloadFileKey));
        }

        if (infoFile != null) {
            fileKeys.add(this.buildFileKey(infoFile.getFileKey()));
            fileKeys.add(this.buildSongKey(infoFile.getMixId(), infoFile.getNormalizedHash()));
        }

        KGTalleRel removed = null;
        if (fileId > 0L) {
            removed = this.musicByFileId.remove(fileId);
        }

        if (removed == null) {
            // stop at the first key that still maps to a wrapper
            Iterator<String> iterator = fileKeys.iterator();
            // HashSet order is unspecified, so when several keys map to different wrappers it is
            // open which one is returned.
            while (removed == null && iterator.hasNext()) {
                removed = this.musicByFileKey.remove(iterator.next());
            }
        }

        if (removed != null) {
            this.removeMusic(removed);
        }

        if (fileId > 0L) {
            this.musicByFileId.remove(fileId);
        }

        for (String key : fileKeys) {
            this.musicByFileKey.remove(key);
        }

        return removed;
    }

    /**
     * Saves cache extension data for the file that just finished while playing. Needs a positive
     * fileId, a stored KGFile and a match with the current file; each miss only logs. Saves with
     * type 3, while pre-cache saving uses 4.
     */
    private void onPlayCompleteCache(KGDownloadingInfo info, KGFile infoFile, KGTalleRel currentWrapper, KGFile currentFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(info, infoFile, currentWrapper, currentFile, this, 349412769997345L);
            if (result.isSupported) {
                return;
            }
        }

        if (info != null && currentWrapper != null) {
            long fileId = info.getFileId();
            if (fileId <= 0L) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "当前试听完成但 fileId 无效，不保存缓存扩展信息, name:" + currentWrapper.getSongDisplayName());
                }

            } else if (infoFile == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "当前试听完成但 KGFile 未入库，不保存缓存扩展信息, fileId:" + fileId);
                }

            } else if (!matchesCurrentFile(info, infoFile, currentWrapper, currentFile)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "当前试听完成但回调文件不是当前播放文件，不保存缓存扩展信息, name:" + currentWrapper.getSongDisplayName() + ", currFileId:" + (currentFile == null ? -1L : currentFile.getFileId()) + ", infoFileId:" + fileId + ", currFileKey:" + (currentFile == null ? null : currentFile.getFileKey()) + ", infoFileKey:" + info.getFileKey() + ", wrapperMixId:" + currentWrapper.getMixId() + ", wrapperHash:" + currentWrapper.getHashValue2() + ", kgFileMixId:" + infoFile.getMixId() + ", kgFileHash:" + infoFile.getNormalizedHash());
                }

            } else {
                boolean saved = SongCacheExtDao.saveWrapper(currentWrapper, fileId, 3);
                // This broadcast carries the saved flag and goes out whether or not saving worked.
                SongCacheExtBroadcast.broadcastSongCacheExt(saved, currentWrapper.getMixId(), currentWrapper.getHashValue2(), fileId, CylevelSongInfoHelper.getCoverUrlFallback(currentWrapper), "current_cache");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.test.cachedone", "缓存数据：" + currentWrapper.getSongDisplayName() + " - " + (saved ? "成功" : "失败"));
                    DebugLog.logDebugPair("NetPlayManager", "当前试听完成保存缓存扩展信息, saved:" + saved + ", mixId:" + currentWrapper.getMixId() + ", fileId:" + fileId);
                }

            }
        }
    }

    /**
     * Handles a successful pre-cache job. The context is removed before the KGFile check, so a
     * missing KGFile also loses it. ACTION_PRE_CACHE_READY goes out only after a successful save.
     */
    private void onPreCacheComplete(KGDownloadingInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 349447129736225L);
            if (result.isSupported) {
                return;
            }
        }

        if (info == null) {
            return;
        }

        long fileId = info.getFileId();
        if (fileId <= 0L) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "预缓存完成但 fileId 无效，不保存缓存扩展信息");
            }

        } else {
            KGFile targetFile = KGFileDao.findById(fileId);
            KGTalleRel removed = findAndRemoveWrapper(info, targetFile);
            if (removed == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "预缓存完成但未命中缓存扩展信息上下文, fileId:" + fileId + ", fileKey:" + info.getFileKey());
                }

            } else if (targetFile == null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "预缓存完成但 KGFile 未入库，不保存缓存扩展信息, name:" + removed.getSongDisplayName() + ", fileId:" + fileId);
                }

            } else {
                boolean saved = SongCacheExtDao.saveWrapper(removed, fileId, 4);
                SongCacheExtBroadcast.broadcastSongCacheExt(saved, removed.getMixId(), removed.getHashValue2(), fileId, CylevelSongInfoHelper.getCoverUrlFallback(removed), "pre_cache");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.test.cachedone", "缓存数据：" + removed.getSongDisplayName() + " - " + (saved ? "成功" : "失败"));
                }
                if (!saved) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetPlayManager", "预缓存扩展信息保存失败，不发送 ready, name:" + removed.getSongDisplayName() + ", fileId:" + fileId);
                    }

                } else {
                    Intent intent = new Intent("ACTION_PRE_CACHE_READY");
                    intent.putExtra("mix_id", removed.getMixId());
                    intent.putExtra("song_name", removed.getTrackName());
                    BroadcastUtils.sendBroadcast(intent);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetPlayManager", "预缓存完成且入库完成 -> [" + removed.getMixId() + "::" + removed.getTrackName() + ", fileId:" + fileId + "]");
                    }

                }
            }
        }
    }

    private boolean putMusicByKey(String key, KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, talleRel, this, 349464309605413L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            this.musicByFileKey.put(key, talleRel);
            return true;
        }
    }

    /**
     * The two-argument remove deletes an entry only while it still points to this wrapper, so a
     * newer wrapper recorded under the same key survives.
     */
    private void removeMusic(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 349460014638116L);
            if (result.isSupported) {
                return;
            }
        }

        if (talleRel.getFileMixId() > 0L) {
            this.musicByFileId.remove(talleRel.getFileMixId(), talleRel);
        }

        this.musicByFileKey.remove(this.buildFileKey(talleRel.getFileKey()), talleRel);
        this.musicByFileKey.remove(this.buildSongKey(talleRel.getMixId(), talleRel.getHashValue2()), talleRel);
    }

    public static void setSpeedStatEnabled(boolean newVal) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(newVal, null, 349382705225762L);
            if (result.isSupported) {
                return;
            }
        }

        speedStatEnabled = newVal;
    }

    /**
     * Same rotation as updateCacheSpeed, for currentSpeed marked as not cache; runs when a listen
     * download enters DOWNLOADING.
     */
    private void updatePlaySpeedSample() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349485784442402L);
            if (result.isSupported) {
                return;
            }
        }

        if(speedStatEnabled) {
            try {
                this.speedLock.lock();
                if (this.speedHistory == null) {
                    return;
                }

                if (this.currentSpeed != null && this.currentSpeed.speedAvg > 0L) {
                    this.speedHistory.offer(this.currentSpeed);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetPlayManager", "updatePlayDownSpeed preDownSpeed,speedAvg=" + this.currentSpeed.speedAvg + ",speedNow=" + this.currentSpeed.speedNow + ",isCache=" + this.currentSpeed.isCache);
                    }

                    this.currentSpeed = null;
                }

                if (this.currentSpeed == null) {
                    SpeedSample item = null;
                    if (this.speedHistory.size() >= this.maxSpeedSamples) {
                        item = this.speedHistory.poll();
                    }

                    if (item == null) {
                        item = new SpeedSample();
                    } else {
                        item.reset();
                    }

                    this.currentSpeed = item;
                    this.currentSpeed.isCache = false;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "addDownloadTask curDownSpeed:" + this.currentSpeed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.speedLock.unlock();
            }
        }

    }

    /**
     * Returns null for non-positive or unknown ids.
     */
    public String getRangesInfo(@IntRange(from = -9223372036854775808L) long fileId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 349421359931939L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        String rangesInfo = null;

        try {
            this.rangesLock.lock();
            if (this.rangesByFileId != null && fileId > 0L) {
                rangesInfo = this.rangesByFileId.get(fileId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.rangesLock.unlock();
        }

        return rangesInfo;
    }

    /**
     * Returns the live sample, which the progress callback keeps overwriting; copyDownSpeeds gives
     * stable values.
     */
    public SpeedSample getCurrentSpeedSample() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349395590127653L);
            if (result.isSupported) {
                return (SpeedSample)result.result;
            }
        }

        return this.currentSpeed;
    }

    /**
     * Example: average 300, now 250, not cache gives "[300;250;0]"; null when there is no sample
     * or its average is 0.
     */
    public String describeCurrentSpeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349399885094950L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        if (this.currentSpeed != null && this.currentSpeed.speedAvg > 0L) {
            StringBuilder builder = (new StringBuilder()).append("[").append(this.currentSpeed.speedAvg).append(";").append(this.currentSpeed.speedNow).append(";");
            int cacheFlag = this.currentSpeed.isCache ? 1 : 0;
            return builder.append(cacheFlag).append("]").toString();
        } else {
            return null;
        }
    }

    /**
     * Speeds are divided by 1024 with truncation, then the health flag follows, e.g. 204800,
     * 102400 and healthy give "200-100-1".
     */
    public String describeNetStats() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349374115291168L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        StringBuilder netStatsText = new StringBuilder();

        netStatsText.append("" + this.instantSpeed / 1024L);
        netStatsText.append("-" + this.downloadSpeed / 1024L);
        netStatsText.append("-" + (this.isHealthy() ? "1" : "0"));
        return netStatsText.toString();
    }

    /**
     * Concatenates "[avg;now;flag]" for each history sample with positive average, oldest first;
     * "" when stats are off or the history is empty.
     */
    public String describeDownSpeeds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349391295160356L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        if(speedStatEnabled) {
            String downSpeeds = "";
            this.speedLock.lock();
            try {
                if (this.speedHistory.size() > 0) {
                    Iterator<SpeedSample> iterator = this.speedHistory.iterator();

                    while (iterator.hasNext()) {
                        SpeedSample downSpeed = iterator.next();
                        if (downSpeed != null && downSpeed.speedAvg > 0L) {
                            StringBuilder builder = (new StringBuilder()).append(downSpeeds).append("[").append(downSpeed.speedAvg).append(";").append(downSpeed.speedNow).append(";");
                            int cacheFlag = downSpeed.isCache ? 1 : 0;
                            downSpeeds = builder.append(cacheFlag).append("]").toString();
                        } else if (downSpeed != null && DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("NetPlayManager", "getDownSpeedInfos ignore downSpeed:" + downSpeed + ",speedAvg=" + downSpeed.speedAvg + ",speedNow=" + downSpeed.speedNow + ",isCache=" + downSpeed.isCache);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.speedLock.unlock();
            }

            return downSpeeds;
        }else{
            return  "";
        }
    }

    /**
     * Returns separate copies so callers cannot change the history. Null when stats are off or the
     * history is empty; a null history entry leaves a null slot at the end of the array.
     */
    public SpeedSample[] copyDownSpeeds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 349387000193059L);
            if (result.isSupported) {
                return (SpeedSample[])result.result;
            }
        }

        if(speedStatEnabled){
            SpeedSample[] copiedSpeeds = null;
            this.speedLock.lock();
            try {
                int size = this.speedHistory.size();
                if (size > 0) {
                    copiedSpeeds = new SpeedSample[size];
                    Iterator<SpeedSample> iterator = this.speedHistory.iterator();

                    int i = 0;
                    while(iterator.hasNext()) {
                        SpeedSample downSpeed = iterator.next();
                        if (downSpeed != null && size > i) {
                            SpeedSample item = new SpeedSample();
                            copiedSpeeds[i] = item;
                            item.speedAvg = downSpeed.speedAvg;
                            item.speedNow = downSpeed.speedNow;
                            item.isCache = downSpeed.isCache;
                            ++i;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.speedLock.unlock();
            }
            return copiedSpeeds;
        }else{
            return  null;
        }

    }

    /**
     * Receives pre-cache download callbacks and forwards each to the strategy chosen for
     * currentMusic.
     */
    public class CacheDownloadListener extends IDownloadListener.DownloadListenerBase {
        public CacheDownloadListener() {
        }

        public void onDownloadEvent(long jobId, KGDownloadingInfo info, int eventId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(jobId, info, eventId, this, 349971115754019L);
                if (result.isSupported) {
                    return;
                }
            }
            CacheStrategySelector.INSTANCE.chooseCacheStrategy(NetPlayCacheManager.this.currentMusic).onDownloadError(NetPlayCacheManager.instance,jobId, info, eventId);
        }

        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(jobId, info, this, 349962525819425L);
                if (result.isSupported) {
                    return;
                }
            }
            CacheStrategySelector.INSTANCE.chooseCacheStrategy(NetPlayCacheManager.this.currentMusic).onDownloadFinish(NetPlayCacheManager.instance,jobId, info);
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int errorCode) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(jobId, info, errorCode, this, 349966820786722L);
                if (result.isSupported) {
                    return;
                }
            }

            // Context cleanup runs before the strategy is told, for succeeded, failed and stopped
            // jobs; other states only reach the strategy.
            if (info != null && info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                NetPlayCacheManager.this.onPreCacheComplete(info);
            } else if (info != null && info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                NetPlayCacheManager.this.clearPreCacheContext(info, "FAILED, error:" + errorCode);
            } else if (info != null && info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                NetPlayCacheManager.this.clearPreCacheContext(info, "STOP, error:" + errorCode);
            }
            CacheStrategySelector.INSTANCE.chooseCacheStrategy(NetPlayCacheManager.this.currentMusic).onDownloadProgress(NetPlayCacheManager.instance,jobId, info, errorCode);
        }
    }

    /**
     * Receives listen-while-playing download callbacks: performance data, progress, speed samples,
     * ranges, completion and auto-save.
     */
    public class PlayDownloadListener extends IDownloadListener.DownloadListenerBase {
        public PlayDownloadListener() {
        }

        public void onDownloadEvent(long jobId, KGDownloadingInfo info, int eventId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(jobId, info, eventId, this, 349361230388773L);
                if (result.isSupported) {
                    return;
                }
            }

            // Null info and playback state 21 both end the handler.
            if (info == null) {
                return;
            }
            if(NetPlayCacheManager.this.isPlaybackActive()) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "试听下载信息:" + info.getDownloadState2().name() + " jobid:" + jobId  + " type:" + eventId + " LastSequenceSize:" + info.getSizeLimit() + ",CriticalInfo:" + info.getExtraInfo() + ", 下载速度:" + info.getPieceEnd() + ",对应url:" + info.getUrl());
            }

            KGTalleRel currFile = KGPlayerManager.getInstance().getCurrentMedia();
            if (currFile == null) {
                return;
            }

            KGFile kgFile = currFile.getKgFile();
            // Only events for the current media's file update QuaroNex; event ids 0 to 3 set
            // different fields and others are ignored.
            if (kgFile != null && kgFile.getFileId() == info.getFileId()) {
                if (eventId == 0) {
                    QuaroNex.getInstance().setLastSequenceSize(info.getSizeLimit());
                } else if (eventId == 1) {
                    QuaroNex.getInstance().setTrackerStartTime(SystemClock.elapsedRealtime());
                } else if (eventId == 2) {
                    QuaroNex.getInstance().setTrackerEndTimes(SystemClock.elapsedRealtime(), info.getSegmentOffsets());
                } else if (eventId == 3) {
                    QuaroNex.getInstance().setCriticalInfoText(info.getExtraInfo());
                }

            }
        }

        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(jobId, info, this, 349352640454179L);
                if (result.isSupported) {
                    return;
                }
            }

            if (info == null) {
                return;
            }

            // These two run for every callback, even when the ratio is unchanged or playback is in
            // state 21.
            PlayBufferCacheManager.getInstance().onDownloadTaskUpdate(jobId, info);
            RecentNetSpeedKeeper.getInstance().recordCurrentSpeed(jobId,info);

            // With 0 total bytes the float division gives NaN or Infinity rather than throwing,
            // and NaN never equals lastProgressRatio, so such callbacks pass the duplicate check.
            // Example: 512000 of 2048000 bytes gives 0.25.
            float ratio = (float)info.getDownloadedSize() / info.getTotalSize();
            if (NetPlayCacheManager.this.lastProgressRatio == ratio) {
                return;
            } else {
                if (NetPlayCacheManager.this.isPlaybackActive()) {
                    return;
                }

                if (DebugLog.anyLogEnabled) {
                    // percent is cast down before the check, e.g. 19.7 gives 19 and is not logged,
                    // 20.4 gives 20 and is.
                    float percent = 100.0F * ratio;
                    // only log at whole multiples of ten percent
                    if ((int) percent % 10 == 0) {
                        DebugLog.logDebugPair("NetPlayProgress", "试听下载进度 fileKey: " + info.getFileKey() + ", url: " + info.getUrl() + ", " + info.getDownloadedSize() + "/" + info.getTotalSize() + ", 下载速度:" + info.getPieceEnd() + ", 即时速度:" + info.getPieceStart() + ", CDN下载速度:" + info.getDownloadedSize() + ", CDN即时速度:" + info.getTotalSize() + ", musicHash: " + info.getMusicHash() + ",fileId:" + info.getFileId() + ", progress: " + percent + "%, getVirtualProgress: " + info.getVirtualProgress());
                    }
                }

                SpeedSample curSpeed = NetPlayCacheManager.this.currentSpeed;
                // The sample is overwritten only when both speeds are positive; the fields below
                // take them as they are.
                if (curSpeed != null && info.getPieceEnd() > 0L && info.getPieceStart() > 0L) {
                    curSpeed.speedAvg = info.getPieceEnd();
                    curSpeed.speedNow = info.getPieceStart();
                }

                NetPlayCacheManager.this.downloadSpeed = info.getPieceEnd();
                NetPlayCacheManager.this.instantSpeed = info.getPieceStart();
                // Only a paused download sets the flag.
                if (info.isPaused()) {
                    NetPlayCacheManager.this.setUnhealthSpeed(info.isPaused());
                }

                if (NetPlayCacheManager.this.isPlayingFile(info.getFileId())) {
                    KGPlayerManager.getInstance().updateBufferProgress(info);
                }

                // Stored last, so an early return above keeps the previous ratio and the next
                // callback with this ratio is handled again.
                NetPlayCacheManager.this.lastProgressRatio = ratio;
            }
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int errorCode) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(jobId, info, errorCode, this, 349356935421476L);
                if (result.isSupported) {
                    return;
                }
            }

            if(NetPlayCacheManager.this.isPlaybackActive()) {
                return;
            }

            // kgFile is null when the file is not stored; later steps check it before use.
            KGFile kgFile = KGFileDao.findById(info.getFileId());
            PlayBufferCacheManager.getInstance().onDownloadStateChanged(jobId, info, errorCode, kgFile);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("NetPlayManager", "试听下载状态:" + info.getFileId() + "-" + info.getDownloadState2().name() + " LastSequenceSize:" + info.getSizeLimit() + ",对应url:" + info.getUrl());
                if (kgFile != null) {
                    DebugLog.logDebugPair("NetPlayManager", "kgfile可以查到，对应kgfile名" + kgFile.getMusicName() + ", KGFile信息：" + kgFile);
                } else {
                    DebugLog.logDebugPair("NetPlayManager", "无法查出对应kgfile");
                }
            }

            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                NetPlayCacheManager.this.updatePlaySpeedSample();
            }

            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                NetPlayCacheManager.this.onNetPlayError(kgFile, info, errorCode);
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "RuntimeManager FILE_DOWNLOAD_STATE_STOP..." + info.getFileId() + " rangesInfo: " + FileManagerFacade.getFileKey("" + info.getFileId()));
                }

                if (KGPlayerCacheUtil.getInstance().isCdnReportEnabled(KGPlayerManager.getInstance().getCurrentMedia())) {
                    NetPlayCacheManager.this.saveRangesInfo(info.getFileId(), FileManagerFacade.getFileKey("" + info.getFileId()));
                }

                // A stopped listen download clears all jobs in FileManagerFacade after its ranges
                // are saved.
                FileManagerFacade.clearAllJobs();
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "RuntimeManager FILE_DOWNLOAD_STATE_SUCCEEDED..." + info.getFileId() + " rangesInfo: " + info.getMediaKey());
                }

                if (KGPlayerCacheUtil.getInstance().isCdnReportEnabled(KGPlayerManager.getInstance().getCurrentMedia())) {
                    NetPlayCacheManager.this.saveRangesInfo(info.getFileId(), info.getMediaKey());
                }

                // cache_complete is broadcast for every successful listen download, before
                // checking for current media.
                Intent intent = new Intent("com.zaltatro.android.action.cache_complete");
                intent.putExtra("hash", info.getMusicHash());
                BroadcastUtils.sendBroadcast(intent);
                KGTalleRel currFile = KGPlayerManager.getInstance().getCurrentMedia();
                if (currFile == null) {
                    return;
                }

                KGFile currentFile = currFile.getKgFile();
                NetPlayCacheManager.this.onPlayCompleteCache(info, kgFile, currFile, currentFile);
                PlayerLogger.logSimple("NetPlayManager", "当前试听完成，开启预缓存下一首startCache");
                // Pre-cache of the next song starts before the auto-save checks below.
                KGPlayerManager.getInstance().startCache(true, 1000L);
                SystemUtils.clearMusicCache();
                // Read now, before the task below runs, since the current media may change by
                // then.
                Initiator key = currFile.getInitiator();
                // Buffer progress, current-file update and auto-save apply only when the finished
                // file key is the current file's key.
                if (currentFile != null && currentFile.getFileKey() != null && currentFile.getFileKey().equals(info.getFileKey())) {
                    KGPlayerManager.getInstance().updateBufferProgress(info);
                    if (PlaybackServiceUtil.isCurrentFile(kgFile)) {
                        KGPlayerManager.getInstance().updateCurrentFile(kgFile);
                    }

                    // Auto-save is skipped in repeat-one mode, for audiobooks, without a stored
                    // KGFile and when checkAutoSave refuses.
                    if (!PlaybackServiceUtil.isRepeatOne() && !AudiobookPayUtils.isAudiobookWrapper(currFile) && kgFile != null && NetPlayCacheManager.this.checkAutoSave(info.getFileId(), kgFile.getQualityType(), currFile.getKgFile().getClassId())) {
                        // Without storage permission a dialog is shown and the handler ends, so
                        // the play-again update below is skipped too.
                        if (!AutoDownloadUtil.hasStoragePermission()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("wzd-auto-download", "netplaymanager no permission");
                            }

                            AutoDownloadUtil.showPermissionDialog();
                            return;
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("wzd-auto-download", "netplaymanager permission pass");
                        }

                        String hash = kgFile.getMusicHashLowerCase();
                        long mixId = kgFile.getMixId();
                        AudioQuality filesQuality = AudioQuality.fromType(kgFile.getQualityType());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("NetPlayManager", "下载到本地处理");
                        }

                        // Fee lookup and download run on TaskExecutor. The song comes from current
                        // media while its hash still matches, else from the database by mixId and
                        // hash; no song found or an AIK song means no auto download.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                KGTalleRel currentMedia = KGPlayerManager.getInstance().getCurrentMedia();
                                KGMusic mMusic;
                                if (currentMedia != null && currentMedia.getMusic() != null && hash != null && hash.equalsIgnoreCase(currentMedia.getMusic().getHashValue())) {
                                    mMusic = currentMedia.getMusic();
                                } else {
                                    mMusic = KugouSongsDao.findByMixIdAndHash(mixId, hash);
                                }

                                if (mMusic == null) {
                                    PlayerLogger.logSimple("NetPlayManager", "mMusic==null 边听边存不执行..." + currentMedia);
                                }

                                if (mMusic != null && mMusic.isAIK()) {
                                    DebugLog.logDebugPair("NetPlayManager", "AIK 边听边存不执行..." + currentMedia);
                                } else {
                                    if (mMusic != null) {
                                        NetPlayCacheManager.checkAutoDownload(BelriVikUtils.buildBelriVikParam(mMusic),mMusic.getModule(), filesQuality, info.getFileId(), hash, mixId, key, mMusic.getFeeAlbumId(), mMusic.getMusicSource(), kgFile.getNormalizedHash(), kgFile.getFileKey());
                                    }

                                }
                            }
                        });
                    }
                }
            }

            KGTalleRel currFile = KGPlayerManager.getInstance().getCurrentMedia();
            // For these four states the current wrapper's play-again count takes the download's
            // error code.
            if (currFile != null && (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED)) {
                currFile.setPlayAgainCount(info.getErrorCode());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "NetPlayProgressListener setDownloadType: " + currFile.getPlayAgainCount());
                }
            }

        }
    }
}
