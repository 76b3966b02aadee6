/*
 * Hosts a video page as a child fragment and controls how the user leaves it. The companion packs
 * navigation arguments into a Bundle and reads them back, and that data creates the child in
 * onViewCreated. Back presses and taps on the fullscreen view go through requestExit, which either
 * finishes or shows a dialog whose positive button runs publish. Publish sends one update request
 * through an Rx subscription held behind VideoPlayGate, and both result callbacks clear the
 * subscription, reset the gate and finish. The subscription and dialog fields are shared state
 * that onDestroyView tears down.
 */
package com.norratra.cylevel.video.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cylevel.video.BiPageSource
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoParams
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.delegate.IPageBackIntercept
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.pulu.video.fragment.VideoPageFragment
import com.zaltatro.pulu.video.fragment.VideoPageHost
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult
import notice.MessageDialog
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@PageInfoAnnotation(id = 184965778)
class VideoPageContainerFragment : DelegateFragment(), VideoPageHost {

    /**
     * Non-null and still subscribed only while a publish request is in flight. Publish reads it to
     * drop repeat calls, and onDestroyView reads it to decide whether the gate needs a reset.
     */
    private var subscription: Subscription? = null
    /**
     * Kept so showExitDialog can avoid opening a second dialog, and so publish and onDestroyView
     * can dismiss the current one.
     */
    private var dialog: MessageDialog? = null

    /**
     * Uses the same tag as addSecondaryFragment. Returns null before the child is added, or if the
     * tagged fragment has another type, and every caller handles null.
     */
    private fun getSecondaryFragment(): VideoSecondaryPageFragment? {
        return childFragmentManager.findFragmentByTag(
            "video_secondary_content_fragment"
        ) as? VideoSecondaryPageFragment
    }

    private fun getParams(): VideoParams {
        return Arguments.fromBundle(arguments)
    }

    /**
     * The tag check stops a second child being added when the child manager has already restored
     * one after recreation. commitNow applies the transaction synchronously, so lookups made right
     * after onViewCreated find the child.
     */
    private fun addSecondaryFragment() {
        if (childFragmentManager.findFragmentByTag("video_secondary_content_fragment") != null) {
            return
        }
        childFragmentManager.beginTransaction()
            .replace(
                R.id.cover_layout,
                VideoSecondaryPageFragment.create(getParams()),
                "video_secondary_content_fragment"
            )
            .commitNowAllowingStateLoss()
    }

    // Asks for confirmation before leaving when the secondary page requires it.
    private fun requestExit() {
        val secondary = getSecondaryFragment()
        if (secondary != null && secondary.needsPublishConfirm()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    private fun showExitDialog() {
        // Without an AbsBaseActivity context, no dialog is shown and the page does not finish
        // either.
        val activity = context as? AbsBaseActivity ?: return
        val existingDialog = dialog
        // A dialog that is still showing is left alone, so repeated back presses do not stack
        // dialogs.
        if (existingDialog != null && existingDialog.isShowing) {
            return
        }
        dialog = MessageDialog(activity)
            .setTitleRes(R.string.str_share)
            .setMessageRes(R.string.str_subtitle)
            .setMessageCentered(true)
            .setMessageLineSpacing(0f, 1.1f)
            .setPositiveButtonRes(R.string.str_speed) {
                publish()
            }
            .setNegativeButtonRes(R.string.str_quality) {
                finish()
            }
        dialog?.show()
    }

    private fun publish() {
        // The comparison is true only when a subscription exists and is still active; a null
        // subscription yields null and lets the request proceed.
        if (subscription?.isUnsubscribed == false) {
            return
        }
        val secondary = getSecondaryFragment()
        val model = secondary?.getCurrentVideoModel()
        val videoId = model?.videoId
        val videoIdNumber = videoId?.toLongOrNull()
        // A missing model, or a videoId that is not numeric (for example empty or "abc"), ends the
        // page without sending any request.
        if (model == null || videoIdNumber == null) {
            finish()
            return
        }
        // If the gate refuses, the page finishes without a request. If it accepts, the gate stays
        // claimed until resetPlayer runs in a result callback or in onDestroyView.
        if (!VideoPlayGate.tryStartPlayer()) {
            finish()
            return
        }
        dialog?.dismiss()
        dialog = null

        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks can touch fragments and show toasts.
        subscription = CylevelVideoFeedProtocol.updateUserVideo(
            videoIdNumber,
            4
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> onPublishResult(model, result) },
                { error -> onPublishError(error) }
            )
    }

    private fun onPublishResult(model: CylevelVideoUiModel, result: CylevelVideoFeedResult<Any?>) {
        // Clearing this first lets a later publish run and tells onDestroyView that no reset is
        // pending.
        subscription = null
        VideoPlayGate.resetPlayer()
        if (result.isSuccess()) {
            getSecondaryFragment()?.onVideoPublished(model.videoId)
            PlayerStateManager.openMvPage(model.videoId)
            ToastUtil.show(getString(R.string.str_comment))
        } else {
            VideoDebugLogger.logInfo(
                "secondary.publish.confirm",
                "request failed: status=${result.status}, code=${result.errcode}, msg=${result.errmsg}"
            )
            // A null or blank errmsg falls back to a fixed string resource; for example, an errmsg
            // of "  " shows the resource text instead.
            val errmsg = result.errmsg
            ToastUtil.show(
                if (errmsg.isNullOrBlank()) {
                    getString(R.string.str_favorite)
                } else {
                    errmsg
                }
            )
        }
        // The page finishes on both success and failure.
        finish()
    }

    private fun onPublishError(error: Throwable) {
        subscription = null
        VideoPlayGate.resetPlayer()
        VideoDebugLogger.logInfo("secondary.publish.confirm", "request error: ${error.message}")
        ToastUtil.show(getString(R.string.str_favorite))
        finish()
    }

    override fun getStatusBarActionType(): Int = 2

    override fun getNavigationBarActionType(): Int = 2

    override fun hasFakeNavigationBar(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    /**
     * Falls back to this fragment's own root view when the child is absent or has no page view.
     */
    override fun getPageView(): View? = getSecondaryFragment()?.getPageView() ?: view

    override fun getVideoPageFragment(): VideoPageFragment? = getSecondaryFragment()?.getPageFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_video_page, container, false)
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        // Captured before unsubscribe, because the check would no longer hold afterwards. The gate
        // is reset here only when a request is cut off mid-flight, because completed requests
        // already reset it in their callbacks.
        val shouldReset = subscription?.isUnsubscribed == false
        subscription?.unsubscribe()
        subscription = null
        if (shouldReset) {
            VideoPlayGate.resetPlayer()
        }
        super.onDestroyView()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // The child resumes after the parent, and in onFragmentPause it pauses before the parent.
        getSecondaryFragment()?.onFragmentResume()
    }

