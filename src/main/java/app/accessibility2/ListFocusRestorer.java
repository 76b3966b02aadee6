/*
 * Finds the list item view that an adapter's persisted accessibility focus points to and gives it
 * accessibility focus or takes it away. getFocusHelper reads the list's adapter, unwrapping a
 * WrapperListAdapter, and takes its focus object either directly or from a provider.
 * FocusViewLocator then maps the stored row to a visible child and the stored column to a view
 * inside it, recursing into nested lists. focusListItem and clearItemFocus each build a fresh
 * locator per call, so they read the adapter's focus values at the time of the call.
 */
package app.accessibility2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocus;
import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocusProvider;

public abstract class ListFocusRestorer {

    /**
     * Used for the recursive step, so nested lists resolve their own adapter's focus the same way
     * as the outer list.
     */
    static FocusViewLocator forGroup(ViewGroup list) {
        return getFocusHelper(list);
    }

    private static class FocusViewLocator {

        private final IKtvListPersistAccessibilityFocus focus;

        private FocusViewLocator(IKtvListPersistAccessibilityFocus focus) {
            this.focus = focus;
        }

        static View findFocusedView(FocusViewLocator helper, ViewGroup group) {
            return helper.findVisibleItemView(group);
        }

        private View findVisibleItemView(ViewGroup list) {
            // A column of -1 means nothing is stored and yields null; the row is not checked here,
            // but a row outside the visible range fails the bounds checks below.
            if (list != null && focus != null && focus.getFocusColumn() != AdapterView.INVALID_POSITION) {
                final int currentPosition = focus.getFocusRow();
                View currentItem = null;
                if (list instanceof AdapterView) {
                    final int firstVisiblePosition = ((AdapterView)list).getFirstVisiblePosition();
                    // Converts an adapter position to a child index: focus row 12 with first
                    // visible position 10 gives child 2. If row 12 is scrolled off screen, the
                    // index falls outside 0..childCount-1 and currentItem stays null.
                    final int row = currentPosition - firstVisiblePosition;
                    if (row >= 0 && row < list.getChildCount()) {
                        currentItem = list.getChildAt(row);
                    }

                } else if (list instanceof RecyclerView) {
                    final RecyclerView.LayoutManager manager = ((RecyclerView)list).getLayoutManager();
                    if (manager != null) {
                        // For layout managers other than LinearLayoutManager the first visible
                        // position is taken as 0, so the stored row is used directly as the child
                        // index.
                        int firstVisiblePosition = 0;
                        if (manager instanceof LinearLayoutManager) {
                            firstVisiblePosition = ((LinearLayoutManager)manager).findFirstVisibleItemPosition();
                        }
                        final int row = currentPosition - firstVisiblePosition;
                        if (row >= 0 && row < manager.getChildCount()) {
                            currentItem = manager.getChildAt(row);
                        }
                    }
                }
                // The stored column is handed to ViewUtils.findView together with the row view,
                // which may still be null at this point.
                View subItem = ViewUtils.findView(currentItem, focus.getFocusColumn());
                // When the match is itself a group, its own adapter focus is followed; if that
                // finds nothing the outer match is kept, so the deepest view that resolves is
                // returned.
                if (subItem instanceof ViewGroup) {
                    final View sub = ListFocusRestorer.forGroup((ViewGroup) subItem).findVisibleItemView(((ViewGroup) subItem));
                    if (sub != null) {
                        subItem = sub;
                    }
                }
                return subItem;
            }
            return null;
        }
    }

    /**
     * Never returns null: without a focus source it returns a locator with a null focus, whose
     * lookups then return null.
     */
    @NonNull
    private static FocusViewLocator getFocusHelper(ViewGroup messages) {
        Object adapter = null;
        if (messages instanceof AdapterView) {
            adapter = ((AdapterView<?>)messages).getAdapter();
            if (adapter instanceof WrapperListAdapter) {
                adapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
            }
        } else if (messages instanceof RecyclerView) {
            adapter = ((RecyclerView)messages).getAdapter();
        }
        final IKtvListPersistAccessibilityFocus focus;
        if (adapter instanceof IKtvListPersistAccessibilityFocus) {
            focus = (IKtvListPersistAccessibilityFocus)adapter;
        } else if (adapter instanceof IKtvListPersistAccessibilityFocusProvider) {
            focus = ((IKtvListPersistAccessibilityFocusProvider)adapter).getAccessibilityFocus();
        } else {
            focus = null;
        }
        return new FocusViewLocator(focus);
    }

    /**
     * Only a resolved item that is VISIBLE gets focus; an invisible item or an unresolved position
     * leaves the list unchanged.
     */
    @SuppressLint("NewApi")
    public static void focusListItem(ViewGroup list) {
        View currentItem = FocusViewLocator.findFocusedView(getFocusHelper(list), list);
        if (currentItem != null && currentItem.getVisibility() == View.VISIBLE) {
            currentItem.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    /**
     * Returns true only when a resolved item held accessibility focus and the clear action was
     * sent to it.
     */
    @SuppressLint("NewApi")
    public static boolean clearItemFocus(ViewGroup list) {
        View currentItem = FocusViewLocator.findFocusedView(getFocusHelper(list), list);
        boolean clearFocus = currentItem != null && currentItem.isAccessibilityFocused();
        if (clearFocus) {
            currentItem.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        return clearFocus;
    }
}
