/*
 * Loads the local song list by splitting the database read into parallel pages, merging them back
 * in page order without duplicate file paths, sorting by the stored preference, filling names,
 * singers and fee data, and publishing the result into the inherited localMusicList.
 * loadLocalMusicFast chains createQueryObservable, buildParallelObservable and
 * buildLocalMusicObservable, then applyLocalAudios publishes the list and frees the loading flag
 * while the caller blocks on a latch. preLoadLocalMusic fills cachedAudios with one small first
 * page, and sortLocalMusicManually re-sorts a given list without querying. Flags guarded by
 * syncLock allow one fast load and one preload at a time, and tuning values are read once from a
 * remote JSON config.
 */
package com.zaltatro.android.mymusic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.mymusic.localmusic.LocalMusicFilterManger;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.feesmgr.FeesMgr;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.fee3.FeeItemBase;
import app.realtime.ConfigManager2;
import localmusic.LocalMusicIndex;
import localmusic.LocalMusicUtil;
import localmusic.MagicEyeModeManager;

/**
 * All members are static and share listLock, localMusicList, optTimingInfo and workScheduler with
 * MyLocalMusicManager, so a list published here replaces the parent's localMusicList.
 */
public class LocalMusicFastManager extends MyLocalMusicManager {

    /**
     * Row count for preLoadLocalMusic; -1 means not yet read from config, after which it is at
     * least 20.
     */
    private static int preLoadSize = -1;
    /**
     * Songs per parallel page before another page is added; -1 until read, then at least 200.
     */
    private static int fastEnableSize = -1;
    /**
     * Upper bound on parallel pages; -1 until read, then clamped to the range 1 to 10.
     */
    private static int parallelMaxCount = -1;
    /**
     * Parsed remote config cached for the process; after loadConfig has run it is never null,
     * because a parse failure stores an empty JSONObject.
     */
    private static JSONObject config;
    /**
     * null means the sampling decision for fast loading has not been made yet; once set it stays
     * for the life of the process.
     */
    private static Boolean fastEnabled;
    /**
     * Same as fastEnabled but for the sort sampling decision, made separately with its own
     * fraction.
     */
    private static Boolean sortFastEnabled;
    /**
     * Cached song count used by canUseParallelLoad; -1 means unknown and makes getLocalMusicCount
     * query the database, and postLocalAudiosChanged refreshes it from the published list.
     */
    private static volatile int localMusicCount2 = -1;
    /**
     * Subscription of the running fast load; releaseFastLoad unsubscribes and clears it when the
     * chain terminates or is unsubscribed.
     */
    private static volatile Subscription loadSubscription;
    /**
     * Thread id to thread name for every thread that touched a load, filled only while report
     * logging is on, then dumped and cleared in releaseFastLoad.
     */
    private static final ConcurrentMap<Long, String> threadRecords = new ConcurrentHashMap<>();

    /**
     * True from the start of loadLocalMusicFast until setLocalAudiosAndFinish; a second call that
     * sees true returns at once instead of waiting.
     */
    private static volatile boolean loading = false;
    /**
     * Result of the last preLoadLocalMusic; the whole object is replaced under syncLock rather
     * than changed in place.
     */
    private static volatile LetterIndexedList<LocalMusic> cachedAudios = new LetterIndexedList<>();

    /**
     * Keeps preLoadLocalMusic from running twice at the same time.
     */
    private static volatile boolean preLoading = false;
    /**
     * Set true after a preload finishes; the first false to true switch also fixes the fast
     * sampling decision.
     */
    private static volatile boolean preLoadEnabled = false;

    /**
     * Monitor for the flags and counters above; the parent's listLock guards localMusicList
     * instead.
     */
    private static final byte[] syncLock = new byte[1];

    /**
     * Last value passed to postLocalAudiosChanged, so a FastLoadResult is posted only on a false
     * to true edge.
     */
    private static volatile boolean changedPosted = false;

    /**
     * Parallel loading is used only when sampling picked the fast path, the library holds more
     * than twice the preload size (with the minimum of 20, more than 40 songs), and the stored
     * sort is neither by singer nor by song name.
     */
    public static boolean canUseParallelLoad() {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, its
        // result is returned in place of the body below; the same guard opens most methods and
        // callbacks in this class, each with its own constant.
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271635207610908L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // The count comes from the cache, so a library that changed since the last publish is
        // judged by the old number until postLocalAudiosChanged or setLocalMusicCount updates it.
        return isLocalMusicFastEnable() && getLocalMusicCount() > getPreLoadSize() * 2 && isSortFastApplicable();
    }

