/*
 * Tells whether a RecyclerView using a LinearLayoutManager (or a subclass) is scrolled to its last
 * item (a) or its first item (c). b and d accept any View and return false when it is not a
 * RecyclerView. A list with no attached children counts as being at either end, while any other
 * layout manager gives false.
 */
package scrollhelper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.widget.ViewUtils;

public class RecyclerViewScrollUtils {
    public static boolean a(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int lastVisible = linearManager.findLastVisibleItemPosition();
            // getChildAt returns null when the list has no attached children, and that case is
            // reported as being at the bottom.
            View lastChild = rv.getChildAt(rv.getChildCount() - 1);
            if (lastChild == null) {
                return true;
            }
            // A zero-height last child moves the position on by one: with 10 items and lastVisible
            // 8, it becomes 9, which equals getItemCount() - 1, so the edge test runs.
            if (lastChild.getHeight() == 0) {
                lastVisible++;
            }
            if (lastVisible == manager.getItemCount() - 1) {
                int bottomLimit = ViewUtils.getBottomLimit(lastChild);
                // The end also requires the child's bottom edge at or below the limit
                // ViewUtils.getBottomLimit gives for that child.
                if (lastChild.getBottom() >= bottomLimit) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean b(View view) {
        if (view instanceof RecyclerView) {
            return a((RecyclerView) view);
        }
        return false;
    }

    public static boolean c(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int firstVisible = linearManager.findFirstVisibleItemPosition();
            View firstChild = rv.getChildAt(0);
            if (firstChild == null) {
                return true;
            }
            // Mirror of the bottom case: a zero-height first child moves the position back by one,
            // so 1 becomes 0 and the top edge test against ViewUtils.getTopLimit runs.
            if (firstChild.getHeight() == 0) {
                firstVisible--;
            }
            if (firstVisible == 0) {
                int topLimit = ViewUtils.getTopLimit(firstChild);
                if (firstChild.getTop() >= topLimit) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean d(View view) {
        if (view instanceof RecyclerView) {
            return c((RecyclerView) view);
        }
        return false;
    }
}