    override fun onFragmentPause() {
        getSecondaryFragment()?.onFragmentPause()
        super.onFragmentPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSecondaryFragment()
        // Returning true marks the back press as consumed, so requestExit alone decides whether
        // the page closes.
        enablePageBackIntercept(object : IPageBackIntercept {
            override fun onBack(): Boolean {
                requestExit()
                return true
            }
        })
        ViewUtils.setTopMargin(view.findViewById(R.id.debug_log_hint), SystemUtils.getNavBarHeight())
        view.findViewById<View>(R.id.fullscreen_video_page)?.setOnClickListener {
            requestExit()
        }
        view.findViewById<View>(R.id.video_loading)?.setOnClickListener {
            getSecondaryFragment()?.performAction(ActionType.SHARE)
        }
    }

    /**
     * Named Arguments, which lets getParams call Arguments.fromBundle.
     */
    companion object Arguments {
        fun start(params: VideoParams) {
            TopFragmentProvider.openFragment(
                VideoPageContainerFragment::class.java,
                toBundle(params)
            )
        }

        /**
         * Every key here must match the one read in fromBundle.
         */
        fun toBundle(params: VideoParams): Bundle {
            return Bundle().apply {
                putString("video_id", params.videoId)
                putString("title", params.title)
                putBundle("extras", params.extras)
                putSerializable("initial_list", params.initialList)
                putSerializable("share_source", params.shareSource)
                putSerializable("bi_page_sn", params.biPageSn)
                putSerializable("bi_context", params.biContext)
            }
        }

        /**
         * Null arguments or missing keys give empty strings, null extras and initialList, default
         * share and page sources, and a new bi context. The as? casts also turn a value of the
         * wrong type into that same fallback.
         */
        fun fromBundle(arguments: Bundle?): VideoParams {
            return VideoParams(
                videoId = arguments?.getString("video_id").orEmpty(),
                title = arguments?.getString("title").orEmpty(),
                extras = arguments?.getBundle("extras"),
                initialList = arguments?.getSerializable("initial_list") as? VideoPageInitialList,
                shareSource = arguments?.getSerializable("share_source") as? ShareSource
                    ?: ShareSource.DEFAULT,
                biPageSn = arguments?.getSerializable("bi_page_sn") as? BiPageSource
                    ?: BiPageSource.DEFAULT,
                biContext = arguments?.getSerializable("bi_context") as? VideoPageBiContext
                    ?: VideoPageBiContext()
            )
        }
    }
}
