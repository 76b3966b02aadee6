/*
 * Shows one message-center category as a paged list. A merge tag, taken from the arguments or from
 * a subclass default, picks a VmMessageCategory, and that category sets the title, the empty text,
 * the list renderer and the empty style. Once the view exists, a fragment-scoped
 * VmAggregateMessageViewModel is asked for the first page, and its state LiveData switches the
 * screen between the loading, list and empty views. Pulling up from the list end asks the view
 * model for the next page through PullToRefreshListener. Two pause flags gate a once-per-page
 * MsgStore call and EventBus post, so that work runs only while both lifecycles are resumed.
 */
package com.zaltatro.android.msgcenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.app.player.view.ViewVisibilityHelper
import com.zaltatro.android.audiobook.detail.pulltorefresh.PullToRefreshRecycleView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.MessageJumpUtils
import com.zaltatro.android.msgcenter.adapter.VmAggregateListRenderer
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.utils.MsgLoadParams
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.KGLoadEmptyCommonView
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase
import com.zaltatro.uilib.widget.textview.KGUITextView
import de.greenrobot.event.EventBus
import app.msgcenter4.MsgCenterEntity
import app.msgcenter.ui.VmAggregateListRendererFactory
import app.msgcenter.vm.VmAggregateMessageState
import app.msgcenter.vm.VmAggregateMessageViewModel
import app.msgcenter.vm.PageState

@PageInfoAnnotation(id = 421069272)
open class VmAggregateMessageFragment : DelegateFragment() {
    /**
     * Null when no merge tag was found; onViewCreated then closes the page, and most helpers
     * return early on null.
     */
    private var config: VmMessageCategory? = null
    private var refreshLayout: PullToRefreshRecycleView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: KGLoadEmptyCommonView? = null
    private var textEmptyView: KGUITextView? = null
    private var loadingView: View? = null
    private var listRenderer: VmAggregateListRenderer? = null
    private var viewModel: VmAggregateMessageViewModel? = null
    /**
     * Size of the last list shown, used to tell whether an appended page added rows; it is reset
     * to 0 along with the view.
     */
    private var lastItemCount = 0
    /**
     * Set by the Android onPause/onResume pair, while fragmentPaused tracks the DelegateFragment
     * pause/resume pair; isVisibleToUser needs both to be false.
     */
    private var paused = false
    private var fragmentPaused = false
    /**
     * True while a loaded page still needs the work in markReadIfVisible; it starts true so the
     * first visible moment runs it.
     */
    private var readPending = true

