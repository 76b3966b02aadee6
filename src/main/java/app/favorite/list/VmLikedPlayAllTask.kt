/*
 * Runs one background job that keeps pulling the remaining pages of the liked-songs repository.
 * Songs not already in the playback queue are appended to its tail, and every raw page is handed
 * to the list ViewModel. start checks its preconditions, advances sessionCounter, cancels the
 * previous subscription and launches runLoop on the RxJava io scheduler. runLoop repeats check,
 * fetch, recheck and append until a stop condition fires. The state shared between calls is
 * sessionCounter, the current subscription and the queue limit, which is read once. An older loop
 * stops itself at its next checkSession once a newer start has advanced the counter.
 */
package app.favorite.list

import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.tuned.fav.UserLikedSongListRepository
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils

/**
 * 点赞歌曲「播放全部」后台任务。
 *
 * 在后台串行拉取剩余分页，过滤重复后 append 到播放队列，
 * 并把每页原始结果交给列表 ViewModel。
 *
 * 保护机制：
 * - 队列满（>= 上限，上限取配置 listen.switchparam.cylevel.liked_play_all_task_limit，只读取一次）→ 停止拉取
 * - 用户退出登录或切换账号 → 停止拉取
 * - 队列快照变更 → 停止拉取
 * - Session 切换 → 停止拉取
 */
object VmLikedPlayAllTask {

    private const val TAG = "VmLikedPlayAllTask"

    /** 队列最大容量的默认值 */
    private const val DEFAULT_MAX_QUEUE_SIZE = 500

