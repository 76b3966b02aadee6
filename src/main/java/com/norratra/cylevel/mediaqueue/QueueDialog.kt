/*
 * Shows the play-queue dialog: a vertical list of the queued songs, a header that shows and
 * toggles the repeat mode, and a horizontal menu of actions for the song that is playing now.
 * Views are bound in onCreate. Work that depends on the window, such as the broadcast receiver,
 * the privilege observer, the privilege request and the sleep-timer ticking, starts in
 * onAttachedToWindow and is torn down in onDetachedFromWindow. Queue, metadata, privilege and
 * download broadcasts feed RefreshHandler or call loadQueue, loadMenu and requestPrivileges again.
 * Each of these rebuilds menuItems, which is shared with menuAdapter. Database and queue reads run
 * on the RxJava io scheduler, and their results are applied on the main thread.
 */
package com.norratra.cylevel.mediaqueue

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.queue.MenuAction
import app.queue.QueueMenuItem
import app.queue.QueueSongItem
import vemusqueue.R
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.app.nplayer.privilege.AIGCPrivilegeManager
import com.zaltatro.android.app.nplayer.privilege.LoadState
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.dialog8.DialogManager
import com.zaltatro.common.filemanager.entity.FileHolder
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.player.manager.PlayMode
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.database.LocalMusicDao
import com.zaltatro.framework.database.utils.MusicSingerUtil
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.valrenix.entity.TransParamUser
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.ipc.iservice.musicalarm.MusicAlarmHelper
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.CylevelPrefs
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.framework.share.entity.ShareSong
import com.lordaren.tuned.download.CylevelCacheStarter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import search.SearchParams
import app.alarm.store.AdConfig
import app.timer2.TimeFormatter
import app.alarm.AlarmTimerDialog
import app.evvivo.launcher.EvvivoPageLauncher
import app.user.CommonEnvManager
import network2.NetworkChecker
import stats2.ShareDataReporter
import app.share.ShareSongHelper
import recyclerext.safeNotifyDataChanged
import app.util.empty.ImmersiveWindowHelper
import app.download6.FileHolderFactory
import app.download.manager.FileManagerFacade
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.core2.PageNavigator.openVkgWeb

class QueueDialog(context: Context) : ControlDialog(context, com.zaltatro.common.R.style.CommonDialogTheme) {

    companion object {
        private const val TAG = "QueueDialog"
    }

    private var titleView: TextView? = null
    private var closeView: View? = null
    private var iconView: ImageView? = null
    private var modeTextView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var menuRecyclerView: RecyclerView? = null
    private var adapter: QueueAdapter? = null
    private var menuAdapter: QueueMenuAdapter? = null
    /**
     * Built while the dialog is being constructed, before the privilege flags below are assigned,
     * so showGenerateScore reads false here and the first menu never holds the generate-score
     * entry. That entry can only appear after updatePrivilegeEntrances rebuilds the menu.
     */
    private var menuItems: List<QueueMenuItem> = buildCacheMenu()
    private var container: FrameLayout? = null
    private var contentView: View? = null
    private var loadingView: View? = null
    private var navSpace: Space? = null
    /**
     * Stays -1 until loadQueue first finishes. It is written inside the io-thread map and read
     * later on the main thread by scrollToPlaying.
     */
    private var playingIndex = -1
    private var url: String? = null
    private var menuLayoutManager: LinearLayoutManager? = null
    /**
     * Identity string of this dialog instance, handed to CloudMusicModel when the add-to-playlist
     * dialog is opened.
     */
    private val hashId = this.hashCode().toString()
    /**
     * Read by refreshCacheItems to choose between the cache and cached variants of the cache
     * entry.
     */
    private var cached = false //是否缓存
    /**
     * Last privilege flags applied by updatePrivilegeEntrances. They are kept so that a result
     * with unchanged flags does not rebuild the menu.
     */
    private var showCreateSameStyle = false
    private var showSingSameStyle = false
    private var showGenerateScore = false
    /**
     * Registered with observeForever while the dialog is attached. Each emission carries the whole
     * mixId-to-state map, and updatePrivileges picks out the entry for the current song.
     */
    private val privilegeObserver = androidx.lifecycle.Observer<Map<Long, LoadState>> { states ->
        if (states == null) return@Observer
        updatePrivileges(states)
    }

