/*
 * Draws one time option row: either the minute count with its label, or a custom-entry caption for
 * types 1 and 2, plus a check icon that follows the item's selection flag. Both icons are built
 * once per holder when it is created, then swapped on each refresh.
 */
package misc

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zaltatro.common.R
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.shortvideo.util.DrawableBuilder
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import skincolor.SkinColorKey
import skin.custom.SkinManager

class SelectTimeViewHolder(itemView: View) : KGRecyclerView.ViewHolder<SelectTimeItem>(itemView) {

    private val timeText: TextView = itemView.findViewById(R.id.time_tv)
    private val timeLabel: TextView = itemView.findViewById(R.id.time_label)
    private val selectedFlag: ImageView = itemView.findViewById(R.id.parental_time_selected_flag)
    private val customText: TextView = itemView.findViewById(R.id.tv_custom)

    /**
     * Assigned in the init block, so they are set before any refresh.
     */
    private lateinit var unselectIcon: Drawable
    private lateinit var selectIcon: Drawable

    init {
        initIcons()
    }

    private fun initIcons() {
        selectIcon = ContextCompat.getDrawable(itemView.context, R.drawable.icon_checkbox_select)!!
        // Mutating first keeps the tint below from changing other drawables loaded from the same
        // resource.
        selectIcon.mutate()
        DrawableCompat.clearColorFilter(selectIcon)
        DrawableCompat.setTint(selectIcon, ContextCompat.getColor(itemView.context, R.color.cylevel_minors_primary));
        // SRC_IN paints the tint color over the icon's shape and keeps its transparency.
        DrawableCompat.setTintMode(selectIcon, PorterDuff.Mode.SRC_IN);

        // The unselected icon is an outline with a 1.5dp stroke and a 9dp corner radius, colored
        // from the skin.
        unselectIcon = DrawableBuilder().setStrokeWidth(DeviceInfoUtils.dpToPx(itemView.context, 1.5f))
            .setStrokeColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE))
            .setRadius(DeviceInfoUtils.dpToPx(itemView.context, 9f)).build()
    }

    override fun refresh(item: SelectTimeItem, position: Int) {
        item.run {
            // type 1：自定义时长，type 2：自定义时间段
            if (type == 1 || type == 2) {
                customText.visibility = View.VISIBLE
                timeText.visibility = View.GONE
                timeLabel.visibility = View.GONE
                if (type == 1) {
                    customText.text = "自定义时长"
                } else {
                    customText.text = "自定义时间"
                }
            } else {
                customText.visibility = View.GONE
                timeText.visibility = View.VISIBLE
                timeLabel.visibility = View.VISIBLE
                // For example, an item with 30 minutes and type 0 shows 30.
                timeText.text = minutes.toString()
            }

            selectedFlag.isEnabled = false
            if (isSelected) {
                selectedFlag.setImageDrawable(selectIcon)
            } else {
                selectedFlag.setImageDrawable(unselectIcon)
            }
        }
    }
}
