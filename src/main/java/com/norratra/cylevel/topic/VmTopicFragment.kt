/*
 * Shows a topic detail page with a collapsing header (cover, title, play and work counts) above a
 * two-tab pager of topic lists, plus back, share and publish actions. onViewCreated runs a fixed
 * sequence: it binds the views, builds the page-state, cover, tab and header controllers, sets up
 * the pager, installs the header layout listener, and then starts loading data. Page-level
 * loading, error and empty states and the one-time header binding are driven only by the view
 * model's page state for sort type 1. The cover controller reports extracted colors back, which
 * are cached and pushed to every tab fragment that exists. onDestroyView unbinds and releases the
 * controllers, cancels the view model and drops every view reference.
 */
package com.norratra.cylevel.topic

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.topic.PageState
import app.topic.PageStateView
import app.topic.TopicHeaderController
import app.topic.VmTopicInfo
import app.topic.VmTopicListState
import app.topic.TopicListViewModel
import app.topic.TopicQueueTrimmer
import app.topic.TopicReporter
import app.topic.TopicTabController
import app.util.empty.CylevelNavUtils
import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.base.StateFragmentActivity
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import themeres.ThemeColors

@PageInfoAnnotation(id = 108936237)
class VmTopicFragment : DelegateFragment() {

    /**
     * View fields are nullable because bindViews fills them and onDestroyView clears them.
     */
    private var backBtn: KGUIImageView? = null
    private var moreBtn: KGUIImageView? = null
    private var publishBtn: View? = null
    private var header: View? = null
    private var viewPager: ViewPager? = null
    private var titleView: KGUITextView? = null
    private var topTitleView: KGUITextView? = null
    private var statsView: KGUITextView? = null
    private var loadingView: KG11CommLoadingView? = null
    private var errorView: KGLoadFailureCommonView1? = null

    private var stateController: PageStateView? = null
    private var headerController: TopicHeaderController? = null
    private var tabController: TopicTabController? = null
    private var coverController: CoverBackgroundController? = null
    private var viewModel: TopicListViewModel? = null

    /**
     * Makes bindHeader run only for the first NORMAL state of page 0.
     */
    private var dataLoaded = false
    /**
     * The last palette from the cover controller, kept so that tab fragments created later still
     * receive it in instantiateItem.
     */
    private var colors: TopicColorUtils.TopicColors? = null
    /**
     * One slot per pager position. instantiateItem fills a slot, destroyItem empties it, and
     * applyColors walks whatever is present.
     */
    private val tabFragments = arrayOfNulls<VmTopicListFragment>(2)

    override fun canSlide(): Boolean = true

    override fun getStatusBarActionType(): Int = 2