    /**
     * Every action works on the wrapper that is playing now, not on a queue row, and nothing
     * happens when no wrapper is current. After the action the dialog dismisses itself, except for
     * the CACHED entry and the not-logged-in path of ADD_PLAYLIST, which return early and leave it
     * open.
     */
    private val itemClickListener = QueueMenuAdapter.OnItemClickListener { _, data ->
        val music = PlaybackServiceUtil.getCurrentWrapper()
        if (music != null) {
            when (data.action) {
                MenuAction.ADD_PLAYLIST -> {
                    if (!CommonEnvManager.isLoggedIn()) {
                        KGSystemUtil.startLoginFragment(context, false, "主态播放器")
                        return@OnItemClickListener
                    }
                    // Looks up the stored song record by the current mix id and source path. The
                    // fields copied below come from the live wrapper, so the record matches what
                    // is actually playing.
                    val songHash = PlaybackServiceUtil.getCurrentSourcePath()
                    val mixId = PlaybackServiceUtil.getCurrentMixId()
                    val kgMusic = KugouSongsDao.findByMixIdAndHash(mixId, songHash)
                    val playWrapper = PlaybackServiceUtil.getCurrentWrapper()
                    val list = ArrayList<KGMusic?>()
                    // The source, audio type, ad flag and singer JSON are copied only when both
                    // the wrapper and the database record exist. Otherwise the record is added as
                    // found.
                    if (playWrapper != null && kgMusic != null) {
                        kgMusic.setMusicSource(playWrapper.getMusicSource())
                        kgMusic.setAudioType(playWrapper.getAudioType())
                        kgMusic.setFreeForAd(playWrapper.getFreeForAd())
                        val songInfo: MusicTransParamEnenty? = playWrapper.getTransParam()
                        if (songInfo != null) {
                            val singerList: List<TransParamUser>? = songInfo.getTransParamUsers()
                            if (singerList != null) {
                                kgMusic.setSingers(KGMusic.cylevelUserToJsonString(singerList, playWrapper.getSingerName()))
                            }
                        }
                    }
                    list.add(kgMusic)
                    MusicSingerUtil.updateSingers(playWrapper, kgMusic)
                    // The add-to-playlist dialog needs an AbsBaseActivity. From any other context
                    // this entry only closes the dialog.
                    if (context is AbsBaseActivity) {
                        val initiator: Initiator = ShareDataReporter.getInitiator(playWrapper, "PlayerPage")
                        val cloudMusicModel = CloudMusicModel(
                            true,
                            true,
                            null,
                            hashId,
                            false
                        )

                        // parseWithFallback returns a cover URL and a source path from the play
                        // source, falling back to the wrapper's source path, and both are stored
                        // on the playlist model.
                        val (coverUrl, sourcePath) = SearchParams.parseWithFallback(music.getPlaySource(), music.getSourcePath())
                        cloudMusicModel.setCoverUrl(coverUrl)
                        cloudMusicModel.setPlaylistSourcePath(sourcePath)

                        CloudPlaylistManager.getInstance().showAddToPlaylistDialog(
                            context as AbsBaseActivity, initiator, list, 0L,
                            QueueMenuCallback(), cloudMusicModel, false
                        )
                    }
                }

                MenuAction.CACHE -> {
                    startCache(music)
                    context.getString(R.string.cylevel_queue_cache).run { reportClick(this, music) }
                }

                // Tapping an entry that is already cached does nothing and keeps the dialog open.
                MenuAction.CACHED -> {
                    return@OnItemClickListener
                }

                MenuAction.CREATE_SAME_STYLE -> {
                    createSameStyle(music)
                }

                MenuAction.SING_SAME_STYLE -> {
                    openSingSame(music)
                }

                MenuAction.REMIX -> {
                    openFragment()
                    context.getString(R.string.cylevel_queue_remix).run { reportClick(this, music) }
                }

                MenuAction.SHARE -> {
                    shareSong(music)
                    context.getString(R.string.cylevel_queue_share).run { reportClick(this, music) }
                }

                MenuAction.REPORT -> {
                    openFeedback(music)
                    context.getString(R.string.cylevel_queue_report).run { reportClick(this, music) }
                }

                MenuAction.SAVE_LOCAL -> {
                    doNothing()
                    context.getString(R.string.cylevel_queue_save_local).run { reportClick(this, music) }
                }

                MenuAction.SLEEP_TIMER -> {
                    showHelpDialog()
                    context.getString(R.string.cylevel_queue_timer).run { reportClick(this, music) }
                }

                MenuAction.GENERATE_SCORE -> {
                    generateScore(music)
                }
            }
            // Reached for every action that did not return above, including those whose helper
            // stopped early for network or login reasons.
            dismiss()
        }
    }

