package app.nplayer.recommend

import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.nplayer.card.PlayerEventReporter
import app.nplayer.widget.NPlayerCenterLyricWidget
import app.nplayer.widget.PersonFmBottomWidget
import app.nplayer.widget.PlayerActionButtons
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.NPlayerWorkspace
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol
import com.zaltatro.android.app.nplayer.view.NPlayerBottomTitleView
import com.zaltatro.android.app.nplayer.view.NPlayerBottomView
import com.zaltatro.android.app.nplayer.view.NPlayerCenterLyricView
import com.zaltatro.framework.service.entity.KGTalleRel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * One song's page of the player pager: the page background made from the song's cover, the song's
 * title and singer (NPlayerBottomTitleView), its lyric line, progress bar and play-state icon
 * (NPlayerCenterLyricWidget, NPlayerBottomView and PersonFmBottomWidget, hosted by the page's
 * NPlayerWorkspace), its like and share buttons (PlayerActionButtons), the song's release state,
 * and the traces of its recommend capsules.
 */
class NPlayerSongCardPage(pageLayer: NPlayerPageLayer, container: ViewGroup) : AbsPlayerSubPage(pageLayer, container) {

    companion object {
        /** Top (px, in window) of the song card at its last layout; 0 until one was laid out. */
        @JvmStatic
        var lastTop: Int = 0
    }

    private var bgImage: ImageView? = null
    private var bgSubscription: Subscription? = null
    private var workspace: NPlayerWorkspace? = null
    private var titleView: NPlayerBottomTitleView? = null
    private var actionButtons: PlayerActionButtons? = null

    /** Release state per mixId, as the owner-action request last answered it. */
    private val releaseStates = ConcurrentHashMap<Long, Boolean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val root = FrameLayout(container.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bgImage = image
        val space = NPlayerWorkspace(container.context)
        root.addView(space, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val bottom = LinearLayout(container.context)
        bottom.orientation = LinearLayout.VERTICAL
        space.addView(bottom, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        val title = NPlayerBottomTitleView(container.context, null)
        bottom.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val bottomView = NPlayerBottomView(container.context, null)
        bottom.addView(bottomView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val playIcon = ImageView(container.context)
        space.addView(playIcon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        space.addWidget(PersonFmBottomWidget(this, bottomView, playIcon))
        // The song's lyric line above the title; built in code, it binds its own text and lyric views.
        val lyricLine = NPlayerCenterLyricView(container.context, null).apply { onFinishInflate() }
        bottom.addView(lyricLine, 0)
        space.addWidget(NPlayerCenterLyricWidget(this, lyricLine))
        // The song's like button (icon and count) and share button, above the lyric line.
        val actionRow = LinearLayout(container.context)
        bottom.addView(actionRow, 0)
        actionRow.addView(LinearLayout(container.context).apply {
            id = ViewResources.likeButton
            addView(ImageView(context).apply { id = ViewResources.likeIcon })
            addView(TextView(context).apply { id = ViewResources.likeCountText })
        })
        actionRow.addView(FrameLayout(container.context).apply {
            id = ViewResources.shareButton
            addView(TextView(context).apply { id = ViewResources.shareCountText })
        })
        actionButtons = PlayerActionButtons(actionRow, getFragment()).apply { bindClickListeners() }
        titleView = title
        workspace = space
        root.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val location = IntArray(2)
            v.getLocationInWindow(location)
            lastTop = location[1]
        }
        return root
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        workspace?.onViewCreated()
    }

    override fun bindMusic(music: KGTalleRel, position: Int) {
        titleView?.setKGTalleRel(music)
        workspace?.bindData(music)
        actionButtons?.setMusic(music)
        loadBackground(music)
    }

    override fun refreshMusic(kgTalleRel: KGTalleRel) {
        currentMusic = kgTalleRel
        loadBackground(kgTalleRel)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        currentMusic?.let { loadBackground(it) }
    }

    override fun onViewRecycled() {
        bgSubscription?.unsubscribe()
        bgSubscription = null
        bgImage?.setImageDrawable(null)
    }

    override fun onDestroy() {
        bgSubscription?.unsubscribe()
        bgSubscription = null
        super.onDestroy()
    }

    /** Records whether the song of this mixId is released (owner-action status). */
    fun updateReleaseStateOf(mixId: Long, isReleased: Boolean) {
        releaseStates[mixId] = isReleased
    }

    /** Reports a click on a recommend capsule of the current song; key names the clicked part. */
    fun traceRecommendCapsuleClick(capsuleInfo: NPlayerRecommendCapsuleProtocol.CapsuleInfo, key: String) {
        PlayerEventReporter.reportCapsuleClick(currentMusic, traceInfoOf(capsuleInfo), key)
    }

    /** Reports a recommend capsule shown on the current song; true when reported (page visible). */
    fun traceRecommendCapsuleExposure(capsuleInfo: NPlayerRecommendCapsuleProtocol.CapsuleInfo): Boolean {
        if (!isPageVisible()) return false
        PlayerEventReporter.reportCapsuleExposure(currentMusic, traceInfoOf(capsuleInfo))
        return true
    }

    private fun traceInfoOf(capsuleInfo: NPlayerRecommendCapsuleProtocol.CapsuleInfo): PlayerEventReporter.RecommendCapsuleTraceInfo {
        return PlayerEventReporter.RecommendCapsuleTraceInfo(capsuleInfo.type, capsuleInfo.recommendKugouId)
    }

    /** Loads the song's page background; a result for a song no longer on this page is dropped. */
    private fun loadBackground(music: KGTalleRel) {
        val image = bgImage ?: return
        bgSubscription?.unsubscribe()
        val width = container.width
        val height = container.height
        bgSubscription = NPlayPageBgManager.loadMusicCoverObservable(music)
            .map<Bitmap?> { cover ->
                if (width > 0 && height > 0) NPlayPageBgManager.createBgMaterialForMusic(music, cover, width, height).bgImage else cover
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                if (currentMusic?.mixId != music.mixId) return@subscribe
                NPlayPageBgManager.getMainColorByMixId(music.mixId)?.let { container.setBackgroundColor(it) }
                image.setImageBitmap(bitmap)
            }, { it.printStackTrace() })
    }
}
