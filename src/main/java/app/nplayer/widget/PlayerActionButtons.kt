/*
 * Drives a player's action bar of four buttons (sing-same, make-same, like and share) that live
 * under one root view, showing like and share counts for the current track. The caller sets the
 * track with setMusic, which refreshes the like state at once and asks for the share count in the
 * background. Clicks arrive through onClick, which gates each action on network, login, debounce
 * or the entries available for the track, and then reports it. The like icon's selected state is
 * the one local flag that the like logic reads and writes.
 */
package app.nplayer.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.nplayer.card.PlayerEventReporter
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.app.nplayer.privilege.NPlayerSceneEntriesManager
import com.zaltatro.android.app.nplayer.privilege.PrivilegeChecker
import com.zaltatro.android.app.player.favcount.FavCountManager
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.share.common.ShareUtils
import com.norratra.cylevel.network.Callback
import app.braleren.FastClickUtils
import app.evlelio.capsule.RemixSongManager
import network2.NetworkChecker
import app.resources3.StringResources
import app.resources3.ViewResources
import app.share.ShareSongHelper
import stats2.ShareDataReporter
import app.user.CommonEnvManager
import kotlin.lazy

/**
 * Both constructor values may be null; with a null rootView every view lookup yields null, so the
 * calls below just update nothing.
 */
