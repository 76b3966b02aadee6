/*
 * Shows one video by id. It reads the id from the arguments, asks a view model to load the video's
 * data, and fills in the author, title and AI tag views. It then hands the playable URLs to a play
 * delegate, which reports back through the Callback methods. The screen switches among a loading
 * state, a failure state with retry and the player state, driven by the view model's live data and
 * the delegate's onLoadStart, onPrepareReady and onPlayerError. The delegate and view references
 * are created in onViewCreated and cleared in onDestroyView, so every use goes through a null-safe
 * call.
 */
package com.norratra.venus.video.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.dialog8.OnDialogClickListener
import com.zaltatro.common.dialog8.OptionBottomDialog
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.widget.KG11CommLoadingView
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.KGLoadFailureCommonView1
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.fanxing.util.StringCodecUtils
import com.zaltatro.ktv.ums.util.CommonUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import videores.VideoSingleIds
import videores.VideoSingleLayouts
import videores.VideoSingleOptions
import videores.VideoSingleStrings
import kotlin.jvm.JvmStatic
import service.ServiceLocator
import video.mv.VideoSingleViewModel
import app.account2.UserSession

@PageInfoAnnotation(id = 476108199)
class VideoSingleFragment : DelegateFragment(), VideoSinglePlayDelegate.Callback, View.OnClickListener {

    /**
     * Container shown together with the loading or failure view; showPlayer hides it once playback
     * is ready.
     */
    private var contentView: View? = null
    private var failureView: KGLoadFailureCommonView1? = null
    private var loadingView: KG11CommLoadingView? = null
    private var aiTagView: TextView? = null
    private var coverImageView: KGUIImageView? = null
    private var titleView: TextView? = null

    /**
     * Only showPlayer changes this view's visibility in this class, and only to make it visible.
     */
    private var playerContainer: View? = null
    /**
     * Created in bindViews with this fragment as both host and Callback; released and set to null
     * in onDestroyView.
     */
    private var playDelegate: VideoSinglePlayDelegate? = null

    /**
     * Stays 0 when no id was passed, and initData treats any value <= 0 as a failure without
     * sending a request.
     */
    private var mvId: Long = 0L
    private var viewModel: VideoSingleViewModel? = null
    /**
     * Last value delivered by videoLiveData; onClick, share and the report action return early
     * while it is null.
     */
    private var entity: VideoSingleEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(VideoSingleLayouts.fragmentVideoSingle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
        observeViewModel()
        initData()
    }

    /**
     * Runs before onViewCreated, so initData already sees the id; without arguments or without the
     * key, mvId stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mvId = it.getLong(KEY_MV_ID, 0)
        }
    }

    /**
     * The Android lifecycle hooks and the DelegateFragment hooks both forward to the delegate, so
     * resume and pause can reach it by either path.
     */
    override fun onResume() {
        super.onResume()
        playDelegate?.resume()
    }

    override fun onPause() {
        super.onPause()
        playDelegate?.pause()
    }

    override fun onStart() {
        super.onStart()
        playDelegate?.onPlaybackInterrupted()
    }

    override fun onStop() {
        super.onStop()
        playDelegate?.onVisibilityChanged()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        playDelegate?.resume()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        playDelegate?.pause()
    }

    /**
     * The delegate is released before its reference is dropped. mvId is kept, so a recreated view
     * runs initData again with the same id.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        playDelegate?.release()
        viewModel = null
        entity = null
        playDelegate = null
    }

    override fun onPrepareReady() {
        showPlayer()
    }

    override fun onLoadStart() {
        showLoading()
    }

    /**
     * Sets the failure text before showing the failure view, which is also the retry button.
     */
    override fun onPlayerError() {
        failureView?.setText(getString(VideoSingleStrings.loadFailed))
        showRefreshBar()
    }

    override fun hasPlayingBar(): Boolean {
        return false
    }

    override fun hasFakeNavigationBar(): Boolean {
        return false
    }