    /**
     * Rewrites the cache entry in place, setting its action, icon and text together so they stay
     * consistent, and notifies only that row instead of rebinding the whole menu.
     */
    private fun refreshCacheItems() {
        this.menuItems.forEachIndexed { index, cacheItem ->
            if (cacheItem.action == MenuAction.CACHE || cacheItem.action == MenuAction.CACHED) {
                cacheItem.action = if (cached) MenuAction.CACHED else MenuAction.CACHE
                cacheItem.iconRes = if (cached) R.drawable.queue_item_icon_cached else R.drawable.queue_item_icon_cache
                cacheItem.textRes = if (cached) R.string.cylevel_queue_cached else R.string.cylevel_queue_cache
                this.menuAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * 更新播放模式
     */
    private fun updatePlayModeView() {
        val modeText: CharSequence?
        val iconRes: Int
        // Only REPEAT_SINGLE and REPEAT_ALL have their own display. Any other mode writes value 1
        // back to the service and is shown with the loop-all text and icon.
        when (PlaybackServiceUtil.getRepeatPlayMode()) {
            PlayMode.REPEAT_SINGLE -> {
                modeText = modeTextView?.resources?.getText(R.string.cylevel_play_in_loop)
                iconRes = R.drawable.queue_item_icon_loop
            }

            PlayMode.REPEAT_ALL -> {
                modeText = modeTextView?.resources?.getText(R.string.cylevel_loop_play_all)
                iconRes = R.drawable.queue_item_icon_order
            }

            else -> {
                PlaybackServiceUtil.setPlayModeNotify(1)
                modeText = modeTextView?.resources?.getText(R.string.cylevel_loop_play_all)
                iconRes = R.drawable.queue_item_icon_order
            }
        }
        modeTextView?.text = modeText
        iconView?.setImageResource(iconRes)
    }

    /**
     * forceScroll is true for the first load from initMainList and false for broadcast-driven
     * reloads, so a queue change does not jump the list away from where the user scrolled.
     */
    private fun loadQueue(forceScroll: Boolean = true) {
        Observable.just<Void?>(null)
            .observeOn(Schedulers.io())
            .map {
                val list = ArrayList<QueueSongItem>()
                val queueWrappers = PlaybackServiceUtil.getQueueWrappers2()
                queueWrappers?.forEach { queueWrapper ->
                    list.add(QueueSongItem(1, queueWrapper))
                }
                // Read in the same io step as the queue, so the index matches the list that is
                // handed to the adapter.
                playingIndex = PlaybackServiceUtil.getCurrentIndex2()
                list
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                adapter?.setData(list)
                adapter?.refreshPlayingMixId()
                adapter?.notifyDataSetChanged()
                ViewUtils.setGone(loadingView)
                // Posted to the RecyclerView so that the scroll runs after the new data has been
                // laid out.
                if (forceScroll) {
                    recyclerView?.post { scrollToPlaying() }
                }
            }, { throwable ->
                if (DebugLog.DEBUG) {
                    throwable.printStackTrace()
                }
                // Failures do not touch the list. The loading view stays visible, and the error
                // goes to the crash reporter.
                KGUncaughtHandler.sendCrashToBugTree(throwable)
            })
    }

    private fun scrollToPlaying() {
        val queueAdapter = this.adapter
        // The bounds check skips scrolling while playingIndex is still -1, or when the queue
        // shrank below the stored index.
        if (queueAdapter != null && playingIndex in 0 until queueAdapter.itemCount) {
            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                playingIndex,
                0
            )
        }
    }

    /**
     * Works only when the tapped wrapper is the current song and it carries a non-blank sing-same
     * URL. In that case it checks login, records the scene entry for this mixId and reports the
     * click. Every other case shows the network-abnormal toast.
     */
    private fun openSingSame(music: KGTalleRel) {
        if (music.mixId == PlaybackServiceUtil.getCurrentMixId()) {
            val singSameUrl = music.getMusic()?.singSameUrl
            if (!singSameUrl.isNullOrBlank()) {
                if (!CommonEnvManager.isLoggedIn()) {
                    NavigationUtils.openLogin(context, "主态播放器")
                    return
                }
                PlayerRouter.recordSceneEntry(music.mixId, "cylevel_sing_same")
                val item = context.getString(R.string.cylevel_queue_sing_same)
                reportClick(item, music)
                return
            }
        }
        showToast()
    }

    /**
     * Same shape as openSingSame, but it uses the make-same URL and gates login through
     * PlayerRouter.needLogin instead of CommonEnvManager.isLoggedIn.
     */
    private fun createSameStyle(music: KGTalleRel) {
        if (music.mixId == PlaybackServiceUtil.getCurrentMixId()) {
            val makeSameUrl = music.getMusic()?.makeSameUrl
            if (!makeSameUrl.isNullOrBlank()) {
                if (PlayerRouter.needLogin()) {
                    NavigationUtils.openLogin(context, "主态播放器")
                    return
                }
                PlayerRouter.recordSceneEntry(music.mixId, "cylevel_make_same")
                val item = context.getString(R.string.cylevel_queue_create_same_style)
                reportClick(item, music)
                return
            }
        }
        showToast()
    }

    /**
     * Stops silently when the network-and-login check fails. The share sheet is opened on
     * whichever activity is current, not on this dialog's context.
     */
    private fun shareSong(music: KGTalleRel) {
        if (!NetworkChecker.checkNetworkAndLogin(context)) return
        val shareSong: ShareSong = ShareSongHelper.buildShareSong(music, false)
        val initiator: Initiator =
            ShareDataReporter.getInitiator(music, "NPlayerPage")
        val bundle = HashMap<String, Any>()
        val activity = MvPageNavigator.getCurrentActivity()
        // The share call needs a FragmentActivity, so nothing is shown when the current activity
        // is missing or of another type.
        if (activity != null && activity is FragmentActivity) {
            ShareUtils.share(activity, initiator, shareSong, bundle)
        }
    }

    /**
     * The adapter must be set before loadQueue, because the load's subscriber pushes data into it.
     */
    private fun initMainList() {
        adapter = QueueAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView?.adapter = adapter

        loadQueue()
        adapter?.setOnItemClickListener(QueueItemClickListener())
    }

    private fun showToast() {
        ToastUtil.show(context.getString(R.string.cylevel_vkg_network_abnormal))
    }

    /**
     * Draws the title in fake bold and fills the mode text and icon from the service's current
     * repeat mode.
     */
    private fun initHeader() {
        titleView?.paint?.isFakeBoldText = true
        updatePlayModeView()
        closeView?.setOnClickListener(this::onPlayModeClick)
    }

    /**
     * Checks network, then login, and opens the web page only when url is non-empty, with the
     * playing bar turned off through the bundle flag.
     */
    private fun openFragment() {
        if (!NetworkChecker.checkNetworkAndLogin(context)) return

        if (PlayerRouter.needLogin()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return
        }
        val url = this.url
        if (url != null && !TextUtils.isEmpty(url)) {
            val bundle = Bundle()
            bundle.putBoolean("felxo_fragment_has_playing_bar", false)
            openVkgWeb(this.url, bundle)
        }
    }

    /**
     * Clears the new badge in preferences and in the visible menu item before the network and
     * login checks, so the badge goes away even when the action stops early.
     */
    private fun generateScore(music: KGTalleRel) {
        val prefs = CylevelPrefs.instance
        if (!prefs.getBoolean("vm_generate_score_new_badge_clicked", false)) {
            prefs.putBoolean("vm_generate_score_new_badge_clicked", true)
        }
        // The in-memory item is cleared as well, because generateScoreItem reads the preference
        // only when the menu is rebuilt.
        val itemIndex = menuItems.indexOfFirst { it.action == MenuAction.GENERATE_SCORE }
        if (itemIndex >= 0 && menuItems[itemIndex].showNewBadge) {
            menuItems[itemIndex].showNewBadge = false
            menuAdapter?.notifyItemChanged(itemIndex)
        }
        if (!SystemUtils.checkNetworkState(context)) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return
        }
        // LinkedHashMap keeps songid ahead of kugouId in the parameters passed to the launcher.
        val map = LinkedHashMap<String, String>()
        map.put("songid", music.mixId.toString())
        map.put("kugouId", CommonEnvManager.getUserId().toString())
        EvvivoPageLauncher.openGenerateScore(map)
        context.getString(R.string.cylevel_queue_generate_score).run { reportClick(this, music) }
    }

