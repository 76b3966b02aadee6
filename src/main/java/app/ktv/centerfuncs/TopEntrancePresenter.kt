/*
 * Shows a horizontal row of entrance cards in the host fragment's view and sends a tapped card to
 * a destination picked by card type and source type. attachView finds the list, sets its layout,
 * spacing, adapter and touch-intercept callback, then calls loadData. loadData runs fetchCards on
 * a background task and hands the result to the adapter on the UI thread. fetchCards falls back to
 * static configs when the fetch is empty, and for source type 1 filters the cards. sourceType
 * drives the spacing, the adapter, the fetch and the click codes.
 */
package app.ktv.centerfuncs

import android.graphics.Rect
import android.view.View
import androidx.annotation.IntRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.oblerex.recommend.CenterFuncsAdapter
import analytics.EventReporter
import app.ktv.homestat.KtvHomeStats
import com.zaltatro.common.R
import com.zaltatro.common.swipeTab.SwipeViewPage
import com.zaltatro.common.utils.ByteConvertUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.widget.HScrollFixRecyclerView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate
import com.zaltatro.ktv.android.common.util.FragmentStartHelper
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfig
import com.zaltatro.ktv.android.oblerex.entity.KtvCenterFuncsCardConfigResp
import com.zaltatro.ktv.android.oblerex.helper.KtvCenterCardJumpUtil
import com.zaltatro.ktv.singtogether.CCSingTogetherHelper
import ktv.host.JumpDefiniteMatchDelegate

/**
 * KTV 中心功能卡片 Presenter
 *
 * @param fragment 宿主 Fragment
 * @param sourceType 来源类型（对应默认配置）
 */