    /**
     * Only the author avatar and author name use this listener. Both need a loaded entity with an
     * author id. A user who is not logged in is sent to login instead, and if the feature service
     * or its pager is missing, the tap does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == VideoSingleIds.authorAvatar || id == VideoSingleIds.authorName) {
            val entityNonNull = entity ?: return
            val authorId = entityNonNull.authorInfo?.id ?: return
            if (!UserSession.isLoggedIn()) {
                KGSystemUtil.startLoginFragment(context, false, LOGIN_PAGE)
                return
            }
            ServiceLocator.get(ICylevelMassifFeature::class.java)?.createPagerApi()?.openUserPage(authorId, VIDEO_SINGLE_AUTHOR_SCENE)
        }
    }

    private fun bindViews(view: View) {
        contentView = view.findViewById(VideoSingleIds.content)
        failureView = view.findViewById(VideoSingleIds.loadFailure)
        aiTagView = view.findViewById(VideoSingleIds.aiTag)

        // Tapping the failure view retries through onRetryClick.
        failureView?.setOnClickListener { onRetryClick(it) }
        failureView?.loadFailureImgV?.setImageResource(R.drawable.tt_load_failure_img_light)
        failureView?.setTextColor(activity?.resources?.getColor(R.color.white_50alpha) ?: -1)

        loadingView = view.findViewById(VideoSingleIds.loading)
        loadingView?.setLightMode(true)

        playerContainer = view.findViewById(VideoSingleIds.playerContainer)
        // The delegate finds its own views in the same root view.
        playDelegate = VideoSinglePlayDelegate(this, this).also { it.bindViews(view) }

        view.findViewById<View>(VideoSingleIds.close)?.setOnClickListener { onCloseClick(it) }
        view.findViewById<View>(VideoSingleIds.report)?.setOnClickListener { onReportClick(it) }
        view.findViewById<View>(VideoSingleIds.share)?.setOnClickListener { onShareClick(it) }
        coverImageView = view.findViewById<KGUIImageView?>(VideoSingleIds.authorAvatar)?.also { it.setOnClickListener(this) }
        titleView = view.findViewById<TextView?>(VideoSingleIds.authorName)?.also { it.setOnClickListener(this) }
    }

    /**
     * The provider is scoped to the fragment, so the view model outlives a view recreation, while
     * the observers are bound to viewLifecycleOwner and stop with the view.
     */
    private fun observeViewModel() {
        val viewModel = ViewModelProvider(this)[VideoSingleViewModel::class.java]
        viewModel.videoLiveData.observe(viewLifecycleOwner) { entity ->
            this.entity = entity
            // The video info is bound before the URL check, so author and title show even when
            // there is nothing to play.
            bindVideoInfo(entity)
            val urls = entity.getUrls()
            if (urls.isEmpty()) {
                failureView?.setText(getString(VideoSingleStrings.loadFailed))
                showRefreshBar()
                return@observe
            }
            // The page view is reported only when at least one URL exists.
            reportPageView()
            playDelegate?.load(mvId, entity, urls)
        }
        // The failure text is not set here, so the failure view keeps whatever text it last had.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { showRefreshBar() }
        this.viewModel = viewModel
    }