    /**
     * The track name goes through Uri.encode so that spaces and reserved characters cannot break
     * the query string. The hash and mixId are inserted unencoded.
     */
    private fun openFeedback(music: KGTalleRel) {
        val bundle = Bundle()
        bundle.putBoolean("felxo_fragment_has_playing_bar", false)
        openVkgWeb(
            "https://activity.musicapp.example/vo-activity/3bd40aa0-f0f4-11ea-a6d8-cb820bfee842/#/feedback/1001?hash=${music.getHashValue()}&songname=${Uri.encode(music.getTrackName())}&mixsongid=${music.mixId}",
            bundle
        )
    }

    private fun doNothing() {
        //保存本地暂无操作
    }

    /**
     * Sets the content to two thirds of the screen height. For example, 2400 px gives 1600 px. A
     * result under 200 px, such as 160 from a 240 px screen, is replaced by 300 dp converted to
     * pixels.
     */
    private fun updateHeight() {
        var targetHeight = SystemUtils.getScreenHeight() * 2 / 3
        if (targetHeight < 200) {
            targetHeight = SystemUtils.dipToPx(300f).toInt()
        }
        ViewUtils.setHeight(contentView, targetHeight)
    }

    /**
     * Returns null when the ad count limit is negative or no timer is set. While snoozing it
     * prefers the remaining duration. Otherwise it uses the alarm time when that is positive.
     */
    private fun getSleepTimerText(): CharSequence? {
        val countLimit = AdConfig.getCountLimit()
        if (countLimit < 0) return null
        return if (MusicAlarmHelper.isSnoozing()) {
            val duration = MusicAlarmHelper.getDuration()
            if (duration > 0) {
                TimeFormatter.formatDuration(duration)
            } else {
                // With no remaining duration while snoozing, the label depends on the alarm mode:
                // mode 0 gives the stop text, and any other value gives the exit text.
                if (MusicAlarmHelper.getAlarmMode() == 0) {
                    "播完停止"
                } else {
                    "播完退出"
                }
            }
        } else {
            val duration = MusicAlarmHelper.getAlarmTime()
            if (duration > 0) {
                TimeFormatter.formatDuration(duration)
            } else {
                null
            }
        }
    }

    private fun buildDefaultMenu(): QueueMenuItem {
        return QueueMenuItem(
            MenuAction.ADD_PLAYLIST,
            R.string.cylevel_queue_add_playlist,
            R.drawable.queue_item_icon_add
        )
    }

