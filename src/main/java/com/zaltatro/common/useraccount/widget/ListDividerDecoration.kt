/*
 * Spaces RecyclerView items apart and draws a thin full-width line in each gap. getItemOffsets
 * reserves the gap and onDraw paints into it, so both must keep using the same spacing value.
 */
package com.zaltatro.common.useraccount.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.dpToPx
import app.ui.dpToPxInt
import skin.custom.SkinManager
import skincolor.SkinColorKey

class ListDividerDecoration : RecyclerView.ItemDecoration() {
    private val spacing = dpToPxInt(8)
    private val lineHeight = dpToPx(0.5f)
    private val dividerPaint = Paint()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // The first item gets only a bottom gap, the last only a top gap, and the rest get both,
        // so adjacent items sit two spacings apart; a one-item list takes the first branch.
        when (pos) {
            0 -> {
                outRect.bottom = spacing
            }

            parent.adapter!!.itemCount - 1 -> {
                outRect.top = spacing
            }

            else -> {
                outRect.bottom = spacing
                outRect.top = spacing
            }
        }
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val count = parent.getChildCount()
        val width = parent.getWidth()
        // Stops one short, so no line is drawn after the last visible child.
        for (i in 0 until count - 1) {
            val view = parent.getChildAt(i)
            // The line starts one spacing below the child's bottom, at the middle of the
            // two-spacing gap.
            val top = view.bottom.toFloat() + spacing
            val bottom = top + lineHeight
            c.drawRect(
                0f, top, width.toFloat(), bottom, dividerPaint.apply {
                    // The colour is read from the skin on every draw, so a skin change shows on
                    // the next redraw.
                    color = SkinManager.getInstance().getColor(SkinColorKey.LINE)
                }
            )
        }
    }
}