class PlayerActionButtons(
    private val rootView: View?,
    private val fragment: DelegateFragment?
) : View.OnClickListener {

    companion object {
        /**
         * Each key is used twice: to pick the entry from the collected scene entries and to record
         * which entry was opened.
         */
        private val SING_SAME_ENTRY_KEY = "cylevel_sing_same"
        private val MAKE_SAME_ENTRY_KEY = "cylevel_make_same"

        /**
         * Resolved through rootView on each call; the lazy fields below call these only once.
         */
        private fun findLikeIcon(buttons: PlayerActionButtons): ImageView? {
            return buttons.rootView?.findViewById<ImageView>(ViewResources.likeIcon)
        }

        private fun findLikeCountView(buttons: PlayerActionButtons): TextView? {
            return buttons.rootView?.findViewById<TextView>(ViewResources.likeCountText)
        }

        private fun findShareCountView(buttons: PlayerActionButtons): TextView? {
            return buttons.rootView?.findViewById<TextView>(ViewResources.shareCountText)
        }
    }

    /**
     * The current track; when null, counts fall back to zero and the sing/make-same buttons do
     * nothing.
     */
    private var music: KGTalleRel? = null
    /**
     * Last value passed to setShareCount, used for formatting.
     */
    private var shareCount: Int = 0

    /**
     * The lazy delegate caches its first result, null included, so a view missing on first access
     * stays null for this instance's lifetime.
     */
    private val likeIconLazy = lazy { findLikeIcon(this) }
    val likeIcon: ImageView? get() = likeIconLazy.value
    private val likeCountViewLazy = lazy { findLikeCountView(this) }
    val likeCountView: TextView? get() = likeCountViewLazy.value
    private val shareCountViewLazy = lazy { findShareCountView(this) }
    val shareCountView: TextView? get() = shareCountViewLazy.value

    fun getMusic(): KGTalleRel? = music

    /**
     * The share count returned here may update the view later, from the callback, not before this
     * method returns.
     */
    fun setMusic(music: KGTalleRel?) {
        this.music = music
        refreshLikeState()
        refreshShareCount()
    }

    /**
     * Resets the display to not liked with zero counts, so calling it after setMusic clears the
     * values shown until the next refresh.
     */
    fun bindClickListeners() {
        rootView?.findViewById<View>(ViewResources.singSameButton)?.setOnClickListener(this)
        rootView?.findViewById<View>(ViewResources.makeSameButton)?.setOnClickListener(this)
        rootView?.findViewById<View>(ViewResources.likeButton)?.setOnClickListener(this)
        rootView?.findViewById<View>(ViewResources.shareButton)?.setOnClickListener(this)
        setLiked(false)
        setShareCount(0)
        setLikeCount(0)
    }

    /**
     * Reads the icon's selected state rather than the favorites store; false whenever the icon is
     * missing.
     */
    fun isLiked(): Boolean {
        return likeIcon?.isSelected == true
    }

    fun refreshLikeState() {
        val favorited = FavSongHelper.isFavorited(music)
        setLiked(favorited)
        // A missing track or a mixId of 0 or below skips the count manager and shows the
        // empty-count text.
        val mixId = music?.mixId ?: 0L
        if (mixId <= 0) {
            setLikeCount(0)
        } else {
            setLikeCount(FavCountManager.getInstance()
                .computeDisplayCount(mixId, favorited, false))
        }
    }

    /**
     * Does nothing when no track is set, leaving the previous share count on screen.
     */
    fun refreshShareCount() {
        val m = music
        if (m != null) {
            RemixSongManager.requestShareCounts(
                arrayOf(m.mixId),
                object : Callback<Map<String, Int>?, Throwable> {
                    override fun onResult(result: Map<String, Int>?) {
                        // The result map is keyed by the mixId as a string, read from music when
                        // the callback runs; a missing key or an error both show 0, i.e. the plain
                        // share label.
                        val count = result?.get(music?.mixId.toString())
                        if (count != null) {
                            setShareCount(count)
                        } else {
                            setShareCount(0)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        setShareCount(0)
                        throwable.printStackTrace()
                    }
                }
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewResources.singSameButton -> openSingSame(view.context)
            ViewResources.makeSameButton -> openMakeSame(view.context)
            ViewResources.likeButton -> {
                // Like click passes three gates in order: network/login check with a toast, a
                // separate login check that opens the login page, then a 500 ms debounce.
                if (!NetworkChecker.checkNetworkAndLogin(view.context)) {
                    ToastUtil.show(
                        view.context.getString(R.string.tt_network_error_and_retry)
                    )
                    return
                }
                if (!CommonEnvManager.isLoggedIn()) {
                    KGSystemUtil.startLoginFragment(
                        view.context, false, "主态播放器"
                    )
                    return
                }
                if (FastClickUtils.isFastDoubleClickWithDelay(500L)) {
                    return
                }
                // The icon is flipped before the async favorite call finishes, based on the stored
                // favorite state rather than the icon's state.
                val liked = FavSongHelper.isFavorited(music)
                reportElementClick(if (liked) "取消收藏" else "收藏")
                setLiked(!liked)
                FavSongHelper.addToFavoriteAsync(fragment, music)
            }
            ViewResources.shareButton -> {
                // Sharing needs both a current playback wrapper and a FragmentActivity; the click
                // is reported even when neither is present.
                val wrapper = PlaybackServiceUtil.getCurrentWrapper()
                if (wrapper != null) {
                    val shareSong = ShareSongHelper.buildShareSong(wrapper, false)
                    val initiator = ShareDataReporter.getInitiator(wrapper, "NPlayerPage")
                    val extras = HashMap<String, Any>()
                    val activity = MvPageNavigator.getCurrentActivity()
                    if (activity != null && activity is FragmentActivity) {
                        ShareUtils.share(activity, initiator, shareSong, extras)
                    }
                }
                reportElementClick("分享")
            }
        }
    }

    /**
     * updateLikeIcon reads isSelected, so it has to run after the flag is set here.
     */
    fun setLiked(liked: Boolean) {
        likeIcon?.isSelected = liked
        updateLikeIcon()
    }

    /**
     * Counts below 1 show placeholder text, e.g. 0 gives likeCountEmpty while 1234 goes through
     * formatCount with its flag set to true.
     */
    fun setLikeCount(num: Long) {
        if (num < 1) {
            likeCountView?.setText(StringResources.likeCountEmpty)
        } else {
            likeCountView?.setText(StringUtils2.formatCount(num, true))
        }
    }

    /**
     * Counts below 1 show the literal share label instead of a number.
     */
    fun setShareCount(num: Int) {
        this.shareCount = num
        if (num < 1) {
            shareCountView?.setText("分享")
        } else {
            shareCountView?.setText(
                PlayerUtils2.formatCount(shareCount)
            )
        }
    }

    /**
     * Acts only when the stored track is the one currently playing.
     */
    private fun openMakeSame(context: Context) {
        val m = music ?: return
        if (PlaybackServiceUtil.getCurrentMixId() != m.getMixId()) {
            return
        }
        val sceneEntries = NPlayerSceneEntriesManager.collectEntries(m.mixId)
        val makeSameEntry = sceneEntries?.get(MAKE_SAME_ENTRY_KEY)
        // When scene entries are returned, their entry alone decides availability; only a null map
        // falls back to a non-blank makeSameUrl on the track.
        val isAvailable = if (sceneEntries != null) {
            PrivilegeChecker.isEntryAvailable(makeSameEntry)
        } else {
            !m.music?.makeSameUrl.isNullOrBlank()
        }
        if (!isAvailable) {
            return
        }
        // If PlayerRouter reports the main player open, login is opened and nothing is recorded or
        // reported.
        if (PlayerRouter.isMainPlayerOpen()) {
            NavigationUtils.openLogin(context, "主态播放器")
            return
        }
        PlayerRouter.recordSceneEntry(
            m.mixId, MAKE_SAME_ENTRY_KEY
        )
        PlayerEventReporter.reportIconPlayClick("做同款", m)
    }

    /**
     * Same gating as openMakeSame, but the final gate is the user's login state.
     */
    private fun openSingSame(context: Context) {
        val m = music ?: return
        if (PlaybackServiceUtil.getCurrentMixId() != m.getMixId()) {
            return
        }
        val sceneEntries = NPlayerSceneEntriesManager.collectEntries(m.mixId)
        val singSameEntry = sceneEntries?.get(SING_SAME_ENTRY_KEY)
        val isAvailable = if (sceneEntries != null) {
            PrivilegeChecker.isEntryAvailable(singSameEntry)
        } else {
            !m.music?.singSameUrl.isNullOrBlank()
        }
        if (!isAvailable) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openLogin(context, "主态播放器")
            return
        }
        PlayerRouter.recordSceneEntry(
            m.mixId, SING_SAME_ENTRY_KEY
        )
        PlayerEventReporter.reportIconPlayClick("唱同款", m)
    }

    /**
     * Sent with fixed page and element ids; with no track, mixsongid becomes the text "null", and
     * sn is the track name with "}" appended, "null}" when the name is missing.
     */
    private fun reportElementClick(itemName: String) {
        val extInfo = PlayerUtils2.buildExtInfoJson(music)
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "lyric_layer")
                .putField("element_id", "icon_lyric")
                .putField("name", itemName)
                .putField("mixsongid", music?.mixId.toString())
                .putField("sn", music?.music?.trackName + "}")
                .putField("ext_info", extInfo)
        )
    }

    /**
     * Chooses the collected or uncollected drawable from the icon's selected state.
     */
    private fun updateLikeIcon() {
        likeIcon?.setImageResource(
            if (isLiked()) R.drawable.ic_player_collected else R.drawable.ic_player_collect
        )
    }
}