    /**
     * The fixed order is add-playlist, sleep timer, the given cache variant, share, then report.
     * The generate-score entry is inserted only while showGenerateScore is true.
     */
    private fun buildMenu(cacheMenuItem: QueueMenuItem): List<QueueMenuItem> {
        val menuList = ArrayList<QueueMenuItem>().apply {
            addAll(
                listOf(
                    buildDefaultMenu(),
                    sleepTimerItem(),
                    cacheMenuItem,
                    shareItem(),
                    reportItem()
                )
            )
        }

        if (showGenerateScore) {
            // add-playlist is at index 0, so the new entry goes to index 1, between add-playlist
            // and the sleep timer, giving six entries. If add-playlist were missing, -1 + 1 would
            // put it first, and coerceAtMost keeps the index within the list.
            val position = menuList.indexOfFirst { it.action == MenuAction.ADD_PLAYLIST } + 1
            menuList.add(position.coerceAtMost(menuList.size), generateScoreItem())
        }

        return menuList
    }

    /**
     * The subtitle is the timer text at build time. updateSleepTimer keeps it current afterwards.
     */
    private fun sleepTimerItem(): QueueMenuItem {
        val timerText = getSleepTimerText()
        return QueueMenuItem(
            MenuAction.SLEEP_TIMER,
            R.string.cylevel_queue_timer,
            R.drawable.queue_item_icon_timer,
            subtitle = timerText
        )
    }

    private fun cacheItem() = QueueMenuItem(
        MenuAction.CACHE,
        R.string.cylevel_queue_cache,
        R.drawable.queue_item_icon_cache
    )

    private fun cachedItem() = QueueMenuItem(
        MenuAction.CACHED,
        R.string.cylevel_queue_cached,
        R.drawable.queue_item_icon_cached
    )

    private fun shareItem() = QueueMenuItem(
        MenuAction.SHARE,
        R.string.cylevel_queue_share,
        R.drawable.queue_item_icon_share
    )

    private fun reportItem() = QueueMenuItem(
        MenuAction.REPORT,
        R.string.cylevel_queue_report,
        R.drawable.queue_item_icon_report
    )

    /**
     * The badge shows until generateScore records the click in preferences.
     */
    private fun generateScoreItem(): QueueMenuItem {
        val hasClicked = CylevelPrefs.instance
            .getBoolean("vm_generate_score_new_badge_clicked", false)
        return QueueMenuItem(
            MenuAction.GENERATE_SCORE,
            R.string.cylevel_queue_generate_score,
            R.drawable.queue_item_icon_generate_score,
            !hasClicked
        )
    }

    /**
     * The two menu variants differ only in whether the cache entry shows as not cached or as
     * cached.
     */
    private fun buildCacheMenu() = buildMenu(cacheItem())

    private fun buildMenuList() = buildMenu(cachedItem())

    /**
     * Applies at once any successful privilege state already held for the current song, so the
     * menu does not wait for the network. It then asks the manager to load again, and the fresh
     * result comes back through privilegeObserver.
     */
    private fun requestPrivileges() {
        val mixId = PlaybackServiceUtil.getCurrentMixId()
        val store = AIGCPrivilegeManager.getRegularState().value
        // States that are not SUCCESS are ignored, so a pending or failed load leaves
        // generate-score hidden on this first pass.
        val cachedState = (store?.get(mixId))?.takeIf { it.status === LoadState.LoadStatus.SUCCESS }
        val playWrapper = PlaybackServiceUtil.getCurrentWrapper()
        // The create-same and sing-same flags come from whether the current wrapper carries
        // non-blank URLs, not from the privilege result.
        val showCreateMv = !playWrapper?.getMusic()?.makeSameUrl.isNullOrBlank()
        val showSingMv = !playWrapper?.getMusic()?.singSameUrl.isNullOrBlank()
        val showGenerateScore = cachedState?.privileges?.canGenerateScore == true
        updatePrivilegeEntrances(
            mixId = mixId,
            showCreateSameStyle = showCreateMv,
            showSingSameStyle = showSingMv,
            showGenerateScore = showGenerateScore,
            control = cachedState?.control,
            source = "cache_miss"
        )
        if (DebugLog.DEBUG) {
            DebugLog.e("xyz_aigc_privilege", "request queue privileges, mixId=$mixId")
        }
        AIGCPrivilegeManager.loadRegular(mixId)
    }

    /**
     * Stores the new flags, rebuilds the menu only when at least one flag changed, and reports
     * exposure when the generate-score entry first appears.
     */
    private fun updatePrivilegeEntrances(
        mixId: Long,
        showCreateSameStyle: Boolean,
        showSingSameStyle: Boolean,
        showGenerateScore: Boolean,
        control: Int?,
        source: String
    ) {
        // Taken before the rebuild so that it reflects whether the entry was already on screen.
        val hasGenerateScore = menuItems.any { it.action == MenuAction.GENERATE_SCORE }
        if (DebugLog.DEBUG) {
            DebugLog.e(
                "xyz_aigc_privilege",
                "update queue privilege entrances, mixId=$mixId, control=$control, " +
                        "createSame=$showCreateSameStyle, singSame=$showSingSameStyle, " +
                        "generateScore=$showGenerateScore, source=$source"
            )
        }
        val changed =
            this.showCreateSameStyle != showCreateSameStyle || this.showSingSameStyle != showSingSameStyle || this.showGenerateScore != showGenerateScore
        this.showCreateSameStyle = showCreateSameStyle
        this.showSingSameStyle = showSingSameStyle
        this.showGenerateScore = showGenerateScore
        // The flags are saved even on the early return, so the next call compares against the
        // latest values.
        if (!changed) return
        // Keeps the current cache variant. A menu showing the cached entry is rebuilt as cached,
        // and any other menu is rebuilt with the cache entry.
        menuItems = if (menuItems.any { it.action == MenuAction.CACHED }) buildMenuList() else buildCacheMenu()
        menuAdapter?.setData(menuItems)
        // Exposure is reported only on the change from hidden to shown, not on every rebuild that
        // keeps the entry.
        if (!hasGenerateScore && showGenerateScore) {
            reportExposure(context.getString(R.string.cylevel_queue_generate_score), PlaybackServiceUtil.getCurrentWrapper())
        }
    }

