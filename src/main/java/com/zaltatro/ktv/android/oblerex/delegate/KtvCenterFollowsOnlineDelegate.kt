/*
 * Shows a horizontal strip of followed users who are currently playing, inside a KTV center page,
 * and keeps it refreshed while it stays on screen. attachView binds the views, list adapter and
 * card animation helper. loadData fetches the users through GetPlayingUsersProtocol, then
 * updateFriendList and setData classify the entries and build the list. checkFollowRootVisibility
 * decides whether the card shows and starts the periodic refresh ticker once it is visible. The
 * fromType value picks one of three layouts (song-room tab V2, ObleRex tab V3 or the default card)
 * and must be set before attachView, because the adapter and animation helper read it there.
 */
package com.zaltatro.ktv.android.oblerex.delegate

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.swipeTab.SwipeViewPage
import com.zaltatro.common.userCenter.UserStateEvent
import com.zaltatro.common.utils.ByteConvertUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NumberParser
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.HScrollFixRecyclerView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.common.global.GlobalUser
import com.zaltatro.ktv.android.common.util.ImageUrlUtil
import com.zaltatro.ktv.android.oblerex.activity.AbsKTVCenterFragment
import com.zaltatro.ktv.android.oblerex.adapter.RecommendIconListAdapter
import com.zaltatro.ktv.android.oblerex.entity.IconList
import com.zaltatro.ktv.android.oblerex.entity.PlayingUserEntity
import com.zaltatro.ktv.android.oblerex.helper.KtvCenterCardAnimHelper
import com.zaltatro.ktv.android.oblerex.protocol.GetPlayingUsersProtocol
import com.zaltatro.ktv.android.main.help.ViewBackgroundHelper
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import de.greenrobot.event.EventBus
import analytics.EventReporter
import app.ktv.homestat.KtvHomeStats
import ktv.center.IntervalDispatcher
import ktv.center.PlayingUserCache
import ktvevent.RetryLoadEvent
import ktvfollow.FollowTypeChangedEvent
import rx.Subscription
import rx.functions.Action1
import app.account3.SubscriptionUtils
import java.util.LinkedList

/**
 * Delegate attached to a KtvBaseFragment; it handles clicks on the title area and reacts to the
 * card helper's expand and fold progress.
 */
