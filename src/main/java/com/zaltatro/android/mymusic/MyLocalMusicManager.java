/*
 * Keeps the in-memory views of the local songs (the song list plus singer, album, folder and
 * playlist groupings) in step with the database, the user's sort settings and app broadcasts.
 * Broadcasts handled by localAudioReceiver and direct callers queue instruction 1 on one
 * WorkScheduler. Its handler runs refreshLocalAudios, which loads the sorted list through
 * refreshLocalAudiosData, rebuilds albums, singers, folders and playlists, and then broadcasts
 * local_audio_change. addLocalMusic takes a lighter path that splices one song into the existing
 * list. The lists live in public static fields that are mostly replaced whole, often under
 * listLock, and dataLoaded marks the end of the first full load; until then fast-load and deferred
 * album/folder paths apply.
 */
package com.zaltatro.android.mymusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.author.SongAuthorLinkDao;
import app.broadcast.BroadcastUtils;
import app.download6.FileHolderType;
import holder.RangeHolder;
import localmatch.AudioFingerPrinterUtil;
import localmatch.IntelligentMatchEntity;
import localmatch.IntelligentMatchManager;
import localmusic.LocalMusicIndex;
import localmusic.LocalMusicUtil;
import localmusic.LocalPlaylistSync;
import localmusic.LocalScanNotifier;
import localmusic.MagicEyeModeManager;
import app.localscan.LocalMusicStatsReporter;
import app.localmusic.match.LocalMusicRemover;
import ui.BackgroundSyncEvent;
import app.user.CommonEnvManager;
import addtoplaylist.LocalMusicOptionDialog;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.LongTriple;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.localmusic.LocalAlbumSyncManager;
import com.zaltatro.android.mymusic.localmusic.LocalMusicFilterManger;
import com.zaltatro.android.mymusic.localmusic.LocalMusicMatchManager;
import com.zaltatro.android.mymusic.localmusic.fingerprinter.AudioFingerPrinterMatchManager;
import com.zaltatro.android.mymusic.localmusic.protocol.AlbumDetailFetcher;
import com.zaltatro.android.mymusic.localmusic.protocol.GetMggKeyProtocol;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.EkeyDecryptor;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalAlbumDao;
import com.zaltatro.framework.database.LocalFilePlaylistDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.zaltatro.framework.mymusic.LocalEmptyTipManager;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.KGSongScanner;
import com.zaltatro.framework.scan.ScanNameHelper;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherExtra;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyLocalMusicManager {
    public static boolean refreshPending = false;
    /**
     * Shared FileHolder built from the local file-holder type's type value and name, created once
     * when the class loads.
     */
    public static final FileHolder localFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), FileHolderType.FILE_HOLDER_TYPE_LOCAL.getName());

    /**
     * Zero-length array used only as a monitor. It is taken when localMusicList, singerAlbumList,
     * folderList, playListData or (in refreshAlbumSortType) albumList is replaced, and around the
     * copy-and-prepend in addLocalMusicData, so a swap and that copy do not interleave.
     */
    protected final static byte[] listLock = new byte[0];

    /**
     * Current song list in the active sort order. refreshLocalAudiosData and addLocalMusicData
     * build a new list and assign it here only if the sort type still matches the one used for the
     * query; the handler and receiver read it without locking.
     */
    public static LetterIndexedList<LocalMusic> localMusicList = new LetterIndexedList<LocalMusic>();
    /**
     * Singer groupings, rebuilt by refreshLocalSingerData and refreshSingerSortType; like the
     * other grouping lists below, each rebuild assigns a newly built LetterIndexedList instead of
     * editing the old one.
     */
    public static LetterIndexedList<SongClassification> singerAlbumList = new LetterIndexedList<>();
    public static LetterIndexedList<SongClassification> albumList = new LetterIndexedList<SongClassification>();
    public static LetterIndexedList<SongClassification> folderList = new LetterIndexedList<SongClassification>();
    /**
     * Visible-only subset of folderList, derived by loadFilteredFolders, so it has to be
     * recomputed after every folderList swap.
     */
    public static LetterIndexedList<SongClassification> folderFilteredList = new LetterIndexedList<>();
    public static LetterIndexedList<SongClassification> playListData = new LetterIndexedList<>();
    /**
     * Created lazily by initWorkScheduler, and every send in this class is preceded by that call.
     * Its callback handles instruction 1 (run a refresh), 3 (compare counts and report scan
     * statistics) and 4 (check the saved top-20 for lost songs).
     */
    protected static WorkScheduler workScheduler;
    /**
     * 本地专辑数据同步管理器
     */
    private static LocalAlbumSyncManager albumSyncManager;
    /**
     * Created once by initAlbumSyncManager; its finish callback reloads songs and albums.
     */
    private static boolean unusedFlag = false;
    // 登录成功后待处理的刷新标记
    public static volatile boolean pendingLoginRefresh;
    /**
     * Cleared at the start of refreshLocalAudios and set again once the song list is loaded;
     * written under audioLock.
     */
    private static boolean audioRefreshing = false;
    /**
     * Cleared at the start of refreshLocalAudios and set by the album-sync callback after it
     * reloads songs, so with the download-finish option on, only the first album-sync finish per
     * refresh cycle reloads the song list. Read through isFolderRefreshing under folderLock.
     */
    private static boolean folderRefreshing = false;
    private static byte[] audioLock = new byte[0];
    private static byte[] folderLock = new byte[0];
    private static boolean handlerBusy = false;
    /**
     * Incremented on each refreshLocalAudios call and written to the file log when a load exceeds
     * 20 seconds; refreshLocalAudios is static synchronized, so these increments run one at a
     * time.
     */
    public static volatile int invokeCount = 0;
    /**
     * False until the first refreshLocalAudios completes. While false, refreshLocalAudiosData may
     * take the fast-load path, album and folder loading may be deferred to loadDeferredTabs, and
     * exit-song caching may move to a worker thread.
     */
    protected static volatile boolean dataLoaded = false;
    /**
     * Timing record created fresh by each refreshLocalAudios call. The steps that run fill their
     * realtime fields and report under the same event id. It is null before the first full
     * refresh, which is why every write checks it first.
     */
    protected static volatile LoadTimeBean optTimingInfo = null;

    // 本地歌曲数
    public static Integer localMusicCount = -1;

    /**
     * Set to true when a refresh is queued with a positive delay.
     */
    public static boolean delayedRefresh = false;
    /**
     * Becomes true after filterScanSetting's background read succeeds; from then on, refreshes
     * skip that read.
     */
    private static boolean scanSettingFiltered;
    private final static Object stateLock = new Object();
    /**
     * Guard for fixAlbumDetails, so only one album-detail fetch is queued at a time; the
     * background task clears it when it finishes.
     */
    private static boolean fixingMixIds = false;
    /**
     * Tracks whether localAudioReceiver is registered. initWorkScheduler sets it and release
     * clears it, so the receiver is registered at most once between releases.
     */
    private static boolean receiverRegistered = false;

    // 最近一次收到的登录/登出广播 action
    private static String currentUserId;

    /**
     * Maps app broadcasts to queued refreshes. List-changing actions use source 1, except
     * delete_audio_over (source 7) and download_list_refresh (source 9 with a song id). scan_over
     * queues source 1 after 1 ms and posts scan records. The fix-record, accompaniment and MV
     * actions queue source 0 after 1 ms. Login and logout refresh only when the action differs
     * from the last one seen. Every path goes through refreshLocalAudiosInThread, so the loading
     * itself runs on the scheduler.
     */
    private static BroadcastReceiver localAudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the proxy accepts the call, the receiver does nothing else.
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 273052546839582L).isSupported) {
                return;
            }
            String action = intent.getAction();
            LMFileLog.log("Scan",
                    "localAudioReceiver onReceive() called with: context = [" + context + "], intent = ["
                    + intent.toUri(0) + "]");
            if ("com.zaltatro.android.local_to_netsong_success".equals(action)
                    || "com.zaltatro.android.update_audio_list".equals(action)
                    || "com.zaltatro.android.delete_audio_over".equals(action)
                    || "com.zaltatro.android.action.download_list_refresh".equals(action)
                    || "com.zaltatro.android.update_playlist".equals(action)
                    || "android.intent.action.song.artistname.changed".equals(action)) {
                if ("com.zaltatro.android.delete_audio_over".equals(action)) {
                    refreshLocalAudiosWithSource(0L, 7);
                } else if ("com.zaltatro.android.action.download_list_refresh".equalsIgnoreCase(action)) {
                    // The downloaded song's id arrives as a long extra and is narrowed to int. The
                    // default -1 means no single song is attached, and the handler then does a
                    // full refresh.
                    refreshLocalAudiosInThread(0L, 9, (int) intent.getLongExtra("KEY_DOWNLOAD_LOCAL_ID", -1L));
                } else if ("com.zaltatro.android.update_playlist".equals(action)) {
                    // A playlist update is ignored while LocalOptHelper asks for playlist-driven
                    // refreshes to be skipped.
                    if (!LocalOptHelper.INSTANCE.isPlaylistRefreshSkipped()) {
                        refreshLocalAudiosAsync();
                    }
                } else {
                    refreshLocalAudiosAsync();
                }
            } else if ("com.zaltatro.android.scan_over".equals(action)) {
                // A 1 ms delay with source 1; the scan record count then runs on a worker thread,
                // and LocalScanNotifier handles the finished scan.
                refreshLocalAudiosDelayed(1L);
                callPostScanRecord();
                LocalScanNotifier.onScanOver(context);
            } else if ("com.zaltatro.android.action.fix.record".equals(action)
                    || "android.intent.action.PLAYER_REQUIRE_ACCOMPANIMENT".equals(action)
                    || "android.intent.action.ACION_PLAYER_REQUEST_MV".equals(action)) {
                refreshLocalAudiosWithSource(1L, 0);
            } else if ("com.zaltatro.android.user_logout".equals(action)
                    || "com.zaltatro.android.user_login_success".equals(action)) {
                if ("com.zaltatro.android.user_login_success".equals(action)) {
                    // Only login sets the flag; logout leaves any earlier value in place.
                    pendingLoginRefresh = true;
                }
                LocalMusicOptionDialog.dialogShown = false;
                // Example: logout followed by login refreshes twice, while two logins in a row
                // refresh once, because the second matches the stored action. The stored value is
                // updated after this check.
                if (!action.equals(getCurrentUserId())) {
                    refreshLocalAudiosDelayed(1L);
                }
                setCurrentUserId(action);
            }
        }
    };

    /**
     * Orders album entries for loadAlbumList. Mode 1 compares singer letter, singer name and
     * cached singer order; any other mode uses the album's own letter, name and order. Entries
     * named 未知专辑 are pushed back, empty letters or names go after non-empty ones, and
     * LocalMusicDao.compareByMatchStatus makes the final decision.
     */
    private static class AlbumSortComparator implements Comparator<SongClassification> {
        String unknownAlbumName = "未知专辑";
        private int sortMode;

        public AlbumSortComparator(int sortMode) {
            this.sortMode = sortMode;
        }

        @Override
        public int compare(SongClassification o1, SongClassification o2) {
            if (SwordSwitches.switches3 != null) {
                // If the proxy supports the call, its boxed result is the comparison result and
                // the code below is skipped.
                SwordProxyResult result = SwordProxy.proxy2Arg(o1, o2, this, 272696064548891L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Checked before any other field, so an unknown album lands after the others whatever
            // its letters are.
            if (unknownAlbumName.equals(o1.getName())) {
                return 1;
            }
            if (unknownAlbumName.equals(o2.getName())) {
                return -1;
            }

            String head1;
            String head2;
            String name1;
            String name2;
            int order1;
            int order2;
            if (1 == sortMode) {
                head1 = o1.getSingerLetter();
                head2 = o2.getSingerLetter();
                name1 = o1.getSingerName();
                name2 = o2.getSingerName();
                order1 = o1.getSingerOrder();
                order2 = o2.getSingerOrder();
            } else {
                head1 = o1.getNameLetter();
                head2 = o2.getNameLetter();
                name1 = o1.getName();
                name2 = o2.getName();
                order1 = o1.getNameOrder();
                order2 = o2.getNameOrder();
            }

            // 按照名称首字母排序
            if (TextUtils.isEmpty(head1)) {
                // Example: heads "" and "B" give 1, placing the empty-letter entry second; two
                // empty heads give 0.
                if (TextUtils.isEmpty(head2)) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (TextUtils.isEmpty(head2)) {
                return -1;
            }

            // Names get the same empty-last rule as the heads; this runs only when both heads are
            // non-empty.
            if (TextUtils.isEmpty(name1)) {
                if (TextUtils.isEmpty(name2)) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (TextUtils.isEmpty(name2)) {
                return -1;
            }

            // -1 表示尚未计算排序值
            if (order1 == -1) {
                // The computed char type is written back into the entry through the setter for the
                // active mode, so later comparisons in the same sort, and later sorts, reuse it.
                order1 = LocalMusicDao.getTitleCharType(name1);
                if (1 == sortMode) {
                    o1.setSingerOrder(order1);
                } else {
                    o1.setNameOrder(order1);
                }
            }
            if (order2 == -1) {
                order2 = LocalMusicDao.getTitleCharType(name2);
                if (1 == sortMode) {
                    o2.setSingerOrder(order2);
                } else {
                    o2.setNameOrder(order2);
                }
            }

            // Both orders are now real values, never the -1 sentinel, when they reach the DAO
            // comparison.
            return LocalMusicDao.compareByMatchStatus(order1, order2, name1, name2, head1,
                    head2);
        }
    }

    /**
     * 本地列表回调监听
     */
    public interface LocalMusicListener {
        /**
         * Supplies a song snapshot to refreshLocalAudiosInThread, which calls it only when isReady
         * is true. The snapshot is attached to the refresh instruction; the handler saves it as
         * the weight order and gives it to MusicHashFixer.
         */
        ArrayList<LocalMusic> getLocalMusics();

        /**
         * Checked before getLocalMusics; while it is false, refreshes carry no snapshot.
         */
        boolean isReady();
    }

    /**
     * Null means refresh instructions carry no snapshot.
     */
    public static LocalMusicListener localMusicListener;

    /**
     * 将单首歌曲加入本地列表并刷新相关数据
     *
     * @param localMusic
     */
    public static void addLocalMusicData(LocalMusic localMusic) {
        // Splices one song into the in-memory list without reloading the database. The song is
        // prepended to the shared list, the list is re-sorted by LocalMusicFastManager, and the
        // per-song fixes (playlist links, names, singers, fee request) run on a one-element list.
        // That list holds the same LocalMusic object as the sorted result, so the in-place fixes
        // show in the published list. The rest follows refreshLocalAudiosData: sort-type check,
        // index rebuild, filters, top-20 save, instruction 3, then matching and download-record
        // reconciliation.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusic, null, 273327424750622L).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Hash of the current stack trace, used only as the prefix of this call's perf trace
        // names.
        String timeStamp = "" + DebugLog.currentStackTrace().hashCode();
        // Runs first. It does nothing when logged out, for non-mgg files, or when a key for the
        // file hash is already cached.
        requestMggKey(localMusic);
        if (DebugLog.isPerfEnabled()) {
            int count = LocalMusicDao.getUserAddedCount();
            DebugLog.perf(timeStamp + "下载_本地歌曲查询 查询数据 目标, thread  = " + Thread.currentThread().getName() + ", count = " + count);
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 总耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 前置查询任务 耗时");
        }
        new LetterIndexedList<>();
        LetterIndexedList<LocalMusic> localMusicList = new LetterIndexedList<>();
        ArrayList<LocalMusic> localMusicLists = new ArrayList<LocalMusic>();
        localMusicLists.add(localMusic);
        localMusicList.setList(localMusicLists);

        // Captured before any work and compared again under listLock before publishing, so a
        // result built for an older sort type is not installed.
        int sortType = SettingPrefs.getInstance().getLocalAudioSortType();

        synchronized (listLock) {
            // The copy is made and handed back to the shared LetterIndexedList while holding
            // listLock, with the new song at index 0.
            ArrayList<LocalMusic> localMusicListForAdd = new ArrayList<LocalMusic>(MyLocalMusicManager.localMusicList
                    .getList());
            localMusicListForAdd.add(0, localMusic);
            MyLocalMusicManager.localMusicList.setList(localMusicListForAdd);
        }

        // Sorts the updated global list in the current sort order; this result, not the list
        // edited just above, is what gets published later.
        LetterIndexedList<LocalMusic> result = LocalMusicFastManager.sortLocalMusicManually(MyLocalMusicManager.localMusicList.getList());

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 前置查询任务 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 纠正名称 耗时");

            DebugLog.d(timeStamp + "下载_本地歌曲查询 歌曲数,size = " + ListUtil.size(result.getList()));
        }

        // Only the new song gets playlist ids attached here; the songs already listed keep the ids
        // they had.
        r(localMusicList);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 填充本地歌单 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 计算缓存 耗时");
        }

        long endTime = System.currentTimeMillis();
        if (optTimingInfo != null) {
            optTimingInfo.realtime1 = endTime - startTime;
        }
        // Marks the new file as existing in the exit-songs cache; a song without a file or file
        // path is skipped.
        if (localMusic != null && localMusic.getFile() != null && !TextUtils.isEmpty(localMusic.getFile().getFilePath())) {
            ScanUtil.ExitSongsCache.putExitSongs(localMusic.getFile().getFilePath(), true);
        }

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 计算缓存 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 纠正歌名显示 耗时");
        }
        fixEmptyNames(localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 纠正歌名显示 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 填充作者 耗时");
        }
        fillSingerInfos(localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 填充作者 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 付费信息 耗时");
        }
        // 同步付费信息
        if (DebugLog.DEBUG) {
            DebugLog.debug("local_song_fee", "local load all data");
        }
        // Fee information is requested for the new song only.
        FeeManager.getInstance().createRequest(localMusicList.getList()).execute(false);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 付费信息 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 歌曲分类 耗时");
        }

        synchronized (listLock) {
            // 为了防止查询之后用户修改排序方式再设置的时候，数据已经是新的排序方式，数据源已被更改
            if (SettingPrefs.getInstance().getLocalAudioSortType() == sortType) {

                if (DebugLog.isPerfEnabled()) {
                    DebugLog.e("chc_local_debug", "sortType equal update");
                }
                // 更新本地歌曲列表
                MyLocalMusicManager.localMusicList = result;
            }
            // Posted whether or not the swap happened, so listeners hear about the change even
            // when the sort type changed in the meantime.
            LocalMusicFastManager.postLocalAudiosChanged(true);
        }

        // Rebuilt from whichever list is published after the swap.
        LocalMusicIndex.getInstance().rebuild(MyLocalMusicManager.localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 歌曲分类 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 歌曲过滤 耗时");
        }
        // 更新歌曲分类列表
        LocalMusicFilterManger.getInstance().refreshFilters();

        MagicEyeModeManager.getInstance().refresh(MyLocalMusicManager.localMusicList.getList(), false, true);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 歌曲过滤 耗时");

        }
        // 将top20歌曲信息保存在preference中
        saveTop20LocalMusic(MyLocalMusicManager.localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {

            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 top20丢歌 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "下载_本地歌曲查询 handler初始化 耗时");


        }

        // Instruction 3 is removed before it is sent again, so repeated adds leave a single
        // pending statistics check.
        setHandlerBusy(true);
        initWorkScheduler();
        workScheduler.removeInstructions(3);
        workScheduler.sendEmptyInstruction(3);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 handler初始化 耗时");

            PriribexUtilsCommon.endTrace(timeStamp + "下载_本地歌曲查询 总耗时");

        }
        // 本地歌曲匹配
        LocalMusicMatchManager.getInstance().fillHashAndUpdate(localMusicLists, false, true);
        // Runs last, after the song is in memory, to reconcile its database state with the first
        // record that shares its file id.
        restoreDownloadedMusic(localMusic);

    }

    /**
     * 刷新本地专辑(单独操作)
     */
    public static void refreshLocalAlbumAlone() {
        // Reloads the album list and album group without the dataLoaded guard or the detail fetch,
        // then broadcasts a tab 1 change with refresh_source 1. The album-sync callback calls it
        // after each uncancelled finish.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273237230436377L).isSupported) {
            return;
        }
        albumList = loadAlbumList();
        if (DebugLog.DEBUG) {
            DebugLog.e("LocalMusicFilter", "MyLocalMusicManager refreshLocalAlbumAlone");
        }
        // 更新专辑分类列表
        LocalMusicFilterManger.getInstance().buildAlbumGroup(0);
        Intent intent = new Intent("com.zaltatro.android.action.local_audio_change");
        intent.putExtra("change_tab", 1);
        intent.putExtra("refresh_source", 1);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void refreshLocalAlbum() {
        // Entry point used by deferred loading; source -1 is passed on to the album sync check.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273344604620314L).isSupported) {
            return;
        }
        refreshLocalAlbumData(-1);
    }

    public static void refreshLocalAlbumData(int refreshSource) {
        // Skipped on the first load while the album option is enabled, which leaves albums to
        // loadDeferredTabs. Once dataLoaded is true, or with the option off, it reloads albums,
        // rebuilds the album group, queues the one-time detail fetch, and starts the album sync
        // check with the caller's source.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(refreshSource, null, 273348899587611L).isSupported) {
            return;
        }
        if (dataLoaded || !LocalOptHelper.isRefreshLocalAlbumDataEnabled()) {
            long startTime = System.currentTimeMillis();
            albumList = loadAlbumList();
            // 更新专辑分类列表
            LocalMusicFilterManger.getInstance().buildAlbumGroup(0);
            // Runs after albumList is assigned, because the background fetch reads album ids from
            // it.
            fixAlbumDetails();
            initAlbumSyncManager();
            // initAlbumSyncManager has to run first; the sync manager reports back through
            // onFinish, which reloads songs and albums.
            albumSyncManager.startAlbumCheck(refreshSource);
            if (optTimingInfo != null) {
                optTimingInfo.realtime4 = System.currentTimeMillis() - startTime;
                if (DebugLog.isPerfEnabled()) {
                    DebugLog.e("LocalOptHelper", "refreshLocalAlbumData-> " + optTimingInfo.realtime4);
                }
                LoadTimeReporter.report("112279", optTimingInfo);
            }
            // Recorded so that loadDeferredTabs does not load albums a second time.
            LocalOptHelper.setAlbumLoaded(true);
        }
    }

    private static void refreshAlbumSortType() {
        // Reloads albums under the current album sort type and broadcasts a sort-type change for
        // tab 1. The load runs before listLock is taken, so only the swap itself is locked.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273301654946840L).isSupported) {
            return;
        }
        LetterIndexedList<SongClassification> newAlbumList = loadAlbumList();
        synchronized (listLock) {
            albumList = newAlbumList;
        }
        // 更新专辑分类列表
        LocalMusicFilterManger.getInstance().buildAlbumGroup(0);
        Intent intent = new Intent("com.zaltatro.android.action.local_audio_sort_type_changed");
        intent.putExtra("change_tab", 1);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void refreshAlbumSortTypeAsync() {
        // Runs the reload on TaskExecutor through callRefreshAlbumSortType; fixAlbumDetails calls
        // this after saving fetched details.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273297359979039L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callRefreshAlbumSortType();
            }
        });
    }

    public static void refreshMatchedAudios() {
        // Source 3 makes refreshLocalAudiosData run filterMusicList(false, 1), refresh the
        // magic-eye data and send local_audio_info_updated without a source extra.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273267295207960L).isSupported) {
            return;
        }
        refreshLocalAudiosData(3);
    }

    public static void refreshFilteredAudios() {
        // Source 6 makes refreshLocalAudiosData run filterMusicList(false, 4) and send
        // local_audio_info_updated carrying refresh_source 6.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273271590175257L).isSupported) {
            return;
        }
        refreshLocalAudiosData(6);
    }

    /**
     * 刷新所有数据
     */
    public static synchronized void refreshLocalAudios(int reason) {
        // Full reload. It is static synchronized, so it never overlaps another full reload or
        // addLocalMusic. Database clean-ups and name fixes run before the song query so the query
        // sees fixed rows. The song list must be loaded before the count, matching and groupings
        // that read it. loadDeferredTabs runs before dataLoaded is set, because it does nothing
        // once dataLoaded is true.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(reason, null, 273228640501279L).isSupported) {
            return;
        }
        // A new timing record for each call; the sub-steps fill it, and it is reported as a
        // finished load only on the first call.
        optTimingInfo = new LoadTimeBean();
        long startTime = System.currentTimeMillis();
        if (DebugLog.isPerfEnabled()) {
            DebugLog.debug("LocalOptHelper", "startTime: " + startTime);
        }
        // First load only: preload through the fast manager when enabled, and start the load
        // timer.
        if (!dataLoaded) {
            if (LocalMusicFastManager.isLocalMusicFastEnable()) {
                LocalMusicFastManager.preLoadLocalMusic();
            }
            LoadTimeReporter.start("112279");
        }
        long realStartTime = System.currentTimeMillis();

        // Starts the scan-filter read at most once per process; it runs on an IO thread and does
        // not hold up this refresh.
        filterScanSetting();
        invokeCount++;
        // Deletes the special records through LocalMusicDao before the list query runs.
        cleanLocalMusic();
        // One-time repair of null or empty names, retried on each refresh until it fully succeeds.
        checkIllegalNames();
        checkFingerPrinter();
        updateHdQualityAlbums();
        // Both flags are cleared before loading; audioRefreshing is set again once the list is in,
        // and folderRefreshing is set by the album-sync callback.
        setAudioRefreshing(false);
        setFolderRefreshing(false);
        if (DebugLog.isPerfEnabled()) {
            DebugLog.d("_本地歌曲查询: refreshLocalAudios for before");
        }
        // May return early on the fast path, or when the sort type changed during the query. In
        // either case localMusicList keeps its previous value, and the rest of this method works
        // on that value.
        refreshLocalAudiosData(reason);
        if (DebugLog.isPerfEnabled()) {
            DebugLog.d("_本地歌曲查询: refreshLocalAudios for next");
        }

        ArrayList<LocalMusic> localMusiclists = localMusicList.getList();
        // A null list stops here, before the count, groupings, broadcast and dataLoaded, so the
        // next call repeats the first-load steps.
        if (null == localMusiclists) {
            return;
        }
        if (DebugLog.isPerfEnabled()) {
            DebugLog.e("cwf_local", "refreshLocalAudios localAudios size :" + localMusicList.getList().size());
        }

        // Example: 120 songs give localMusicCount 120, which is also saved to CommonSettingPrefs.
        localMusicCount = localMusiclists.size();
        saveLocalMusicCount(localMusicCount);
        // 标记本地歌曲刷新完毕
        setAudioRefreshing(true);
        LMFileLog.log("Scan", "refreshLocalAudios() called with 刷新本地歌曲年代语言信息补全mixId" + ": source = [" + reason + "]");
        // Runs after the list is published, using the same list object that the groupings below
        // rely on.
        LocalMusicMatchManager.getInstance().checkAndUpdate2(localMusiclists);
        LMFileLog.log("Scan", "refreshLocalAudios() called with 刷新本地专辑数据" + ": source = [" + reason + "]");
        // 刷新本地专辑
        refreshLocalAlbumData(reason);

        // Singer, folder and playlist groupings are rebuilt after albums; folders and playlists
        // each broadcast their own tab change because true is passed.
        refreshLocalSingerData();
        refreshLocalFolderData(true);
        refreshLocalPlayListData(true);

        // 刷新指纹加密状态
        AudioFingerPrinterMatchManager.getInstance().refreshEncryptState();
        AudioFingerPrinterMatchManager.getInstance().reportMatchSwitchState();

        // Scheduled matching is checked after every full refresh.
        IntelligentMatchManager.getInstance().scanIfDue();

        LocalEmptyTipManager.getInstance().reset();

        // 发送广播更新本地音乐列表
        Intent intent = new Intent("com.zaltatro.android.action.local_audio_change");
        intent.putExtra("change_tab", 0);
        intent.putExtra("refresh_source", reason);
        // Sent after all groupings are rebuilt, so receivers of this tab 0 change see consistent
        // lists.
        intent.putExtra("fav_raise", "*");
        BroadcastUtils.sendBroadcast(intent);

        long endTime = System.currentTimeMillis();
        if (DebugLog.DEBUG) {
            DebugLog.e("MyLocalManager", "refreshLocalAudios finish size:" + localMusicCount + ",reflesh time:"
                    + (endTime - realStartTime));
        }
        long costSeconds = endTime - realStartTime;
        // Loads taking over 20,000 ms are written to the file log together with the call count.
        if (costSeconds > 20000L) {
            LMFileLog.save("MusicLocal", "加载过于耗时 :" + (costSeconds) + ",invokeCount:" + invokeCount);
        }

        // Only the first successful load reports totalTime and starts the deferred tabs; setting
        // dataLoaded afterwards keeps these steps from repeating.
        if (!dataLoaded) {
            loadDeferredTabs();
            if (optTimingInfo != null) {
                optTimingInfo.totalTime = System.currentTimeMillis() - startTime;
                LoadTimeReporter.reportFinish("112279", optTimingInfo);
            }
        }
        dataLoaded = true;

        if (DebugLog.isPerfEnabled() && LMFileLog.fileLogEnabled) {
            DebugLog.debug("LocalOptHelper", optTimingInfo.toString());
        }
        if (DebugLog.DEBUG) {
            DebugLog.e("MyLocalManager", "refreshLocalAudios finish size:" + localMusicCount + ",reflesh time:"
                    + costSeconds);
        }
    }

    public static void updateExitSongsCache(ArrayList<LocalMusic> localAudios, boolean isFileExistWithFilePath) {
        // Marks songs as existing in ScanUtil.ExitSongsCache. With isFileExistWithFilePath true, a
        // non-empty path counts as existing without a disk check; otherwise LocalMusic.isFileExist
        // decides. Missing songs are not removed from the cache, and entries without a file or
        // path are skipped. The timing counters only accumulate when perf logging is on.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(localAudios, isFileExistWithFilePath, null, 273370374424600L).isSupported) {
            return;
        }
        long updateExitMapTime = 0;
        long exitFileTime = 0;
        int size = 0;
        boolean isExit = false;
        long startTime = 0;
        for (LocalMusic localAudio : localAudios) {
            if (localAudio != null && localAudio.getFile() != null && !TextUtils.isEmpty(localAudio.getFile().getFilePath())) {

                if (DebugLog.isPerfEnabled()) {
                    size++;
                    startTime = SystemClock.elapsedRealtime();
                }
                if (isFileExistWithFilePath) {
                    isExit = !TextUtils.isEmpty(localAudio.getFilePath());
                } else {
                    isExit = localAudio.isFileExist();
                }
                if (isExit) {
                    if (DebugLog.isPerfEnabled()) {
                        exitFileTime += SystemClock.elapsedRealtime() - startTime;
                    }
                    if (DebugLog.isPerfEnabled()) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    ScanUtil.ExitSongsCache.putExitSongs(localAudio.getFile().getFilePath(), true);
                    if (DebugLog.isPerfEnabled()) {
                        updateExitMapTime += SystemClock.elapsedRealtime() - startTime;
                    }
                }
            }
        }
        if (DebugLog.isPerfEnabled()) {
            DebugLog.d("_本地歌曲查询fast 计算缓存, 总数 = " + size + ", 文件判断耗时 = " + exitFileTime + ", put操作耗时 = " + updateExitMapTime);

        }
    }

    public static void cacheExitSongs(ArrayList<LocalMusic> localAudios) {
        // Uses the file-existence check rather than the path-only shortcut.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localAudios, null, 273361784489502L).isSupported) {
            return;
        }
        scheduleExitSongsCache(localAudios, false);
    }

    public static void scheduleExitSongsCache(ArrayList<LocalMusic> localAudios, boolean isFileExistWithFilePath) {
        // Before the first load finishes, and with the cache option on, the work moves to a worker
        // thread so the caller does not wait for it; otherwise it runs on the caller's thread.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(localAudios, isFileExistWithFilePath, null, 273366079456799L).isSupported) {
            return;
        }
        boolean isOpt = LocalOptHelper.isRefreshLocalAudiosCacheEnabled();
        if (!dataLoaded && isOpt) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    updateExitSongsCache(localAudios, isFileExistWithFilePath);
                }
            });
        } else {
            updateExitSongsCache(localAudios, isFileExistWithFilePath);
        }
    }

    public static void refreshLocalAudioList() {
        // Reloads the list with source 1, which rebuilds all filters and uses the default
        // magic-eye refresh.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273254410305565L).isSupported) {
            return;
        }
        refreshLocalAudiosData(1);
    }

    public static void refreshLocalAudiosData(int refreshSource) {

        // Builds a fresh song list for the current sort type, fills in derived data, and publishes
        // it. Sort type 0 uses user-added order and 7 reverses it. Types 2 and 22 sort by play
        // count, 6 uses stored weights, 13 and 14 use dedicated DAO orderings, and 1 and every
        // other type load by file name with different index modes. refreshSource then picks the
        // filters, magic-eye refresh and broadcasts that follow.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(refreshSource, null, 273340309653017L).isSupported) {
            return;
        }
        // Before the first full load, the fast manager handles the whole query and nothing below
        // runs.
        if (!dataLoaded && LocalMusicFastManager.isLocalMusicFastEnable()) {
            LocalMusicFastManager.loadLocalMusicFast(refreshSource);
            return;
        }
        long startTime = System.currentTimeMillis();
        String timeStamp = "" + DebugLog.currentStackTrace().hashCode();

        if (DebugLog.isPerfEnabled()) {
            int count = LocalMusicDao.getUserAddedCount();
            DebugLog.perf(timeStamp + "_本地歌曲查询 查询数据 目标, thread  = " + Thread.currentThread().getName() + ", count = " + count);
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 总耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 前置查询任务 耗时");
        }
        LMFileLog.log("MusicLocal", "refreshLocalAudiosData() called with: source = [" + refreshSource
                + "]");
        LetterIndexedList<LocalMusic> localMusicList = new LetterIndexedList<>();
        ArrayList<LocalMusic> localMusicLists;
        int sortType = SettingPrefs.getInstance().getLocalAudioSortType();

        if (sortType == 0) {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 从新到旧 耗时");
            }
            // 按照存入时间排序
            localMusicLists = LocalMusicDao.getUserAddedSorted();
            localMusicList.setList(localMusicLists);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 从新到旧 耗时");
                DebugLog.d(timeStamp + "_本地歌曲查询 从新到旧 耗时,size = " + ListUtil.size(localMusicLists));
            }
        } else if (7 == sortType) {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace("_本地歌曲查询 从旧到新 耗时");
            }
            // 按照存入时间倒序
            localMusicLists = LocalMusicDao.getUserAddedSorted();
            Collections.reverse(localMusicLists);
            localMusicList.setList(localMusicLists);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 从旧到新 耗时");
                DebugLog.d(timeStamp + "_本地歌曲查询 从旧到新 耗时,size = " + ListUtil.size(localMusicLists));
            }
        } else if (2 == sortType || 22 == sortType) {
            DebugLog.d(timeStamp + ""
                    + "SORT_TYPE_BY_PLAY_TIMES" + " source: "
                    + refreshSource);

            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 播放次数 总耗时");
            }
            // The play-count-changed flag is cleared before the counts are read.
            SettingPrefs.getInstance().setPlayCountChanged(false);
            ArrayList<LocalMusic> hasPlayCountLists = LocalMusicDao.getByPlayCount(true);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 播放次数 耗时");
                DebugLog.d(timeStamp + timeStamp + "_本地歌曲查询 播放次数 耗时,size = " + ListUtil.size(hasPlayCountLists));

                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 播放次数查次数 耗时");
            }
            PlayCountManager.INSTANCE.fillLocalPlayCounts(hasPlayCountLists);
            if (DebugLog.isPerfEnabled()) {

                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 播放次数查次数 耗时");
                DebugLog.d(timeStamp + "_本地歌曲查询 播放次数查次数 耗时,size = " + ListUtil.size(hasPlayCountLists));

                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 播放次数重排序 耗时");

            }

            if (hasPlayCountLists != null) {
                long start = System.currentTimeMillis();
                // Highest play count first, ties by ascending id. Example: (id 9, 5 plays), (id 2,
                // 3 plays) and (id 4, 5 plays) sort to 4, 9, 2; sort type 22 then reverses this to
                // 2, 9, 4.
                Collections.sort(hasPlayCountLists, new Comparator<LocalMusic>() {

                    @Override
                    public int compare(LocalMusic lhs, LocalMusic rhs) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 272700359516188L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }

                        if (lhs.getPlayCount() > rhs.getPlayCount()) {
                            return -1;
                        } else if (lhs.getPlayCount() < rhs.getPlayCount()) {
                            return 1;
                        } else {
                            return Long.compare(lhs.getId(), rhs.getId());
                        }
                    }
                });
                DebugLog.info("wwhLogLocal", "resort data coast time :" + (System.currentTimeMillis() - start));
            }
            if (hasPlayCountLists != null && 22 == sortType) {
                Collections.reverse(hasPlayCountLists);
            }
            localMusicList.setList(hasPlayCountLists);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 播放次数重排序 耗时");
            }
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 播放次数 总耗时");

            }
        } else if (6 == sortType) {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 排序字段 耗时");
            }
            ArrayList<LocalMusic> sortLists;
            // When the sort field needs an update, the weights are rebuilt: from stored weights if
            // any exceed 0, otherwise from the current in-memory list, otherwise from the
            // user-added order. The chosen order is then saved as the new weights. The flag is
            // cleared first, so this rebuild runs once per request.
            if (SettingPrefs.getInstance().needUpdateSortField()) {
                SettingPrefs.getInstance().setNeedUpdateSortField(false);
                if (LocalMusicDao.getMaxWeight() > 0) {
                    sortLists = LocalMusicDao.getByWeight();
                } else {
                    LetterIndexedList<LocalMusic> currentList = MyLocalMusicManager.localMusicList;
                    if (currentList != null && !ListUtil.isEmpty(currentList.getList())) {
                        sortLists = MyLocalMusicManager.localMusicList.getList();
                    } else {
                        sortLists = LocalMusicDao.getUserAddedSorted();
                    }

                }

                LocalMusicDao.saveMusicsSortedByWeight(sortLists);
            } else {
                sortLists = LocalMusicDao.getByWeight();
            }
            localMusicList.setList(sortLists);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 排序字段 耗时");
            }

        } else if (1 == SettingPrefs.getInstance().getLocalAudioSortType()) {
            // 按文件名排序
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 文件名 耗时");

            }
            // Type 1 reads the sort type from settings again instead of using sortType; the
            // file-name list is indexed with mode 1.
            localMusicList.setIndexedList(LocalMusicDao.loadMusicsSortedByFileName(1), 1);
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 文件名 耗时");
            }
        } else if (13 == sortType) {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 从快到慢 耗时");
            }
            localMusicList.setList(LocalMusicDao.loadLocalMusics(13));
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 从快到慢 耗时");
            }
        } else if (14 == sortType) {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 从慢到快 耗时");
            }
            localMusicList.setList(LocalMusicDao.loadLocalMusics(14));
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 从慢到快 耗时");
            }
        } else {
            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 默认文件名 耗时");
            }
            // 按文件名排序
            localMusicList.setIndexedList(LocalMusicDao.loadMusicsSortedByFileName(3), 4);

            if (DebugLog.isPerfEnabled()) {
                PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 默认文件名 耗时");
            }
        }
        // With sort-fast enabled, a result built for a sort type that has since changed is dropped
        // before any derived work, and the published list stays as it was.
        if (LocalMusicFastManager.isLocalMusicSortFastEnable()) {
            int latestSortType = SettingPrefs.getInstance().getLocalAudioSortType();
            if (sortType != latestSortType) {
                if (DebugLog.isPerfEnabled()) {
                    DebugLog.d(timeStamp + "_本地歌曲查询 结果与最新排序值不一致" + " 查询时的排序方式 = "
                            + LocalMusicFastManager.getSortTypeName(sortType) + "sortType = "
                            + sortType + "最新的排序方式 = " + LocalMusicFastManager.getSortTypeName(latestSortType)
                            + "latestSortType = " + latestSortType);
                }
                return;
            }
        }

        if (DebugLog.isPerfEnabled()) {

            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 前置查询任务 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 纠正名称 耗时");

            DebugLog.d(timeStamp + "_本地歌曲查询 歌曲数,size = " + ListUtil.size(localMusicList.getList()));
        }
        // Match statuses are checked before the playlist links and names are filled in, on the new
        // list only.
        checkIntelligentMatch(localMusicList);

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 纠正名称 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 填充本地歌单 耗时");
        }
        // Attaches playlist ids to the songs of the new list before it is published.
        r(localMusicList);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 填充本地歌单 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 计算缓存 耗时");
        }

        long end = System.currentTimeMillis();

        if (MyLocalMusicManager.optTimingInfo != null) {
            MyLocalMusicManager.optTimingInfo.realtime1 = end - startTime;
            LoadTimeReporter.report("112279", MyLocalMusicManager.optTimingInfo);

            if (DebugLog.isPerfEnabled()) {
                DebugLog.e("LocalOptHelper", "refreshLocalAudiosData-> " + MyLocalMusicManager.optTimingInfo.realtime1);
            }

        }
        // Marks every listed file as existing, on a worker thread during the first load when the
        // option allows.
        cacheExitSongs(localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {

            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 计算缓存 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 纠正歌名显示 耗时");
        }

        if (MyLocalMusicManager.optTimingInfo != null) {
            MyLocalMusicManager.optTimingInfo.realtime2 = System.currentTimeMillis() - end;

            if (DebugLog.isPerfEnabled()) {
                DebugLog.e("LocalOptHelper", "refreshLocalAudiosData-> " + MyLocalMusicManager.optTimingInfo.realtime2);
            }
            LoadTimeReporter.report("112279", MyLocalMusicManager.optTimingInfo);

        }

        // Name repair can write to the file and song tables; it works on the new list before that
        // list is published.
        fixEmptyNames(localMusicList.getList());

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 纠正歌名显示 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 填充作者 耗时");
        }
        fillSingerInfos(localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {

            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 填充作者 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 付费信息 耗时");
        }
        // 同步付费信息
        if (DebugLog.DEBUG) {
            DebugLog.debug("local_song_fee", "local load all data");
        }
        // One fee request covers the whole new list.
        FeeManager.getInstance().createRequest(localMusicList.getList()).execute(false);
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 付费信息 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 歌曲分类 耗时");
        }

        synchronized (listLock) {
            // 为了防止查询之后用户修改排序方式再设置的时候，数据已经是新的排序方式，数据源已被更改
            if (SettingPrefs.getInstance().getLocalAudioSortType() == sortType) {

                if (DebugLog.isPerfEnabled()) {
                    DebugLog.e("chc_local_debug", "sortType equal update");
                }
                // 更新本地歌曲列表
                MyLocalMusicManager.localMusicList = localMusicList;
            }
            LocalMusicFastManager.postLocalAudiosChanged(true);
        }

        // The index follows the list actually published, which stays the old one if the sort type
        // changed.
        LocalMusicIndex.getInstance().rebuild(MyLocalMusicManager.localMusicList.getList());

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 歌曲分类 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 歌曲过滤 耗时");

        }
        // 更新歌曲分类列表
        if (refreshSource == 3) {
            // Sources 3, 6 and 8 each run one specific filter pass, source 0 skips filters
            // entirely, and every other source rebuilds all filters.
            LocalMusicFilterManger.getInstance().filterMusicList(false, 1);
        } else if (refreshSource == 6) {
            LocalMusicFilterManger.getInstance().filterMusicList(false, 4);
        } else if (refreshSource == 8) {
            LocalMusicFilterManger.getInstance().filterMusicList(false, 5);
        } else if (refreshSource != 0) {
            LocalMusicFilterManger.getInstance().refreshFilters();
        }

        // Source 2 refreshes the magic-eye data and announces a sort-type change for tab 0.
        // Sources 3, 6 and 8 refresh with other flags and send local_audio_info_updated, adding
        // refresh_source only for 6 and 8. Source 4 refreshes without a broadcast, and other
        // sources use the default flags.
        if (refreshSource == 2) {
            MagicEyeModeManager.getInstance().refresh(MyLocalMusicManager.localMusicList.getList(), true, true);
            Intent intent = new Intent("com.zaltatro.android.action.local_audio_sort_type_changed");
            intent.putExtra("change_tab", 0);
            BroadcastUtils.sendBroadcast(intent);
        } else if (refreshSource == 3
                || refreshSource == 6
                || refreshSource == 8) {
            MagicEyeModeManager.getInstance().refresh(MyLocalMusicManager.localMusicList.getList(), true, false);
            Intent data = new Intent("com.zaltatro.android.action.local_audio_info_updated");
            if (refreshSource == 6 || refreshSource == 8) {
                data.putExtra("refresh_source", refreshSource);
            }
            BroadcastUtils.sendBroadcast(data);
        } else if (refreshSource == 4) {
            MagicEyeModeManager.getInstance().refresh(MyLocalMusicManager.localMusicList.getList(), true, false);
        } else {
            MagicEyeModeManager.getInstance().refresh(MyLocalMusicManager.localMusicList.getList(), false, true);
        }
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 歌曲过滤 耗时");
        }

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 top20丢歌 耗时");
        }
        // 将top20歌曲信息保存在preference中
        saveTop20LocalMusic(MyLocalMusicManager.localMusicList.getList());
        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 top20丢歌 耗时");
            PriribexUtilsCommon.startTrace(timeStamp + "_本地歌曲查询 handler初始化 耗时");

        }
        // Instruction 3 runs at once and instruction 4 after 300 ms; each is removed before it is
        // sent, so back-to-back refreshes leave one of each pending.
        setHandlerBusy(true);
        initWorkScheduler();
        workScheduler.removeInstructions(3);
        workScheduler.sendEmptyInstruction(3);
        workScheduler.removeInstructions(4);
        workScheduler.sendEmptyInstructionDelayed(4, 300L);

        if (DebugLog.isPerfEnabled()) {
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 handler初始化 耗时");
            PriribexUtilsCommon.endTrace(timeStamp + "_本地歌曲查询 总耗时");

        }
    }

    /**
     * 异步刷新本地歌曲
     */
    public static void refreshLocalAudiosAsync() {
        // Queues source 1 with no delay; the loading runs on the scheduler, not on the caller's
        // thread.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273189985795102L).isSupported) {
            return;
        }
        refreshLocalAudiosWithSource(0L, 1);
    }


    /**
     * 延时刷新本地歌曲
     *
     * @param millis
     */
    public static void refreshLocalAudiosDelayed(long millis) {
        // Same as the async refresh, but with source 1 delayed by millis.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(millis, null, 273194280762399L).isSupported) {
            return;
        }
        refreshLocalAudiosWithSource(millis, 1);
    }

    public static void refreshLocalAudiosWithSource(long millis, int source) {

        // Queues a refresh without a single-song id.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(millis, source, null, 273202870697497L).isSupported) {
            return;
        }
        refreshLocalAudiosInThread(millis, source, -1);
    }

    public static void refreshLocalAudiosInThread(long millis, int source, int localusicId) {

        // Builds instruction 1 with the source in arg1, the optional single-song id in arg2 and,
        // when localMusicListener is ready, its song snapshot in obj. Pending instruction 1s are
        // removed before sending, so only the latest request survives: three calls within one
        // delay window produce a single refresh that carries the last call's source.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(millis, source, localusicId, null, 273207165664794L).isSupported) {
            return;
        }

        LMFileLog.log("Scan", "refreshLocalAudiosInThread() called with: millis = [" + millis + "], source = [" + source + "]"
                + (DebugLog.DEBUG ? DebugLog.currentStackTrace() : ""));
        if (millis > 0) {
            delayedRefresh = true;
        }
        initWorkScheduler();
        ArrayList<LocalMusic> localMusics = null;
        LocalMusicListener listener = localMusicListener;
        if (listener != null && listener.isReady()) {
            synchronized (localMusicList) {
                // The snapshot is taken while holding the monitor of the current list object.
                localMusics = localMusicListener.getLocalMusics();
            }
        }
        WorkInstruction msg = workScheduler.obtainInstruction();
        msg.what = 1;
        msg.arg1 = source;
        // Only non-negative ids are stored; the handler looks up a song only when arg2 is above
        // -1.
        if (localusicId >= 0) {
            msg.arg2 = localusicId;
        }
        if (localMusics != null) {
            msg.obj = localMusics;
        }
        workScheduler.removeInstructions(1);
        workScheduler.sendInstructionDelayed(msg, millis);
    }

    public static void refreshLocalFolderData(boolean sendInfoUpdated) {
        // Uses the same first-load guard as albums. It loads folder classifications, sorts them by
        // the folder sort type, and publishes folderList under listLock. It then derives
        // folderFilteredList from that list and rebuilds the folder group, in that order because
        // loadFilteredFolders copies folderList. A tab 3 broadcast goes out only when
        // sendInfoUpdated is true; loadDeferredTabs passes false.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sendInfoUpdated, null, 273241525403674L).isSupported) {
            return;
        }
        if (dataLoaded || !LocalOptHelper.isRefreshLocalFolderDataEnabled()) {
            long start = System.currentTimeMillis();

            LMFileLog.log("MusicLocal", "refreshLocalFolderData() needSendBroadcast = [" + sendInfoUpdated + "]");
            ArrayList<SongClassification> songClassifications = LocalMusicDao.getClassification(2, 2);

            songClassifications = LocalMusicUtil.sortByMode(SettingPrefs.getInstance().getLocalAudioFolderSortType(),
                    songClassifications);

            LetterIndexedList<SongClassification> folders = new LetterIndexedList<>();
            folders.setIndexedList(songClassifications, 6);

            synchronized (listLock) {
                folderList = folders;
            }

            // 更新文件夹过滤列表
            folderFilteredList = loadFilteredFolders();
            // 更新文件夹分类列表
            LocalMusicFilterManger.getInstance().buildFolderGroup(0);

            LocalOptHelper.setFolderLoaded(true);
            long cost = System.currentTimeMillis() - start;
            if (optTimingInfo != null) {
                optTimingInfo.realtime3 = cost;
                LoadTimeReporter.report("112279", optTimingInfo);

            }
            if (DebugLog.isPerfEnabled()) {
                DebugLog.e("LocalOptHelper", "refreshLocalFolderData-> " + cost);

            }
            if (sendInfoUpdated) {
                // 发送广播更新本地音乐列表
                Intent intent = new Intent("com.zaltatro.android.action.local_audio_change");
                intent.putExtra("change_tab", 3);
                intent.putExtra("refresh_source", 1);
                BroadcastUtils.sendBroadcast(intent);
            }
        }
    }

    public static void refreshLocalPlayListData(boolean sendInfoUpdated) {

        // Has no first-load guard, so playlists load on every call. They are sorted by the
        // playlist sort type and indexed with mode 7, published under listLock, and followed by a
        // genre-group rebuild. A tab 4 broadcast goes out only when requested.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sendInfoUpdated, null, 273245820370971L).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        int sortType = SettingPrefs.getInstance().getLocalAudioPlayListSortType();
        ArrayList<SongClassification> playLists = LocalPlaylistSync.getInstance().loadPlaylists(sortType);
        LetterIndexedList<SongClassification> list = new LetterIndexedList<SongClassification>();
        list.setIndexedList(playLists, 7);

        synchronized (listLock) {
            playListData = list;
        }
        if (optTimingInfo != null) {
            optTimingInfo.realtime6 = System.currentTimeMillis() - start;

            if (DebugLog.isPerfEnabled()) {
                DebugLog.e("LocalOptHelper", "refreshLocalPlayListData-> " + optTimingInfo.realtime6);
            }

            LoadTimeReporter.report("112279", optTimingInfo);

        }
        // 更新歌单分类列表
        LocalMusicFilterManger.getInstance().buildGenreGroup(0);

        if (sendInfoUpdated) {
            // 发送广播更新本地音乐列表
            Intent intent = new Intent("com.zaltatro.android.action.local_audio_change");
            intent.putExtra("change_tab", 4);
            intent.putExtra("refresh_source", 1);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    public static void refreshLocalSingerData() {
        // Reloads singers and rebuilds the artist group without a broadcast; refreshSingerSortType
        // does the same and then announces a sort-type change for tab 2.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273288770044445L).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        LetterIndexedList<SongClassification> newAlbumList = loadSingerList();
        synchronized (listLock) {
            singerAlbumList = newAlbumList;
        }
        if (optTimingInfo != null) {
            optTimingInfo.realtime5 = System.currentTimeMillis() - start;
            if (DebugLog.isPerfEnabled()) {
                DebugLog.e("LocalOptHelper", "refreshLocalSingerData-> " + optTimingInfo.realtime5);
            }
            LoadTimeReporter.report("112279", optTimingInfo);
        }
        // 更新歌手分类列表
        LocalMusicFilterManger.getInstance().buildArtistGroup(0);
    }

    public static void refreshSingerSortType() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273280180109851L).isSupported) {
            return;
        }
        LetterIndexedList<SongClassification> newAlbumList = loadSingerList();
        synchronized (listLock) {
            MyLocalMusicManager.singerAlbumList = newAlbumList;
        }
        // 更新歌手分类列表
        LocalMusicFilterManger.getInstance().buildArtistGroup(0);
        Intent intent = new Intent("com.zaltatro.android.action.local_audio_sort_type_changed");
        intent.putExtra("change_tab", 2);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void notifyAuthorMatchChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273284475077148L).isSupported) {
            return;
        }
        // Only broadcasts; no list is reloaded here.
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.local_audio_author_match_changed"));
    }

    /**
     * 首次加载完成后，在后台补充加载延后的专辑和文件夹数据
     */
    public static void loadDeferredTabs() {
        // Works only while dataLoaded is false, deferral is enabled and the config list is
        // non-empty; refreshLocalAudios calls it just before setting dataLoaded. The background
        // task loads albums and then folders, each only if it has not been loaded yet and its
        // option is on; the folder load sends no broadcast.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273232935469080L).isSupported) {
            return;
        }
        if (LocalOptHelper.isDeferDisabled() || dataLoaded) {
            //不处理
        } else {
            LocalOptHelper helper = LocalOptHelper.INSTANCE;
            if (helper.getConfigList() != null && ListUtil.isNotEmpty(helper.getConfigList())) {

                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!LocalOptHelper.isAlbumLoaded()) {
                            if (LocalOptHelper.isRefreshLocalAlbumDataEnabled()) {
                                refreshLocalAlbum();
                            }
                        }
                        if (!LocalOptHelper.isFolderLoaded()) {
                            if (LocalOptHelper.isRefreshLocalFolderDataEnabled()) {
                                refreshLocalFolderData(false);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * 修复数据库中为 null 或 “” 的歌名、歌手名、专辑名，返回值表示是否全部修复成功
     */
    private static boolean fixIllegalNames() {
        // Returns true only when nothing is left to fix or all three database writes succeed.
        // Records that fail checkNeedFixMixId are dropped first. A null or empty query result
        // returns false, so checkIllegalNames retries on each refresh. Example: of 5 records, 2
        // pass the check, and names, file rows and song rows are updated for those 2; any failed
        // write makes the result false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273421914032668L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean flag = false;
        List<LocalMusic> illegalLists = LocalMusicUtil.loadIllegalMusics();
        if (illegalLists != null && !illegalLists.isEmpty()) {
            Iterator<LocalMusic> iterator = illegalLists.iterator();
            while (iterator.hasNext()) {
                if (!checkNeedFixMixId(iterator.next())) {
                    iterator.remove();
                }
            }
            if (illegalLists.isEmpty()) {
                flag = true;
            } else {
                boolean flag2 = LocalMusicDao.fixIllegalNames(illegalLists, true);
                LocalMusic[] musicArr = new LocalMusic[illegalLists.size()];
                for (int i = 0; i < illegalLists.size(); i++) {
                    musicArr[i] = illegalLists.get(i);
                }
                boolean flag3 = LocalMusicDao.updateFiles(musicArr);
                boolean flag4 = LocalMusicDao.updateSongs(illegalLists);
                if (flag2 && flag3 && flag4) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    private static void saveLocalMusicCount(int count) {
        // Persists the count so it is available without a reload.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, null, 273168510958617L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().setLocalMusicCount(count);
    }

    static String getCurrentUserId() {
        return MyLocalMusicManager.currentUserId;
    }

    public static void saveTop20LocalMusic(ArrayList<LocalMusic> lists) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lists, null, 273353194554908L).isSupported) {
            return;
        }
        // Stores up to the first 20 songs as hash:path pairs joined by commas. Example: 25 songs
        // give entries 0 to 19 as "h0:p0,h1:p1,...,h19:p19", with the trailing comma removed. A
        // null or empty list leaves the stored value unchanged.
        if (lists != null) {
            if (lists.size() != 0) {
                int length = lists.size();
                if (length > 20) {
                    length = 20;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    LocalMusic localMusic = lists.get(i);
                    stringBuilder.append(localMusic.getHashValue()).append(":").append(localMusic.getFilePath()).append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                DebugLog.e("zhpu_song_save", "set : " + stringBuilder.toString());
                PreferenceUtils.putString(AppState.getContext(), "save_top20_local_music", stringBuilder.toString());
            }
        }
    }

    static void setScanSettingFiltered(boolean z) {
        scanSettingFiltered = z;
    }

    private static void postScanRecord() {
        // Counts songs on a worker thread with LocalMusicDao.getLocalMusicWithFile(0) and posts a
        // RangeHolder(1, count) on the default EventBus.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273404734163480L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                int audioCount = LocalMusicDao.getLocalMusicWithFile(0).size();
                RangeHolder scanRecord1 = new RangeHolder(1, audioCount);
                EventBus.getDefault().post(scanRecord1);
            }
        });
    }

    static void setFixingMixIds(boolean flag) {
        fixingMixIds = flag;
    }


    static void setCurrentUserId(String str) {
        currentUserId = str;
    }

    public static void setFolderRefreshing(boolean z) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(z, null, 273151331088925L).isSupported) {
            return;
        }
        synchronized (folderLock) {
            folderRefreshing = z;
        }
    }

    public static void setHandlerBusy(boolean z) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(z, null, 273142741154331L).isSupported) {
            return;
        }
        synchronized (stateLock) {
            handlerBusy = z;
        }
    }

    static void callRefreshAlbumSortType() {
        refreshAlbumSortType();
    }

    public static void setAudioRefreshing(boolean z) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(z, null, 273159921023519L).isSupported) {
            return;
        }
        synchronized (audioLock) {
            audioRefreshing = z;
        }
    }

    static void callPostScanRecord() {
        postScanRecord();
    }

    public static void setRefreshPending(boolean isRefreshPending) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isRefreshPending, null, 273185690827805L).isSupported) {
            return;
        }
        synchronized (stateLock) {
            refreshPending = isRefreshPending;
        }
    }

    private static void checkIllegalNames() {
        // The stored flag is set only when the repair fully succeeds, so a partial failure is
        // retried on the next refresh.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273417619065371L).isSupported) {
            return;
        }
        if (!SettingPrefs.getInstance().isIllegalNameFixed()) {
            if (fixIllegalNames()) {
                SettingPrefs.getInstance().setIllegalNameFixed(true);
            }
        }
    }

    public static void release() {
        // Clears the last login or logout action and unregisters the receiver; the scheduler and
        // the lists stay. The next initWorkScheduler call registers the receiver again.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273400439195679L).isSupported) {
            return;
        }
        currentUserId = null;
        if (receiverRegistered) {
            BroadcastUtils.unregisterReceiver(localAudioReceiver);
            receiverRegistered = false;
        }
    }

    private static void updateHdQualityAlbums() {
        // One-time step tracked by a stored flag. When HD quality is visible and album ids have
        // not been set, songs that have an album are matched against the album map, and their
        // album names are written to the songs table. The flag takes the DAO result, so a failed
        // write is retried on the next refresh. With the option hidden, the flag is simply set.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273430503967262L).isSupported) {
            return;
        }
        boolean qualityHDVisible = SettingPrefs.getInstance().isHdQualityVisible();
        boolean hasSetAlbumID = SettingPrefs.getInstance().hasSetAlbumId();
        if (qualityHDVisible) {
            if (hasSetAlbumID) {
                //已经设置过albumID
            } else {
                List<LocalMusic> tempLists = LocalMusicDao.getMusicsWithAlbum();
                // No songs with an album means nothing to write, so the step is marked done.
                if (tempLists.isEmpty()) {
                    SettingPrefs.getInstance().setHasSetAlbumId(true);
                } else {
                    Map<Long, SongClassification> allAlbums = LocalAlbumDao.getAlbumMap();
                    List<KGMusic> hdQualityMusiclists = new ArrayList<>();
                    for (LocalMusic localMusic : tempLists) {
                        if (allAlbums.containsKey(localMusic
                                .getAlbumID())) {
                            SongClassification songClassification = allAlbums.get(localMusic.getAlbumID());
                            KGMusic music = new KGMusic();
                            music.setAlbumName(songClassification
                                    .getName());
                            music.setSid(localMusic.getSid());
                            music.setMixId(localMusic.getMixId());
                            music.setHashValue(localMusic.getHashValue());
                            hdQualityMusiclists.add(music);
                        }
                    }
                    boolean result = true;
                    if (!hdQualityMusiclists.isEmpty()) {
                        // With no album matches, result stays true and the step is marked done
                        // without a write.
                        result = KugouSongsDao.updateAlbumNames(hdQualityMusiclists);
                    }
                    SettingPrefs.getInstance().setHasSetAlbumId(result);
                }
            }
        } else {
            if (!hasSetAlbumID) {
                SettingPrefs.getInstance().setHasSetAlbumId(true);
            }
        }

    }

    private static void fixAlbumDetails() {
        // Fetches album details once. The in-memory flag blocks concurrent runs, and the stored
        // flag, set when the background task finishes, skips the step on later refreshes. Each
        // fetched album becomes a type 1 classification saved by LocalAlbumDao, and albums then
        // reload asynchronously with the new data.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273383259326491L).isSupported) {
            return;
        }
        if (fixingMixIds) {
            return;
        }
        fixingMixIds = true;
        if (SettingPrefs.getInstance().isFixMixIdFor894()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (MyLocalMusicManager.albumList.getList() == null || MyLocalMusicManager.albumList.getList().isEmpty()) {
                    MyLocalMusicManager.setFixingMixIds(false);
                    return;
                }
                int size = MyLocalMusicManager.albumList.getList().size();
                int[] albumIdsArry = new int[size];
                for (int i = 0; i < size; i++) {
                    // Album ids are narrowed to int for the request.
                    albumIdsArry[i] = (int) MyLocalMusicManager.albumList.getList().get(i).getAlbumId();
                }
                List<SongClassification> songClassifications = new ArrayList<>();
                AlbumDetailInfo reuslt = AlbumDetailFetcher.fetchAlbumDetail(albumIdsArry);
                SongClassification songClassification;
                AlbumDetailInfo.Data data;
                if (reuslt != null && reuslt.data != null) {
                    for (int i = 0; i < reuslt.data.size(); i++) {
                        data = reuslt.data.get(i);
                        songClassification = new SongClassification();
                        songClassification.setAlbumId(data.album_id);
                        songClassification.setName(data.album_name);
                        songClassification.setAlbumPublishTime(data.publish_date);
                        songClassification.setIcon(data.sizable_cover);
                        songClassification
                                .setType(1);
                        try {
                            // A non-numeric category leaves the quality at its default; the album
                            // is still saved.
                            songClassification
                                    .setQuality(Integer.parseInt(data.category));
                        } catch (Exception e) {
                            DebugLog.printException(e);
                        }
                        songClassification
                                .setSubName(data.author_name);
                        songClassifications
                                .add(songClassification);
                    }
                    LocalAlbumDao.saveAlbums(songClassifications);

                    MyLocalMusicManager.refreshAlbumSortTypeAsync();
                }
                // Set even when the fetch returned nothing, so an empty or failed fetch is not
                // repeated.
                SettingPrefs.getInstance().setFixMixIdFor894(true);
                MyLocalMusicManager.setFixingMixIds(false);
            }
        });

    }

    public static void checkIntelligentMatch(LetterIndexedList<LocalMusic> localMusicList) {
        // Validates songs whose match status is 1. A song keeps status 1 only if its id is among
        // LocalMusicRemover's mapped entities and needsNameCorrection agrees for that entity;
        // otherwise its status is reset to 0 in memory. When matching is not allowed or the map is
        // empty, all statuses stay as they are.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusicList, null, 273439093902360L).isSupported) {
            return;
        }
        if (localMusicList == null) {
            return;
        }
        if (!AudioFingerPrinterUtil.isMatchAllowed()) {
            return;
        }
        ArrayList<LocalMusic> localMusiclists = localMusicList.getList();
        Map<Long, IntelligentMatchEntity> encryptedMusicsMap = LocalMusicRemover.queryAllMapped();
        if ((encryptedMusicsMap == null || encryptedMusicsMap.isEmpty())) {
            return;
        }
        for (LocalMusic localMusic : localMusiclists) {
            if (localMusic != null) {
                if (localMusic.getMatchStatus() == 1) {
                    boolean isSuccess = false;
                    long entityId = localMusic.getId();
                    if (encryptedMusicsMap.containsKey(entityId)) {
                        IntelligentMatchEntity intelligentMatchEntity = encryptedMusicsMap.get(entityId);
                        if (intelligentMatchEntity != null) {
                            isSuccess = LocalMusicUtil.needsNameCorrection(localMusic, intelligentMatchEntity);
                        }
                    }
                    if (!isSuccess) {
                        localMusic.setMatchStatus(0);
                    }
                }
            }
        }

    }

    private static void cleanLocalMusic() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273220050566685L).isSupported) {
            return;
        }
        LocalMusicDao.deleteSpecialLocalMusics();
    }

    /**
     * 是否需要修复此音频的mixId
     * @param localMusic
     * @return
     */
    private static boolean checkNeedFixMixId(LocalMusic localMusic) {
        // Compares the song's getFileLength value with the millisecond time of a fixed cutoff
        // parsed as yyyy-MM-dd; smaller values need fixing. If parsing fails, the cutoff stays 0
        // and only negative values pass.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(localMusic, null, 273426208999965L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long needFixTime = 0L;
        // 新增音频的时间做标准
        long musicAddedTime = localMusic.getFileLength();
        try {
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simple.parse("2018-04-08");
            needFixTime = date.getTime();
            if (DebugLog.DEBUG) {
                DebugLog.debug("FixMixId", "checkNeedFixMixId needFixTime: "
                        + needFixTime + " musicAddedTime: " + musicAddedTime);
            }
        } catch (Exception e) {
            DebugLog.printException(e);
        }
        return musicAddedTime < needFixTime;
    }

    public static boolean isPassiveSource(@IntRange(from = -2147483648L) int refreshSource) {
        // True only for sources 0 and 4. Example: 4 gives true and 1 gives false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(refreshSource, null, 273443388869657L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return refreshSource == 0 ||
                refreshSource == 4;
    }

    private static void checkFingerPrinter() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273413324098074L).isSupported) {
            return;
        }
        // Runs before the song query so the fingerprint match data is consistent when the list is
        // read.
        AudioFingerPrinterMatchManager.getInstance().checkFixIntelligentMatchData();
    }

    private static void restoreDownloadedMusic(LocalMusic localMusic) {
        // With the download option on, looks up the first record that shares the new song's file
        // id. That record is deleted if its track number is 1, and marked user-added if it is not
        // ready; both checks apply to the same record.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusic, null, 273331719717919L).isSupported) {
            return;
        }
        if (DownloadSwitches.INSTANCE.isDownloadOptEnabled() && localMusic != null) {
            LocalMusic localDownloadMusic = LocalMusicDao.getFirstMusicByFileId(localMusic.getFileId());
            if (localDownloadMusic != null) {
                LMFileLog.save("LocalEvbeVik", "isUserAdd=" + localDownloadMusic.isReady() + " deleteType=" + localDownloadMusic.getTrackNumber() + " fileId=" + localMusic.getFileId());
            }
            if (localDownloadMusic != null) {
                if (localDownloadMusic.getTrackNumber() == 1) {
                    LocalMusic[] array = new LocalMusic[1];
                    array[0] = localDownloadMusic;
                    LocalMusicDao.deleteLocalMusicRecords(array, 0);
                }

                if (!localDownloadMusic.isReady()) {
                    ArrayList<LocalMusic> localMusicLists = new ArrayList<>();
                    localMusicLists.add(localDownloadMusic);
                    LocalMusicDao.setUserAdded(localMusicLists, true);
                }
            }
        }

    }

    public static void initWorkScheduler() {
        // Registers localAudioReceiver once and creates the scheduler once, and every sender in
        // this class calls it first. It has to run again after release for broadcasts to be
        // handled.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273211460632091L).isSupported) {
            return;
        }
        // From the first refresh on, the list follows the broadcasts localAudioReceiver handles.
        if (!receiverRegistered) {
            android.content.IntentFilter filter = new android.content.IntentFilter();
            for (String action : new String[]{"com.zaltatro.android.local_to_netsong_success", "com.zaltatro.android.update_audio_list",
                    "com.zaltatro.android.delete_audio_over", "com.zaltatro.android.action.download_list_refresh", "com.zaltatro.android.update_playlist",
                    "android.intent.action.song.artistname.changed", "com.zaltatro.android.scan_over", "com.zaltatro.android.action.fix.record",
                    "android.intent.action.PLAYER_REQUIRE_ACCOMPANIMENT", "android.intent.action.ACION_PLAYER_REQUEST_MV",
                    "com.zaltatro.android.user_logout", "com.zaltatro.android.user_login_success"}) {
                filter.addAction(action);
            }
            BroadcastUtils.registerLocalReceiver(localAudioReceiver, filter);
            receiverRegistered = true;
        }
        if (workScheduler == null) {
            // The scheduler is named after this class and handles all three instructions in one
            // callback.
            workScheduler = new WorkScheduler(MyLocalMusicManager.class.getSimpleName(), new WorkScheduler.Callback() {
                @Override
                public boolean handleInstruction(WorkInstruction msg) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(msg, this, 267451909402142L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // Returns false for every instruction.
                    switch (msg.what) {
                        // Saves the listener snapshot as the weight order, then either adds one
                        // downloaded song or runs a full refresh. For source 9 with a found song
                        // and the download-finish option on, it checks whether a song with the
                        // same mixId is already listed. Example: new song mixId 77 with 77 already
                        // listed gives a full refresh; with no 77 listed, the song goes through
                        // addLocalMusic.
                        case 1:
                            Object temp = msg.obj;
                            if (temp != null) {
                                LocalMusicDao.saveMusicsSortedByWeight((ArrayList<LocalMusic>) temp);
                            }
                            LocalMusic localMusic = null;
                            int localusicId = msg.arg2;
                            // 需要单独加入的本地歌曲id
                            if (localusicId > -1) {
                                localMusic = LocalMusicDao.getById(localusicId);
                            }
                            if (msg.arg1 == 9 && localMusic != null && LocalOptHelper.isDownloadFinishOptEnabled()) {
                                boolean findMixId = false;
                                if (!CollectionUtil.isEmpty(localMusicList.getList())) {
                                    for (LocalMusic entity : localMusicList.getList()) {
                                        if (entity != null) {
                                            if (entity.getMixId() == localMusic.getMixId()) {
                                                findMixId = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (findMixId) {
                                    refreshLocalAudios(msg.arg1);
                                } else {
                                    LocalOptHelper.INSTANCE.setSingleAdd(true);
                                    addLocalMusic(localMusic);
                                }
                            } else {
                                refreshLocalAudios(msg.arg1);
                            }
                            // The hash fixer starts with the snapshot, which may be null, and only
                            // when none is running.
                            if (!MusicHashFixer.running) {
                                new MusicHashFixer().startHashFix((ArrayList<LocalMusic>) msg.obj);
                            }


                            // localMusicCount starts at -1, so a login before any count has been
                            // stored also qualifies.
                            if (pendingLoginRefresh && localMusicCount.intValue() <= 0) {
                                pendingLoginRefresh = false;
                                EventBus.getDefault().post(new BackgroundSyncEvent());
                            }

                            break;
                        // Reports scan statistics when the stored statistics count differs from
                        // the list size. Example: stored 100 with 101 listed triggers a report.
                        case 3:
                            DebugLog.info("wwhLog", "local music has changed ,try to refresh bi");
                            int size = CommonSettingPrefs.getInstance().getStatisticsMusicCount();
                            LetterIndexedList<LocalMusic> currentList = localMusicList;
                            if (currentList == null || size != currentList.getList().size()) {
                                LocalMusicStatsReporter.reportScanResult(false, false);
                            }
                            break;
                        case 4:
                            // Skipped while the option dialog is showing, and when the list is
                            // empty.
                            if (!LocalMusicOptionDialog.dialogShown) {
                                LetterIndexedList<LocalMusic> musicList = localMusicList;
                                if (musicList != null && !CollectionUtil.isEmpty(musicList.getList())) {
                                    LocalMusicUtil.checkLostSongs(LocalMusicUtil.getSavedTop20());
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private static void initAlbumSyncManager() {
        // Creates the sync manager once. On an uncancelled finish, songs reload with source 4
        // unless the download-finish option is on and folderRefreshing is already true, and the
        // flag is then set. Albums reload on every uncancelled finish; a cancelled finish does
        // nothing.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273357489522205L).isSupported) {
            return;
        }
        if (albumSyncManager == null) {
            albumSyncManager = new LocalAlbumSyncManager(new LocalAlbumSyncManager.LocalAlbumCallback() {
                @Override
                public void onFinish(boolean cancelOn) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cancelOn, this, 273786986258457L).isSupported) {
                        return;
                    }
                    if (!cancelOn) {
                        if (!LocalOptHelper.isDownloadFinishOptEnabled() || !isFolderRefreshing()) {
                            refreshLocalAudiosData(4);
                            setFolderRefreshing(true);
                        }
                        refreshLocalAlbumAlone();
                    }
                }
            });
        }
    }

    public static void fillSingerInfos(ArrayList<LocalMusic> localMusicList) {
        // Replaces each song's singer infos with the authors from one batch query keyed by mixId.
        // Songs with no authors keep whatever infos they had, and author ids are narrowed to int.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusicList, null, 273374669391897L).isSupported) {
            return;
        }
        List<Long> mixIds = new ArrayList<Long>();
        for (LocalMusic localMusic : localMusicList) {
            mixIds.add(Long.valueOf(localMusic.getMixId()));
        }

        // 一次查询获取所有歌曲作者信息，内存中匹配
        HashMap<Long, List<SongAuthorLinkDao.SongAuthorLinkEntity>> songAuthorMap = SongAuthorLinkDao.INSTANCE.getAuthorsByMixIds(mixIds);

        for (LocalMusic localMusic : localMusicList) {
            List<SongAuthorLinkDao.SongAuthorLinkEntity> songAuthors = songAuthorMap.get(localMusic.getMixId());
            if (songAuthors == null || songAuthors.isEmpty()) {
                continue;
            }
            SingerInfo[] singerInfos = new SingerInfo[songAuthors.size()];
            for (int i = 0; i < songAuthors.size(); i++) {
                SingerInfo info = new SingerInfo();
                info.setSingerId((int) songAuthors.get(i).getAuthorId());
                info.setSingerName(songAuthors.get(i).getAuthorName());
                singerInfos[i] = info;
            }
            localMusic.setSingerInfos(singerInfos);
        }
    }

    public static void r(LetterIndexedList<LocalMusic> localList) {
        // Attaches playlist ids to songs. Each LocalFilePlaylistDao row's total value is looked up
        // as a song sid; when that song's source type is "2", the row's position value is added to
        // its related id set, which is created if missing. Example: rows (sid 10, list 3) and (sid
        // 10, list 5) give song 10 the set {3, 5}. Songs sharing a sid collapse to the last one
        // put in the map.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localList, null, 273434798934559L).isSupported) {
            return;
        }
        if (localList == null) {
            return;
        }
        List<LongTriple> orders = LocalFilePlaylistDao.queryAll();
        if (orders != null && !orders.isEmpty()) {
            ArrayList<LocalMusic> all = localList.getList();
            Map<Long, KGMusic> sidAndMusicList = new HashMap<Long, KGMusic>();
            for (LocalMusic music : all) {
                if (music == null) {
                    continue;
                }
                sidAndMusicList.put(music.getSid(), music);
            }

            for (LongTriple triple : orders) {
                if (triple == null) {
                    continue;
                }
                long offSet = triple.getTotal();
                long listId = triple.getPosition();

                if (sidAndMusicList.containsKey(triple.getTotal())) {
                    LocalMusic music = (LocalMusic) sidAndMusicList.get(offSet);
                    if (music != null) {
                        if ("2".equals(music.getSourceType())) {

                            Set<Long> playListIds = music.getRelatedMixIds();
                            if (playListIds == null) {
                                playListIds = new HashSet<Long>();
                                music.setRelatedMixIds(playListIds);
                            }
                            playListIds.add(listId);

                        }
                    }
                }
            }
        }
    }

    public static void fixEmptyNames(ArrayList<LocalMusic> localAudios) {
        // Repairs songs whose display name is blank or "-", or whose artist or track name is
        // blank, using file tags or the file name. When ScanUtil.isUnknownArtistFile accepts the
        // tags, they pass through as type 1; otherwise the cleaned file name goes to
        // ArtistMatcherHelper.segmentBatch as type 0. Results are matched back by song id and the
        // in-memory names updated. Only rows with both names non-empty are written to the file and
        // song tables, and any exception discards all pending writes.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localAudios, null, 273378964359194L).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        ArrayList<KGMusic> needUpdKGLists = new ArrayList<>();
        ArrayList<KGFile> needUpdateFileLists = new ArrayList<>();
        List<ArtistMatcherExtra> needMatchLists = new ArrayList<>();
        List<ArtistMatcherExtra> needMatchLists2 = new ArrayList<>();
        Map<Long, ArtistMatcherExtra> resultMap = new HashMap<>();
        StringBuilder logInfo = new StringBuilder();
        try {
            for (int i = 0; localAudios != null && i < localAudios.size(); i++) {
                LocalMusic localMusic = localAudios.get(i);
                if (localMusic == null) {
                    LMFileLog.trace("ArtistMatcher", "localMusic is null");
                    continue;
                }
                if (localMusic.getFile() == null) {
                    LMFileLog.trace("ArtistMatcher", "localMusic.getFile() is null");
                    continue;
                }
                boolean isDisplayNameEmpty = localMusic.getDisplayName() == null
                        || TextUtils.isEmpty(localMusic.getDisplayName().trim())
                        || "-".equals(localMusic.getDisplayName().trim());
                boolean isArtistNameEmpty = localMusic.getArtistName() == null
                        || TextUtils.isEmpty(localMusic.getArtistName().trim());
                boolean isTrackNameEmpty = localMusic.getTrackName() == null
                        || TextUtils.isEmpty(localMusic.getTrackName().trim());
                if (!isDisplayNameEmpty && !isArtistNameEmpty && !isTrackNameEmpty) {
                    continue;
                }
                if (logInfo.length() <= 0) {
                    logInfo.append("song.size(): ").append(localAudios.size()).append("\n");
                }
                logInfo.append("filePath: ").append(localMusic.getFilePath()).append("\n");
                logInfo.append("displayName0: ").append(localMusic.getDisplayName()).append(" trackerName0: ").append(localMusic.getTrackName()).append(" artistName0: ").append(localMusic.getArtistName()).append("\n");
                logInfo.append("isDisplayNameEmpty: ").append(isDisplayNameEmpty).append(" isArtistNameEmpty: ").append(isArtistNameEmpty).append(" isTrackNameEmpty: ").append(isTrackNameEmpty).append("\n");
                String songUrl = localMusic.getFilePath();
                // Songs with no readable tag info are skipped and keep their blank names.
                AudioInfo audioInfo = PlaybackServiceUtil.getAudioInfoByPath(songUrl);
                if (audioInfo == null) {
                    LMFileLog.trace("ArtistMatcher", "AudioInfo is null");
                    continue;
                }
                String trackerName = ScanUtil.decodeText(audioInfo.getRawTitle());
                String artistName = ScanUtil.decodeText(audioInfo.getRawArtist());
                boolean isUseAudioInfo = ScanUtil.isUnknownArtistFile(trackerName, artistName, songUrl);
                String displayName = FileUtil.getFileNameWithoutExt(localMusic.getFilePath());
                logInfo.append("isUseAudioInfo: ").append(isUseAudioInfo).append("\n");
                logInfo.append("displayName1: ").append(displayName).append(" trackerName1: ").append(trackerName).append(" artistName1: ").append(artistName).append("\n");
                if (!isUseAudioInfo) {
                    boolean isSpecialPath = FilterUtil.isSpecialPath(localMusic.getFilePath());
                    if (isSpecialPath) {
                        // Special paths have their display name trimmed before formatting.
                        displayName = KGSongScanner.trimDisplayName(displayName);
                    }
                    String processed = ScanNameHelper.formatDisplayName(displayName, isSpecialPath);
                    logInfo.append("displayName2: ").append(processed).append("\n");
                    needMatchLists.add(new ArtistMatcherExtra(localMusic.getId(), processed, songUrl, 0));
                } else {
                    needMatchLists2.add(new ArtistMatcherExtra(localMusic.getId(), displayName, songUrl, artistName, trackerName, 1));
                }
            }

            if (logInfo.length() > 0) {
                LMFileLog.trace("ArtistMatcher", logInfo.toString());
            }
            List<ArtistMatcherExtra> resultList = new ArrayList<>();
            int pageSize = 200;
            // Batches of 200. Example: 450 pending entries give ceil(2.25) = 3 batches covering
            // [0,200), [200,400) and [400,450).
            int batchCount = needMatchLists.size() > 0 ? (int) Math.ceil(needMatchLists.size() * 1.0f / pageSize) : 0;
            if (batchCount > 0) {
                for (int i = 1; i <= batchCount; i++) {
                    resultList.addAll(ArtistMatcherHelper.segmentBatch(needMatchLists.subList(Math.max(0, (i - 1) * pageSize),
                            Math.min(i * pageSize, needMatchLists.size()))));
                }
            }
            // Tag-based entries skip segmentation and join the results as they are.
            resultList.addAll(needMatchLists2);
            ArtistMatcherExtra artistMatcherExtra;
            for (int i = 0; i < resultList.size(); i++) {
                artistMatcherExtra = resultList.get(i);
                if (artistMatcherExtra != null) {
                    // Keyed by the field filled from the song id in the constructor call, so a
                    // later entry with the same id overwrites an earlier one.
                    resultMap.put(artistMatcherExtra.artistId, artistMatcherExtra);
                }
            }
            if (needMatchLists.size() > 0 || resultMap.size() > 0) {
                LMFileLog.trace("ArtistMatcher", "arrayList.size(): " + needMatchLists.size() + " batchCount: " + batchCount + " resultMap.size(): " + resultMap.size());
            }

            for (int i = 0; localAudios != null && resultMap.size() > 0 && i < localAudios.size(); i++) {
                LocalMusic localMusic = localAudios.get(i);
                if (localMusic == null || localMusic.getFile() == null || !resultMap.containsKey(localMusic.getId())) {
                    continue;
                }
                artistMatcherExtra = resultMap.get(localMusic.getId());
                if (artistMatcherExtra == null) {
                    continue;
                }
                // Fields in the order this file's constructor call passes them (id, display name,
                // url, artist, track, type): the artist comes back in region, the track in genre.
                String artistName = artistMatcherExtra.region;
                String trackerName = artistMatcherExtra.genre;
                // Both names empty with a zero score is reported as irrelevant information,
                // together with the name that was sent.
                if ("".equals(artistName) && "".equals(trackerName) && artistMatcherExtra.matchScore == 0) {
                    //记录为无关信息
                    ScanUtil.reportInfo(7, artistMatcherExtra.artistName);
                }
                LMFileLog.trace("ArtistMatcher", "trackerName2: " + trackerName + " artistName2: " + artistName);
                boolean isDisplayNameEmpty = localMusic.getDisplayName() == null || TextUtils.isEmpty(localMusic.getDisplayName().trim()) || "-".equals(localMusic.getDisplayName().trim());
                // The display name is rewritten only when it was blank; the file-level names are
                // updated in every case.
                if (isDisplayNameEmpty) {
                    LocalMusicUtil.updateDisplayName(trackerName, artistName, localMusic);
                }
                LMFileLog.trace("ArtistMatcher", "needUpdateKGMusic: " + isDisplayNameEmpty);
                LocalMusicUtil.updateFileNames(trackerName, artistName, localMusic.getFile());
                if (!TextUtils.isEmpty(trackerName) && !TextUtils.isEmpty(artistName)) {
                    needUpdateFileLists.add(localMusic.getFile());
                }
                if (!TextUtils.isEmpty(trackerName) && !TextUtils.isEmpty(artistName) && isDisplayNameEmpty) {
                    needUpdKGLists.add(localMusic);
                }
            }
        } catch (Exception e2) {
            // On any exception no database writes happen, although in-memory changes already made
            // remain.
            needUpdateFileLists.clear();
            needUpdKGLists.clear();
            LMFileLog.trace("ArtistMatcher", "exception: " + (e2 != null ? e2.getMessage() : "null"));
            DebugLog.printException(e2);
        }
        if (needUpdKGLists.size() > 0) {
            LMFileLog.trace("ArtistMatcher", "updateKGMusicNameInfo: " + KugouSongsDao.updateMusicNameInfo(needUpdKGLists, false));
            ScanUtil.reportInfo(9, "本地歌曲空白更新kugou_songs表");
        }
        if (needUpdateFileLists.size() > 0) {
            LMFileLog.trace("ArtistMatcher", "updateFileMusicName: " + KGFileDao.updateMusicNames(needUpdateFileLists));
            ScanUtil.reportInfo(10, "本地歌曲空白更新file表");
        }
        LMFileLog.trace("ArtistMatcher", "time: " + (System.currentTimeMillis() - startTime));
    }

    private static LetterIndexedList<SongClassification> loadAlbumList() {
        // Reads album classifications and orders them by the album sort type: 11 keeps the DAO
        // order, 12 sorts by singer fields, and every other type sorts by album name fields. Type
        // 12 uses index mode 5; the others use mode 3.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273305949914137L);
            if (result.isSupported) {
                return (LetterIndexedList) result.result;
            }
        }
        LetterIndexedList<SongClassification> newAlbumList = new LetterIndexedList<>();
        ArrayList<SongClassification> songClassifications = LocalMusicDao.getClassification(3, 2);
        int albumSortType = SettingPrefs.getInstance().getLocalAudioAlbumSortType();
        if (11 == albumSortType) {
            // 按时间排序
            newAlbumList.setIndexedList(songClassifications, 3);
        } else if (12 == albumSortType) {
            Collections.sort(songClassifications, new AlbumSortComparator(1));
            newAlbumList.setIndexedList(songClassifications, 5);
        } else {
            // 按首字母排序
            Collections.sort(songClassifications, new AlbumSortComparator(2));
            newAlbumList.setIndexedList(songClassifications, 3);
        }
        return newAlbumList;
    }

    public static LetterIndexedList<SongClassification> loadFilteredFolders() {
        // Copies folderList before filtering, so a swap during the loop does not change the list
        // being iterated; only entries marked visible are kept.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273250115338268L);
            if (result.isSupported) {
                return (LetterIndexedList) result.result;
            }
        }
        LetterIndexedList<SongClassification> localFolders = new LetterIndexedList<SongClassification>();
        ArrayList<SongClassification> folders = new ArrayList<SongClassification>(folderList.getList());
        ArrayList<SongClassification> filteredFolders = new ArrayList<>();
        for (SongClassification classification : folders) {
            if (classification.isVisible()) {
                filteredFolders.add(classification);
            }
        }
        localFolders.setIndexedList(filteredFolders, 6);
        return localFolders;
    }

    private static LetterIndexedList<SongClassification> loadSingerList() {
        // Reads singer classifications and merges duplicates while the match window is active.
        // Type 8 then sorts with the comparator below and a letter index; every other type uses
        // LocalMusicDao.sortByArtistAndRank and no index.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273293065011742L);
            if (result.isSupported) {
                return (LetterIndexedList) result.result;
            }
        }
        LetterIndexedList<SongClassification> newAlbumList = new LetterIndexedList<>();
        // 按歌手
        ArrayList<SongClassification> songClassifications = LocalMusicDao.getClassification(1, 2);
        ArrayList<SongClassification> filteredClassications = songClassifications;
        if (LocalMusicMatchManager.isMatchWindow()) {
            filteredClassications = LocalMusicFilterManger.getInstance().mergeDuplicateItems(songClassifications);
        }
        int sortType = SettingPrefs.getInstance().getLocalAudioSingerSortType();
        if (8 == sortType) {
            try {
                Collections.sort(filteredClassications, new Comparator<SongClassification>() {
                    @Override
                    public int compare(SongClassification o1, SongClassification o2) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(o1, o2, this, 267524923847199L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }
                        // Entries named 未知歌手 go after named singers, and empty singer letters sort
                        // after non-empty ones; cached name orders are computed once and written
                        // back into the entry.
                        if (TextUtils.isEmpty(o1.getName()) && TextUtils.isEmpty(o2.getName())) {
                            return 0;
                        }
                        if ("未知歌手".equals(o1.getName()) && "未知歌手".equals(o2.getName())) {
                            return 0;
                        }
                        if ("未知歌手".equals(o1.getName())) {
                            return 1;
                        }
                        if ("未知歌手".equals(o2.getName())) {
                            return -1;
                        }

                        String artistName1 = o1.getSingerLetter();
                        String artistName2 = o2.getSingerLetter();

                        if (TextUtils.isEmpty(artistName1)) {
                            if (TextUtils.isEmpty(artistName2)) {
                                return 0;
                            } else {
                                return 1;
                            }
                        } else if (TextUtils.isEmpty(artistName2)) {
                            return -1;
                        }
                        int orderNum1 = o1.getNameOrder();
                        int orderNum2 = o2.getNameOrder();
                        if (orderNum1 == -1) {
                            orderNum1 = LocalMusicDao.getTitleCharType(o1.getName());
                            o1.setNameOrder(orderNum1);
                        }
                        if (orderNum2 == -1) {
                            orderNum2 = LocalMusicDao.getTitleCharType(o2.getName());
                            o2.setNameOrder(orderNum2);
                        }
                        return LocalMusicDao.compareByMatchStatus(orderNum1, orderNum2, o1.getName(), o2.getName(),
                                artistName1, artistName2);
                    }
                });
            } catch (Throwable t) {
                // A sort failure is logged with the names from before the merge, and the list is
                // still indexed in whatever order it was left.
                DebugLog.printException(t);
                StringBuilder log = new StringBuilder();
                int index = 0;
                for (SongClassification classification : songClassifications) {
                    log.append("index:").append(index).append("  songClassification:").append(classification.getName()).append("\n");
                    index++;
                }
                LMFileLog.save("MusicLocal", log.toString());
            }
            newAlbumList.setIndexedList(filteredClassications, 2);
        } else {
            LocalMusicDao.sortByArtistAndRank(filteredClassications);
            newAlbumList.setList(filteredClassications);
        }
        return newAlbumList;
    }

    private static void requestMggKey(LocalMusic localMusic) {
        // Runs only for logged-in users with an mgg file and no cached key for its hash. A status
        // 1 response has its encrypted key decrypted and stored under en_hash, and the file
        // record's hash is updated when both hashes are present. Errors are ignored, so the next
        // add tries again.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusic, null, 273336014685720L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn() || localMusic == null || localMusic.getFile() == null || !FileUtil.isMggFile(localMusic.getFilePath())) {
            //非mgg歌曲，不请求
        } else {
            KGFile mggFile = localMusic.getFile();
            String sqHash = mggFile.getFileHash();
            String mggKey = MggKeyManager.INSTANCE.getMggKey(sqHash);
            if (!TextUtils.isEmpty(mggKey)) {
                //已有ekey
                return;
            }
            GetMggKeyProtocol.fetchMggKey(
                    new GetMggKeyProtocol.Resource(mggFile.getMixId(), sqHash, AudioQuality.fromType(mggFile.getQualityType()))
            ).subscribe(new rx.Subscriber<GetMggKeyProtocol.ResponseDataSingle>() {
                @Override
                public void onNext(GetMggKeyProtocol.ResponseDataSingle response) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(response, this, 267533513782297L).isSupported) {
                        return;
                    }
                    if (response != null && response.status == 1) {
                        GetMggKeyProtocol.DataBean data = response.data;
                        if (data != null) {
                            String key = EkeyDecryptor.decrypt(data.en_ekey);
                            if (!TextUtils.isEmpty(key)) {
                                MggKeyManager.INSTANCE.saveMggKey(response.data.en_hash, key);
                            }
                            if (!TextUtils.isEmpty(response.data.hash) && !TextUtils.isEmpty(response.data.en_hash)) {
                                //更新本地歌曲
                                GetMggKeyProtocol.DataBean responseData = response.data;
                                KGFileDao.updateFileHash(responseData.en_hash, responseData.hash);
                            }
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    if (SwordSwitches.switches3 != null) {
                        boolean isSupported = SwordProxy.proxy0Arg(this, 267529218815000L).isSupported;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    public static boolean isFolderRefreshing() {
        // Reads the flag under folderLock, the same monitor setFolderRefreshing uses.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 273147036121628L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        synchronized (folderLock) {
            return folderRefreshing;
        }
    }

    private static void filterScanSetting() {
        // Reads the scan filter paths on an IO thread; here they are only logged.
        // scanSettingFiltered turns true after a successful read, so later calls return at once.
        // Errors are swallowed and leave the flag false, so the next refresh tries again.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 273447683836954L).isSupported) {
            return;
        }
        if (scanSettingFiltered) {
            return;
        }
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, this, 267000937829405L).isSupported) {
                    return;
                }
                HashSet<String> filtered = MusicFileQualityUtils.getScanFilterPaths(AppState.getContext());
                LMFileLog.save("Scan", "filterScanSetting: " + filtered.toString());
                if (DebugLog.DEBUG) {
                    DebugLog.debug("Scan", "filterScanSetting: " + filtered.toString());
                }
                setScanSettingFiltered(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * 单首歌曲加入本地列表后刷新相关数据
     *
     * @param localMusic
     */
    public static synchronized void addLocalMusic(LocalMusic localMusic) {
        // Synchronized with refreshLocalAudios, so a single add never overlaps a full reload.
        // After the splice it updates the count and rebuilds singer, album (source 9), folder and
        // playlist data, then broadcasts a tab 0 change with source 9. The album and folder steps
        // keep the same dataLoaded guard as a full refresh.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(localMusic, null, 273224345533982L).isSupported) {
            return;
        }
        if (localMusic == null) {
            return;
        }
        MyLocalMusicManager.addLocalMusicData(localMusic);
        ArrayList<LocalMusic> localMusiclists = localMusicList.getList();

        // A null list stops before the count, the groupings and the broadcast.
        if (null == localMusiclists) {
            return;
        }
        localMusicCount = localMusiclists.size();
        saveLocalMusicCount(localMusicCount);
        refreshLocalSingerData();
        refreshLocalAlbumData(9);
        refreshLocalFolderData(true);
        refreshLocalPlayListData(true);
        // 发送广播更新本地音乐列表
        Intent intent = new Intent("com.zaltatro.android.action.local_audio_change");
        intent.putExtra("change_tab", 0);
        intent.putExtra("refresh_source", 9);
        intent.putExtra("fav_raise", "*");
        BroadcastUtils.sendBroadcast(intent);
    }
}