    /**
     * Also the retry entry point, so it must reset the UI to loading on each call.
     */
    private fun initData() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "initData: mvId=$mvId")
        }
        if (mvId <= 0) {
            failureView?.setText(getString(VideoSingleStrings.loadFailed))
            showRefreshBar()
            return
        }
        showLoading()
        viewModel?.loadVideo(mvId)
    }

    private fun showLoading() {
        // Hides the failure view and shows the loading view, so the two are never visible
        // together.
        ViewUtils.hideViews(failureView)
        ViewUtils.showViews(contentView, loadingView)
    }

    private fun showRefreshBar() {
        ViewUtils.hideView(loadingView)
        ViewUtils.showViews(contentView, failureView)
    }

    private fun showPlayer() {
        // Hides all three status views in one step once the player is ready.
        ViewUtils.showViews(playerContainer)
        ViewUtils.hideViews(contentView, failureView, loadingView)
    }

    /**
     * A null or empty avatar URL leaves the image as it was. Otherwise the URL is decoded and then
     * sized to the image view's measuredWidth at bind time.
     */
    private fun bindVideoInfo(entity: VideoSingleEntity) {
        coverImageView?.let {
            val url = entity.authorInfo?.userIcon
            if (url.isNullOrEmpty()) {
                return@let
            }
            Glide.with(requireContext())
                .load(StringUtils2.getSizedImageUrl(StringCodecUtils.decodeUrl(url), it.measuredWidth))
                .into(it)
        }
        titleView?.text = entity.authorInfo?.userName.orEmpty()
        view?.findViewById<KGUITextView>(VideoSingleIds.songName)?.text = entity.songName.orEmpty()
        // Only the value 1 shows the tag; any other value, including 0, hides it with GONE.
        if (entity.isAiMv == IS_AI_MV) {
            aiTagView?.text = AI_GENERATED
            aiTagView?.visibility = View.VISIBLE
        } else {
            aiTagView?.visibility = View.GONE
        }
    }

    /**
     * The creator id is an empty string when the entity or author is missing.
     */
    private fun reportPageView() {
        StarlinkReporter.report(
            StarlinkEvent.create("page_view")
                .putField(PAGE_SN, MV_PLAY)
                .putField(MV_ID, mvId.toString())
                .putField(CREATOR_ID, entity?.authorInfo?.id?.toString().orEmpty())
                .putField(CONTENT_TYPE, CONTENT_TYPE_VALUE)
        )
    }

    /**
     * Opens the report page, passing the hash that the entity maps from the delegate's current
     * URL, plus its name and evleLioId.
     */
    private fun reportPlayEvent() {
        val entityNonNull = entity ?: return
        MvPageNavigator.openMvReportPage(entityNonNull.getHashByUrl(playDelegate?.getCurrentUrl()), entityNonNull.name, entityNonNull.evleLioId.toString())
    }

    /**
     * Does nothing when there is no network or when CommonUtil.isWithinInterval(800) returns true;
     * otherwise it reloads through initData.
     */
    private fun onRetryClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(requireContext())) return
        if (CommonUtil.isWithinInterval(WITHIN_INTERVAL_800)) return
        initData()
    }

    private fun onCloseClick(view: View) {
        if (CommonUtil.isWithinInterval(WITHIN_INTERVAL_500)) return
        finish()
    }

    /**
     * Builds a bottom dialog with a single option row whose handling is done by
     * ReportDialogListener.
     */
    private fun onReportClick(view: View) {
        if (CommonUtil.isWithinInterval(WITHIN_INTERVAL_500)) return
        val reportRow = OptionRow(REPORT, VideoSingleOptions.report)
        OptionBottomDialog.Builder(context)
            .addOptionRows(reportRow)
            .setDefaultStyle()
            .setCancelable(true)
            .setOnDialogClickListener(ReportDialogListener(this))
            .build()
            .show()
    }

    private fun onShareClick(view: View) {
        if (CommonUtil.isWithinInterval(WITHIN_INTERVAL_500)) return
        // An entity whose status equals 3 gets a toast instead of sharing.
        if (entity?.status == STATUS_NOT_PUBLIC) {
            ToastUtil.show(PUBLIC_WORK_HINT)
            return
        }
        // This local mvId comes from the entity and shadows the field. The event below sends the
        // field (this.mvId), while navigation uses the entity's id.
        val mvId = entity?.mvId ?: return
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField(PAGE_SN, MV_PLAY)
                .putField(ELEMENT_ID, ICON_MV_PLAY)
                .putField(NAME, SHARE)
                .putField(CREATOR_ID, entity?.authorInfo?.id?.toString().orEmpty())
                .putField(MV_ID, this.mvId.toString())
                .putField(CONTENT_TYPE, CONTENT_TYPE_VALUE)
        )
        MvPageNavigator.openMvPage(mvId.toString())
    }

    /**
     * Holds the fragment so a chosen option can call its private report method.
     */
    private class ReportDialogListener(private val fragment: VideoSingleFragment) : OnDialogClickListener {
        override fun onOptionClick(row: OptionRow?) {
            row ?: return
            // Only the row at index 0, the single row added in onReportClick, triggers the report
            // page.
            if (row.index == REPORT_OPTION_INDEX) {
                fragment.reportPlayEvent()
            }
        }

        /**
         * Cancelling the dialog needs no action.
         */
        override fun onNegativeClick() {}
    }

    companion object {
        private const val TAG = "VideoSingleFragment"
        private const val KEY_MV_ID = "key_mv_id"
        private const val LOGIN_PAGE = "MV\u64ad\u653e\u9875"
        private const val VIDEO_SINGLE_AUTHOR_SCENE = "video_single"
        private const val IS_AI_MV = 1
        private const val AI_GENERATED = "AI\u751f\u6210"
        private const val PAGE_SN = "page_sn"
        private const val MV_PLAY = "mv_play"
        private const val MV_ID = "mv_id"
        private const val CREATOR_ID = "creator_id"
        private const val CONTENT_TYPE = "content_type"
        private const val CONTENT_TYPE_VALUE = "mv"
        private const val ELEMENT_ID = "element_id"
        private const val ICON_MV_PLAY = "icon_mv_play"
        private const val NAME = "name"
        private const val SHARE = "\u5206\u4eab"
        private const val REPORT = "\u4e3e\u62a5"
        private const val STATUS_NOT_PUBLIC = 3
        private const val PUBLIC_WORK_HINT = "\u516c\u5f00\u4f5c\u54c1\u624d\u53ef\u4ee5\u5206\u4eab\u54e6\uff0c\u5f53\u524d\u4f5c\u54c1\u672a\u516c\u5f00"
        private const val WITHIN_INTERVAL_800 = 800
        private const val WITHIN_INTERVAL_500 = 500
        private const val REPORT_OPTION_INDEX = 0

        /**
         * Rejects ids <= 0 before navigating, so the fragment is only opened with a positive id,
         * stored under KEY_MV_ID for onCreate to read.
         */
        @JvmStatic
        fun startFragment(mvId: Long) {
            if (mvId <= 0L) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logWarning(TAG, "startFragment: mvId is invalid")
                }
                return
            }
            val args = Bundle().apply { putLong(KEY_MV_ID, mvId) }
            TopFragmentProvider.openFragment(VideoSingleFragment::class.java, args)
        }
    }
}