class KtvCenterFollowsOnlineDelegate(fragment: KtvBaseFragment) : KtvBaseDelegate(fragment),
    View.OnClickListener, KtvCenterCardAnimHelper.IAnimateProgressListener {
    private var mFollowRoot: View? = null
    private var mTitleLayout: View? = null
    private var mTitleArrow: KGUIImageView? = null
    private var mTitleFollowsInfo: KGUILinearLayout? = null
    private var mTitleInfoArrow: View? = null
    private var mContentLayout: View? = null
    private var mHeaderMain: View? = null
    private var mSpace1: View? = null
    private var mSpace2: View? = null
    private var mContentFollows: HScrollFixRecyclerView? = null
    private var mContentFollowsAdapter: RecommendIconListAdapter? = null
    private var mCardAnimHelper: KtvCenterCardAnimHelper? = null
    /**
     * Pool of three title avatar views, inflated on first use and re-added to the title container
     * on each data update.
     */
    private val mFollowsItemViews: LinkedList<View> = LinkedList<View>()
    /**
     * Ensures the module-show stat for the song-room tab is reported at most once per delegate
     * instance.
     */
    private var mHasExposureObleRexSing = false
    /**
     * Layout mode: 5 means song-room tab V2, 6 means ObleRex tab V3, any other value gives the
     * default card; the value is read during attachView.
     */
    var fromType = 0
        get() {
            // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported,
            // the proxy's result replaces the stored field; every method below starts with the
            // same guard.
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135935715407889L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(fromType) {
            // A supported proxy call swallows the assignment, so the field keeps its previous
            // value.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromType, this, 135940010375186L).isSupported) {
                return
            }
            field = fromType
        }
    private var mCheckTipDialogShow = false
    private var mRefreshIntervalSubscription: Subscription? = null
    private var mLoadFollowsOnlineSubscription: Subscription? = null
    /**
     * Minimum gap between automatic reloads, in milliseconds.
     */
    private val mRefreshIntervalInMills: Int
    /**
     * Taken from SystemClock.elapsedRealtime, so changes to the wall clock do not affect the
     * refresh timing.
     */
    private var mLastRefreshTimeInMills: Long = 0
    private var mRetryLoadFollowList = false

    init {
        // The config value is in seconds; with the default of 30 the interval becomes 30 * 1000 =
        // 30000 ms.
        mRefreshIntervalInMills = ConfigManager2.getInstance()
            .getInt(KtvConfigKeys.onlineFriendRefreshIntervalSecond, 30) * 1000
    }

    override fun attachView(view: View?) {
        super.attachView(view)
        // Every view lookup may return null, so all later view access goes through safe calls.
        mFollowRoot = ViewUtils.findView(view, R.id.ktv_center_follow_root)
        mTitleLayout = ViewUtils.findView(view, R.id.title_layout)
        mTitleArrow = ViewUtils.findView(view, R.id.title_arrow) as KGUIImageView?
        mTitleArrow?.visibility = View.GONE
        mTitleInfoArrow = ViewUtils.findView(view, R.id.title_follows_info_arrow)
        mTitleFollowsInfo = ViewUtils.findView(view, R.id.title_follows_info) as KGUILinearLayout?
        mContentLayout = ViewUtils.findView(view, R.id.content_layout)
        mHeaderMain = ViewUtils.findView(view, R.id.ktv_head_main)
        mSpace1 = ViewUtils.findView(view, R.id.ktv_space_1)
        mSpace2 = ViewUtils.findView(view, R.id.ktv_space_2)

        val contentFollows =
            ViewUtils.findView(view, R.id.content_follow_list) as HScrollFixRecyclerView?
        if (contentFollows != null) {
            // Horizontal, non-reversed list of avatars.
            contentFollows.layoutManager = LinearLayoutManager(contentFollows.context, RecyclerView.HORIZONTAL, false)
            contentFollows.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Spacing values come from ByteConvertUtils.roundFloat applied to 12, 8 and 5.
                private val itemSpace = ByteConvertUtils.roundFloat(12f)
                private val firstItemRight = ByteConvertUtils.roundFloat(8f)
                private val firstItemLeft = ByteConvertUtils.roundFloat(5f)

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 135660837496849L).isSupported
                    ) {
                        return
                    }
                    super.getItemOffsets(outRect, view, parent, state)
                    // Outside song-room mode the first item gets its own left and right padding;
                    // every other item, and every item in song-room mode, gets only the right
                    // spacing.
                    if ((parent.getChildAdapterPosition(view) == 0) && !isFromSongRoomTabV2) {
                        outRect.left = firstItemLeft
                        outRect.right = firstItemRight
                    } else {
                        outRect.right = itemSpace
                    }
                }
            })
            val adapter = RecommendIconListAdapter(contentFollows.context)
            val fragment = fragment
            if (fragment is AbsKTVCenterFragment) {
                // Passes the center code from the host fragment so the adapter knows the page it
                // sits on.
                adapter.setPageFromP2((fragment as AbsKTVCenterFragment).getCenterCode())
            }
            adapter.setData(ArrayList())
            // fromType is read here once, so later changes to fromType do not reach the adapter.
            adapter.setFromType(fromType)
            contentFollows.setAdapter(adapter)
            mContentFollowsAdapter = adapter

            // Makes the horizontal list claim touch events from its parents.
            contentFollows.setDisallowIntercept(true)
            contentFollows.setDisallowInterceptCallback {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, null, 136055974493717L).isSupported) {
                    return@setDisallowInterceptCallback
                }
                // Forwards the request to the parent fragment when that fragment implements
                // SwipeViewPage.DisallowInterceptCallback; otherwise it does nothing.
                val currentFragment: Fragment? = this.fragment
                if (currentFragment != null) {
                    val parent = currentFragment.parentFragment
                    if (parent is SwipeViewPage.DisallowInterceptCallback) {
                        (parent as SwipeViewPage.DisallowInterceptCallback).requestDisallowInterceptTouchEvent()
                    }
                }
            }
        }
        mContentFollows = contentFollows

        mTitleLayout?.setOnClickListener(this)
        mTitleFollowsInfo?.setOnClickListener(this)
        mTitleInfoArrow?.setOnClickListener(this)

        // The card starts hidden except in song-room mode; checkFollowRootVisibility shows it
        // later once data arrives.
        if (!isFromSongRoomTabV2) {
            ViewUtils.setGone(mFollowRoot)
        }
        val followRoot = mFollowRoot
        if (followRoot != null) {
            // The helper is only created when the root view exists, so mCardAnimHelper stays null
            // otherwise and animate calls become no-ops.
            val helper = KtvCenterCardAnimHelper(
                followRoot,
                "FOLLOWS_ONLINE",
                fromType
            )
            helper.setProgressListener(this)
            mCardAnimHelper = helper
        }

        // Only the default card layout gets the corner background; onSkinAllChanged applies it
        // again under the same condition.
        if (!isFromSongRoomTabV2 && !isFromObleRexTabV3) {
            ViewBackgroundHelper.applyCornerBackground(
                mFollowRoot,
                IntArray(4))
        }
    }

    /**
     * Starts a fetch of playing users; the result flows into updateFriendList, the cache and
     * setData, and a failure only re-evaluates visibility.
     */
    fun loadData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135957190244374L).isSupported) {
            return
        }
        // Skips the call while an earlier request is still running, so ticks and login events do
        // not stack requests.
        if (SubscriptionUtils.isRunning(mLoadFollowsOnlineSubscription)) {
            return
        }
        // The timestamp is recorded before the early exits, so a skipped load still delays the
        // next tick-driven reload by a full interval.
        mLastRefreshTimeInMills = SystemClock.elapsedRealtime()
        // Without a valid user, the default and tab V3 layouts have nothing to show, so the card
        // is hidden and no request is sent.
        if (!GlobalUser.hasValidUserId() && !isFromSongRoomTabV2) {
            checkFollowRootVisibility()
            return
        }
        if (!SystemUtils.isNetworkAvailableStrict(mActivity)) {
            return
        }
        // In song-room mode a non-empty cache that shouldRefresh(3L) does not flag as stale
        // suppresses the request.
        if (isFromSongRoomTabV2) {
            val cachedUserList = PlayingUserCache.getInstance().getUsers()
            if (!cachedUserList.isEmpty() && !PlayingUserCache.getInstance()
                    .shouldRefresh(3L)
            ) {
                return
            }
        }
        // The subscription is kept so a second call can detect an active request and onDestroy can
        // cancel it.
        mLoadFollowsOnlineSubscription = KtvProtocolUtils.toImmediateObservable<PlayingUserEntity>(
            false,
            object : KtvProtocolUtils.NonNullProtocol<PlayingUserEntity>() {
                override fun subscribe(callback: ProtocolCallback<PlayingUserEntity>) {
                    if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(callback, this, 135931420440592L).isSupported
                    ) {
                        return
                    }
                    // The source code from getLoadDataSource tells the server which page asks;
                    // only song-room mode sends the cached user ids.
                    GetPlayingUsersProtocol().loadPlayingUsers(
                        callback,
                        getLoadDataSource(),
                        if (isFromSongRoomTabV2) PlayingUserCache.getInstance()
                            .getUserIds() else null
                    )
                }
            }
        )
            .subscribe(Action1 { entity: PlayingUserEntity? ->
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(this, entity, null, 136060269461014L).isSupported
                ) {
                    return@Action1
                }
                // Assigns a display type to each entry and posts a FollowTypeChangedEvent before
                // the list is copied.
                updateFriendList(entity, true)
                // A null entity or null list becomes an empty list, which setData treats as
                // "nothing to show".
                var list: MutableList<IconList.FriendList> = entity?.playingUserList?.toMutableList() ?: ArrayList()
                if (isFromSongRoomTabV2) {
                    // A response flagged with refreshCache == 1 replaces the cache; otherwise the
                    // cache is patched only when it already holds ids and its status is enabled.
                    if ((entity != null) && entity.refreshCache == 1) {
                        PlayingUserCache.getInstance().update(entity, 3L)
                    } else {
                        val userPlayerList = PlayingUserCache.getInstance().getUserIds()
                        if (!userPlayerList.isEmpty() && PlayingUserCache.getInstance()
                                .isStatusEnabled()
                        ) {
                            PlayingUserCache.getInstance().patch(entity, 3L)
                        }
                    }
                }
                mCheckTipDialogShow = true
                if (isFromSongRoomTabV2) {
                    // Example: with showNum 6 and 9 returned users, the list is cut to 6 first; if
                    // 2 of those have playerId 0, only 4 remain, because trimming happens before
                    // filtering.
                    val maxSize = if (entity != null) entity.showNum else 10
                    if (list.size > maxSize) {
                        list = list.subList(0, maxSize)
                    }
                    list = list.filter { it.playerId > 0L }.toMutableList()
                }
                setData(list)
            }, Action1 { throwable: Throwable? ->
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(this, throwable, null, 136068859396112L).isSupported
                ) {
                    return@Action1
                }
                // On error the current adapter contents decide whether the card stays visible.
                checkFollowRootVisibility()
            })
    }

    /**
     * Returns 5 for tab V3, 3 for song-room tab V2 and 1 for the default card; tab V3 is checked
     * first.
     */
    private fun getLoadDataSource(): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135952895277077L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (isFromObleRexTabV3) {
            return 5
        } else if (isFromSongRoomTabV2) {
            return 3
        } else {
            return 1
        }
    }

    /**
     * True when fromType is 6.
     */
    private val isFromObleRexTabV3: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135944305342483L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return fromType == 6
        }

    /**
     * True when fromType is 5.
     */
    private val isFromSongRoomTabV2: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135948600309780L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return fromType == 5
        }

    /**
     * Shows or hides the card from login state and item count, adjusts the tab V3 header and
     * spacers, and starts the refresh ticker once the card is visible.
     */
    private fun checkFollowRootVisibility() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135982960048660L).isSupported) {
            return
        }
        val oldVisibility = mFollowRoot?.getVisibility()
        // Song-room mode always shows the card, even without a login or items; the other modes
        // need a valid user and at least one adapter item.
        if (GlobalUser.hasValidUserId() || isFromSongRoomTabV2) {
            val itemCount = mContentFollowsAdapter?.getItemCount() ?: 0
            mFollowRoot?.setVisibility(if (itemCount > 0 || isFromSongRoomTabV2) View.VISIBLE else View.GONE)
            // The exposure stat fires the first time the card is visible in song-room mode.
            if ((mFollowRoot?.getVisibility() == View.VISIBLE) && isFromSongRoomTabV2 && !mHasExposureObleRexSing) {
                mHasExposureObleRexSing = true
                KtvHomeStats.onModuleShowByType(2, "4")
            }
        } else {
            mFollowRoot?.setVisibility(View.GONE)
        }
        val visible = mFollowRoot?.getVisibility() == View.VISIBLE
        // In tab V3 mode the header and nested scrolling follow the card: visible enables nested
        // scrolling with the header's measured height (0 if the header is missing), hidden
        // disables it.
        if (isFromObleRexTabV3) {
            if (visible) {
                mHeaderMain?.setVisibility(View.VISIBLE)
                mSpace2?.setVisibility(View.GONE)
                mSpace1?.setVisibility(View.GONE)
                val fragment = fragment
                if (fragment is IControlNestedScroll) {
                    (fragment as IControlNestedScroll).setNestedScrollEnabled(
                        true,
                        mHeaderMain?.measuredHeight ?: 0
                    )
                }
            } else {
                mHeaderMain?.setVisibility(View.GONE)
                val fragment = fragment
                if (fragment is IControlNestedScroll) {
                    (fragment as IControlNestedScroll).setNestedScrollEnabled(false, 0)
                }
            }
        }
        // A hidden card never starts the ticker; initRefreshInterval ignores repeated calls.
        if (visible) {
            initRefreshInterval()
        }
    }

    /**
     * 初始化拉取数据定时器
     */
    private fun initRefreshInterval() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 135987255015957L).isSupported) {
            return
        }
        // Runs at most once: an existing subscription or a delegate that is no longer alive stops
        // it.
        if (mRefreshIntervalSubscription != null || !isAlive) {
            return
        }
        // Every tick from the shared dispatcher reloads only when the card is usable and at least
        // mRefreshIntervalInMills has passed since the last load; with the 30000 ms default, a
        // tick 12 s after a load is ignored.
        mRefreshIntervalSubscription = IntervalDispatcher.getDefaultInstance()
            .getTickStream(fragment)
            .subscribe(Action1 { o: Long? ->
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(this, o, null, 136073154363409L).isSupported
                ) {
                    return@Action1
                }
                if (isFollowViewAvailable
                    && SystemClock.elapsedRealtime() - mLastRefreshTimeInMills >= mRefreshIntervalInMills
                ) {
                    loadData()
                }
            }, Action1 { e: Throwable? ->
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(e, null, 136081744298003L).isSupported) {
                    return@Action1
                }
                // Errors in the tick stream are only logged, and only when logcat output is
                // enabled.
                if (DebugLog.getLogcatEnabled()) {
                    DebugLog.logErrorWithTrace("KtvCenterIntervalRefreshFollowData", e)
                }
            })
    }

    /**
     * 关注区域可见且页面处于活跃状态
     */
    private val isFollowViewAvailable: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135991549983254L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // False when the root view is null, since null never equals View.VISIBLE.
            val visible = mFollowRoot?.getVisibility() == View.VISIBLE
            return visible && isAlive && !isPause
        }

    /**
     * Builds the final adapter list for the current mode, updates the title avatars and card
     * animation, then re-checks visibility.
     */
    private fun setData(list: MutableList<IconList.FriendList>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, this, 135965780179472L).isSupported) {
            return
        }
        // A null list leaves the card unchanged; an empty list still goes through the steps below
        // and folds the card.
        if (list == null) return
        try {
            val size = list.size
            // Computed from the size before any header or trailing entry is added, so an extra
            // entry never turns expansion on by itself.
            val isShowExpand = (size > 0)
            if (isFromSongRoomTabV2) {
                // Song-room mode with a valid user and at least one entry appends a type 5 entry
                // labelled with a fixed nickname; this path skips the title avatars and animation.
                if (GlobalUser.hasValidUserId() && (size > 0)) {
                    val friendList = IconList.FriendList()
                    friendList.setType(5)
                    friendList.setNickname("其他关注")
                    list.add(friendList)
                }
                mContentFollowsAdapter?.setData(list)
                checkFollowRootVisibility()
                return
            }
            // Outside tab V3 a type 2 summary entry built from the last up to four users is
            // inserted at position 0, which is why the title avatars start from index 1.
            if (!isFromObleRexTabV3) {
                val headerInfoList = getFollowHeaderInfo(list)
                if (headerInfoList != null) list.add(0, headerInfoList)
            }
            val adapter = mContentFollowsAdapter
            if (adapter != null) {
                adapter.setData(list)
                adapter.setShowExpand(isShowExpand)
            }

            // Receives the list with the summary entry included.
            setupTitleLayoutFollowInfo(list, isShowExpand)

            // Expands the card when there are users and folds it otherwise; the helper reports
            // progress back through onExpandProgress and onFoldProgress.
            if (isShowExpand) {
                mCardAnimHelper?.animate(true)
            } else {
                mCardAnimHelper?.animate(false)
            }
            checkFollowRootVisibility()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills up to three title avatars from the list, skipping index 0, and reports an entrance
     * event when the card is folded.
     */
    private fun setupTitleLayoutFollowInfo(
        iconList: List<IconList.FriendList?>,
        isShowExpand: Boolean
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(iconList, isShowExpand, this, 135978665081363L).isSupported
        ) {
            return
        }
        // Without a title container nothing is inflated or reported.
        val titleFollowsInfo = this.mTitleFollowsInfo ?: return
        // Inflates the three item views once and reuses them for every later update.
        if (mFollowsItemViews.isEmpty()) {
            for (i in 0..2) {
                val followItemView = LayoutInflater.from(
                    titleFollowsInfo.context
                ).inflate(
                    R.layout.ktv_oblerex_center_follows_card_title_follow_item,
                    titleFollowsInfo, false
                )
                mFollowsItemViews.add(followItemView)
            }
        }
        //关注
        val followIds = StringBuilder()
        // i is pre-incremented in each pass, so the three views read indices 1, 2 and 3; with a
        // list of size 3 only the first two views are filled and the third stays detached.
        var i = 1
        for (itemView in mFollowsItemViews) {
            val parent = itemView.getParent()
            val group = if (parent is ViewGroup) parent else null
            // Each view is detached first so it can be added again without already having a
            // parent, and views with no matching item stay removed.
            if (group != null) group.removeView(itemView)
            if (iconList.size >= ++i) {
                val item: IconList.FriendList? = iconList.get(i - 1)
                itemView.setTag(item)

                val followIcon =
                    ViewUtils.findView(itemView, R.id.ktv_center_follows_card_item_follow_icon) as KGUIImageView?
                if (followIcon != null) {
                    followIcon.setContentDescription(if (item != null) item.getNickname() else null)
                }
                Glide.with(followIcon!!.getContext())
                    .load(ImageUrlUtil.resolveUrl(item!!.getHeadImg()))
                    .placeholder(R.drawable.kg_default_user_head)
                    .dontAnimate()
                    .into(followIcon)
                titleFollowsInfo.addView(itemView)
                // Player ids are joined with '#', for example 11#22#33 after the trailing '#' is
                // dropped below.
                followIds.append(item.getPlayerId()).append("#")
            }
        }
        // The entrance event is only reported when the card is folded, with the joined ids as its
        // value.
        if (!isShowExpand) {
            if (followIds.length > 0) {
                followIds.deleteCharAt(followIds.length - 1)
            }
            EventReporter.onEvent(
                mActivity,
                "ktv_dynamics_entrance_show",
                followIds.toString()
            )
        }
    }

    /**
     * After a login, reloads so the card can appear for the new user.
     */
    override fun kugouLoginSuccess(intent: Intent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 135995844950551L).isSupported) {
            return
        }
        super<KtvBaseDelegate>.kugouLoginSuccess(intent)
        loadData()
    }

    override fun userLogoutSuccess() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136000139918352L).isSupported) {
            return
        }
        super<KtvBaseDelegate>.userLogoutSuccess()
        // Clears the retry flag and cached playing users before reloading; the reload then hides
        // the card in the default and tab V3 layouts.
        mRetryLoadFollowList = false
        PlayingUserCache.getInstance().clear()
        loadData()
    }

    /**
     * Reloads only when mRetryLoadFollowList is set.
     */
    fun onEventMainThread(event: RetryLoadEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 136008729852946L).isSupported) {
            return
        }
        if (mRetryLoadFollowList) {
            loadData()
        }
    }

    /**
     * Updates an entry's display type when another page changes a follow relation.
     */
    fun onEventMainThread(event: FollowTypeChangedEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 136013024820243L).isSupported) {
            return
        }
        val roomFrom = event?.fromType ?: -1
        val followUserId = event?.playerId ?: 0L
        val oldType = event?.oldType ?: 0
        val newType = event?.newType ?: 0
        // Events from this delegate's own fromType, from negative sources or with missing ids or
        // types are ignored; a null event fails these checks through its default values.
        if ((event == null || event.isNeedUpdate) && roomFrom >= 0 && roomFrom != fromType
            && followUserId > 0 && oldType > 0 && newType > 0
        ) {
            val followList = mContentFollowsAdapter?.getData()
            if (followList != null) {
                for (data in followList) {
                    if (data.getPlayerId() == followUserId && data.getType() == oldType) {
                        // A user with status 1 moving to type 3 becomes type 4, matching the
                        // classification in updateFriendList.
                        if (data.getStatus() == 1L && newType == 3) {
                            data.setType(4)
                        } else {
                            data.setType(newType)
                        }
                        // Refreshes the whole list for each matching entry.
                        mContentFollowsAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Any user state change drops the cached playing users, so the next load in song-room mode
     * goes to the server.
     */
    fun onEventMainThread(event: UserStateEvent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 136017319787540L).isSupported) {
            return
        }
        PlayingUserCache.getInstance().clear()
    }

    override fun onSkinAllChanged() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136021614754837L).isSupported) {
            return
        }
        super.onSkinAllChanged()
        // Same layout condition as in attachView.
        if (!isFromSongRoomTabV2 && !isFromObleRexTabV3) {
            ViewBackgroundHelper.applyCornerBackground(
                mFollowRoot,
                IntArray(4))
        }
    }

    /**
     * Loads followed users through reflection from a relation manager class; returns null when the
     * list is empty or anything in the lookup throws.
     */
    private fun getFollowInfos(): List<IconList.FriendList>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135970075146769L)
            if (result.isSupported) {
                return result.result as List<IconList.FriendList>?
            }
        }
        try {
            val relationManagerClass =
                Class.forName("com.zaltatro.android.friend.manager.XUserRelationManager")
            val instance = relationManagerClass.getMethod("getInstance").invoke(Any())
            val result = relationManagerClass.getMethod("getFollowUsers").invoke(instance)
            val follows = result as List<IconList.FriendList>
            if (follows.isEmpty()) {
                return null
            }
            return follows
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds a type 2 summary entry holding the head images and player ids of the last up to four
     * users in the list.
     */
    private fun getFollowHeaderInfo(follows: List<IconList.FriendList>): IconList.FriendList? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(follows, this, 135974370114066L)
            if (result.isSupported) {
                return result.result as IconList.FriendList?
            }
        }
        try {
            val followers = IconList.FriendList()
            val urls = arrayOfNulls<String>(4)
            val ids = LongArray(5)
            val maxShow = follows.size > 4
            // Example: with 6 users, start is 5 - 3 = 2 and indices 2 to 5 fill slots 0 to 3; with
            // 3 users, start is 2 - 2 = 0 and all three are taken; with none, start is 0 and the
            // loop does not run.
            val start = follows.size - 1 - (if (maxShow) 3 else follows.size - 1)
            var i = start
            while (i < follows.size) {
                val friendList = follows.get(i)
                urls[i - start] = friendList.headImg
                ids[i - start] = friendList.playerId
                i++
            }

            followers.setType(2)
            followers.setHeader_icon(urls)
            followers.setHeader_ids(ids)
            return followers
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Any of the three title views opens the follow dynamics page found by class name and reports
     * the entrance click.
     */
    override fun onClick(v: View) {
        if ((v.getId() == R.id.title_follows_info_arrow)
            || (v.getId() == R.id.title_follows_info)
            || (v.getId() == R.id.title_layout)
        ) {
            try {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putString("FROM_SOURCE", "from_source_chang_zone")
                bundle.putInt("FROM", 2)
                val followClass =
                    Class.forName("com.zaltatro.android.musiccircle.fragment.FollowDynamicUserMainFragment") as Class<out Fragment?>
                TopFragmentProvider.openFragmentSingleTop(
                    followClass,
                    bundle
                )
                val from = "2"
                EventReporter.onEvent(mActivity, "singer_friends_entrance_click", from)
            } catch (e: ClassNotFoundException) {
                DebugLog.reportException(e)
            }
        }
    }

    /**
     * Fades the title avatars and arrow out as the card expands: progress 0.25 gives alpha 0.75,
     * and full expansion makes them transparent.
     */
    override fun onExpandProgress(progress: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 136025909722134L).isSupported) {
            return
        }
        mTitleFollowsInfo?.setAlpha(1 - progress)
        mTitleInfoArrow?.setAlpha(1 - progress)
    }

    /**
     * Fades them back in as the card folds: progress 0.25 gives alpha 0.25.
     */
    override fun onFoldProgress(progress: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 136030204689431L).isSupported) {
            return
        }
        mTitleFollowsInfo?.setAlpha(progress)
        mTitleInfoArrow?.setAlpha(progress)
    }

    /**
     * The adapter's animator is cancelled on both fragment and parent pause and restarted on the
     * matching resumes.
     */
    override fun onFragmentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136034499657232L).isSupported) {
            return
        }
        super<KtvBaseDelegate>.onFragmentPause()
        cancelAnim()
    }

    fun onParentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136043089591826L).isSupported) {
            return
        }
        cancelAnim()
    }

    override fun onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136051679526420L).isSupported) {
            return
        }
        super<KtvBaseDelegate>.onFragmentResume()
        startAnim()
    }

    fun onParentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136047384559123L).isSupported) {
            return
        }
        startAnim()
    }

    /**
     * Does nothing when the adapter or its animator is missing.
     */
    private fun startAnim() {
        if (mContentFollowsAdapter?.getValueAnimator() != null) {
            val valueAnimator = mContentFollowsAdapter?.getValueAnimator()
            if (valueAnimator != null) valueAnimator.start()
        }
    }

    private fun cancelAnim() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136038794624529L).isSupported) {
            return
        }
        if (mContentFollowsAdapter?.getValueAnimator() != null) {
            val valueAnimator = mContentFollowsAdapter?.getValueAnimator()
            if (valueAnimator != null) valueAnimator.cancel()
        }
    }

    /**
     * Sets each returned user's display type by priority: room id above 0 gives 0, else opus id
     * above 0 gives 1, else status 1 gives 4, else 3.
     */
    private fun updateFriendList(
        entity: PlayingUserEntity?,
        isPost: Boolean
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(entity, isPost, this, 135961485211671L).isSupported
        ) {
            return
        }
        if ((entity != null) && (entity.playingUserList != null)) {
            val friendList = entity.playingUserList!!
            for (list in friendList) {
                // Room ids that cannot be parsed count as 0, so those users fall through to the
                // later checks.
                val roomID = NumberParser.parseLongOrZero(list.getRoomId())
                if (roomID > 0) {
                    list.setType(0)
                } else if (list.getOpusId() > 0) {
                    list.setType(1)
                } else if (list.getStatus() == 1L) {
                    list.setType(4)
                } else {
                    list.setType(3)
                }
            }
        }
        // When isPost is true, a FollowTypeChangedEvent is posted whether or not any entries were
        // classified.
        if (isPost) {
            EventBus.getDefault().post(FollowTypeChangedEvent())
        }
    }

    override fun onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 136004434885649L).isSupported) {
            return
        }
        // Cancels an in-flight load before the base cleanup, so its callbacks no longer run for
        // this delegate.
        SubscriptionUtils.unsubscribe(mLoadFollowsOnlineSubscription)
        super<KtvBaseDelegate>.onDestroy()
    }
}
