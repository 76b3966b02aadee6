package scroll;

import androidx.recyclerview.widget.RecyclerView;

/** Whether a vertical list stands at its top or bottom edge (it can scroll no further that way): the pull-to-refresh views' readiness checks. */
public final class ScrollEdgeHelper {

    private ScrollEdgeHelper() {
    }

    public static boolean isAtTop(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    public static boolean isAtBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }
}
