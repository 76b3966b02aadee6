package recyclerext

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs [notify] (an adapter notification) now, or, while [recyclerView] is computing a layout
 * (when RecyclerView refuses adapter changes with an IllegalStateException), posted to run after
 * that pass. A null recycler view runs it now.
 */
fun RecyclerView.Adapter<*>.safeNotifyDataChanged(recyclerView: RecyclerView?, notify: () -> Unit) {
    if (recyclerView != null && recyclerView.isComputingLayout) {
        recyclerView.post { notify() }
    } else {
        notify()
    }
}