open class TopEntrancePresenter(
    fragment: KtvBaseFragment,
    @IntRange(from = -2147483648L) private var sourceType: Int
) : KtvBaseDelegate(fragment), MultiItemTypeAdapter.OnItemClickListener<KtvCenterFuncsCardConfig> {

    private var topIconsList: HScrollFixRecyclerView? = null
    private var adapter: CenterFuncsAdapter? = null

    /**
     * Registered with the fragment in init and also handed to jump2PK for type 5 cards.
     */
    private val lifecycleObserver = JumpDefiniteMatchDelegate(fragment)

    /**
     * Copied into the adapter only once, in attachView, so setting it later changes the tag used
     * by click reporting here but not the adapter's sourceTag.
     */
    var pageTag: String = ""

    init {
        fragment.addDelegate(lifecycleObserver)
    }

    override fun attachView(view: View?) {
        super.attachView(view)
        topIconsList = ViewUtils.findView(view, R.id.ktv_top_icons_listview) as HScrollFixRecyclerView?
        topIconsList?.let { top ->
            top.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
            top.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val defaultSpacing = ByteConvertUtils.roundFloat(5f)
                private var wideSpacing = ByteConvertUtils.roundFloat(8f)

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every item, the first included, gets a left inset: the 8-unit spacing for
                    // source type 5, otherwise the 5-unit spacing, both passed through roundFloat.
                    outRect.left = if (isTypeFive()) wideSpacing else defaultSpacing
                }
            })
            adapter = CenterFuncsAdapter(mActivity, sourceType)
            adapter?.sourceTag = pageTag
            top.adapter = adapter

            top.setDisallowIntercept(true)
            // When the list asks to keep a gesture, the request is forwarded to the parent
            // fragment, but only if that parent implements the swipe page callback.
            top.setDisallowInterceptCallback { requestDisallowIntercept() }
        }

        adapter?.setOnItemClickListener(this)

        loadData()
    }

    private fun requestDisallowIntercept() {
        // Does nothing once the delegate no longer holds a fragment.
        val currentFragment = fragment ?: return
        (currentFragment.parentFragment as? SwipeViewPage.DisallowInterceptCallback)?.requestDisallowInterceptTouchEvent()
    }

    override fun onItemClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // A null item from the adapter is skipped, so no report or jump happens.
        adapter?.getItem(position)?.let { item ->
            onCardClick(item)
        }
    }

    override fun onItemLongClick(
        view: View?,
        holder: RecyclerView.ViewHolder?,
        position: Int
    ): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
    }

    private fun isTypeOne() = sourceType == 1
    private fun isTypeThree() = sourceType == 3
    private fun isTypeFive() = sourceType == 5

    private fun loadData() {
        // The success callback passed to fetchCards is empty, so only the returned list is used;
        // if adapter is null when the UI task runs, the list is dropped.
        TaskExecutor.execute {
            val list = fetchCards { }
            TaskExecutor.runOnUiThread {
                adapter?.setItems(list)
            }
        }
    }

    /**
     * Example: source 3 with an empty fetch builds cards from getDefaultTypes and drops types for
     * which buildClassicCardConfig returns null. Source 1 with an empty fetch takes getAllConfigs,
     * and then it is filtered.
     */
    fun fetchCards(onSuccessAction: ((KtvCenterFuncsCardConfigResp?) -> Unit)): List<KtvCenterFuncsCardConfig> {
        val manager = KtvCenterSingFuncsManager
        val fetched = manager.fetchConfigs(sourceType, onSuccessAction)?.toMutableList()
        // Same test as isTypeOne.
        val hasListenSong = sourceType == 1

        // 确定基础列表：拉取结果为空时使用静态配置
        val baseCards: List<KtvCenterFuncsCardConfig> = if (!fetched.isNullOrEmpty()) fetched else {
            if (hasListenSong) {
                manager.getAllConfigs()
            } else if (isTypeFive()) {
                manager.getQuickConfigs()
            } else {
                // 其余来源：默认类型列表
                manager.getDefaultTypes().mapNotNull { type ->
                    KtvCenterSingFuncsManager.buildClassicCardConfig(type)
                }
            }
        }

        // 来源类型 1 时按开关与可用类型过滤
        if (hasListenSong) {
            // Applies to fetched cards as well as fallback ones: a type 3 card stays only while
            // enabledLazy is true, and any other card only if its type is in getSingleFuncTypes.
            return baseCards.filter { card ->
                if (card.type == 3) {
                    manager.enabledLazy.value
                } else {
                    card.type in manager.getSingleFuncTypes()
                }
            }
        }
        return baseCards
    }

    /**
     * 卡片点击
     */
    open fun onCardClick(resp: KtvCenterFuncsCardConfig) {
        // Both reports run before any jump, even for cards that end up doing nothing.
        EventReporter.onEvent(mActivity, "ktv_centerb_top_entrance_click", resp.type.toString(), pageTag)
        KtvHomeStats.onModuleClick(resp, pageTag)
        when (resp.type) {
            1 -> { KtvCenterCardJumpUtil.openSongMainFragment(if (isTypeFive()) "7" else "2") }
            // Example: source 1 sends "130", source 3 or 5 sends "148", and any other source sends
            // "99"; the other branches pick their codes the same way.
            2 -> { KtvCenterCardJumpUtil.jump2ObleRex(fragment, if (isTypeOne()) "130" else if (isTypeThree() || isTypeFive()) "148" else "99") }
            4 -> { KtvCenterCardJumpUtil.jumpPKKRoom(fragment, if (isTypeOne()) "131" else if (isTypeThree() || isTypeFive()) "144" else "100") }
            5 -> { KtvCenterCardJumpUtil.jump2PK(mActivity, lifecycleObserver) }
            6 -> { KtvCenterCardJumpUtil.jump2TypedRoom(fragment, 4, if (isTypeOne()) "119" else if (isTypeThree() || isTypeFive()) "145" else "120", true) }
            8 -> { FragmentStartHelper.quicklyJoinRoom(fragment, if (isTypeThree() || isTypeFive()) "146" else "129") }
            9 -> {
                // An extra event carries the card subtitle, or an empty string when it is null.
                EventReporter.onEvent(mActivity, "ktv_chorus_entrance_homepage_show", "2", pageTag, resp.subtitle ?: "")
                CCSingTogetherHelper.invokeSingTogetherMiniProgram(fragment)
            }
            10 -> { KtvCenterCardJumpUtil.jumpBandRoom(activity, if (isTypeThree() || isTypeFive()) "147" else "141") }
            11 -> { KtvCenterCardJumpUtil.jumpObleRexRank(activity) }
            // Type 3 and any unlisted type fall to the else branch, which opens jumpUrl only when
            // it is non-empty.
            12 -> { KtvCenterCardJumpUtil.jumpArtworkRank(activity) }
            else -> { if (!resp.jumpUrl.isNullOrEmpty()) { KtvCenterCardJumpUtil.jumpWebPage(mActivity, resp.jumpUrl) } }
        }
    }
}