    /**
     * The limit is read lazily on first access and kept for the life of the object, so later
     * config changes have no effect. DEFAULT_MAX_QUEUE_SIZE is passed as the default value.
     */
    private val cachedMaxQueueSize: Int by lazy {
        // As in every method here, a non-null SwordSwitches.switches2 lets SwordProxy supply the
        // result first. The local logic runs only when the proxy reports the call as unsupported.
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 123995706146837L)
            if (proxyResult.isSupported) {
                return@lazy proxyResult.result as Int
            }
        }
        ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.cylevel.liked_play_all_task_limit"), DEFAULT_MAX_QUEUE_SIZE)
    }

    /** 队列最大容量（首次使用时从配置读取） */
    private fun getMaxQueueSize(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 123961346407957L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return cachedMaxQueueSize
    }

    /** Session 计数器，每次 start 递增，拉取过程中比对防串扰 */
    private val sessionCounter = AtomicInteger(0)

    /**
     * Holds the most recently launched job. start unsubscribes it before replacing it, and it is
     * not cleared when the job ends.
     */
    private var subscription: Subscription? = null

    /** 获取当前队列大小 */
    private fun getQueueSize(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 123978526277649L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // A null queue counts as size 0, so it never looks full.
        return PlaybackServiceUtil.getQueueWrappers2()?.size ?: 0
    }

    /**
     * 对队列最后50条数据生成 MD5 指纹，用于快照对比检测队列变更。
     */
    private fun queueHash(queue: Array<KGTalleRel>?): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(queue, this, 123991411179540L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Null or empty queues all return the same constant, so two empty snapshots compare equal,
        // while an empty and a non-empty queue differ.
        if (queue.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        // Only the tail is fingerprinted. For a 120-entry queue start is 70, covering indices 70
        // to 119; a 30-entry queue gives start 0. Changes confined to earlier entries leave the
        // hash unchanged.
        val start = maxOf(0, queue.size - 50)
        for (i in start until queue.size) {
            val it = queue[i]
            // In file mode an entry contributes fileMixId, otherwise its music hashValue when
            // present. mixId follows in both cases, and all parts are concatenated without
            // separators before hashing.
            if (it.isKgFileMode) {
                sb.append(it.fileMixId)
            } else {
                val hv = it.getMusic()?.hashValue
                if (hv != null) {
                    sb.append(hv)
                }
            }
            sb.append(it.mixId)
        }
        return Md5Hasher().getMD5ofStr(sb.toString())
    }

    /**
     * 启动后台拉取任务。
     *
     * @param repo  点赞歌曲仓库
     * @param playDelegate 播放委托
     * @param vm 用于 appendSongs 的 ViewModel（WeakReference 传递）
     */
    fun start(
        repo: UserLikedSongListRepository,
        playDelegate: FavoriteSongPlayer,
        vm: VmSongListViewModel?
    ) {
        // When the proxy handles start, none of the checks run and no job is launched.
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(repo, playDelegate, vm, this, 123965641375254L).isSupported
        ) return

        // 🔑 1. 无下一页 → 不启动
        if (!repo.hasMorePages()) {
            if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "start skip: no more pages")
            return
        }
        // 🔑 2. 队列已满 → 不启动
        if (isQueueFull()) {
            if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack(TAG, "start skip: queue size=${getQueueSize()} >= ${getMaxQueueSize()}")
            return
        }
        // 🔑 3. 用户登录校验
        val userId = CommonEnvManager.getCachedVipTime()
        // The value returned by getCachedVipTime serves as the user id. checkSession later
        // compares against this captured value to detect logout or an account switch.
        if (userId.isNullOrEmpty()) {
            if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "start skip: user not logged in")
            return
        }

        // Incrementing before launch makes every earlier loop fail its next checkSession. For
        // example, a loop holding session 2 stops once this start sets the counter to 3.
        val sessionId = sessionCounter.incrementAndGet()
        val playListId = playDelegate.getPlaylistId()
        if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "start session=$sessionId playListId=$playListId userId=$userId")

        // Only a weak reference travels into the job, so the job does not keep the ViewModel
        // alive. A null vm simply skips the appendSongs hand-off.
        val vmRef = WeakReference<VmSongListViewModel>(vm)

        // The previous subscription is cancelled before being replaced. A previous loop that is
        // still running also stops at its next checkSession because the counter has changed.
        SubscriptionUtils.unsubscribe(subscription)
        // runLoop blocks on each page fetch, so the callable runs on the io scheduler. No
        // observeOn is applied, so finishTask and handleError also run off the main thread.
        subscription = Observable.fromCallable {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy5Arg(sessionId, userId, repo, playDelegate, vmRef, null, 124000001114134L)
                if (proxyResult.isSupported) {
                    return@fromCallable proxyResult.result as Boolean
                }
            }
            // The callable yields true after runLoop returns for any stop reason. Fetch exceptions
            // are caught inside runLoop, so handleError sees only exceptions thrown elsewhere.
            runLoop(sessionId, userId, repo, playDelegate, vmRef)
            true
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> finishTask(sessionId, result) },
                { e -> handleError(sessionId, e) }
            )
    }

    /**
     * 循环拉取剩余分页。
     *
     * 每轮开始前检查队列上限，超限则立即停止；
     * 每页拉取前后检查 session 与队列快照。
     */
    private fun runLoop(
        sessionId: Int,
        userId: String,
        repo: UserLikedSongListRepository,
        playDelegate: FavoriteSongPlayer,
        vmRef: WeakReference<VmSongListViewModel>
    ) {
        // When the proxy handles runLoop, no page is fetched.
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy5Arg(sessionId, userId, repo, playDelegate, vmRef, this, 123969936342551L).isSupported
        ) return

        // Counts the pages attempted by this run and is used only in log messages.
        var pageCount = 0

        // 只要 Repository 还认为有下一页就一直拉
        while (repo.hasMorePages()) {

            // 🔑 1. 检查队列是否已满
            if (isQueueFull()) {
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "stop reason=max_queue_size size=${getQueueSize()} session=$sessionId")
                return
            }
            pageCount++

            // 🔑 2. 检查 Session 或用户是否已变更
            val change1 = checkSession(sessionId, userId)
            // Checked before the fetch so that a superseded run, or one whose user has logged out,
            // issues no further request.
            if (change1 != null) {
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "stop before fetch page=$pageCount reason=$change1 session=$sessionId")
                return
            }

            // 🔑 3. 拉取前快照（记录当前队列状态，用于后续对比）
            val snapshotHash = queueHash(PlaybackServiceUtil.getQueueWrappers2())

            // 4. 同步拉取一页数据
            val result: SongListPageResult
            try {
                // The argument is 0 on every round, and which page comes back depends on the
                // repository's own state. toBlocking().first() waits on this thread for the first
                // emission.
                result = repo.loadMore(0).toBlocking().first()
            } catch (e: Exception) {
                // Any fetch exception ends the run after logging, and the outer subscriber's error
                // path is not reached.
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "stop page=$pageCount reason=fetch_error session=$sessionId")
                DebugLog.logException("VmLikedPlayAllTask", e)
                return
            }
            // 拉取后再次检查 session
            val change2 = checkSession(sessionId, userId)
            // Checked again after the blocking fetch, because a new start, a logout or an account
            // switch may have happened while waiting. In that case the fetched page is discarded.
            if (change2 != null) {
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "stop after fetch page=$pageCount reason=$change2 session=$sessionId")
                return
            }

            // 🔑 5. 拉取后队列快照检查：拉取期间队列被改动则停止
            val currentHash = queueHash(PlaybackServiceUtil.getQueueWrappers2())
            // Compares tail fingerprints taken just before and just after the fetch. If the queue
            // was edited meanwhile, the page is dropped instead of being appended. The task's own
            // append comes after this check, and the next round takes a new snapshot, so the
            // task's append does not trip the comparison.
            if (snapshotHash != currentHash) {
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack(
                    TAG,
                    "stop page=$pageCount reason=queue_changed session=$sessionId " +
                    "hashBefore=${snapshotHash.take(8)} hashAfter=${currentHash.take(8)}"
                )
                return
            }

            // 🔑 6. 空页检测
            val rawList = result.musicList
            // An empty page ends the run even if hasMore is true; otherwise the loop would keep
            // requesting.
            if (rawList.isEmpty()) {
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "stop page=$pageCount reason=empty_page session=$sessionId")
                return
            }

            // 7. 过滤队列中已有的歌曲
            val filteredList = filterDuplicates(rawList, PlaybackServiceUtil.getQueueWrappers2())
            // The queue is read again here instead of reusing the snapshot, and an append happens
            // only when at least one song survives filtering. The ViewModel then receives the
            // unfiltered rawList. For example, a raw page of 20 with 5 songs already queued adds
            // 15 to the queue but 20 to the list.
            if (filteredList.isNotEmpty()) {
                // append 到队列末尾 (Tail 追加)
                PlaybackServiceUtil.appendWrappersWithFees(playDelegate.toWrappers(filteredList), true)
            }

            // 8. 把本页原始结果交给 ViewModel
            vmRef.get()?.appendSongs(rawList, result.hasMore)

            if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack(
                TAG,
                "page=$pageCount session=$sessionId raw=${rawList.size} append=${filteredList.size} hasMore=${result.hasMore}"
            )

            // 🔑 9. 判断总体是否已经拉到底
            if (!result.hasMore) {
                // result.hasMore false ends the run even if repo.hasMorePages() would still report
                // true.
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "done session=$sessionId reason=no_more_pages totalPages=$pageCount")
                return
            }

            // 🔑 10. 本页追加后再次检查队列是否已满
            if (isQueueFull()) {
                // The limit only stops further pages, not the page itself. A queue of 490 plus 20
                // appended songs reaches 510, which is at least 500, so the run ends here.
                if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "done session=$sessionId reason=max_queue_size size=${getQueueSize()} totalPages=$pageCount")
                return
            }
            // 否则进入下一轮，拉取下一页
        }

        // Reached only when repo.hasMorePages() turns false at the top of the loop, including on
        // the first round.
        if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "done session=$sessionId reason=repo_no_more totalPages=$pageCount")
    }

    /** 检查 Session 是否已变更（用户退出登录、切换账号或 session 被更新覆盖） */
    private fun checkSession(sessionId: Int, expectedUserId: String): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(sessionId, expectedUserId, this, 123974231310352L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // Returns a reason string for the log, or null when the run may continue. Because of the
        // check order, a superseded session is reported as session_changed even if the user also
        // logged out.
        if (sessionId != sessionCounter.get()) {
            return "session_changed(current=${sessionCounter.get()})"
        }
        val currentUserId = CommonEnvManager.getCachedVipTime()
        if (currentUserId.isNullOrEmpty()) {
            return "user_logout"
        }
        if (currentUserId != expectedUserId) {
            return "user_changed"
        }
        return null
    }

    /** 判断当前队列是否已达到上限 */
    private fun isQueueFull(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 123982821244946L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Full means at or above the limit: 499 of 500 is not full, and 500 of 500 is.
        return getQueueSize() >= getMaxQueueSize()
    }

    /** Task 正常结束 */
    private fun finishTask(sessionId: Int, result: Boolean?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(sessionId, result, null, 124004296081431L).isSupported
        ) return
        // Only logs. result is the callable's true, or whatever the proxy returned.
        if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "finish session=$sessionId")
    }

    /** Task 异常 */
    private fun handleError(sessionId: Int, e: Throwable) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(sessionId, e, null, 124012886016529L).isSupported
        ) return
        // Only logs the throwable; the job is not restarted.
        if (DebugLog.isAnyLogEnabled) DebugLog.logInfoWithStack("VmLikedPlayAllTask", "error session=$sessionId")
        DebugLog.logThrowable(e)
    }

    /**
     * 过滤掉当前队列中已经存在的歌曲（基于 mixId 判重，mixId <= 0 的歌曲不过滤）。
     * 保持原始顺序。
     *
     * @param rawList  Repository 返回的一页原始歌曲列表
     * @param queue    当前的播放队列（用作判重比对基准）
     * @return         过滤后待追加到队列的列表
     */
    @Suppress("UNCHECKED_CAST")
    private fun filterDuplicates(
        rawList: List<KGMusicForUI>,
        queue: Array<KGTalleRel>?
    ): List<KGMusicForUI> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(rawList, queue, this, 123987116212243L)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<KGMusicForUI>
            }
        }
        // With no queue to compare against, the page is returned as is.
        if (queue.isNullOrEmpty()) {
            return rawList
        }

        // 构建已有歌曲的 mixId 集合做 O(1) 查重
        val existKeys: Set<Long> = HashSet<Long>(queue.map { it.mixId })

        // Only positive mixIds are deduplicated, and the original order is kept. With queue mixIds
        // {7, 9}, a page [7, 8, 0, 9] filters to [8, 0], and entries with mixId 0 or below always
        // pass. Repeats within the page are compared only against the queue, so every copy passes.
        return rawList.filter { ui ->
            val key = ui.mixId
            if (key > 0) !existKeys.contains(key) else true
        }
    }
}
