/*
 * Renders one singer search row: an avatar, the name with the keyword highlighted, a song count
 * with an optional free tag, and a follow button whose visibility, enablement, icon and text all
 * follow the singer's follow state. The companion builds the view tree in code and hands its views
 * to the private constructor. After each bind a clickable follow button gets a taller touch area
 * through a TouchDelegate on the row, set by a task posted to run after layout.
 */
package app.search.adapter

import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.res.DrawableIds
import app.common.res.StringIds
import app.common.view.createPressedStateDrawable
import app.common.view.dpToPxInt
import app.common.view.dpToPxIntView
import app.common.view.highlightKeyword
import app.common.view.loadImage
import app.common.view.styleSingleLineText
import app.search.model.FollowState
import app.search.model.SingerUiModel

class SingerViewHolder private constructor(
    root: LinearLayout,
    private val avatar: ImageView,
    private val name: TextView,
    private val songCount: TextView,
    private val freeTag: TextView,
    private val followButton: FollowButton
) : RecyclerView.ViewHolder(root) {

    fun bind(
        singer: SingerUiModel,
        keyword: String,
        onClick: (SingerUiModel) -> Unit,
        onFollowClick: (SingerUiModel) -> Unit
    ) {
        avatar.loadImage(
            url = singer.avatar,
            placeholderRes = DrawableIds.avatarPlaceholder
        )
        name.text = highlightKeyword(singer.name, keyword, 0xFF000000.toInt(), 0xFF000000.toInt())
        songCount.text = String.format("歌曲：%d首", singer.songCount)
        // A null or blank tag hides the tag view, so a reused row never keeps an earlier singer's
        // tag.
        val tag = singer.freeTag.orEmpty()
        freeTag.visibility = if (tag.isBlank()) View.GONE else View.VISIBLE
        freeTag.text = tag
        val followVisible = singer.followState != FollowState.UNSUPPORTED // 关注按钮的可见性
        // Only IDLE and FOLLOWED allow taps; any other visible state, such as UNKNOWN, leaves the
        // button shown but inert.
        val followEnabled = singer.followState == FollowState.IDLE || singer.followState == FollowState.FOLLOWED
        val followText = when (singer.followState) {
            FollowState.FOLLOWED -> itemView.context.getString(StringIds.followedText)
            else -> itemView.context.getString(StringIds.followText)
        }
        // The icon shows for IDLE and UNKNOWN but not for FOLLOWED, which alone gets the followed
        // text.
        val showIcon = singer.followState == FollowState.IDLE || singer.followState == FollowState.UNKNOWN // show icon
        followButton.visibility = if (followVisible) View.VISIBLE else View.GONE
        followButton.update(followText, showIcon)
        followButton.isEnabled = followVisible && followEnabled
        // Disabled buttons draw at 55 percent opacity, so UNKNOWN shows follow text and icon,
        // dimmed and with no listener.
        followButton.alpha = if (followButton.isEnabled) 1f else 0.55f
        // Clearing the listener when disabled keeps a recycled row from firing an earlier singer's
        // callback.
        followButton.setOnClickListener(if (followButton.isEnabled) {
            View.OnClickListener { onFollowClick(singer) }
        } else {
            null
        })
        updateFollowTouchArea()
        itemView.setOnClickListener { onClick(singer) }
    }
    //关注按钮触摸区域
    private fun updateFollowTouchArea() {
        // Drops a delegate left by an earlier bind when the button cannot take taps, so nearby
        // touches reach the row's own click.
        if (!followButton.isEnabled || followButton.visibility != View.VISIBLE) {
            itemView.touchDelegate = null
            return
        }
        // Posted so the hit rect is read after layout; expandTouchArea checks the state again
        // because another bind may run before the task does.
        itemView.post { expandTouchArea(this) }
    }

    companion object SingerViewHolderFactory {
        fun create(parent: ViewGroup): SingerViewHolder {
            val context = parent.context
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(context.dpToPxInt(20), 0, context.dpToPxInt(20), 0)
                background = createPressedStateDrawable(0)
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    context.dpToPxInt(76)
                )
            }
            val avatar = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            root.addView(
                avatar,
                LinearLayout.LayoutParams(context.dpToPxInt(55), context.dpToPxInt(55))
            )
            val textContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
            }
            // Weight 1 with zero width lets the text column fill what the 55 dp avatar and 76 dp
            // follow button leave.
            root.addView(textContainer, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                leftMargin = context.dpToPxInt(16)
                rightMargin = context.dpToPxInt(8)
            })
            val name = TextView(context).apply {
                styleSingleLineText(16f, 0xFF000000.toInt(), medium = true)
            }
            textContainer.addView(name)
            val secondRow = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            textContainer.addView(secondRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = context.dpToPxInt(5)
            })
            val songCount = TextView(context).apply {
                styleSingleLineText(13f, 0x70000000)
            }
            secondRow.addView(songCount)
            val freeTag = TextView(context).apply {
                styleSingleLineText(10f, 0xFFFF9F5A.toInt())
                visibility = View.GONE
            }
            secondRow.addView(freeTag, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = context.dpToPxInt(8)
            })
            val followButton = FollowButton(context)
            root.addView(followButton, LinearLayout.LayoutParams(context.dpToPxInt(76), context.dpToPxInt(36)))
            return SingerViewHolder(root, avatar, name, songCount, freeTag, followButton)
        }

        private fun expandTouchArea(holder: SingerViewHolder) {
            if (!holder.followButton.isEnabled || holder.followButton.visibility != View.VISIBLE) {
                holder.itemView.touchDelegate = null
                return
            }
            val delegateExtra = holder.itemView.dpToPxIntView(6) // dp
            val followRect = android.graphics.Rect()
            // getHitRect reports bounds in the parent's coordinates, and the button is a direct
            // child of the row, which matches the coordinates TouchDelegate expects.
            holder.followButton.getHitRect(followRect)
            // Clamped to the row; a 36 dp button centered in the 76 dp row has 20 dp free above
            // and below, so the 6 dp extra fits fully there.
            followRect.top = (followRect.top - delegateExtra).coerceAtLeast(0)
            followRect.bottom = (followRect.bottom + delegateExtra).coerceAtMost(holder.itemView.height)
            holder.itemView.touchDelegate =
                TouchDelegate(followRect, holder.followButton)
        }
    }
}
