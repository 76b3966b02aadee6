/*
 * Spaces list items horizontally. The first item gets 13 dp on its left, and each later item gets
 * 4 dp. The last item also gets 13 dp on its right.
 */
package app.musicgroup.photo

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.common.utils.ByteConvertUtils as DensityUtils

class IxneZaItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        when (position) {
            0 -> {
                outRect.left = DensityUtils.dpToPx(context, 13)
            }
            // With a single item, position 0 takes the first branch, so that item gets no right
            // margin.
            parent.adapter!!.itemCount - 1 -> {
                outRect.left = DensityUtils.dpToPx(context, 4)
                outRect.right = DensityUtils.dpToPx(context, 13)
            }
            else -> {
                outRect.left = DensityUtils.dpToPx(context, 4)
            }
        }
    }
}