    /**
     * Runs one full fast load and blocks the calling thread until the result is published, or
     * until an error has published null. sortType here is the refresh source passed on to
     * isDefaultSortOrder and postLoadTasks; the list order itself comes from the stored preference
     * read below. A call made while another load is running returns immediately without waiting
     * for it.
     */
    @WorkerThread
    public static void loadLocalMusicFast(final int sortType) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(sortType, null, 271630912643611L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        // The tag ties together the log lines and timers of one call; it stays empty unless report
        // logging is on.
        String capturedTag = "";
        if (DebugLog.getReportLogEnabled()) {
            capturedTag += DebugLog.currentStackTrace().hashCode();
        }
        // Check and set happen under one lock so two threads cannot both start a load; loading is
        // cleared only in setLocalAudiosAndFinish, which both the success and the error callback
        // reach.
        synchronized (syncLock) {
            if (loading) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfo(capturedTag + "_本地歌曲查询fast 并发 正在处理中，请勿频繁操作");
                }
                return;
            }
            loading = true;
        }
        // Read once, so every stage of this load sorts by the same type even if the preference
        // changes meanwhile.
        int localSortType = SettingPrefs.getInstance().getLocalAudioSortType();
        // Start of the realtime1 measurement that buildLocalMusicObservable reports.
        long startTime = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo(capturedTag + "_本地歌曲查询fast 并发 开始处理!!, thread  = " + Thread.currentThread().getName()
                        + ", hasInit  = " + MyLocalMusicManager.dataLoaded);
            }
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询fast 并发总任务 总耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询fast 并发 前置查询任务 耗时");
            // Thread records are kept only for logging and show how many distinct threads one load
            // used.
            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
        }
        // Counted down once, in the onNext or onError callback after applyLocalAudios, so the
        // caller returns only after the new list and loading flag are in place.
        final CountDownLatch waitForAppliedLatch = new CountDownLatch(1);
        //查询数据
        Observable<ArrayList<LocalMusic>> observable = createQueryObservable(localSortType, capturedTag);
        //选择线程
        Scheduler scheduler = ThreadUtils2.isMainThread() ? Schedulers.io() : Schedulers.immediate();
        final String finalCapturedTag = capturedTag;
        // From the main thread the query is moved to Schedulers.io(); from a worker thread
        // Schedulers.immediate() runs the chain on the caller. observeOn(immediate) keeps sorting
        // and publishing on whichever thread delivered the merged pages.
        loadSubscription = observable.subscribeOn(scheduler)
                .observeOn(Schedulers.immediate())
                //构建LetterIndexedList
                .flatMap(new Func1<ArrayList<LocalMusic>, Observable<LetterIndexedList<LocalMusic>>>() {
                    @Override
                    public Observable<LetterIndexedList<LocalMusic>> call(ArrayList<LocalMusic> list) {
                        if (SwordSwitches.switches3 != null) {
                            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(list, this, 267447614434845L);
                            if (proxyOneArg.isSupported) {
                                return (Observable) proxyOneArg.result;
                            }
                        }
                        // Hands the merged list to buildLocalMusicObservable, which sorts,
                        // enriches and publishes it; a null or empty list comes back as an empty
                        // LetterIndexedList.
                        return loadLocalMusicData(list, sortType, localSortType, startTime, finalCapturedTag);
                    }
                }).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (SwordSwitches.switches3 != null) {
                            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 272807733700125L);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfo(finalCapturedTag + "_本地歌曲查询fast doOnUnsubscribe, thread  = " + Thread.currentThread().getName());
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                        }
                        // Both this hook and doOnTerminate call releaseFastLoad, so the
                        // subscription and thread records are dropped whether the chain completes,
                        // fails or is unsubscribed.
                        releaseFastLoad();
                    }
                }).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (SwordSwitches.switches3 != null) {
                            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 273765511421468L);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfo(finalCapturedTag + "_本地歌曲查询fast doOnTerminate, thread  = " + Thread.currentThread().getName());
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                        }
                        releaseFastLoad();
                    }
                }).subscribe(new Action1<LetterIndexedList<LocalMusic>>() {
                    // Success path: the list is published first and the latch released afterwards,
                    // so loadLocalMusicFast never returns before localMusicList and the loading
                    // flag have been updated.
                    @Override
                    public void call(LetterIndexedList<LocalMusic> list) {
                        if (SwordSwitches.switches3 != null) {
                            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(list, this, 274508540774937L);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                        //应用查询结果
                        applyLocalAudios(list, finalCapturedTag);
                        if (DebugLog.getReportLogEnabled()) {
                            PriribexUtilsCommon.stopTiming(finalCapturedTag + "_本地歌曲查询fast 并发总任务 总耗时");
                            DebugLog.logDebug(finalCapturedTag + "_本地歌曲查询fast 并发 , thread  = " + Thread.currentThread().getName() +
                                    ", 总数 = " + ListUtil.sizeOf(list.getSongs()));
                            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("_本地歌曲查询: refreshLocalAudios waitMe.countDown() before");
                        }
                        //解开等待
                        waitForAppliedLatch.countDown();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("_本地歌曲查询: refreshLocalAudios waitMe.countDown() after");
                        }
                    }
                }, new SimpleErrorAction<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfo(finalCapturedTag + "MyLocalMusicFastManager: _本地歌曲查询fast, thread  = " + Thread.currentThread().getName()
                                    + ", err = " + throwable.toString());
                            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                        }
                        // Error path publishes null, which keeps the previously published list but
                        // still clears the loading flag and queues the work instruction, then
                        // releases the latch so the caller does not wait forever.
                        throwable.printStackTrace();
                        //应用查询结果
                        applyLocalAudios(null, finalCapturedTag);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("_本地歌曲查询: refreshLocalAudios waitMe.countDown() before");
                        }
                        waitForAppliedLatch.countDown();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("_本地歌曲查询: refreshLocalAudios waitMe.countDown() after");
                        }
                    }
                });
        // An interrupt ends the wait early while the load may still be running; the exception is
        // only printed.
        try {
            //等待查询完成
            waitForAppliedLatch.await();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("_本地歌曲查询: refreshLocalAudios waitMe for next");
        }
    }

    /**
     * Splits positions 0 to count-1 into parallelCount contiguous pages, lets the DAO turn
     * positions into id-bounded pages, queries each valid page on its own io thread, and zips them
     * into one list ordered by page index. Example with 1234 songs, 5 pages of 246 and a rest of
     * 4: pages cover 0-245, 246-491, 492-737, 738-983 and 984-1233, the last one taking the 4
     * extra songs.
     */
    private static Observable<ArrayList<LocalMusic>> buildParallelObservable(final int sortType, int parallelCount, final int pageSize,
                                                                             int restSize, final String tag) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy5Arg(sortType, parallelCount, pageSize, restSize, tag, null, 271583668002840L);
            if (proxyOneArg.isSupported) {
                return (Observable) proxyOneArg.result;
            }
        }
        List<Observable<SparseArray<List<LocalMusic>>>> list = new ArrayList<>();
        List<LocalMusicDao.LocalMusicQuery.CursorPageInfo> pageInfos = new ArrayList<>();
        // Page indexes start at 1 and become the SparseArray keys, so the merge step can put pages
        // back in order whichever thread finishes first.
        for (int i = 0; i < parallelCount; ++i) {
            int index = i + 1;
            // Only the last page takes the remainder; the max with 0 keeps a negative restSize
            // from shrinking it.
            int surRestSize = parallelCount == index ? restSize : 0;
            surRestSize = Math.max(surRestSize, 0);
            int startPos = i * pageSize;
            // endPos is inclusive, hence the minus one.
            int endPos = startPos + pageSize + surRestSize - 1;
            pageInfos.add(new LocalMusicDao.LocalMusicQuery.CursorPageInfo(index, startPos, endPos));
        }
        // queryPageIds resolves all position ranges against the sortType order in one call; pages
        // that isPageInfoValid rejects get no observable and add nothing to the merge.
        List<LocalMusicDao.LocalMusicQuery.CursorPageInfo> ids = LocalMusicDao.LocalMusicQuery.queryPageIds(sortType, tag, pageInfos);
        for (final LocalMusicDao.LocalMusicQuery.CursorPageInfo pageInfo : ids) {
            //过滤无用
            if (!LocalMusicDao.LocalMusicQuery.isPageInfoValid(pageInfo)) {
                continue;
            }
            // Copied into finals because the Callable runs later on an io thread.
            final int pageIndex = pageInfo.pageIndex;
            // Inclusive bounds, so the size is end minus start plus one; it is used only in the
            // log lines.
            final int pageInfoSize = pageInfo.pageEndPos - pageInfo.pageStartPos + 1;
            list.add(Observable.fromCallable(new Callable<SparseArray<List<LocalMusic>>>() {
                @Override
                public SparseArray<List<LocalMusic>> call() throws Exception {
                    if (SwordSwitches.switches3 != null) {
                        final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 272970942459931L);
                        if (proxyOneArg.isSupported) {
                            return (SparseArray) proxyOneArg.result;
                        }
                    }
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfo(tag + "_本地歌曲查询fast 查询第" + pageIndex + "页数据" + ", thread  = " + Thread.currentThread().getName() +
                                ", pageIndex = " + pageIndex + ", pageInfoSize = " + pageInfoSize + ", pageInfo = " + pageInfo);
                        PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 查询第" + pageIndex + "页数据 耗时");
                        threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                    }
                    // Each page is read unsorted; order across pages comes from the page order
                    // here and from the in-memory sort in buildLocalMusicObservable.
                    ArrayList<LocalMusic> res = LocalMusicDao.LocalMusicQuery.queryPageNotSorted(sortType, tag, pageInfo);
                    SparseArray<List<LocalMusic>> musicSparseArray = new SparseArray<>();
                    // One entry per array, keyed by the page index, so the merge can recognise the
                    // page without relying on argument order.
                    musicSparseArray.put(pageIndex, res);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfo(tag + "_本地歌曲查询fast 查询第" + pageIndex + "页数据" + ", thread  = " + Thread.currentThread().getName() +
                                ", pageIndex = " + pageIndex + ", pageInfoSize = " + pageInfoSize + ", size = " + ListUtil.sizeOf(res) + ", pageInfo = " + pageInfo);
                        PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 查询第" + pageIndex + "页数据 耗时");
                    }
                    return musicSparseArray;
                }
            }).subscribeOn(Schedulers.io()));
        }
        // zip waits until every page observable has emitted once before merging; an exception in
        // any page query fails the whole chain and ends in the error callback of
        // loadLocalMusicFast.
        return Observable.zip(list, new FuncN<ArrayList<LocalMusic>>() {
            @Override
            public ArrayList<LocalMusic> call(Object... args) {
                if (SwordSwitches.switches3 != null) {
                    final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(args, this, 267353125152799L);
                    if (proxyOneArg.isSupported) {
                        return (ArrayList) proxyOneArg.result;
                    }
                }
                ArrayList<LocalMusic> res = new ArrayList<>();
                // For page numbers 1 to args.length, the inner scan finds the first result holding
                // that key and appends it, so the output follows page index and not completion
                // order; a page whose list is null or empty adds nothing.
                for (int page = 0, size = args.length; page < size; ++page) {
                    for (Object object : args) {
                        SparseArray<List<LocalMusic>> musicSparseArray = (SparseArray<List<LocalMusic>>) object;
                        List<LocalMusic> list1 = musicSparseArray == null ? null : musicSparseArray.get(page + 1);
                        if (ListUtil.isNotEmpty(list1)) {
                            res.addAll(list1);
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logInfo(tag + "_本地歌曲查询fast 组合数据 , thread  = " + Thread.currentThread().getName() +
                                        ",pageIndex = " + (page + 1) + ", size = " + ListUtil.sizeOf(res));
                            }
                            break;
                        }
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 合并后去重 总耗时");
                }
                // Drops every later entry whose file path was already seen, so the copy from the
                // earlier page wins. Example: paths a, b, a, c become a, b, c with repeatSize 1.
                int repeatSize = 0;
                Set<String> repeatSet = new HashSet<>();
                for (Iterator<LocalMusic> it = res.iterator(); it.hasNext(); ) {
                    LocalMusic music = it.next();
                    if (repeatSet.contains(music.getFilePath())) {
                        it.remove();
                        repeatSize++;
                    }
                    repeatSet.add(music.getFilePath());
                }
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 合并后去重 总耗时");
                    DebugLog.logInfo(tag + "_本地歌曲查询fast 查询数据 , thread  = " + Thread.currentThread().getName() + ", repeatSize size = "
                            + repeatSize + ", size = " + ListUtil.sizeOf(res));
                    PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 查询数据 总耗时");
                    threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
                }
                return res;
            }
        }).subscribeOn(Schedulers.immediate());
    }

    /**
     * Sizes the parallel read from the user-added song count: one page per getFastEnableSize
     * songs, at most getParallelMaxCount pages and never fewer than one. With 1234 songs, 200 and
     * 5: 1234 / 200 = 6, min(5, 6) = 5 pages, pageSize 246, rest 4. With 150 songs: max(1, 0) = 1
     * page of 150.
     */
    private static Observable<ArrayList<LocalMusic>> createQueryObservable(int sortType, String tag) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(sortType, tag, null, 271579373035039L);
            if (proxyOneArg.isSupported) {
                return (Observable) proxyOneArg.result;
            }
        }
        // The count is read fresh from the database here, unlike the cached count used by
        // canUseParallelLoad.
        int musicCount = LocalMusicDao.getUserAddedCount();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(tag + "_本地歌曲查询fast 查询数据 目标, thread  = " + Thread.currentThread().getName() + ", count = " + musicCount);
        }

        // A count of zero or less skips the database and emits null, which
        // buildLocalMusicObservable turns into an empty list.
        if (musicCount > 0) {
            int fastLoadEnableSize = getFastEnableSize();
            int parallelMax = getParallelMaxCount();
            // fastLoadEnableSize is at least 200 and parallelMax at least 1, so temp and
            // parallelCount are at least 1 and neither division can be by zero.
            int temp = Math.max(1, musicCount / fastLoadEnableSize);
            int parallelCount = Math.min(parallelMax, temp);
            int pageSize = musicCount / parallelCount;
            int restSize = musicCount % parallelCount;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo(tag + "MyLocalMusicManager: _本地歌曲查询fast , thread  = " + Thread.currentThread().getName() + " , sortType = " +
                        sortType + ", count = " + musicCount + ", fastLoadEnableSize = " + fastLoadEnableSize +
                        ", parallelMaxCount = " + parallelMax + ", tempPage = " + temp + ", parallelCount = " + parallelCount +
                        ", restSize = " + restSize + ", pageSize = " + pageSize);
                PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 查询数据 总耗时");
                threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
            }
            return buildParallelObservable(sortType, parallelCount, pageSize, restSize, tag);
        } else {
            //直接构造空数据
            return Observable.just(null);
        }
    }

    /**
     * Reads only the first getPreLoadSize songs in the stored order, sorts and enriches them much
     * like the full load, and stores them in cachedAudios without touching localMusicList. It
     * returns early when parallel loading would not be used or another preload is running, and it
     * ends by enabling preload.
     */
    @WorkerThread
    public static void preLoadLocalMusic() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271643797545502L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        String capturedTag = "";
        if (DebugLog.getReportLogEnabled()) {
            capturedTag += DebugLog.currentStackTrace().hashCode();
        }
        // Values kept for the log line; canUseParallelLoad reads the same count and size again.
        int localMusicCount = getLocalMusicCount();
        int preLoadSize2Load = getPreLoadSize();
        if (!canUseParallelLoad()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo(capturedTag + "_本地歌曲查询pre 并发 开始处理!!, 歌曲数  = " + localMusicCount + ", thread  = " + Thread.currentThread().getName() +
                        ", 本地歌曲少于预加载要求的最小数 = " + preLoadSize2Load);
            }
            return;
        }
        // preLoading is set here and cleared together with the cachedAudios swap at the end, so a
        // concurrent preload returns at once instead of waiting.
        synchronized (syncLock) {
            if (preLoading) {
                return;
            }
            preLoading = true;
        }
        // The same stored preference decides both the database order of the first page and the
        // in-memory sort below.
        int localSortType = SettingPrefs.getInstance().getLocalAudioSortType();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(capturedTag + "_本地歌曲查询pre 并发 开始处理!!, 歌曲数  = " + localMusicCount + ", thread  = " + Thread.currentThread().getName());
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 总任务 总耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 查询 耗时");
        }
        // Page 1 with getPreLoadSize rows and offset 0, for example the first 20 songs.
        ArrayList<LocalMusic> list = LocalMusicDao.LocalMusicQuery.queryFastLoadPage(localSortType, 1, getPreLoadSize(),
                0, capturedTag);
        LetterIndexedList<LocalMusic> data = new LetterIndexedList<>();
        // data holds the same list object that the switch below sorts in place, so sorting list
        // also orders data; a null result leaves data with an empty list.
        data.setSongs(list == null ? new ArrayList<>() : list);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 查询 耗时");
            DebugLog.logDebug(capturedTag + "_本地歌曲查询pre 歌曲数,size = " + ListUtil.sizeOf(data.getSongs()));
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 排序 耗时");
        }
        //排序，类型含义见getSortTypeName
        switch (localSortType) {
            // Sort types as labelled by getSortTypeName: 0 newest first, 7 oldest first, 3 singer
            // A-Z, 1 song name A-Z, 6 manual, 13 and 14 BPM fast to slow and slow to fast, 2 and
            // 22 play count high to low and low to high; any other value keeps the database order.
            // For 0 the second sortById argument is false, for 7 it is true.
            case 0:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
            case 3:
                // A single song is not compared; only its name type is set from the singer through
                // getTitleCharType.
                if (list.size() == 1) {
                    KGFile kgFile = list.get(0).getKgFile();
                    kgFile.setNameType(LocalMusicDao.getTitleCharType(kgFile.getSinger()));
                } else {
                    Collections.sort(list, new Comparator<LocalMusic>() {
                        @Override
                        public int compare(LocalMusic o1, LocalMusic o2) {
                            if (SwordSwitches.switches3 != null) {
                                final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(o1, o2, this, 271871430815771L);
                                if (proxyOneArg.isSupported) {
                                    return (int) proxyOneArg.result;
                                }
                            }
                            KGFile kgFile = o1.getKgFile();
                            KGFile kgFile2 = o2.getKgFile();
                            return LocalMusicDao.compareKGFiles(kgFile, kgFile2);
                        }
                    });
                }
                break;
            case 1:
                // As in the singer case, a single song only gets its name type, here taken from
                // the track name.
                if (list.size() == 1) {
                    KGFile kgFile = list.get(0).getKgFile();
                    kgFile.setNameType(LocalMusicDao.getTitleCharType(kgFile.getTrackName()));
                } else {
                    Collections.sort(list, new Comparator<LocalMusic>() {
                        @Override
                        public int compare(LocalMusic o1, LocalMusic o2) {
                            if (SwordSwitches.switches3 != null) {
                                final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(o1, o2, this, 266975168025119L);
                                if (proxyOneArg.isSupported) {
                                    return (int) proxyOneArg.result;
                                }
                            }
                            KGFile kgFile = o1.getKgFile();
                            KGFile kgFile2 = o2.getKgFile();
                            return LocalMusicDao.compareKGFilesByRank(kgFile, kgFile2);
                        }
                    });
                }
                break;
            case 6:
                // Only on the first custom sort are the current positions saved as weights; the
                // flag is then cleared so later loads just reorder by track order.
                if (SettingPrefs.getInstance().isLocalAudioSortFirstCustomSort()) {
                    SettingPrefs.getInstance().setLocalAudioSortFirstCustomSort(false);
                    LocalMusicDao.saveMusicsSortedByWeight(list);
                }
                LocalMusicUtil.sortByTrackOrder(list);
                break;
            case 13:
            case 14:
                LocalMusicUtil.sortByTempo(list, localSortType);
                break;
            case 22:
            case 2: {
                // Play counts are filled from the database and from PlayCountManager before
                // sortByMixId orders the list by them, with true for 22 and false for 2.
                LocalMusicDao.fillPlayCounts(list);
                SettingPrefs.getInstance().setLocalAudioSortFirstPlayCountSort(false);
                ArrayList<LocalMusic> currentList;
                synchronized (listLock) {
                    currentList = data.getSongs();
                }
                PlayCountManager.INSTANCE.fillLocalPlayCounts(list);
                data.setSongs(currentList);
                setRefreshPending(true);
                if (list != null) {
                    LocalMusicUtil.sortByMixId(list, localSortType == 22);
                }
                break;
            }
            case 7:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 排序 耗时");
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 纠正名称 耗时");
        }
        MyLocalMusicManager.r(data);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 填充本地歌单 耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 计算缓存 耗时");
        }
        // The remaining steps follow buildLocalMusicObservable but all run on this thread, and the
        // fee request uses execute(false) instead of the callback used there.
        MyLocalMusicManager.scheduleExitSongsCache(data.getSongs(), true);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 计算缓存 耗时");
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 填充作者 耗时");
        }
        fillSingerInfos(data.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 填充作者 耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 付费信息 耗时");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("local_song_fee", "local load all data");
        }
        FeeManager.getInstance().createRequest(data.getSongs()).execute(false);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 付费信息 耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 歌曲分类 耗时");
        }
        // The index and filters are rebuilt here directly, where the full load hands them to
        // postLoadTasks.
        LocalMusicIndex.getInstance().rebuild(data.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 歌曲分类 耗时");
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询pre 歌曲过滤 耗时");
        }
        //过滤
        LocalMusicFilterManger.getInstance().refreshFilters();
        MagicEyeModeManager.getInstance().refresh(data.getSongs(), false, true);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 歌曲过滤 耗时");
        }
        DebugLog.getReportLogEnabled();
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询pre 总任务 总耗时");
        }
        // The finished list and the cleared preLoading flag change together under one lock, so a
        // reader never sees one without the other.
        synchronized (syncLock) {
            cachedAudios = data;
            preLoading = false;
        }
        // Called outside syncLock because setPreLoadEnabled takes the lock itself and, on the
        // first enable, fixes the fast sampling decision.
        setPreLoadEnabled(true);
    }

    /**
     * Unsubscribes the running fast load, if any, and drops the reference. When report logging is
     * on it also logs how many distinct threads the load used and clears the record for the next
     * load.
     */
    public static void releaseFastLoad() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271587962970137L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo("MyLocalMusicFastManager: _本地歌曲查询fast release方法, 总消耗线程数 = " + threadRecords.size() + ", 总消耗线程详情 = " + threadRecords);
            threadRecords.clear();
        }
    }

    /**
     * On the first false to true switch it calls isLocalMusicFastEnable so the sampled decision is
     * made now, before later loads ask for it; repeated true calls do not ask again.
     */
    public static void setPreLoadEnabled(boolean preLoadEnabled) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(preLoadEnabled, null, 271592257937434L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        synchronized (syncLock) {
            if (!LocalMusicFastManager.preLoadEnabled && preLoadEnabled) {
                //提前确定是否命中fast查询
                LocalMusicFastManager.isLocalMusicFastEnable();
            }
            LocalMusicFastManager.preLoadEnabled = preLoadEnabled;
        }
    }

    /**
     * Does nothing unless fast loading was picked. Otherwise it refreshes the cached count from
     * the published list and posts a FastLoadResult with fromCache false only when changed goes
     * from false to true: calls with true, true, false, true post on the first and the fourth.
     */
    public static void postLocalAudiosChanged(boolean changed) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(changed, null, 271596552904731L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (!isLocalMusicFastEnable()) {
            return;
        }
        // Callers in this class hold listLock when they get here, so syncLock is always taken
        // second.
        synchronized (syncLock) {
            if (localMusicList != null) {
                // A null localMusicList leaves the cached count unchanged.
                setLocalMusicCount(ListUtil.sizeOf(localMusicList.getSongs()));
            }
            if (!changedPosted && changed) {
                EventBus.getDefault().post(new FastLoadResult(localMusicList, false));
            }
            changedPosted = changed;
        }
    }

    /**
     * Overrides the cached count; once it holds anything other than -1, getLocalMusicCount stops
     * querying the database.
     */
    public static void setLocalMusicCount(int count) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(count, null, 271575078067742L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        synchronized (syncLock) {
            LocalMusicFastManager.localMusicCount2 = count;
        }
    }

    /**
     * Returns the live map rather than a copy; it is filled only while report logging is on.
     */
    static ConcurrentMap getThreadRecords() {
        return threadRecords;
    }

    /**
     * Thin raw-typed entry to buildLocalMusicObservable, called from the flatMap step of
     * loadLocalMusicFast.
     */
    static Observable loadLocalMusicData(ArrayList list, int sortType, int localSortType, long startTime, String finalCapturedTag) {
        return buildLocalMusicObservable(list, sortType, localSortType, startTime, finalCapturedTag);
    }

    /**
     * The plain load (refresh source 0: no filter rebuilt, no re-sort asked, see
     * MyLocalMusicManager.refreshLocalAudiosData), after which the play-count order keeps the
     * published list as it is, without the mix-id resort.
     */
    private static boolean isDefaultSortOrder(int refreshSource) {
        return refreshSource == 0;
    }

    /**
     * A null list keeps the current localMusicList but still finishes the load and clears the
     * loading flag.
     */
    static void applyLocalAudios(LetterIndexedList<LocalMusic> list, String finalCapturedTag) {
        setLocalAudiosAndFinish(list, finalCapturedTag);
    }

    /**
     * Sorts and enriches the merged list on the calling thread, publishes it into localMusicList,
     * schedules postLoadTasks and emits the result once. The emitted value is then published again
     * by applyLocalAudios, which also clears the loading flag. sortType is the refresh source;
     * localSortType is the stored order.
     */
    private static Observable<LetterIndexedList<LocalMusic>> buildLocalMusicObservable(
            final ArrayList<LocalMusic> list, final int sortType, final int localSortType, final long startTime, final String tag) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy5Arg(list, sortType, localSortType, startTime, tag, null, 271648092512799L);
            if (proxyOneArg.isSupported) {
                return (Observable) proxyOneArg.result;
            }
        }
        // res starts out holding the same list object that later steps sort in place.
        LetterIndexedList<LocalMusic> res = new LetterIndexedList<>();
        // Null or empty input returns an empty list at once, skipping every enrichment step and
        // the publish at step 8; applyLocalAudios then publishes that empty list.
        res.setSongs(list == null ? new ArrayList<>() : list);
        if (ListUtil.isEmpty(list)) {
            return Observable.just(res);
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 前置查询任务 耗时");
            DebugLog.logDebug(tag + "_本地歌曲查询 歌曲数,size = " + ListUtil.sizeOf(res.getSongs()));
            threadRecords.put(Thread.currentThread().getId(), Thread.currentThread().getName());
        }

        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 后置信息任务 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 更新拼音信息 耗时");
        }
        //1.更新文件拼音信息
        LocalMusicDao.updateFileInfoAsync(list, true);

        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 更新拼音信息 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 排序 耗时");
        }
        //排序，类型含义见getSortTypeName
        switch (localSortType) {
            // Same sort mapping as preLoadLocalMusic, except that types 3 and 1 also build letter
            // indexes on res with indexSongs, 4 for singer order and 1 for song name order;
            // isSortFastApplicable keeps these two types off the parallel path.
            case 0:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
            case 3:
                if (list.size() == 1) {
                    KGFile kgFile = list.get(0).getKgFile();
                    kgFile.setNameType(LocalMusicDao.getTitleCharType(kgFile.getSinger()));
                } else {
                    Collections.sort(list, new Comparator<LocalMusic>() {
                        @Override
                        public int compare(LocalMusic o1, LocalMusic o2) {
                            if (SwordSwitches.switches3 != null) {
                                final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(o1, o2, this, 267005232796702L);
                                if (proxyOneArg.isSupported) {
                                    return (int) proxyOneArg.result;
                                }
                            }
                            KGFile kgFile = o1.getKgFile();
                            KGFile kgFile2 = o2.getKgFile();
                            return LocalMusicDao.compareKGFiles(kgFile, kgFile2);
                        }
                    });
                }
                //排序耗时
                res.indexSongs(list, 4);
                break;
            case 1:
                if (list.size() == 1) {
                    KGFile kgFile = list.get(0).getKgFile();
                    kgFile.setNameType(LocalMusicDao.getTitleCharType(kgFile.getTrackName()));
                } else {
                    Collections.sort(list, new Comparator<LocalMusic>() {
                        @Override
                        public int compare(LocalMusic o1, LocalMusic o2) {
                            if (SwordSwitches.switches3 != null) {
                                final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(o1, o2, this, 267043887502879L);
                                if (proxyOneArg.isSupported) {
                                    return (int) proxyOneArg.result;
                                }
                            }
                            KGFile kgFile = o1.getKgFile();
                            KGFile kgFile2 = o2.getKgFile();
                            return LocalMusicDao.compareKGFilesByRank(kgFile, kgFile2);
                        }
                    });
                }
                //排序耗时
                res.indexSongs(list, 1);
                break;
            case 6:
                if (SettingPrefs.getInstance().isLocalAudioSortFirstCustomSort()) {
                    SettingPrefs.getInstance().setLocalAudioSortFirstCustomSort(false);
                    LocalMusicDao.saveMusicsSortedByWeight(list);
                }
                LocalMusicUtil.sortByTrackOrder(list);
                break;
            case 13:
            case 14:
                LocalMusicUtil.sortByTempo(list, localSortType);
                break;
            case 22:
            case 2: {
                // Play counts are loaded for the new list, but res is pointed at the currently
                // published songs unless there are none, so the published order stays as it was;
                // the new list is resorted by mix id only when the refresh source is not the plain
                // load.
                LocalMusicDao.LocalMusicQuery.updatePlayCount(tag, list);
                SettingPrefs.getInstance().setLocalAudioSortFirstPlayCountSort(false);
                ArrayList<LocalMusic> currentList;
                synchronized (listLock) {
                    currentList = localMusicList.getSongs();
                }
                // With nothing published yet, the new list itself is published.
                if (ListUtil.isEmpty(currentList)) {
                    currentList = list;
                }
                PlayCountManager.INSTANCE.fillLocalPlayCounts(list);
                res.setSongs(currentList);
                setRefreshPending(true);
                if (list != null && !isDefaultSortOrder(sortType)) {
                    long start = System.currentTimeMillis();
                    LocalMusicUtil.sortByMixId(list, localSortType == 22);
                    DebugLog.logErrorPair("wwhLogLocal", "resort data coast time :" + (System.currentTimeMillis() - start));
                }
                break;
            }
            case 7:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 排序 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 纠正名称 耗时");
        }
        //2.纠正名称
        MyLocalMusicManager.checkIntelligentMatch(res);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 纠正名称 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 填充本地歌单 耗时");
        }
        //3.填充本地歌单
        MyLocalMusicManager.r(res);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 填充本地歌单 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 计算缓存 耗时");
        }
        //4.计算缓存
        long now = System.currentTimeMillis();
        // realtime1 runs from the start of loadLocalMusicFast to here, e.g. started at 1000 ms and
        // now at 1850 ms gives 850; the timing info is reported now and again after realtime2 is
        // set.
        optTimingInfo.realtime1 = now - startTime;
        LoadTimeReporter.reportLoadTime("112279", optTimingInfo);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LocalOptHelper", "refreshLocalAudiosData-> " + optTimingInfo.realtime1);
        }
        // realtime2, set below, measures only this cache step, counted from now.
        MyLocalMusicManager.scheduleExitSongsCache(res.getSongs(), true);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 计算缓存 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 纠正歌名显示 耗时");
        }
        optTimingInfo.realtime2 = System.currentTimeMillis() - now;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LocalOptHelper", "refreshLocalAudiosData-> " + optTimingInfo.realtime2);
        }
        LoadTimeReporter.reportLoadTime("112279", optTimingInfo);
        //5.纠正歌名显示
        MyLocalMusicManager.fixEmptyNames(res.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 纠正歌名显示 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 填充作者 耗时");
        }
        // Singers are filled after empty names have been fixed, on the songs that res will
        // publish.
        fillSingerInfos(res.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 填充作者 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 付费信息 耗时");
        }
        //7.初始化付费信息
        {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("local_song_fee", "local load all data");
            }
            // Fees are requested for the sorted new list, which in the play-count cases may be a
            // different object from res; when the callback delivers the fees, a
            // LocalAudioChangedEvent is posted.
            FeeManager.getInstance().createRequest(list).executeAsync(new FeesMgr.FeeCallBack() {
                @Override
                public void onFeesLoaded(List<FeeItemBase> list) {
                    if (SwordSwitches.switches3 != null) {
                        final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(list, this, 273761216454171L);
                        if (proxyOneArg.isSupported) {
                            return;
                        }
                    }
                    EventBus.getDefault().post(new LocalAudioChangedEvent());
                }
            });
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 付费信息 耗时");
        }
        //8.应用到新的列表
        synchronized (listLock) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("chc_local_debug", "change localAudios " + res.getSongs().get(0).getTrackName() +
                        " " + DebugLog.currentStackTrace());
            }
            // From here the new list is what readers of localMusicList see, before postLoadTasks
            // has run.
            localMusicList = res;
            postLocalAudiosChanged(true);
        }
        // Index rebuild, filter refresh, broadcasts and the top 20 save are handed to
        // ThreadUtils2 and run after this method has returned the result.
        ThreadUtils2.executeOnScheduler(() -> postLoadTasks(tag, res, sortType));
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 后置信息任务 耗时");
        }
        // Emits res once, which reaches the onNext callback of loadLocalMusicFast.
        return Observable.just(res);
    }

    /**
     * True for every stored sort type except 3 (singer A-Z) and 1 (song name A-Z), the two that
     * build letter indexes after sorting.
     */
    private static boolean isSortFastApplicable() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271639502578205L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        //按歌手名和按歌曲名排序时不适用
        return (SettingPrefs.getInstance().getLocalAudioSortType() != 3
                && SettingPrefs.getInstance().getLocalAudioSortType() != 1);
    }

    /**
     * Read once from fastParallelEnableMusicSize, default 200, and raised to 200 when smaller, so
     * createQueryObservable never divides by less than 200; a config of 50 becomes 200, while 500
     * stays 500.
     */
    public static int getFastEnableSize() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271557898198554L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (fastEnableSize == -1) {
            JSONObject config = loadConfig();
            fastEnableSize = config == null ? 200 : config.optInt("fastParallelEnableMusicSize", 200);
            if (fastEnableSize < 200) {
                fastEnableSize = 200;
            }
        }
        return fastEnableSize;
    }

    /**
     * Read once from fastParallelMaxCount, default 5; zero or negative becomes 1 and anything over
     * 10 becomes 10, so 0 gives 1, 7 gives 7 and 30 gives 10.
     */
    public static int getParallelMaxCount() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271562193165851L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (parallelMaxCount == -1) {
            //缓存并发查询最大次数
            JSONObject config = loadConfig();
            int maxCount = config != null ? config.optInt("fastParallelMaxCount", 5) : 5;
            maxCount = maxCount <= 0 ? 1 : maxCount;
            parallelMaxCount = Math.min(maxCount, 10);
        }
        return parallelMaxCount;
    }

    /**
     * Returns the cached count and counts database rows only while it is -1; the query runs inside
     * syncLock, so a second first caller waits and then finds the value already set.
     */
    private static int getLocalMusicCount() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271570783100445L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        synchronized (LocalMusicFastManager.syncLock) {
            if (localMusicCount2 == -1) {
                localMusicCount2 = LocalMusicDao.LocalMusicQuery.queryLocalMusicCount();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("_本地歌曲查询fast: getLocalMusicCount,本地歌曲数 = " + localMusicCount2);
                }
            }
        }
        return localMusicCount2;
    }

    /**
     * Sorts a copy of the given list by the stored preference, publishes it as localMusicList and
     * returns it, without querying pages. Unlike the load paths it uses sortByFolder and
     * sortByFile for the name orders and saves no custom sort weights.
     */
    @NotNull
    public static LetterIndexedList<LocalMusic> sortLocalMusicManually(List<LocalMusic> listToSort) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(listToSort, null, 271660977415194L);
            if (proxyOneArg.isSupported) {
                return (LetterIndexedList) proxyOneArg.result;
            }
        }
        String capturedTag = "";
        if (DebugLog.getReportLogEnabled()) {
            capturedTag += DebugLog.currentStackTrace().hashCode();
        }
        int localSortType = SettingPrefs.getInstance().getLocalAudioSortType();
        LetterIndexedList<LocalMusic> data = new LetterIndexedList<>();
        // The copy leaves the caller's list in its own order; data and the sort below share the
        // copy.
        ArrayList<LocalMusic> list = new ArrayList<>(listToSort);
        data.setSongs(list);
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询 手动排序 耗时");
            DebugLog.logInfo(capturedTag + "_本地歌曲查询 手动排序 , 类型 = " + getSortTypeName(localSortType) + ", 总数 = " + ListUtil.sizeOf(list));
        }
        //排序，类型含义见getSortTypeName
        switch (localSortType) {
            // default stands before case 1 but only catches values without a case label, such as 3
            // (singer A-Z) or any unknown type; these are sorted by folder and indexed with 4.
            case 0:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
            default:
                LocalMusicUtil.sortByFolder(list);
                //排序耗时
                data.indexSongs(list, 4);
                break;
            case 1:
                LocalMusicUtil.sortByFile(list);
                data.indexSongs(list, 1);
                break;
            case 6:
                // Only the first-custom-sort flag is cleared here; unlike the load paths, no
                // weights are saved.
                if (SettingPrefs.getInstance().isLocalAudioSortFirstCustomSort()) {
                    SettingPrefs.getInstance().setLocalAudioSortFirstCustomSort(false);
                }
                LocalMusicUtil.sortByTrackOrder(list);
                break;
            case 13:
            case 14:
                LocalMusicUtil.sortByTempo(list, localSortType);
                break;
            case 22:
            case 2:
                // Play counts come from the database and then from PlayCountManager before
                // sortByMixId, with true for 22 and false for 2.
                SettingPrefs.getInstance().setLocalAudioSortFirstPlayCountSort(false);
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询 手动排序 播放量1 耗时");
                }
                LocalMusicDao.LocalMusicQuery.updatePlayCount(capturedTag, list);
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询 手动排序 播放量1 耗时");
                }
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.startTiming(capturedTag + "_本地歌曲查询 手动排序 播放量2 耗时");
                }
                PlayCountManager.INSTANCE.fillLocalPlayCounts(list);
                if (DebugLog.getReportLogEnabled()) {
                    PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询 手动排序 播放量2 耗时");
                }
                LocalMusicUtil.sortByMixId(list, localSortType == 22);
                break;
            case 7:
                LocalMusicUtil.sortById(list, localSortType == 7);
                break;
        }
        // Published under listLock like the load path; postLocalAudiosChanged(true) posts only if
        // the previous call passed false.
        synchronized (listLock) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("chc_local_debug", "change 3 localAudios " + data.getSongs().get(0).getTrackName() +
                        " " + DebugLog.currentStackTrace());
            }
            localMusicList = data;
            postLocalAudiosChanged(true);
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(capturedTag + "_本地歌曲查询 手动排序 耗时");
        }
        return data;
    }

    /**
     * Read once from preLoadSize, default 20, and raised to 20 when smaller; canUseParallelLoad
     * needs more than twice this, which is more than 40 songs at the default.
     */
    public static int getPreLoadSize() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271540718328862L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (LocalMusicFastManager.preLoadSize == -1) {
            JSONObject config = loadConfig();
            LocalMusicFastManager.preLoadSize = config == null ? 20 : config.optInt("preLoadSize", 20);
            if (LocalMusicFastManager.preLoadSize < 20) {
                LocalMusicFastManager.preLoadSize = 20;
            }
        }
        return LocalMusicFastManager.preLoadSize;
    }

    /**
     * Returns the Chinese label for a stored sort type; any value without a case, including 3,
     * gets the singer A-Z label. The sort switches in this class refer here for the meaning of
     * each type.
     */
    public static String getSortTypeName(int localSortType) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(localSortType, null, 271665272382491L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String sortType = "按歌手名A-Z排序";
        switch (localSortType) {
            case 1:
                sortType = "按歌曲名A-Z排序";
                break;
            case 0:
                sortType = "从新到旧排序";
                break;
            case 6:
                sortType = "默认手动排序";
                break;
            case 7:
                sortType = "从旧到新排序";
                break;
            case 13:
                sortType = "按歌曲BPM快-慢排序";
                break;
            case 14:
                sortType = "按歌曲BPM慢-快排序";
                break;
            case 2:
                sortType = "按播放量高-低排序";
                break;
            case 22:
                sortType = "按播放量低-高排序";
                break;
        }
        return sortType;
    }

    /**
     * Final step of every fast load, reached on success and on error; a null result leaves
     * localMusicList as it is. Dropping any queued instruction 3 before sending a new one keeps
     * repeated finishes from stacking them. loading is cleared last, so a new loadLocalMusicFast
     * cannot start before this one has published.
     */
    private static void setLocalAudiosAndFinish(LetterIndexedList<LocalMusic> res, String tag) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(res, tag, null, 271652387480600L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        synchronized (listLock) {
            if (res != null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("chc_local_debug", "change 2 localAudios " + res.getSongs().get(0).getTrackName() +
                            " " + DebugLog.currentStackTrace());
                }
                localMusicList = res;
                postLocalAudiosChanged(true);
            }
        }
        // Runs whether or not a list was published, so the handler work follows the error path
        // too.
        setHandlerBusy(true);
        initWorkScheduler();
        workScheduler.removeInstructions(3);
        workScheduler.sendEmptyInstruction(3);
        synchronized (syncLock) {
            // Clearing this flag is what lets the next loadLocalMusicFast call proceed.
            loading = false;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo(tag + "_本地歌曲查询fast 并发 结束处理!!");
        }
    }

    /**
     * Reads listen.param.local_music_fast_load_config once and caches the parsed object. An empty
     * value falls back to the built-in JSON with per 0.5, preLoadSize 20, fastParallelMaxCount 5,
     * fastParallelEnableMusicSize 200 and sortPer 0.5, and malformed JSON yields an empty object,
     * so each getter then uses its own default.
     */
    private static JSONObject loadConfig() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271566488133148L);
            if (proxyOneArg.isSupported) {
                return (JSONObject) proxyOneArg.result;
            }
        }
        if (config == null) {
            String cfg = ConfigManager2.getInstance().getConfig(new ConfigKey("listen.param.local_music_fast_load_config"));
            if (TextUtils.isEmpty(cfg)) {
                cfg = "{\"per\":0.5,\"preLoadSize\":20,\"fastParallelMaxCount\":5,\"fastParallelEnableMusicSize\":200,\"sortPer\":0.5}";
            }
            try {
                // Parsing happens only on the first call; a config that changes later is not read
                // again in this process.
                config = new JSONObject(cfg);
            } catch (Throwable ignored) {
                config = new JSONObject();
            }
        }
        // Logged on every call, including calls that return the cached object.
        DebugLog.logDebug("MyLocalMusicFastManager: initConfig, mConfig = " + config);
        return config;
    }

    /**
     * True on debug builds while report logging is on; it forces both sampling checks to true.
     */
    public static boolean isDebugFastEnabled() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271545013296159L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return AppState.debugBuild && DebugLog.getReportLogEnabled();
    }

    /**
     * Decided once per process: SystemUtils.isPickedUp with the per fraction (default 0.5), or
     * forced true by isDebugFastEnabled. The result is cached in fastEnabled, so later config
     * changes have no effect for the life of the process.
     */
    public static boolean isLocalMusicFastEnable() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271549308263960L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (fastEnabled == null) {
            //是否使用fast查询
            JSONObject config = loadConfig();
            float per = config == null ? 0.5f : (float) config.optDouble("per", 0.5f);
            //是否命中 fast 查询
            fastEnabled = SystemUtils.isPickedUp(per) || isDebugFastEnabled();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("MyLocalMusicFastManager: isLocalMusicFastEnable, percent = " + per + ", isPickUp = " + fastEnabled);
            }
        }
        return fastEnabled;
    }

    /**
     * Same as isLocalMusicFastEnable but with sortPer and its own cached flag, so the two
     * decisions are made independently of each other.
     */
    public static boolean isLocalMusicSortFastEnable() {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 271553603231257L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (sortFastEnabled == null) {
            //是否使用fast排序
            JSONObject config = loadConfig();
            float per = config == null ? 0.5f : (float) config.optDouble("sortPer", 0.5f);
            //是否命中 fast 排序
            sortFastEnabled = SystemUtils.isPickedUp(per) || isDebugFastEnabled();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("MyLocalMusicFastManager: isLocalMusicSortFastEnable, percent = " + per + ", isPickUp = " + sortFastEnabled);
            }
        }
        return sortFastEnabled;
    }

    //后置的耗时操作
    private static void postLoadTasks(String tag, LetterIndexedList<LocalMusic> list, int sortType) {
        // Runs on the ThreadUtils2 scheduler after buildLocalMusicObservable has published, with
        // sortType being the refresh source of that load.
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy3Arg(tag, list, sortType, null, 271669567349788L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 歌曲分类 耗时");
        }
        LocalMusicIndex.getInstance().rebuild(list.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 歌曲分类 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast 歌曲过滤 耗时");
        }
        // Refresh source 3, 6 and 8 rebuild all filters with 1, 4 and 5 respectively, 0 rebuilds
        // none, and any other value refreshes the filters only.
        if (sortType == 3) {
            LocalMusicFilterManger.getInstance().refreshAll(1);
        } else if (sortType == 6) {
            LocalMusicFilterManger.getInstance().refreshAll(4);
        } else if (sortType == 8) {
            LocalMusicFilterManger.getInstance().refreshAll(5);
        } else if (sortType != 0) {
            LocalMusicFilterManger.getInstance().refreshFilters();
        }
        // Source 2 refreshes MagicEyeModeManager and broadcasts a sort type change with change_tab
        // 0; 3, 6 and 8 broadcast an info update, with 6 and 8 adding refresh_source; 4 refreshes
        // without a broadcast; every other value takes the default refresh without a broadcast.
        if (sortType == 2) {
            MagicEyeModeManager.getInstance().refresh(list.getSongs(), true, true);
            Intent intent = new Intent("com.zaltatro.android.action.local_audio_sort_type_changed");
            intent.putExtra("change_tab", 0);
            BroadcastUtils.sendBroadcast(intent);
        } else if (sortType == 3 ||
                sortType == 6 ||
                sortType == 8) {
            MagicEyeModeManager.getInstance().refresh(list.getSongs(), true, false);
            Intent intent = new Intent("com.zaltatro.android.action.local_audio_info_updated");
            if (sortType == 6 ||
                    sortType == 8) {
                intent.putExtra("refresh_source", sortType);
            }
            //通知更新
            BroadcastUtils.sendBroadcast(intent);
        } else if (sortType == 4) {
            MagicEyeModeManager.getInstance().refresh(list.getSongs(), true, false);
        } else {
            MagicEyeModeManager.getInstance().refresh(list.getSongs(), false, true);
        }
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast 歌曲过滤 耗时");
            PriribexUtilsCommon.startTiming(tag + "_本地歌曲查询fast top20丢歌 耗时");
        }
        // 收集top20
        MyLocalMusicManager.saveTop20LocalMusic(list.getSongs());
        if (DebugLog.getReportLogEnabled()) {
            PriribexUtilsCommon.stopTiming(tag + "_本地歌曲查询fast top20丢歌 耗时");
        }
    }

    /**
     * EventBus payload carrying a published list; postLocalAudiosChanged sends it with fromCache
     * false and the current localMusicList, which may be null.
     */
    public static class FastLoadResult {

        public final LetterIndexedList<LocalMusic> list;
        public final boolean fromCache;

        public FastLoadResult(LetterIndexedList<LocalMusic> list, boolean fromCache) {
            this.list = list;
            this.fromCache = fromCache;
        }
    }

    /**
     * Empty EventBus marker posted when the fee data requested in buildLocalMusicObservable has
     * loaded.
     */
    public static class LocalAudioChangedEvent {

    }

}
