/*
 * Manages karaoke accompaniment downloads on top of FileManagerFacade. Entry points such as
 * downloadSongMq, downloadTempSong and downloadAccompanyWithPermission build a KGFile, create or
 * reuse a job and pass it to onJobCreated. The inner DownloadStateListener then receives progress
 * and state callbacks, updates the in-memory maps and rebroadcasts each change as a
 * KtvDownloadInfo intent. The singleton shares state keyed by song hash: songInfos, downloadInfos,
 * pendingSongs and hashRedirects, plus startTimes keyed by task id. A connectivity receiver parks
 * unfinished tasks in pendingTaskIds when the network drops and hands them back to the file
 * manager when Wi-Fi returns.
 */
package app.lorlarix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.apm3.ApmReporter;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.config8.AppPaths;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download.manager.FileManagerFacade;
import app.user.CommonEnvManager;
import qm.download.QmDownloadManager;
import songlist.SongListStore;
import app.ktv.speed.DownloadChecker;
import analytics.EventReporter;
import app.util8.StringUtils2;
import com.zaltatro.common.utils.EncodeUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.PermissionHelper;
import com.zaltatro.ktv.android.protocol.song.NotFoundSongReportProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Each named method below, though not the constructors, first offers its arguments to SwordProxy
 * when SwordSwitches.switches3 is non-null. If the result reports isSupported, the method returns
 * that result, or just returns, and its own body never runs. Everything after those guard blocks
 * runs only when the proxy declines.
 */
public class KtvDownloadManager {

    /**
     * Created lazily inside getInstance while holding lock, so two threads can never build two
     * managers.
     */
    private static volatile KtvDownloadManager instance;
    private static final Object lock = new Object();
    private final Context context;
    private final Handler handler;
    /**
     * Task ids that cancelUnfinishedTasks collected when the network went away. cancelPendingTasks
     * passes them back to the file manager and empties the list, and removeDownload drops single
     * ids from it.
     */
    private List<Long> pendingTaskIds;
    /**
     * Songs keyed by best hash, the same key that toSongMap and onJobCreated use. reloadSongs
     * replaces the whole map, while onJobCreated and updateDownloadInfo put single entries.
     */
    private Map<String, SongInfo> songInfos = new HashMap<>();
    /**
     * The hash last passed to startAccompanyDownload. A failed download of this same hash is
     * reported to APM with state key "08" instead of "05".
     */
    private String currentHash;