    /**
     * Updates only the generate-score flag from the loaded result and passes the current
     * create-same and sing-same flags through unchanged.
     */
    private fun updatePrivileges(states: Map<Long, LoadState>) {
        val mixId = PlaybackServiceUtil.getCurrentMixId()
        // Results for other songs, and non-SUCCESS results, are dropped, so a late result for a
        // song that is no longer playing cannot change the menu.
        val privilege = states[mixId]?.takeIf { it.status === LoadState.LoadStatus.SUCCESS } ?: return
        updatePrivilegeEntrances(
            mixId = mixId,
            showCreateSameStyle = showCreateSameStyle,
            showSingSameStyle = showSingSameStyle,
            showGenerateScore = privilege.privileges?.canGenerateScore == true,
            control = privilege.control,
            source = "privilege_result"
        )
    }

    /**
     * Needs network, login and a top fragment. Without a top fragment nothing happens and no toast
     * is shown.
     */
    private fun startCache(music: KGTalleRel) {
        if (!SystemUtils.checkNetworkState(context)) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return
        }
        val fragment: AbsFrameworkFragment? = TopFragmentProvider.getCurrentFragment()
        if (fragment != null) {
            val fileHolder: FileHolder = FileHolderFactory.downloadHolder
            // The holder job is set before caching starts, and its return value decides below
            // whether the processing toast appears.
            val isFileDownloading = FileManagerFacade.setHolderJob(fileHolder, music.mixId, music.getHashValue())
            if (DebugLog.isDebugEnabled()) {
                DebugLog.d(
                    TAG,
                    "isFileDownloading=$isFileDownloading isDownloadingStateByHolderProxy = ${FileManagerFacade.isHolderValid(fileHolder)}"
                )
            }
            // On success, the processing toast shows only when setHolderJob returned true. A
            // failed start always shows the failure toast.
            if (CylevelCacheStarter.startCache(fragment, music)) {
                if (isFileDownloading) {
                    ToastUtil.show(context.getString(com.zaltatro.common.R.string.tt_processing_cache))
                }
            } else {
                ToastUtil.show(context.getString(com.zaltatro.common.R.string.tt_start_cache_failed))
            }
        }
    }

    /**
     * Bound to the outermost content view, so a tap outside the panel closes the dialog.
     */
    private fun onRootClicked(view: View) {
        dismiss()
    }

    /**
     * Gives the panel a click listener so that a tap inside it is consumed there and does not fall
     * through to onRootClicked.
     */
    private fun onEmptyViewClick(view: View) {
    }

    /**
     * From REPEAT_SINGLE it passes 1 and reports the loop-all label. From any other mode it passes
     * 2 and reports the single-loop label. The view is then refreshed by reading the mode back
     * from the service.
     */
    private fun onPlayModeClick(view: View) {
        when (PlaybackServiceUtil.getRepeatPlayMode()) {
            PlayMode.REPEAT_SINGLE -> {
                PlaybackServiceUtil.setPlayModeNotify(1)
                reportClick(context.getString(R.string.cylevel_loop_play_all), PlaybackServiceUtil.getCurrentWrapper())
            }

            else -> {
                PlaybackServiceUtil.setPlayModeNotify(2)
                reportClick(context.getString(R.string.cylevel_play_in_loop), PlaybackServiceUtil.getCurrentWrapper())
            }
        }
        updatePlayModeView()
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Opens the timer dialog on the context the dialog was built with. The new setting reaches the
     * menu subtitle through the periodic updateSleepTimer.
     */
    private fun showHelpDialog() {
        AlarmTimerDialog(mContext).show()
    }

    /**
     * Runs at the end of onCreate, after the window flags are set there, and sets the status-bar
     * style on this dialog's window.
     */
    fun setupWindowFlags() {
        ImmersiveWindowHelper.setLightStatusBar(window, 1)
    }

    /**
     * Weak handle passed to DialogManager, so the manager does not keep the dialog alive.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * setContentView has to come before bindViews, because all the findViewById calls depend on
     * it. bindViews in turn comes before initHeader and initMainList, which use the bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogRef = WeakReference(this)
        setContentView(R.layout.queue_dialog)
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // The window fills the screen with translucent bars and a transparent navigation bar,
            // so the dialog's own layout draws behind the system bars.
            navigationBarColor = 0
        }
        bindViews()
        initHeader()
        initMainList()
        setupWindowFlags()
    }

    /**
     * The observer is registered before requestPrivileges, so the result of loadRegular is
     * delivered to it. updateSleepTimer starts the one-second refresh loop.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NavigationBarCompat.setTranslucentNavigation(window)
        registerReceivers()
        // observeForever has no lifecycle owner, so onDetachedFromWindow must remove this
        // observer, or it would outlive the dialog.
        AIGCPrivilegeManager.getRegularState().observeForever(privilegeObserver)
        requestPrivileges()
        updateSleepTimer()
    }

    /**
     * Undoes everything started in onAttachedToWindow and stops the pending timer tick, so no
     * refresh runs against a detached dialog.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterReceiverLater()
        AIGCPrivilegeManager.getRegularState().removeObserver(privilegeObserver)
        handler.removeMessages(RefreshHandler.WHAT_TIMER_UPDATE)
    }

    /**
     * Landscape cancels the dialog outright. Portrait recomputes the panel height and refreshes
     * the menu rows.
     */
    override fun onConfigurationChanged() {
        if (SystemUtils.isLandscape()) {
            cancel()
        } else {
            super.onConfigurationChanged()
            updateHeight()
            menuAdapter?.safeNotifyDataChanged(menuRecyclerView) {
                menuAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun matchPadEnable(): Boolean {
        return true
    }

    /**
     * Dialog.show runs onCreate on the first show, so dialogRef has been assigned by the time it
     * is added to the manager.
     */
    override fun show() {
        super.show()
        DialogManager.getInstance().addDialog(dialogRef)
    }


    /**
     * Removes the same weak reference that show added.
     */
    override fun dismiss() {
        super.dismiss()
        DialogManager.getInstance().removeDialog(dialogRef)
    }

    fun getDialogId(): String {
        return "D_DIALOG_KEY"
    }

    override fun getRootLayout(): ViewGroup? {
        return findViewById<ViewGroup>(R.id.container)
    }

    /**
     * The root click listener dismisses the dialog and the panel listener swallows taps, so
     * together they decide which taps close it.
     */
    private fun bindViews() {
        titleView = findViewById(R.id.queue_title)
        closeView = findViewById(R.id.queue_close)
        iconView = findViewById(R.id.mode_icon)
        modeTextView = findViewById(R.id.mode_text)
        recyclerView = findViewById(R.id.queue_list)
        container = findViewById(R.id.dialog_root)
        loadingView = findViewById(R.id.loading_view)
        navSpace = findViewById(R.id.nav_space)

        // 点击最底层点击事件
        getContentView().setOnClickListener(this::onRootClicked)
        contentView = findViewById<View>(R.id.container)?.also { contentView ->
            contentView.setOnClickListener(this::onEmptyViewClick)
        }
        updateHeight()

        // Reserves space equal to the navigation-bar height only when the owner activity has a
        // navigation bar. Otherwise navSpace keeps its layout height.
        ownerActivity?.takeIf(SystemUtils::hasNavigationBar)?.let {
            ViewUtils.setHeight(navSpace, NavigationBarCompat.getNavigationBarHeight())
        }

        menuAdapter = QueueMenuAdapter().apply {
            setData(menuItems)
            setOnItemClickListener(itemClickListener)
        }
        // Passes false to keep the menu built during construction and only start the async cached
        // check. The adapter already exists, so that check can update it.
        loadMenu(false)

        menuLayoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        menuRecyclerView = findViewById<RecyclerView>(R.id.menu_list)?.apply {
            adapter = menuAdapter
            layoutManager = menuLayoutManager
        }

        // Runs synchronously, before the async result of loadMenu arrives on the main thread, so
        // that result can still replace the menu afterwards.
        refreshCacheItems()
    }

    /**
     * Listens for metadata, play-state, queue, download-state and queue-item-info broadcasts. They
     * are handled by receiver below.
     */
    private fun registerReceivers() {
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.music.metachanged")
        filter.addAction("com.zaltatro.android.music.playstatechanged")
        filter.addAction("com.zaltatro.android.music.queuechanged")
        filter.addAction("ACTION_DOWNLOAD_STATE_")
        filter.addAction("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED")
        BroadcastUtils.registerReceiver(receiver, filter)
    }

    private fun unregisterReceiverLater() {
        BroadcastUtils.unregisterReceiver(receiver)
    }

    /**
     * Base receiver that reaches the dialog only through a weak reference, so a registered
     * receiver does not hold the dialog strongly by itself.
     */
    private abstract class MusicStateReceiver(val queueRef: WeakReference<QueueDialog>) :
        BroadcastReceiver()

    /**
     * With withInit true, it first resets the menu to the cache variant, which also recomputes the
     * timer subtitle and the generate-score entry. It then checks off the main thread whether the
     * current song exists as a playable user-added local file, and switches to the cached variant
     * if so.
     */
    fun loadMenu(withInit: Boolean = true) {
        if (withInit) {
            this.menuItems = buildCacheMenu()
            menuAdapter?.setData(menuItems)
        }
        val mixId: Long = PlaybackServiceUtil.getCurrentMixId()
        Observable.just(mixId).observeOn(Schedulers.io()).map { id ->
            val music: LocalMusic? = LocalMusicDao.getUserAddMusicByMixId(id)
            Pair(id, music?.isPlayable ?: false)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ cacheInfo ->
            val cacheMixId: Long? = cacheInfo.first
            // The result is thrown away when the song changed during the lookup or the file is not
            // playable, so a stale lookup cannot mark the wrong song as cached.
            if (cacheMixId != PlaybackServiceUtil.getCurrentMixId() || !cacheInfo.second) {
                return@subscribe
            }
            this.menuItems = buildMenuList()
            menuAdapter?.setData(menuItems)
        }, { throwable ->
            logError(throwable)
        })
    }

    /**
     * Runs on the main looper. WHAT_QUEUE_UPDATE reloads the queue without scrolling, and
     * WHAT_TIMER_UPDATE refreshes the sleep-timer subtitle.
     */
    private class RefreshHandler(private val queueDialog: QueueDialog) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val WHAT_QUEUE_UPDATE = 1
            const val WHAT_TIMER_UPDATE = 2
        }

        private val dialogRef = WeakReference(queueDialog)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                WHAT_QUEUE_UPDATE -> dialogRef.get()?.loadQueue(false)
                WHAT_TIMER_UPDATE -> dialogRef.get()?.updateSleepTimer()
            }
        }
    }

    /**
     * Created during construction, before receiver, which uses it for the queue debounce.
     */
    private val handler = RefreshHandler(this)

    /**
     * Metadata changes refresh the playing row, the privileges and the whole menu. Play-state
     * changes only refresh the playing row.
     */
    private val receiver = object : MusicStateReceiver(WeakReference(this)) {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                "com.zaltatro.android.music.playstatechanged" -> {
                    queueRef.get()?.adapter?.refreshPlayingState()
                }

                "com.zaltatro.android.music.queuechanged" -> {
                    // Removing the pending message before sending a new one makes bursts collapse:
                    // three queue broadcasts within 500 ms lead to a single reload 500 ms after
                    // the last one.
                    handler.removeMessages(RefreshHandler.WHAT_QUEUE_UPDATE)
                    handler.sendEmptyMessageDelayed(RefreshHandler.WHAT_QUEUE_UPDATE, 500L)
                }

                "com.zaltatro.android.music.metachanged" -> {
                    queueRef.get()?.adapter?.refreshPlayingState()
                    queueRef.get()?.requestPrivileges()
                    queueRef.get()?.loadMenu()
                }

                "com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED" -> {
                    queueRef.get()?.requestPrivileges()
                }

                "ACTION_DOWNLOAD_STATE_" -> {
                    // The menu rebuild waits 500 ms after a download-state broadcast before it
                    // checks the local file again.
                    ThreadUtils2.postDelayed(Runnable { queueRef.get()?.loadMenu() }, 500L)
                }
            }
        }
    }

    /**
     * Clears any pending tick first, so calls from the handler and from onAttachedToWindow never
     * leave two loops running. It returns without rescheduling when the menu has no timer entry.
     */
    private fun updateSleepTimer() {
        handler.removeMessages(RefreshHandler.WHAT_TIMER_UPDATE)
        val timerIndex = menuItems.indexOfFirst { it.action == MenuAction.SLEEP_TIMER }
        if (timerIndex < 0) return
        val timerText = getSleepTimerText()
        if (menuItems[timerIndex].subtitle != timerText) {
            menuItems[timerIndex].subtitle = timerText
            // The "subtitle" payload lets the adapter rebind only that part of the row, and only
            // when the text actually changed.
            menuAdapter?.notifyItemChanged(timerIndex, "subtitle")
        }
        // Ticks once a second while there is timer text. A null result ends the loop until the
        // next call from onAttachedToWindow.
        if (timerText != null) {
            handler.sendEmptyMessageDelayed(RefreshHandler.WHAT_TIMER_UPDATE, 1000)
        }
    }

    /**
     * Logs a popup click for this dialog. A null music gives the text "null" for mixsongid and sn,
     * because toString is called on a nullable value.
     */
    private fun reportClick(itemName: String, music: KGTalleRel?) {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("popup_id", "play_songlist")
                .putField("page_sn", "play")
                .putField("name", itemName)
                .putField("mixsongid", music?.mixId.toString())
                .putField("sn", music?.getMusic()?.trackName.toString())
                .putField("ext_info", PlayerUtils2.buildExtInfoJson(music))
        )
    }

    /**
     * Same fields as reportClick plus an element id, sent as an exposure event.
     * updatePrivilegeEntrances calls it when the generate-score entry first appears.
     */
    private fun reportExposure(itemName: String, music: KGTalleRel?) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_exposure")
                .putField("element_id", "btn_play_songlist")
                .putField("popup_id", "play_songlist")
                .putField("page_sn", "play")
                .putField("name", itemName)
                .putField("mixsongid", music?.mixId.toString())
                .putField("sn", music?.getMusic()?.trackName.toString())
                .putField("ext_info", PlayerUtils2.buildExtInfoJson(music))
        )
    }
}