    // Fallback merge tag used when the arguments carry no aggregate id.
    protected open fun getMergeTag(): String? {
        return null
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun hasFakeNavigationBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument written by createArgs wins; a missing or empty value falls back to the
        // subclass tag, for example "comment" from VmCommentMessageFragment.
        var mergeTag: String? = if (arguments != null) arguments!!.getString("extra_aggregate_id") else null
        if (TextUtils.isEmpty(mergeTag)) {
            mergeTag = getMergeTag()
        }
        this.config = if (mergeTag != null) VmMessageCategory.fromMergeTag(mergeTag) else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.zaltatro.android.R.layout.vm_fragment_aggregate_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A category without a detail page, or no category at all, closes the fragment before any
        // view or data setup.
        if (this.config == null || !this.config!!.hasDetailPage) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_msg_aggregate", "VmAggregateMessageFragment#onViewCreated invalid config")
            }
            finish()
            return
        }
        // initView must run first, because it creates the renderer and views that the state
        // observer started in initData writes to.
        if (!initView(view)) {
            return
        }
        initData()
        markReadIfVisible()
    }

    override fun onFragmentPause() {
        this.fragmentPaused = true
        super.onFragmentPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        this.fragmentPaused = false
        // Resuming may be the first visible moment after a page arrived while paused, so the
        // pending work can run here.
        markReadIfVisible()
    }

    override fun onPause() {
        this.paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.paused = false
        markReadIfVisible()
    }

    override fun onDestroyView() {
        if (this.listRenderer != null) {
            this.listRenderer!!.release()
        }
        this.listRenderer = null
        this.recyclerView = null
        this.refreshLayout = null
        this.emptyView = null
        this.textEmptyView = null
        this.loadingView = null
        // Resetting this makes the first state after the view is recreated compare against zero
        // rows, and resetting readPending makes that page be handled again.
        this.lastItemCount = 0
        this.readPending = true
        super.onDestroyView()
    }

    private fun initView(view: View): Boolean {
        if (this.config == null) {
            return false
        }
        setupTitle()
        this.emptyView = view.findViewById(com.zaltatro.android.R.ViewIdResources.vm_aggregate_common_empty_view)
        this.emptyView?.setText(getString(this.config!!.emptyTextRes))
        this.emptyView?.setEmptyIcon(R.drawable.tt_empty_img)
        this.emptyView?.applyCompactLayout()
        this.textEmptyView = view.findViewById(com.zaltatro.android.R.ViewIdResources.vm_aggregate_text_empty_view)
        this.textEmptyView?.setText(this.config!!.emptyTextRes)
        this.loadingView = view.findViewById(com.zaltatro.android.R.ViewIdResources.vm_aggregate_loading_view)
        this.refreshLayout = view.findViewById(com.zaltatro.android.R.ViewIdResources.vm_aggregate_pull_to_refresh)
        this.recyclerView = this.refreshLayout?.refreshableView
        this.recyclerView?.layoutManager = LinearLayoutManager(context)
        // The renderer is chosen by the category's listStyle; an unsupported style yields null and
        // closes the page.
        this.listRenderer = VmAggregateListRendererFactory.createRenderer(this.config!!.listStyle)
        if (this.listRenderer == null) {
            if (DebugLog.anyLogEnabled) {
                var str = "lsl_msg_aggregate"
                val stringBuilder = StringBuilder()
                stringBuilder.append("VmAggregateMessageFragment#initView unsupported listStyle=")
                stringBuilder.append(this.config!!.listStyle)
                DebugLog.logDebugPair(str, stringBuilder.toString())
            }
            finish()
            return false
        }
        val clickListener = VmAggregateListRenderer.OnMessageClickListener(::onMessageItemClick)
        this.listRenderer!!.attach(this.recyclerView!!, context!!, clickListener)
        // Only pulling up from the end is enabled, which is why onPullDownToRefresh does nothing.
        this.refreshLayout?.setMode(PullToRefreshBase.Mode.PULL_FROM_END)
        this.refreshLayout?.setOnRefreshListener(PullToRefreshListener(this.config!!, this))
        // The loading view stays until the first state that is not LOADING arrives.
        showLoadingView()
        return true
    }

    private fun initData() {
        if (this.config == null) {
            return
        }
        // The view model is scoped to the fragment rather than its view, while the observer uses
        // viewLifecycleOwner and so is removed with the view; the first page is requested on each
        // view creation.
        this.viewModel = ViewModelProvider(this).get(VmAggregateMessageViewModel::class.java)
        val pageState = this.viewModel!!.getPageState()
        pageState.observe(this.viewLifecycleOwner) { state -> updatePageState(state) }
        this.viewModel!!.requestFirstPage(this.config!!.mergeTag)
    }

    private fun updatePageState(state: VmAggregateMessageState?) {
        if (state == null) {
            return
        }
        val pageState = state.pageState
        if (DebugLog.anyLogEnabled) {
            val str = "lsl_msg_aggregate"
            val stringBuilder = StringBuilder()
            stringBuilder.append("VmAggregateMessageFragment#updatePageState mergeTag=")
            stringBuilder.append(if (this.config != null) this.config!!.mergeTag else null)
            stringBuilder.append(", state=")
            stringBuilder.append(pageState)
            stringBuilder.append(", size=")
            stringBuilder.append(state.dataList.size)
            stringBuilder.append(", hasMore=")
            stringBuilder.append(state.hasMore)
            stringBuilder.append(", loadingMore=")
            stringBuilder.append(state.isLoadingMore)
            DebugLog.logDebugPair(str, stringBuilder.toString())
        }
        // LOADING returns early and leaves any pull indicator running.
        if (pageState == PageState.LOADING) {
            showLoadingView()
            return
        }
        // While a next page is still loading, the pull indicator keeps spinning; otherwise it is
        // closed.
        if (!state.isLoadingMore) {
            stopRefreshing()
        }
        if (pageState == PageState.NORMAL) {
            val previousCount = this.lastItemCount
            this.lastItemCount = state.dataList.size
            this.listRenderer?.submitList(state.dataList)
            showListView()
            // Example: the list had 20 rows and still has 20 after an appended page that is done
            // loading, with hasMore false, so nothing new came and the toast shows.
            if (state.appendTail && !state.isLoadingMore && this.lastItemCount == previousCount && !state.hasMore) {
                showToast(getString(com.zaltatro.android.R.string.vm_message_no_more))
            }
            // Example: growing from 20 rows to 30 after an append nudges the list up by one pixel.
            if (state.appendTail && !state.isLoadingMore && this.lastItemCount > previousCount && this.recyclerView != null) {
                this.recyclerView!!.smoothScrollBy(0, -1)
            }
            // Each new normal page needs the work again; it runs now only if both pause flags are
            // clear, and otherwise a later resume runs it.
            this.readPending = true
            if (isVisibleToUser) {
                markReadIfVisible()
            }
            return
        }
        // Any state other than LOADING or NORMAL shows the empty view.
        showEmptyView()
    }

    // Marks the category's messages as read once per loaded page while the page is visible.
    private fun markReadIfVisible() {
        if (this.config != null) {
            if (this.readPending) {
                if (isVisibleToUser) {
                    // Calls MsgStore.hasUnread with the category tags and posts
                    // MsgLoadParams(true) on the default EventBus, then clears readPending so
                    // resumes skip it until updatePageState sets the flag again.
                    MsgStore.hasUnread(this.config!!.tags)
                    EventBus.getDefault().post(MsgLoadParams(true))
                    this.readPending = false
                }
            }
        }
    }

    /**
     * True only when neither the Android pause nor the DelegateFragment pause is active.
     */
    private val isVisibleToUser: Boolean
        get() = !this.paused && !this.fragmentPaused

    private fun onMessageItemClick(entity: MsgCenterEntity) {
        val msgEntity = entity.msgEntity
        // An entity without an inner msgEntity is only logged, and nothing opens.
        if (msgEntity == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_msg_aggregate", "VmAggregateMessageFragment#onMessageItemClick invalid entity")
            }
            return
        }
        MessageJumpUtils.handleMessageAsync(msgEntity, "app", false)
    }

    private fun showListView() {
        // The values 0 and 8 are the Android View.VISIBLE and View.GONE constants.
        ViewVisibilityHelper.setViewsVisibility(0, this.recyclerView, this.refreshLayout)
        ViewVisibilityHelper.setViewsVisibility(8, this.loadingView, this.emptyView, this.textEmptyView)
    }

    private fun showEmptyView() {
        if (this.config == null) {
            return
        }
        ViewVisibilityHelper.setViewsVisibility(8, this.loadingView, this.recyclerView, this.refreshLayout)
        // emptyStyle 2 selects the plain text empty view; every other value uses the empty view
        // with an icon.
        if (this.config!!.emptyStyle == 2) {
            ViewVisibilityHelper.setViewsVisibility(0, this.textEmptyView)
            ViewVisibilityHelper.setViewsVisibility(8, this.emptyView)
            return
        }
        ViewVisibilityHelper.setViewsVisibility(0, this.emptyView)
        ViewVisibilityHelper.setViewsVisibility(8, this.textEmptyView)
    }

    private fun showLoadingView() {
        ViewVisibilityHelper.setViewsVisibility(0, this.loadingView)
        ViewVisibilityHelper.setViewsVisibility(8, this.recyclerView, this.refreshLayout, this.emptyView, this.textEmptyView)
    }

    private fun stopRefreshing() {
        // Only completes a refresh that is in progress.
        if (this.refreshLayout != null && this.refreshLayout!!.isRefreshing) {
            this.refreshLayout?.onRefreshComplete()
        }
    }

    private fun setupTitle() {
        if (this.config == null) {
            return
        }
        // The title delegate is enabled and initialized before any of the title calls below.
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitle(this.config!!.detailTitleRes)
        getTitleDelegate().setTitleBarVisible(true)
        getTitleDelegate().setRightButtonVisible(false)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setShareVisible(false)
        getTitleDelegate().setBackgroundColorRes(R.color.tt_login_bg_color)
    }

    /**
     * Handles pull-up at the list end, holding the fragment to reach its view model and UI
     * helpers.
     */
    class PullToRefreshListener(private val config: VmMessageCategory, private val fragment: VmAggregateMessageFragment) :
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {}

        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_msg_aggregate", "VmAggregateMessageFragment#onPullUpToRefresh mergeTag=" + this.config.mergeTag)
            }
            val viewModel = fragment.viewModel
            // When more pages exist, the indicator stays until updatePageState sees a state that
            // is not loading more; without a view model or more pages, it closes at once with a
            // no-more toast.
            if (viewModel != null && viewModel.hasMore) {
                viewModel.requestNextPage()
                return
            }
            fragment.stopRefreshing()
            fragment.showToast(fragment.getString(com.zaltatro.android.R.string.vm_message_no_more))
        }
    }

    companion object {
        /**
         * Builds the arguments that onCreate reads under the same extra_aggregate_id key.
         */
        fun createArgs(mergeTag: String): Bundle {
            val bundle = Bundle()
            bundle.putString("extra_aggregate_id", mergeTag)
            return bundle
        }
    }
}
