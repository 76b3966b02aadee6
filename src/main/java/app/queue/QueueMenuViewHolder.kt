/*
 * Wraps a queue menu row view for RecyclerView and has no binding logic of its own.
 */
package app.queue

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class QueueMenuViewHolder(
        itemView: View) : RecyclerView.ViewHolder(itemView) {
}
