package scrollcheck;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Whether a vertical RecyclerView is scrolled fully to its start (top) or end (bottom); an empty
 * list is at both.
 */
public class ScrollPositionChecker {

    public static boolean isAtStart(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        return !recyclerView.canScrollVertically(-1);
    }

    public static boolean isAtEnd(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }
}