    /**
     * The URL last passed to startAccompanyDownload as its single user download URL.
     */
    private String currentPath;
    /**
     * Latest progress or state snapshot per file hash, filled by the listener. Entries are removed
     * when the download succeeds or fails, and the whole map is cleared on network loss.
     * getDownloadInfo reads it.
     */
    private final Map<String, KtvDownloadInfo> downloadInfos;
    // Songs waiting for a retry if their accompaniment download fails
    private final Map<String, LorlaRixState> pendingSongs;
    // Maps an old hash to the hash the current member may download instead
    private final Map<String, String> hashRedirects;
    /**
     * Task id mapped to the wall-clock millis at which a song file entered the DOWNLOADING state.
     * The success branch of onStateChanged reads it to report the elapsed download time.
     */
    private final Map<Long, Long> startTimes;
    private BroadcastReceiver networkReceiver;
    /**
     * One listener instance registered for both the KTV and the tracker-down holder types, so
     * callbacks for both arrive in the same methods.
     */
    private final DownloadStateListener listener;
    /**
     * Shared holder of the tracker-down type, used only by startAccompanyDownload. Other jobs get
     * a fresh KTV-type holder from createFileHolder.
     */
    public static FileHolder fileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getType(),
            FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getHolderName());
    /**
     * Becomes true when the first instance is constructed. Nothing in this class resets it.
     */
    public static boolean initialized;

    private KtvDownloadManager(Context context) {
        this.downloadInfos = new ConcurrentHashMap<>();
        this.pendingSongs = new LinkedHashMap<>();
        this.hashRedirects = new ConcurrentHashMap<>();
        this.startTimes = new HashMap<>();
        // Routes connectivity changes. With no network, unfinished tasks are parked. On Wi-Fi they
        // are resumed. On mobile data they are resumed only when the Unicom direct proxy is on,
        // and parked otherwise. resumeTasks does its own Wi-Fi check before restoring anything.
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(receiverContext, intent, this, 223273875137560L).isSupported) {
                    return;
                }

                // Any other action delivered to this receiver is ignored.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    if (!NetworkUtils.isNetworkAvailable(receiverContext)) {
                        if (DebugLog.DEBUG) {
                            DebugLog.logDebug("ktv_download:网络断开");
                        }

                        KtvDownloadManager.this.cancelUnfinishedTasks();
                    } else if (NetworkUtils.isWifi(receiverContext)) {
                        if (DebugLog.DEBUG) {
                            DebugLog.logDebug("ktv_download:wifi连接成功");
                        }

                        KtvDownloadManager.this.resumeTasks();
                    } else {
                        if (DebugLog.DEBUG) {
                            DebugLog.logDebug("ktv_download:数据流量连接成功");
                        }

                        if (UnicomProxyManager.isUnicomDirectProxyOn()) {
                            KtvDownloadManager.this.resumeTasks();
                        } else {
                            KtvDownloadManager.this.cancelUnfinishedTasks();
                        }
                    }

                }
            }
        };
        this.context = context;
        initialized = true;
        // SafeHandler bound to the main looper. The error-13 retry in the listener posts its
        // delayed re-download through it.
        this.handler = new SafeHandler(Looper.getMainLooper());
        this.pendingTaskIds = new ArrayList<>();
        // The listener is assigned before initFileManager, so the callback that method registers
        // passes a non-null listener to startDownload whenever it runs.
        this.listener = new DownloadStateListener();
        this.initFileManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered once per instance. Since the instance is a process-wide singleton, the
        // receiver stays registered for the manager's lifetime.
        BroadcastUtils.registerGlobalReceiver(this.networkReceiver, filter);
        // Runs last so that the song list can be merged with whatever the file manager already
        // knows about KTV downloads.
        this.reloadSongs();
    }

    /**
     * Returns the singleton and builds it on first use. A null context falls back to
     * AppState.getContext(), and only the application context is kept, so no Activity is retained.
     * Context arguments passed after the first call are ignored.
     */
    public static KtvDownloadManager getInstance(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 223329709712925L);
            if (result.isSupported) {
                return (KtvDownloadManager) result.result;
            }
        }

        synchronized (lock) {
            if (instance == null) {
                Context appContext = context;
                if (context == null) {
                    appContext = AppState.getContext();
                }

                instance = new KtvDownloadManager(appContext.getApplicationContext());
            }

            return instance;
        }
    }

    /**
     * Builds a new KTV-type holder on every call. Calls to FileManagerFacade therefore receive
     * distinct objects that carry the same type and name.
     */
    private static FileHolder createFileHolder() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 223548753048600L);
            if (result.isSupported) {
                return (FileHolder) result.result;
            }
        }

        FileHolderType holderType = FileHolderType.FILE_HOLDER_TYPE_KTV;
        return new FileHolder(holderType.getType(), holderType.getHolderName());
    }

    /**
     * Looks up the hash that replaces daozhi for the current member. It returns null when the user
     * is not logged in, when no redirects are recorded, or when daozhi has no entry, and
     * getDownloadInfo then falls back to daozhi itself.
     */
    private String getRedirectHash(String daozhi) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(daozhi, this, 223351184549914L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (!GlobalUser.isLogin()) {
            return null;
        } else if (CollectionUtil.isMapEmpty(this.hashRedirects)) {
            return null;
        } else {
            String accompany = this.hashRedirects.get(daozhi);
            return accompany;
        }
    }

    /**
     * Builds the file key for MQ downloads as AudioTypes.SEGUE, then "_", then the hash, then the
     * standard-quality type string. For hash "abc" the key is SEGUE + "_abc" + that quality type.
     */
    private String buildQualityKey(String daozhi) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(daozhi, this, 223449968799257L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(AudioTypes.SEGUE).append("_").append(daozhi).append(AudioQuality.QUALITY_STANDARD.getType());
        return String.valueOf(buffer);
    }

    /**
     * Rebuilds songInfos from SongListStore only when a side is null or the sizes differ. If 5
     * songs are stored and 5 are cached, nothing is reloaded even when their contents differ.
     * Stored songs are matched to file-manager records by download id, and member redirects are
     * recorded for each song along the way.
     */
    private void reloadSongs() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223334004680222L).isSupported) {
            return;
        }

        List<SongInfo> ktvDownloadList1 = SongListStore.loadSongs();
        // songInfos is never null after construction, because toSongMap always returns a map, even
        // for a null list.
        if (this.songInfos == null || ktvDownloadList1 == null || this.songInfos.size() != ktvDownloadList1.size()) {
            List<KGFileDownloadInfo> ktvDownloadList = this.getDownloadInfoList();
            // The merge step needs both lists to be non-empty. Otherwise the songs keep whatever
            // download info they had and no redirects are recorded, but the map is still rebuilt
            // below.
            if (CollectionUtil.isNotEmpty(ktvDownloadList) && CollectionUtil.isNotEmpty(ktvDownloadList1)) {
                HashMap map = new HashMap();
                Iterator<KGFileDownloadInfo> songInfo1 = ktvDownloadList.iterator();

                while (songInfo1.hasNext()) {
                    KGFileDownloadInfo next = songInfo1.next();
                    // Null records and records whose keys QmDownloadManager claims are skipped. If
                    // two records share a file id, the later one wins.
                    if (next != null && !QmDownloadManager.isQmKey(next.getFileKey())) {
                        map.put(next.getFileId(), next);
                    }
                }

                Iterator<SongInfo> iterator = ktvDownloadList1.iterator();

                while (iterator.hasNext()) {
                    SongInfo song = iterator.next();
                    // A song whose download id matches no record gets a null KGFileDownloadInfo,
                    // which clears any earlier value.
                    KGFileDownloadInfo fileDownloadInfo = (KGFileDownloadInfo) map.get(song.getDownloadId());
                    song.setKGFileDownloadInfo(fileDownloadInfo);
                    this.recordHashRedirect(song);
                }
            }

            this.songInfos = this.toSongMap(ktvDownloadList1);
        }
    }

    /**
     * Defers setup until the file manager service signals readiness, and the keyed "Once"
     * registration runs it at most once. It then starts both holder types with the shared
     * listener, points their task names at DOWNLOAD_DIR, and reports a KTV holder from a
     * background executor.
     */
    private void initFileManager() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223364069451805L).isSupported) {
            return;
        }

        ServiceBridge.addKeyedListenerOnce("@2:@manual:FileManager",
                new Runnable() {
                    @Override
                    public void run() {
                        FileHolderType accompanySegment = FileHolderType.FILE_HOLDER_TYPE_KTV;
                        FileManagerFacade.startDownload(accompanySegment.getType(),
                                listener, true);
                        FileHolderType mq = FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN;
                        FileManagerFacade.startDownload(mq.getType(),
                                listener, true);
                        FileManagerFacade.setTaskName(accompanySegment.getType(),
                                AppPaths.DOWNLOAD_DIR);
                        FileManagerFacade.setTaskName(mq.getType(),
                                AppPaths.DOWNLOAD_DIR);

                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on TaskExecutor so that this report stays off the thread
                                // that delivered the readiness callback.
                                FileManagerFacade.reportHolder(1, createFileHolder());
                            }
                        });
                    }
                });
    }

    /**
     * Downloads a single accompaniment file. daozhi serves as the music hash, hash key and file
     * hash, and daozhi2 is the only download URL. The file goes to ACCOMPANY_DIR as daozhi joined
     * with "m4a". Nothing happens when canDownload is false.
     */
    private void startAccompanyDownload(String daozhi, String daozhi2) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(daozhi, daozhi2, this, 223441378864159L).isSupported) {
            return;
        }

        if (this.canDownload()) {
            FileUtil.prepareDir(AppPaths.ACCOMPANY_DIR);
            FileUtil.prepareDir(AppPaths.ACCOMPANY_CACHE_DIR);
            // Recording the hash here lets a later failure for this hash be reported with APM
            // state key "08".
            this.setCurrentPath(daozhi2);
            this.setCurrentHash(daozhi);
            KGFile kgFile = new KGFile();
            kgFile.setMusicHash(daozhi);
            kgFile.setHashKey(daozhi);
            kgFile.setFileHash(daozhi);
            kgFile.setUserDownloadUrls(new String[]{daozhi2});
            kgFile.setFileKey(this.buildFileName(daozhi));
            kgFile.setQuality(AudioQuality.QUALITY_STANDARD.getType());
            kgFile.setFilePath(AppPaths.ACCOMPANY_DIR + StringUtils2.joinWithDot(daozhi, "m4a"));

            // This path uses the static tracker-down holder, and the returned job is not passed to
            // onJobCreated. No song-list entry or pendingSongs record is made for it.
            FileManagerFacade.createOrGetJob(kgFile, fileHolder, true,
                    true);
        }
    }

    /**
     * Static pass-through to createOrGetJob for callers outside this class that build their own
     * KGFile and holder.
     */
    public static KGDownloadJob startDownloadJob(KGFile file, FileHolder holder, boolean startNow,
                                                 boolean showInList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(file, holder, startNow, showInList, null, 223432788929565L);
            if (result.isSupported) {
                return (KGDownloadJob) result.result;
            }
        }

        return FileManagerFacade.createOrGetJob(file, holder, startNow, showInList);
    }

    /**
     * Creates an encrypted "download" job for the song's best hash. When startTransfer is set, the
     * target becomes MQ_DIR with the hash plus "_MQ" joined with "kgm", and the key becomes the
     * "-filesegment" name. The job is then handed to onJobCreated together with addToList.
     */
    private void downloadSongFile(SongInfo songInfo, boolean addToList, String tag,
                                  boolean startTransfer) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(songInfo, addToList, tag, startTransfer, this, 223419904027674L).isSupported) {
            return;
        }

        KGFile file = this.createKGFile(songInfo.getBestHash());
        file.setModule(tag);
        file.setBusinessType("download");
        file.setEncryptDownload(true);
        if (startTransfer) {
            if (!FileUtil.isExist(AppPaths.MQ_DIR)) {
                FileUtil.createDir(AppPaths.MQ_DIR, 0);
            }
            StringBuilder stringBuilder = new StringBuilder()
                    .append(StringUtils2.joinWithDot(songInfo.getBestHash() + "_MQ", "kgm"));
            String mqFilePath = AppPaths.MQ_DIR + stringBuilder;
            file.setFilePath(mqFilePath);
            file.setFileKey(this.buildSegmentName(songInfo.getBestHash()));
            // Any file already at that path is deleted first, so the job writes a fresh copy
            // instead of finding a stale one.
            FileUtil.deleteFile(mqFilePath);
        }
        KGDownloadJob job = FileManagerFacade.createOrGetJob(file,
                createFileHolder(), true, true);
        this.onJobCreated(songInfo, file, job, addToList);
    }

    /**
     * Re-download path used by the error-13 retry when the pending state is marked repeat. It
     * stops silently when canDownload is false, and shows the unavailable-accompaniment toast when
     * the song or its best hash is missing.
     */
    private void downloadSong(SongInfo songInfo, boolean addToList, boolean startTransfer) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(songInfo, addToList, startTransfer, this, 223415609060377L).isSupported) {
            return;
        }

        if (!this.canDownload()) {
            return;
        }

        if (songInfo != null && !TextUtils.isEmpty(songInfo.getBestHash())) {
            downloadSongFile(songInfo, addToList, "kAcSing", startTransfer);
        } else {
            ToastUtil.showToast(this.context,
                    "这首歌的伴奏已下架，试试别的歌吧");
        }
    }

    /**
     * True for any key, null included, that isSpecialFile does not claim. onStateChanged uses it
     * to decide which tasks get start times.
     */
    public static boolean isSongFile(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 223578817819679L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return !isSpecialFile(path);
    }

    /**
     * Parks each known task that is downloading, waiting or failed by saving its task id. It then
     * removes the KTV holder's tasks from the file manager and forgets all progress. Only tasks
     * that already reported to downloadInfos can be parked, and nothing happens when that map is
     * empty.
     */
    private void cancelUnfinishedTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223381249321497L).isSupported) {
            return;
        }

        if (!CollectionUtil.isMapEmpty(this.downloadInfos)) {
            Iterator<Entry<String, KtvDownloadInfo>> entries = this.downloadInfos.entrySet().iterator();

            while (entries.hasNext()) {
                Entry<String, KtvDownloadInfo> entry = entries.next();
                KtvDownloadInfo downloadInfo = entry.getValue();
                DownloadState state = downloadInfo.getDownloadingInfo().getDownloadState2();
                if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || state == DownloadState.FILE_DOWNLOAD_STATE_WAITING || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    this.pendingTaskIds.add(downloadInfo.getTaskId());
                }
            }

            this.clearFileHolderTasks();
            this.downloadInfos.clear();
        }
    }

    /**
     * Acts only on Wi-Fi and only when some task ids were parked.
     */
    private void resumeTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223372659386399L).isSupported) {
            return;
        }

        if (NetworkUtils.isWifi(this.context)) {
            if (!CollectionUtil.isEmpty(this.pendingTaskIds)) {
                this.cancelPendingTasks();
            }
        }
    }

    /**
     * Matches the key against fixed prefixes and suffixes that mark auxiliary files, and a null
     * key is never special. A key ending with AudioTypes.MP3_ACC, such as the temp-song key built
     * by downloadTempSong, counts as special.
     */
    public static boolean isSpecialFile(String fileKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, null, 223574522852382L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (fileKey != null && fileKey.startsWith(AudioTypes.SOUND_EFFECT)) {
            return true;
        } else if (fileKey != null && fileKey.endsWith("feature")) {
            return true;
        } else if (fileKey != null && fileKey.startsWith("playAccompany")) {
            return true;
        } else if (fileKey != null && fileKey.endsWith("ktvgift")) {
            return true;
        } else if (fileKey != null && fileKey.endsWith(AudioTypes.MP3_ACC)) {
            return true;
        } else {
            return fileKey != null && fileKey.endsWith("aifmodelfilter");
        }
    }

    /**
     * Reports the hash through NotFoundSongReportProtocol, with null as the second argument.
     */
    private void reportNotFound(String daozhi) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(daozhi, this, 223570227885085L).isSupported) {
            return;
        }

        NotFoundSongReportProtocol protocol = new NotFoundSongReportProtocol(this.context);
        protocol.reportNotFoundSong(daozhi, null);
    }

    /**
     * Passes each parked id to FileManagerFacade.restoreJob with a fresh KTV holder. The list is
     * then emptied whatever each call returned, so a parked id is handed over only once.
     */
    private void cancelPendingTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223376954354200L).isSupported) {
            return;
        }

        Iterator<Long> iterator = this.pendingTaskIds.iterator();
        while (iterator.hasNext()) {
            Long taskId = iterator.next();
            FileManagerFacade.restoreJob(taskId, createFileHolder());
        }

        this.pendingTaskIds.clear();
    }

    /**
     * Attaches a new KtvDownloadInfo to the finished song, with errorCode stored through
     * setProgress. If the hash is not in songInfos, the song list is reloaded instead and nothing
     * is attached for this call.
     */
    private void updateDownloadInfo(long taskId, KGDownloadingInfo downloadInfo, int errorCode) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(taskId, downloadInfo, errorCode, this, 223561637950491L).isSupported) {
            return;
        }

        SongInfo songInfo = this.songInfos.get(downloadInfo.getHash());
        if (songInfo != null) {
            KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
            ktvDownloadInfo.setTaskId(taskId);
            ktvDownloadInfo.setFileInfo(downloadInfo);
            ktvDownloadInfo.setProgress(errorCode);
            songInfo.setKtvDownloadInfo(ktvDownloadInfo);
            this.songInfos.put(downloadInfo.getHash(), songInfo);
        } else {

            this.reloadSongs();
        }
    }

    /**
     * Replaces the snapshot for this hash. The progress callback passes -1 as errorCode.
     */
    private void putDownloadInfo(long taskId, KGDownloadingInfo downloadingInfo, int errorCode) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(taskId, downloadingInfo, errorCode, this, 223557342983194L).isSupported) {
            return;
        }

        KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
        ktvDownloadInfo.setTaskId(taskId);
        ktvDownloadInfo.setFileInfo(downloadingInfo);
        ktvDownloadInfo.setProgress(errorCode);
        this.downloadInfos.put(downloadingInfo.getHash(), ktvDownloadInfo);
    }

    /**
     * Records hash substitutions that apply to the logged-in user. With member privilege 0, the
     * old best hash maps to the common best hash. With 320 privilege 0 and a non-empty hashKey320,
     * that key maps to the HQ best hash. Both rules also require the member extension's user id to
     * equal GlobalUser.getUserId(). Entries are only added or overwritten here.
     */
    private void recordHashRedirect(SongInfo songInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songInfo, this, 223338299647519L).isSupported) {
            return;
        }

        if (songInfo.getMemberPrivilege() == 0 && songInfo.getSongInfoMemberExt() != null && songInfo.getSongInfoMemberExt().getUserId() == GlobalUser.getUserId()) {
            this.hashRedirects.put(songInfo.getOldBestHash(), songInfo.getCommonBestHash());
        }

        if (songInfo.getSongInfoMemberExt() != null && songInfo.getSongInfoMemberExt().getMemberPrivilege320() == 0 && songInfo.getSongInfoMemberExt().getUserId() == GlobalUser.getUserId() && !StringUtils2.isEmpty(songInfo.getSongInfoMemberExt().getHashKey320())) {
            this.hashRedirects.put(songInfo.getSongInfoMemberExt().getHashKey320(), songInfo.getHQBestHash());
        }

    }

    /**
     * Sends the "com.zaltatro.ktv.action.download" intent carrying a KtvDownloadInfo under
     * "downloadInfo". An errorCode of -1 leaves the progress field unset, and any other value is
     * stored through setProgress.
     */
    private void broadcastDownloadInfo(long taskId, KGDownloadingInfo downloadingInfo, int errorCode) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(taskId, downloadingInfo, errorCode, this, 223553048015897L).isSupported) {
            return;
        }

        Intent intent = new KGIntent("com.zaltatro.ktv.action.download");
        KtvDownloadInfo ktvDownloadInfo = new KtvDownloadInfo();
        ktvDownloadInfo.setTaskId(taskId);
        ktvDownloadInfo.setFileInfo(downloadingInfo);
        if (errorCode != -1) {
            ktvDownloadInfo.setProgress(errorCode);
        }

        intent.putExtra("downloadInfo", ktvDownloadInfo);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Entry point that the error-13 retry uses when neither the ready nor the repeat flag is set.
     * It applies the same network and missing-hash checks as downloadSong.
     */
    private void downloadAcSing(SongInfo songInfo, boolean addAlready) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(songInfo, addAlready, this, 223398429190685L).isSupported) {
            return;
        }

        if (!this.canDownload()) {
            return;
        }

        if (songInfo != null && !TextUtils.isEmpty(songInfo.getBestHash())) {
            this.downloadWithTag(songInfo, addAlready, "kAcSing");
        } else {
            ToastUtil.showToast(this.context,
                    "这首歌的伴奏已下架，试试别的歌吧");
        }
    }

    /**
     * Unlike downloadSongFile, this uses createDownloadJob with the default file path. It calls
     * onJobCreated only when addToList is true, so without it no song-list update and no synthetic
     * success broadcast happen.
     */
    private void downloadWithTag(SongInfo songInfo, boolean addToList, String kAcSing) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(songInfo, addToList, kAcSing, this, 223402724157982L).isSupported) {
            return;
        }

        KGFile kg = this.createKGFile(songInfo.getBestHash());
        kg.setModule(kAcSing);
        kg.setBusinessType("download");
        kg.setEncryptDownload(true);

        KGDownloadJob job = FileManagerFacade.createDownloadJob(kg,
                createFileHolder(), true);
        if (addToList) {
            this.onJobCreated(songInfo, kg, job, true);
        }
    }

    /**
     * Finishes every job request. A null job is only logged. With addToList, the song is cached,
     * given the job's file id, persisted, announced with a song_list_change broadcast (op 1) and
     * checked for redirects. A job id of 0 also produces a synthetic success broadcast.
     */
    private void onJobCreated(SongInfo songInfo, KGFile file, KGDownloadJob job, boolean addToList) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(songInfo, file, job, addToList, this, 223424198994971L).isSupported) {
            return;
        }

        if (job == null) {
            if (DebugLog.DEBUG) {
                DebugLog.logDebug("添加下载任务失败");
            }

        } else {
            if (DebugLog.DEBUG) {
                DebugLog.logDebug("添加下载任务成功");
            }

            if (songInfo != null) {

                if (addToList) {
                    // The key is the best hash, matching toSongMap, so updateDownloadInfo and the
                    // listener can find the song by the hash in later callbacks.
                    this.songInfos.put(songInfo.getBestHash(), songInfo);
                    songInfo.setDownloadId(file.getFileId());
                    SongListStore.saveSong(songInfo);
                    Intent intent = new KGIntent("com.zaltatro.ktv.action.song_list_change");
                    intent.putExtra("songListChangeOp", 1);
                    intent.putExtra(KtvIntent.EXTRA_SONG_ID, songInfo.getSongId());
                    BroadcastUtils.sendBroadcast(intent);
                    this.recordHashRedirect(songInfo);
                }

                // A job id of 0 means the file is already available locally
                if (job.getJobId() == 0L) {
                    // Clearing the retry and progress entries keeps a file that already exists
                    // from being treated as still pending.
                    this.pendingSongs.remove(songInfo.getBestHash());
                    if (file.getHash() != null) {
                        this.downloadInfos.remove(file.getHash());
                    }

                    KGDownloadingInfo finishedInfo = new KGDownloadingInfo();
                    finishedInfo.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
                    finishedInfo.setFileKey(this.buildFileName(file.getHash()));
                    finishedInfo.setHash(file.getHash());
                    finishedInfo.setFileId(file.getFileId());
                    finishedInfo.setTotalSize(file.getFileSize());
                    finishedInfo.setFileExt(file.getExtName());
                    finishedInfo.setFilePath(file.getFilePath());
                    finishedInfo.setDownloadedSize(file.getFileSize());
                    finishedInfo.setDownloadState(1);
                    // Passing -1 leaves the progress unset on the broadcast snapshot.
                    this.broadcastDownloadInfo(job.getJobId(), finishedInfo, -1);
                }

            }
        }
    }

    /**
     * Indexes songs by best hash. A null or empty list yields an empty map, and songs sharing a
     * best hash keep only the last one.
     */
    private Map<String, SongInfo> toSongMap(List<SongInfo> songs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songs, this, 223342594615320L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        HashMap<String, SongInfo> songMap = new HashMap<>();
        if (CollectionUtil.isEmpty(songs)) {
            return songMap;
        } else {
            Iterator<SongInfo> iterator = songs.iterator();

            while (iterator.hasNext()) {
                SongInfo song = iterator.next();
                songMap.put(song.getBestHash(), song);
            }

            return songMap;
        }
    }

    /**
     * Base KGFile with the hash in all three hash fields, a standard-quality file key from
     * buildFileName and standard quality. Callers then override the module, path and key as they
     * need.
     */
    KGFile createKGFile(String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 223535868146205L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }

        KGFile fileObj = new KGFile();
        fileObj.setMusicHash(hash);
        fileObj.setHashKey(hash);
        fileObj.setFileHash(hash);
        fileObj.setFileKey(this.buildFileName(hash));
        fileObj.setQuality(AudioQuality.QUALITY_STANDARD.getType());
        return fileObj;
    }

    /**
     * Lists only KTV-holder downloads. Tracker-down jobs from startAccompanyDownload are not
     * included.
     */
    public List<KGFileDownloadInfo> getDownloadInfoList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223497213440028L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        return FileManagerFacade.getDownloadInfos(FileHolderType.FILE_HOLDER_TYPE_KTV.getType());
    }

    /**
     * Downloads an unencrypted, temporary, priority-0 mp3. It does not call canDownload. The
     * target is TEMP_SONG_DIR with name-with-tag, "-", the best hash and "_temp" joined with
     * "mp3". For name "Song" and hash "h1" the base name is "Song-h1_temp". addToList is false, so
     * the song list is not touched.
     */
    public void downloadTempSong(SongInfo songInfo, String module) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(songInfo, module, this, 223458558733851L).isSupported) {
            return;
        }

        if (songInfo == null || TextUtils.isEmpty(songInfo.getBestHash())) {
            ToastUtil.showToast(this.context,
                    "这首歌的伴奏已下架，试试别的歌吧");
            return;
        }

        if (!FileUtil.isExist(AppPaths.TEMP_SONG_DIR)) {
            FileUtil.createDir(AppPaths.TEMP_SONG_DIR, 0);
        }

        LorlaRixState pendingSong = new LorlaRixState(songInfo, false, true, false);
        // Marking the state ready makes an error-13 retry for this hash call downloadTempSong
        // again.
        pendingSong.setReady(true);
        this.pendingSongs.put(songInfo.getBestHash(), pendingSong);
        KGFile kg = this.createKGFile(songInfo.getBestHash());
        kg.setModule(module);
        kg.setBusinessType("download");
        kg.setEncryptDownload(false);
        StringBuilder nameBuilder = (new StringBuilder()).append(songInfo.getSongNameWithTag()).append("-").append(songInfo.getBestHash()).append("_temp");
        String tempName = nameBuilder.toString();
        String fileName = StringUtils2.joinWithDot(tempName, "mp3");
        String tempPath = AppPaths.TEMP_SONG_DIR + fileName;
        kg.setFilePath(tempPath);
        kg.setExtName("mp3");
        // This key ends with AudioTypes.MP3_ACC. The listener therefore treats the job as MQ: it
        // broadcasts progress but does not store it in downloadInfos.
        kg.setFileKey(songInfo.getBestHash() + "-" + AudioTypes.MP3_ACC);
        kg.setTemporary(true);
        kg.setPriority(0);
        FileUtil.deleteFile(tempPath);

        KGDownloadJob job = FileManagerFacade.createOrGetJob(kg,
                createFileHolder(), true, true);

        this.onJobCreated(songInfo, kg, job, false);
    }

    /**
     * Downloads the encrypted MQ accompaniment with module "kAcSingNew", the buildQualityKey key
     * and the path ACCOMPANY_DIR plus the hash with "_MQ" joined with "kgm". The pending state it
     * records is not marked ready, so an error-13 retry takes the repeat or AcSing path.
     */
    public void downloadSongMq(SongInfo songInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songInfo, this, 223445673831960L).isSupported) {
            return;
        }

        if (this.canDownload()) {
            if ((songInfo == null || TextUtils.isEmpty(songInfo.getBestHash()))) {
                ToastUtil.showToast(this.context,
                        "这首歌的伴奏已下架，试试别的歌吧");
                return;
            }
            FileUtil.prepareDir(AppPaths.ACCOMPANY_DIR);
            FileUtil.prepareDir(AppPaths.ACCOMPANY_CACHE_DIR);
            LorlaRixState pendingSong = new LorlaRixState(songInfo, false, true, false);
            this.pendingSongs.put(songInfo.getBestHash(), pendingSong);
            KGFile downloadFile = this.createKGFile(songInfo.getBestHash());
            downloadFile.setModule("kAcSingNew");
            downloadFile.setBusinessType("download");
            downloadFile.setEncryptDownload(true);
            downloadFile.setFileKey(this.buildQualityKey(songInfo.getBestHash()));
            downloadFile.setFilePath(AppPaths.ACCOMPANY_DIR + StringUtils2.joinWithDot(songInfo.getBestHash() + "_MQ", "kgm"));
            KGDownloadJob job = FileManagerFacade.createOrGetJob(downloadFile,
                    createFileHolder(), true, true);

            this.onJobCreated(songInfo, downloadFile, job, false);
        }
    }

    /**
     * Requests storage permission from the top fragment's activity, or with null when there is no
     * fragment. If granted, directories are initialised before startAccompanyDownload runs. If
     * denied, an error toast is shown with the application context.
     */
    public void downloadAccompanyWithPermission(final String ktvAccompanyDownloadNoteId,
                                                final String accompanySegmentDownloadNoteId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(ktvAccompanyDownloadNoteId, accompanySegmentDownloadNoteId, this, 223437083896862L).isSupported) {
            return;
        }

        Runnable grantedAction = new Runnable() {
            @Override
            public void run() {
                AppPaths.initDirs();

                KtvDownloadManager.this.startAccompanyDownload(ktvAccompanyDownloadNoteId,
                        accompanySegmentDownloadNoteId);
            }
        };
        AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
        PermissionHelper.requestStoragePermission(fragment != null ? fragment.getActivity() : null, grantedAction, new Runnable() {
            @Override
            public void run() {
                ToastUtil.showErrorToast(AppState.getContext(),
                        "SD卡访问失败");
            }
        });
    }

    /**
     * True only for a non-null path ending with AudioTypes.MP3_ACC.
     */
    public boolean isMqFile(String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, this, 223462853701148L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return filePath != null && filePath.endsWith(AudioTypes.MP3_ACC);
    }

    /**
     * Gate for most download entry points. It returns false silently when there is no network.
     * When CommonEnvManager rejects the network mode, it shows the net-mode dialog before
     * returning false, so each call can show the dialog.
     */
    public boolean canDownload() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 223368364419102L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return false;
        } else if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showNetModeDialog(this.context);
            return false;
        } else {
            return true;
        }
    }

    public void setCurrentHash(String upOrDown) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(upOrDown, this, 223321119778331L).isSupported) {
            return;
        }

        this.currentHash = upOrDown;
    }

    public void setCurrentPath(String currentSampleRate) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(currentSampleRate, this, 223325414745628L).isSupported) {
            return;
        }

        this.currentPath = currentSampleRate;
    }

    /**
     * Un-parks the task so that a later resume does not restore it again, then returns the result
     * of restoreJob.
     */
    public boolean removeDownload(long taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, this, 223492918472731L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }


        if (CollectionUtil.isNotEmpty(this.pendingTaskIds)) {
            // Long.valueOf makes this call remove(Object). A plain long would be widened to the
            // remove(int index) overload instead.
            this.pendingTaskIds.remove(Long.valueOf(taskId));
        }

        boolean flag = FileManagerFacade.restoreJob(taskId, createFileHolder());
        return flag;
    }

    /**
     * Removes all tasks of a fresh KTV-type holder. Tracker-down jobs started with the static
     * fileHolder are not part of that holder type.
     */
    public void clearFileHolderTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223488623505434L).isSupported) {
            return;
        }

        FileManagerFacade.removeHolder(createFileHolder());
    }

    /**
     * Re-applies recordHashRedirect to every cached song. Stale entries remain, so clearRedirects
     * must run first when privileges have been revoked.
     */
    public void refreshMemberPrivileges() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223527278211611L).isSupported) {
            return;
        }

        if (!CollectionUtil.isMapEmpty(this.songInfos) && !CollectionUtil.isEmpty(this.songInfos.values())) {
            Iterator<SongInfo> iterator = this.songInfos.values().iterator();
            while (iterator.hasNext()) {
                SongInfo song = iterator.next();
                this.recordHashRedirect(song);
            }
        }
    }

    public void clearRedirects() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 223531573178908L).isSupported) {
            return;
        }

        this.hashRedirects.clear();
    }

    /**
     * Cancels the job directly. pendingTaskIds is left as it is, unlike in removeDownload.
     */
    public void deleteDownload(long taskId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 223510098341919L).isSupported) {
            return;
        }

        FileManagerFacade.cancelJob(taskId);
    }

    /**
     * Resolves daozhi through the member redirects before looking up progress. If "h1" redirects
     * to "h2", this returns the entry for "h2" and never falls back to "h1". It returns null when
     * the map is empty or holds no entry.
     */
    @Nullable
    public KtvDownloadInfo getDownloadInfo(String daozhi) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(daozhi, this, 223385544288794L);
            if (result.isSupported) {
                return (KtvDownloadInfo) result.result;
            }
        }

        if (CollectionUtil.isMapEmpty(this.downloadInfos)) {
            return null;
        } else {
            String redirectHash = this.getRedirectHash(daozhi);
            if (TextUtils.isEmpty(redirectHash)) {
                return this.downloadInfos.get(daozhi);
            } else {
                return this.downloadInfos.get(redirectHash);
            }
        }
    }

    /**
     * Standard file key: the hash followed by the standard-quality type string.
     */
    public String buildFileName(String daozhi) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(daozhi, this, 223544458080799L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String daozhi2 = daozhi + AudioQuality.QUALITY_STANDARD.getType();
        return daozhi2;
    }

    /**
     * For hash "abc" the result is "abc-filesegment".
     */
    @NotNull
    public String buildSegmentName(String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 223505803374622L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = hash + "-filesegment";
        return str;
    }

    /**
     * Receives callbacks for both holder types that initFileManager registered.
     */
    private class DownloadStateListener extends IDownloadListener.DownloadListenerBase {
        private DownloadStateListener() {
        }

        @Override
        public void onProgressChanged(long taskId, KGDownloadingInfo downloadingInfo) throws RemoteException {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(taskId, downloadingInfo, this, 223265285202462L).isSupported) {
                return;
            }

            if (downloadingInfo != null && QmDownloadManager.isQmKey(downloadingInfo.getFileKey())) {
                return;
            }

            DownloadChecker.INSTANCE.reportProgress(taskId, downloadingInfo);
            downloadingInfo.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
            if (!KtvDownloadManager.this.isMqFile(downloadingInfo.getFileKey())) {
                KtvDownloadManager.this.putDownloadInfo(taskId, downloadingInfo, -1);
            }

            if (!KtvDownloadManager.isSpecialFile(downloadingInfo.getFileKey()) || KtvDownloadManager.this.isMqFile(downloadingInfo.getFileKey())) {
                KtvDownloadManager.this.broadcastDownloadInfo(taskId, downloadingInfo, -1);
            }
        }

        @Override
        public void onStateChanged(long taskId, KGDownloadingInfo info, int errorCode) throws RemoteException {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(taskId, info, errorCode, this, 223269580169759L).isSupported) {
                return;
            }

            if (info != null && QmDownloadManager.isQmKey(info.getFileKey())) {
                return;
            }

            DownloadChecker.INSTANCE.reportState(taskId, info);
            // Success: the progress entry is dropped, and for non-special files analytics, timing,
            // APM and the song hash are updated. Every success, special files included, ends with
            // a broadcast.
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (info.getHash() != null) {
                    KtvDownloadManager.this.downloadInfos.remove(info.getHash());
                }

                if (!KtvDownloadManager.isSpecialFile(info.getFileKey())) {
                    EventReporter.onEvent(KtvDownloadManager.this.context,
                            "ktv_accompany_download", info.getHash() + "#1");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The elapsed time is now minus the start time recorded when the task entered
                    // DOWNLOADING. A start at 1000 ms and a finish at 4500 ms report 3500, and a
                    // missing start reports -1.
                    if (KtvDownloadManager.this.startTimes.containsKey(taskId)) {
                        Long startTime = KtvDownloadManager.this.startTimes.get(taskId);

                        if (startTime != null) {
                            currentTimeMillis -= startTime;
                        } else {
                            currentTimeMillis = -1;
                        }
                    } else {
                        currentTimeMillis = -1;
                    }

                    EventReporter.onEvent(KtvDownloadManager.this.context,
                            "ktv_download_avgspeed", String.valueOf(info.getAvgSpeed()), String.valueOf(currentTimeMillis));
                    // The song finished, so it is no longer a candidate for the error-13 retry.
                    KtvDownloadManager.this.pendingSongs.remove(info.getHash());
                    KtvDownloadManager.this.updateDownloadInfo(taskId, info, errorCode);
                    ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, -2L);
                    SongInfo songInfo = KtvDownloadManager.this.songInfos.get(info.getHash());
                    if (songInfo != null) {
                        // The format is songId#hashKey#bestHash#encoded singer#encoded name, with
                        // bestHash written as "0" when it equals hashKey. Song 42 with both hashes
                        // "a" gives "42#a#0#…".
                        String showString = (new StringBuilder()).append(String.valueOf(songInfo.getSongId())).append("#").append(songInfo.getHashKey()).append("#")
                                .append(TextUtils.equals(songInfo.getBestHash(), songInfo.getHashKey()) ? "0" : songInfo.getBestHash()).append("#").append(EncodeUtils.encode(songInfo.getSingerName()))
                                .append("#").append(EncodeUtils.encode(songInfo.getSongName())).toString();
                        EventReporter.onEvent(KtvDownloadManager.this.context,
                                "ktv_group_accdownload_data", showString);
                        File file1 = new File(info.getFilePath());
                        // Stores the MD5 of the file actually downloaded against the song id.
                        SongListStore.updateSongHash(songInfo.getSongId(), Md5Hasher.getFileMd5(file1));
                    }
                }

                KtvDownloadManager.this.broadcastDownloadInfo(taskId, info, errorCode);
            } else {
                if (DebugLog.DEBUG) {
                    DebugLog.logDebugPair("KGDownloadListener: onStateChanged",
                            "info.getStateNow() = " + info.getDownloadState2() + ", error = " + errorCode);
                }

                // Used only when the state is FAILED. Error codes 7, 10, 17, 104, 105 and 106
                // assign nothing below, so they keep this value of 13.
                int reportCode = 13;
                // Error 13 on a pending song: report it and retry the download
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED && errorCode == 13 && info.getHash() != null
                        && KtvDownloadManager.this.pendingSongs.containsKey(info.getHash())) {
                    // The entry is removed before the retry, and a song with null data falls
                    // through to normal failure handling. Songs that are not P2P are reported as
                    // not found. The re-download is posted 100 ms later on the main handler. The
                    // return skips storing, broadcasting and the start-time update for this
                    // failure.
                    final LorlaRixState songState = KtvDownloadManager.this.pendingSongs.remove(info.getHash());
                    if (songState != null && songState.getSongInfo() != null) {
                        if (!songState.getSongInfo().isP2pSong()) {
                            KtvDownloadManager.this.reportNotFound(info.getHash());
                        }
                        KtvDownloadManager.this.handler.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (songState.isReady()) {
                                            KtvDownloadManager.this.downloadTempSong(songState.getSongInfo(), "kAcSing");
                                        } else if (songState.isRepeat()) {
                                            KtvDownloadManager.this.downloadSong(songState.getSongInfo(),
                                                    songState.isAutoPlay(), songState.isMuted());
                                        } else {
                                            KtvDownloadManager.this.downloadAcSing(songState.getSongInfo(),
                                                    songState.isAutoPlay());
                                        }
                                    }
                                },
                                100L);
                        return;
                    }
                }

                // Non-special files keep their latest non-success snapshot, including the error
                // code as progress.
                if (!KtvDownloadManager.isSpecialFile(info.getFileKey())) {
                    KtvDownloadManager.this.putDownloadInfo(taskId, info, errorCode);
                }

                // Errors 117 and 102 also cancel the job in the file manager, so it is not left in
                // the queue.
                if (errorCode == 117 || errorCode == 102) {
                    FileManagerFacade.cancelJob(taskId);
                }

                if (!KtvDownloadManager.isSpecialFile(info.getFileKey())) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, "para2", "" + errorCode);
                    if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                        // For a failure, this removes the snapshot stored just above. The failure
                        // then remains visible only through the broadcast at the end of this
                        // branch.
                        KtvDownloadManager.this.downloadInfos.remove(info.getHash());
                        // Map the download error to the code reported to APM
                        if (errorCode != 6 && errorCode != 103 && errorCode != 126 && errorCode != 127 && errorCode != 128 && errorCode != 129 && errorCode != 111 && errorCode != 112
                                && errorCode != 143 && errorCode != 13 && errorCode != 22 && errorCode != 15) {
                            if (errorCode != 108 && errorCode != 12 && errorCode != 102 && errorCode != 107 && errorCode != 113 && errorCode != 114 && errorCode != 117) {
                                if (errorCode != 18 && errorCode != 14) {
                                    if (errorCode != 7 && errorCode != 10 && errorCode != 17 && errorCode != 104 && errorCode != 105 && errorCode != 106) {
                                        if (errorCode == 100) {
                                            reportCode = 14;
                                        } else {
                                            reportCode = 0;
                                        }
                                    }
                                } else {
                                    reportCode = 7;
                                }
                            } else {
                                reportCode = 2;
                            }
                        } else {
                            reportCode = 1;
                        }

                        // "05" is the default key, and "08" marks a failure of the hash that
                        // startAccompanyDownload is fetching. A report code of 7 goes to
                        // reportNetworkError and any other positive code to reportError. Code 0
                        // skips APM error reporting, but the failure event below is still sent.
                        String apmStateKey = "05";
                        if (reportCode == 7) {
                            if (!StringUtils2.isEmpty(KtvDownloadManager.this.currentHash)
                                    && KtvDownloadManager.this.currentHash.equals(info.getHash())) {
                                apmStateKey = "08";
                                ApmReporter.reportNetworkError(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, apmStateKey, 7, false);
                            } else {
                                ApmReporter.reportNetworkError(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, apmStateKey, 7, false);
                            }
                        } else if (reportCode > 0) {
                            if (!StringUtils2.isEmpty(KtvDownloadManager.this.currentHash)
                                    && KtvDownloadManager.this.currentHash.equals(info.getHash())) {
                                apmStateKey = "08";
                                ApmReporter.reportError(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, apmStateKey, reportCode, false);
                            } else {
                                ApmReporter.reportError(ApmDataEnum.KTV_ACCOMPANY_DOWNLOAD, apmStateKey, reportCode, false);
                            }
                        }
                        EventReporter.onEvent(KtvDownloadManager.this.context,
                                "ktv_accompany_download", info.getHash() + "#0");
                        if (DebugLog.DEBUG) {
                            DebugLog.logErrorPair("UMS",
                                    "KTV_ACCOMPNAY_DOWNLOAD:0");
                        }
                    }
                }

                // Every non-success state that reaches this point is broadcast, special files
                // included, with the error code as progress.
                KtvDownloadManager.this.broadcastDownloadInfo(taskId, info, errorCode);
            }

            // This runs after the success branch has already read startTimes, so the elapsed time
            // is computed before the entry is dropped. A task that returns to DOWNLOADING
            // overwrites its start time.
            if (KtvDownloadManager.isSongFile(info.getFileKey())) {
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                    KtvDownloadManager.this.startTimes.put(taskId,
                            System.currentTimeMillis());
                } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                        || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED ||
                        info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP
                ) {
                    KtvDownloadManager.this.startTimes.remove(Long.valueOf(taskId));
                }
            }
        }
    }
}
