/*
 * Binds one queue song row: its tags and intro, the singer's avatar and name, and a bold track
 * title, then marks whether the row's mix is the current one. bind fills the info and then calls
 * updatePlayingState. updatePlayingState can also be called alone to refresh the highlight and
 * playing animation without rebinding the text. The animation image is created lazily inside the
 * title layout's animation frame and reused on later binds. cancelSubscription lets callers drop
 * the held subscription.
 */
package app.queue

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.android.app.player.utils.HashTag
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.norratra.cylevel.mediaqueue.QueueTitleLayout
import rx.Subscription
import app.resource.ids.DrawableIds
import app.resource.ids.ViewIds
import org.json.JSONArray

class QueueSongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val albumCover: ImageView = itemView.findViewById(ViewIds.ivCover)
    private val tagText: TextView = itemView.findViewById(ViewIds.tvTag)
    private val avatarView: KGUIImageView = itemView.findViewById(ViewIds.ivAvatar)
    private val userNameView: TextView = itemView.findViewById(ViewIds.tvUserName)
    private val titleLayout: QueueTitleLayout = itemView.findViewById(ViewIds.titleLayout)

    /**
     * This class never assigns it. cancelSubscription unsubscribes it and then clears it, so a
     * second call does nothing.
     */
    var subscription: Subscription? = null

    private var animView: ImageView? = null

    var tag: String? = null

    /**
     * Tag text colour for rows that are not current. highlightColor is the highlight title colour
     * at the same 70% alpha.
     */
    private val dimColor = ColorUtils2.withAlpha(Color.BLACK, 0.7f)

    private val highlightColor =
        ColorUtils2.withAlpha(ColorUtils2.parseColorOrZero("#FF5A48DA"), 0.7f)

    private val normalTitleColor = Color.BLACK

    private val highlightTitleColor = ColorUtils2.parseColorOrZero("#FF5A48DA")


    fun cancelSubscription() {
        subscription?.unsubscribe()
        subscription = null
    }

    private fun bindSongInfo(itemData: QueueSongItem) {
        // tag
        val tagStr = StringBuilder()
        // hashTags is parsed as a JSON array. A malformed string becomes null through runCatching,
        // so no tags are added. Null results from HashTag.fromJson are dropped. Each tag is
        // followed by a space, so tags a and b give "a b " before the intro.
        itemData.wrapper?.hashTags?.let { s -> runCatching { JSONArray(s) }.getOrNull() }?.let { a -> (0 until a.length()).mapNotNull { HashTag.fromJson(a.optJSONObject(it)) } }?.let { tags ->
            for (i in 0 until tags.size) {
                tagStr.append(tags[i].tag.plus(" "))
            }
        }
        itemData.wrapper?.intro?.let {
            tagStr.append(it)
        }
        tagText.text = tagStr.toString()
        // When there are no tags and no intro, the tag line is hidden so it takes up no space.
        ViewUtils.setVisibleOrGone(tagText, !TextUtils.isEmpty(tagText.text))

        SingerNameHelper.loadAvatar(itemData.wrapper, avatarView)
        SingerNameHelper.setNameText(itemData.wrapper, userNameView)

        titleLayout.tvSongName.paint.isFakeBoldText = true
        titleLayout.tvSongName.text = itemData.wrapper?.trackName
    }

    private fun applyHighlight(isHighlight: Boolean) {
        if (isHighlight) {
            titleLayout.tvSongName.setTextColor(highlightTitleColor)
            tagText.setTextColor(highlightColor)
        } else {
            titleLayout.tvSongName.setTextColor(normalTitleColor)
            tagText.setTextColor(dimColor)
        }
    }

    /**
     * Builds the animation view once and adds it so it fills the frame. Later calls reuse it, so
     * the frame never gets a second copy.
     */
    private fun ensureAnimView(root: FrameLayout) {
        if (animView == null) {
            val animDrawable = ContextCompat.getDrawable(root.context, DrawableIds.PLAYING_ANIM)
            animView = ImageView(root.context).apply {
                setImageDrawable(animDrawable)
            }
            root.addView(animView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun showAnim(root: FrameLayout) {
        ensureAnimView(root)
        // The cast requires PLAYING_ANIM to resolve to an AnimationDrawable, or it throws
        // ClassCastException.
        val d = animView!!.drawable as AnimationDrawable
        d.start()
        animView!!.visibility = View.VISIBLE
    }

    /**
     * This only stops the frames and leaves the view's visibility as it is. Callers hide the
     * enclosing frame instead.
     */
    private fun stopAnim() {
        animView?.let { av ->
            val d = av.drawable
            if (d is AnimationDrawable) {
                d.stop()
            }
        }
    }

    fun updatePlayingState(itemData: QueueSongItem?, curMixId: Long?) {
        if (itemData == null) {
            return
        }
        // If this row is the current mix and playback is running, it shows the animation and the
        // highlight. If it is current but paused, it keeps the highlight and hides the frame. Any
        // other row loses the highlight and hides the frame. A null mixId equals a null curMixId,
        // so both being null counts as current.
        if (itemData.wrapper?.mixId == curMixId) {
            if (PlaybackServiceUtil.isPlayingNow()) {
                showAnim(titleLayout.flAnim)
                applyHighlight(true)
                ViewUtils.setVisible(titleLayout.flAnim)
            } else {
                stopAnim()
                applyHighlight(true)
                ViewUtils.setGone(titleLayout.flAnim)
            }
        } else {
            stopAnim()
            applyHighlight(false)
            ViewUtils.setGone(titleLayout.flAnim)
        }
        titleLayout.requestLayout()
    }

    fun bind(itemData: QueueSongItem?, curMixId: Long?) {
        if (itemData != null) {
            bindSongInfo(itemData)
            updatePlayingState(itemData, curMixId)
        } else {
            // A null item hides the whole row instead of clearing its fields.
            ViewUtils.setGone(itemView)
            if (DebugLog.anyLogEnabled) {
                ErrorReporter.log("ItemView is Gone.")
            }
        }
        titleLayout.requestLayout()
    }
}