    override fun hasFakeNavigationBar(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vm_topic_fragment, container, false)
    }

    /**
     * Controllers are unbound and view model requests are cancelled before the references are
     * dropped, so no callback can reach a cleared field through a live controller. Clearing
     * viewModel is harmless because initData fetches it again from ViewModelProvider.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TopicQueueTrimmer.onTopicDetailExit()
        headerController?.unbindBehavior()
        tabController?.unbind()
        coverController?.release()
        viewModel?.cancelAll()
        viewModel = null
        backBtn = null
        moreBtn = null
        publishBtn = null
        header = null
        viewPager = null
        titleView = null
        topTitleView = null
        statsView = null
        loadingView = null
        errorView = null
        stateController = null
        headerController = null
        tabController = null
        coverController = null
        colors = null
        for (i in tabFragments.indices) {
            tabFragments[i] = null
        }
    }

    /**
     * The order matters. Controllers need the views found by bindViews, applyGradientOverlays
     * needs coverController, and the tab controller binds after setupPager, so the pager already
     * has its adapter. initData comes last, so state callbacks find every controller built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The immersion flag is true only when the device uses button navigation rather than
        // gestures.
        adjustFullScreenImmerse(!NavigationBarCompat.isGestureNavigation())
        bindViews(view)
        initControllers(view)
        coverController?.applyGradientOverlays()
        setupPager()
        bindHeaderLayout(view)
        tabController?.bind()
        headerController?.bindBehavior()
        initData()
        TopicReporter.reportPageView(readTopicId())
    }

    private fun bindViews(view: View) {
        header = view.findViewById(R.ViewIdResources.vm_topic_header)
        backBtn = view.findViewById(R.ViewIdResources.vm_topic_back_btn)
        moreBtn = view.findViewById(R.ViewIdResources.vm_topic_more_btn)
        viewPager = view.findViewById(R.ViewIdResources.vm_topic_viewpager)
        publishBtn = view.findViewById(R.ViewIdResources.vm_topic_publish_btn)
        // Title and stats are looked up inside the header, so both stay null if the header view is
        // missing.
        titleView = header?.findViewById(R.ViewIdResources.vm_topic_title)
        topTitleView = view.findViewById(R.ViewIdResources.vm_topic_top_title)
        statsView = header?.findViewById(R.ViewIdResources.vm_topic_stats)

        loadingView = view.findViewById(R.ViewIdResources.vm_topic_page_loading)
        loadingView?.setLightMode(true)
        errorView = view.findViewById(R.ViewIdResources.vm_topic_page_error)
        // The error text color is set only when the fragment has a context.
        val act: StateFragmentActivity? = context
        if (act != null) {
            errorView?.setTextColor(act.resources.getColor(ThemeColors.loadFailureTextColor))
        }
        errorView?.setLoadFailureImg(com.zaltatro.common.R.drawable.img_defaultimg_nonetwork_white)

        backBtn?.setOnClickListener { onBackClick() }
        moreBtn?.setOnClickListener { onMoreClick() }
        publishBtn?.setOnClickListener { onPublishClick() }

        titleView?.setTextColor(Color.WHITE)
        titleView?.paint?.isFakeBoldText = true
        topTitleView?.setTextColor(Color.WHITE)
        // Copies whatever title the layout holds; bindHeader later overwrites both titles with the
        // topic name.
        topTitleView?.text = titleView?.text
        // An ARGB literal whose alpha is 0xB2 (178 of 255, about 70% opaque white). toInt is
        // needed because the literal exceeds the Int range as a Long.
        statsView?.setTextColor(0xB2FFFFFF.toInt())
        publishBtn?.setBackgroundColor(Color.WHITE)
        (publishBtn as? KGUITextView)?.setTextColor(Color.BLACK)
        backBtn?.setColorFilter(Color.WHITE)
        moreBtn?.setColorFilter(Color.WHITE)
    }

    /**
     * Every view below is required. If any is missing, the method returns before any controller is
     * built, the controller fields stay null, and later calls made through ?. do nothing.
     */
    private fun initControllers(view: View) {
        val headerView = header ?: return
        val pager = viewPager ?: return
        val more = moreBtn ?: return
        val topTitle = topTitleView ?: return
        val loading = loadingView ?: return
        val error = errorView ?: return
        val bgView = view.findViewById<View>(R.ViewIdResources.vm_topic_page_bg) ?: return
        val publishBar = view.findViewById<View>(R.ViewIdResources.vm_topic_publish_bar) ?: return
        val publishMask = view.findViewById<View>(R.ViewIdResources.vm_topic_publish_mask) ?: return
        val topBar = view.findViewById<View>(R.ViewIdResources.vm_topic_top_bar) ?: return
        val pageState = view.findViewById<View>(R.ViewIdResources.vm_topic_page_state) ?: return
        val pageEmpty = view.findViewById<View>(R.ViewIdResources.vm_topic_page_empty) ?: return
        val coverImageView = headerView.findViewById<KGUIImageView>(R.ViewIdResources.vm_topic_cover) ?: return
        val coverMask = headerView.findViewById<View>(R.ViewIdResources.vm_topic_cover_top_mask) ?: return
        val coverFade = headerView.findViewById<View>(R.ViewIdResources.vm_topic_cover_fade) ?: return
        val tabHot = headerView.findViewById<KGUITextView>(R.ViewIdResources.vm_topic_tab_hot) ?: return
        val tabNew = headerView.findViewById<KGUITextView>(R.ViewIdResources.vm_topic_tab_new) ?: return
        val tabIndicator = headerView.findViewById<View>(R.ViewIdResources.vm_topic_tab_indicator) ?: return

        stateController = PageStateView(pageState, pageEmpty, loading, error, headerView, pager, more, publishBar, topBar, topTitle)
        // onColorsReady feeds applyColors, and onCoverProcessed is the only place in this file
        // that calls showContent, so the content appears only once the cover has been handled.
        coverController = CoverBackgroundController(
            fragment = this,
            coverView = coverImageView,
            pageBgView = bgView,
            coverTopMask = coverMask,
            coverFade = coverFade,
            topBar = topBar,
            publishMask = publishMask,
            onColorsReady = { applyColors(it) },
            onCoverProcessed = { stateController?.showContent() }
        )
        tabController = TopicTabController(tabHot, tabNew, tabIndicator, pager, readTopicId())
        headerController = TopicHeaderController(headerView, coverImageView, topBar, topTitle, requireContext())
    }

    private fun bindHeaderLayout(rootView: View) {
        val headerView = header ?: return
        // The top bar is mandatory here because !! throws if it is absent, while a missing header
        // or tab container just skips the listener.
        val topBar = rootView.findViewById<View>(R.ViewIdResources.vm_topic_top_bar)!!
        val tabContainer = headerView.findViewById<View>(R.ViewIdResources.vm_topic_tab_container) ?: return
        // The listener removes itself once it sees measured heights, so this adds work to one
        // effective layout pass only.
        headerView.viewTreeObserver.addOnGlobalLayoutListener(
            HeaderLayoutListener(topBar, tabContainer, headerView)
        )
    }

    /**
     * The first refresh uses sort type 1, the same sort type that tab position 0 maps to in the
     * pager.
     */
    private fun initData() {
        viewModel = ViewModelProvider(this)[TopicListViewModel::class.java]
        // Only the sort type 1 state is observed, so page-level states and header binding follow
        // the first tab's list even while the second tab is shown. Using viewLifecycleOwner ends
        // the observation along with the view.
        viewModel?.getPageState(1)?.observe(this.viewLifecycleOwner) { state ->
            handleState(this, state)
        }
        errorView?.setOnClickListener { onRetryClick(this) }
        viewModel?.refresh(readTopicId(), 1)
    }

    private fun setupPager() {
        val pager = viewPager ?: return
        pager.adapter = object : PagerAdapter() {
            // The page count is fixed at two, matching the size of tabFragments.
            override fun getCount() = 2

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Pager items are fragments, and a view belongs to an item when it is that
                // fragment's root view.
                return (obj as? Fragment)?.view === view
            }

            // The fragment is added through the child fragment manager, and
            // executePendingTransactions runs the add at once so its view exists before ViewPager
            // compares it in isViewFromObject. Cached colors are applied so that a tab created
            // after the cover colors arrived is tinted too.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The first tab uses sort type 1, the second sort type 0
                val sortType = if (position == 0) 1 else 0
                val fragment = VmTopicListFragment.create(sortType, readTopicId())
                tabFragments[position] = fragment
                val transaction = childFragmentManager.beginTransaction()
                // Tags are "topic_tab_0" and "topic_tab_1".
                transaction.add(container.id, fragment, "topic_tab_$position")
                transaction.commitAllowingStateLoss()
                childFragmentManager.executePendingTransactions()
                colors?.let { fragment.setTopicColors(it) }
                return fragment
            }

            // Emptying the slot keeps applyColors from touching a removed tab. Unlike
            // instantiateItem, the removal is committed without being executed immediately.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                tabFragments[position] = null
                val transaction = childFragmentManager.beginTransaction()
                transaction.remove(obj as Fragment)
                transaction.commitAllowingStateLoss()
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabController?.onPageScrolled(position, positionOffset)
            }

            // Position 0 maps to sort type 1 and position 1 to sort type 0, and each selection
            // refreshes that sort type in the view model.
            override fun onPageSelected(position: Int) {
                tabController?.onPageSelected(position)
                val sortType = if (position == 0) 1 else 0
                DebugLog.logInfoWithStack(
                    "lsl_topic",
                    "select tab sortType=$sortType topicId=${readTopicId()}"
                )
                viewModel?.refresh(readTopicId(), sortType)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Example: topicName "abc" shows "#abc", and a blank playCount with workCount "12" shows "0播放
     * 12作品".
     */
    private fun bindHeader(state: VmTopicListState) {
        // A missing topicInfo falls back to VmTopicInfo() defaults.
        val info = state.topicInfo ?: VmTopicInfo()
        titleView?.text = "#${info.topicName}"
        titleView?.visibility = View.VISIBLE
        topTitleView?.text = "#${info.topicName}"
        statsView?.let {
            val play = info.playCount.ifBlank { "0" }
            val work = info.workCount.ifBlank { "0" }
            it.text = "${play}播放  ${work}作品"
        }
        // The background image URL is sized to 800, and a null result is passed to loadCover as an
        // empty string.
        val sizedUrl = StringUtils2.getSizedUrl(info.backgroundImage, 800)
        coverController?.loadCover(sizedUrl ?: "")
    }

    /**
     * Caches the colors first, so tabs instantiated afterwards pick them up, then tints the tabs
     * that currently exist.
     */
    private fun applyColors(colors: TopicColorUtils.TopicColors) {
        this.colors = colors
        for (tab in tabFragments) {
            tab?.setTopicColors(colors)
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onMoreClick() {
        shareTopic()
        TopicReporter.reportShareClick(readTopicId())
    }

    /**
     * The topic name is saved only when the observed state carries topicInfo, but the click is
     * reported in every case.
     */
    private fun onPublishClick() {
        val publishInfo = viewModel?.getPageState(1)?.value?.topicInfo
        if (publishInfo != null) {
            CylevelNavUtils.saveCommentTopic(readTopicId(), publishInfo.topicName)
        }
        TopicReporter.reportPublishClick(readTopicId())
    }

    /**
     * Retries the first page for sort type 1, the same state that initData observes.
     */
    private fun onRetryClick(fragment: VmTopicFragment) {
        fragment.viewModel?.loadFirstPage(fragment.readTopicId(), 1)
    }

    private fun shareTopic() {
        DebugLog.logInfoWithStack("lsl_topic", "click share topicId=${readTopicId()}")
        // Without loaded topicInfo the share quietly does nothing.
        val info = viewModel?.getPageState(1)?.value?.topicInfo ?: return
        // ifBlank turns an empty or whitespace-only URL into null, so the share is logged and
        // skipped.
        val shareUrl = info.shareUrl.ifBlank { null }
        if (shareUrl == null) {
            DebugLog.logWarning("lsl_topic", "shareUrl is blank, skip share topicId=${readTopicId()}")
            return
        }
        ShareUtils.shareCustom(
            requireContext(),
            Initiator.fromEvent(pageKey),
            info.shareTitle,
            info.shareSubtitle,
            StringUtils2.getSizedUrl(info.backgroundImage, 800) ?: "",
            shareUrl,
            "vmTopic"
        )
    }

    /**
     * Falls back to an empty string when the argument is absent, since launch never opens the page
     * with a null or empty id.
     */
    private fun readTopicId(): String {
        return arguments?.getString("topic_id") ?: ""
    }

    /**
     * LOADING and ERROR change the whole page only when page is negative, and NORMAL and EMPTY
     * react only to page 0. For example, an ERROR with page 2 or a NORMAL with page 1 changes
     * nothing here.
     */
    private fun handleState(fragment: VmTopicFragment, state: VmTopicListState) {
        when (state.pageState) {
            PageState.LOADING -> {
                if (state.page < 0) {
                    fragment.stateController?.showLoading()
                }
            }
            PageState.ERROR -> {
                if (state.page < 0) {
                    fragment.stateController?.showError(state.errorCode, state.errorMsg)
                }
            }
            PageState.NORMAL -> {
                if (!fragment.dataLoaded && state.page == 0) {
                    fragment.dataLoaded = true
                    fragment.bindHeader(state)
                }
            }
            PageState.EMPTY -> {
                if (state.page == 0) {
                    fragment.stateController?.showEmpty()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(topicId: String?) {
            if (topicId.isNullOrEmpty()) {
                return
            }
            val params = Bundle().apply {
                putString("topic_id", topicId)
            }
            TopFragmentProvider.openFragment(VmTopicFragment::class.java, params)
        }
    }
}
