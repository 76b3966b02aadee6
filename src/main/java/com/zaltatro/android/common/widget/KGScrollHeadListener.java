/*
 * Keeps a header layout in step with a scrolling list by scrolling scrollRelateLayout as far as
 * the list's first row has moved, capped at the layout's limit height. The AbsListView callbacks
 * and the RecyclerView callback onScrolled each turn the first child's top into an offset and pass
 * it to updateHeadPosition. updateHeadPosition also slides an optional header bar by changing its
 * top margin. When scrollRelateLayout is null, the callbacks do nothing beyond the superclass call
 * and logging.
 */
package com.zaltatro.android.common.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.utils.ImageScrollListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public class KGScrollHeadListener extends ImageScrollListener {
    /**
     * Scrolled by every callback; its getLimmitHeight caps the offsets passed to
     * updateHeadPosition.
     */
    protected KGScrollRelateLayout scrollRelateLayout;
    /**
     * Either flag being false stops both AbsListView callbacks, which read them only through the
     * getters below.
     */
    protected boolean scrollEnabled = true;
    protected boolean stateEnabled = true;
    private LinearLayout headerBar;
    /**
     * Zero means the edit bar has not been measured yet, so it is looked up again on each update
     * until a positive height is found.
     */
    private int editBarHeight = 0;

    /**
     * Returns 0 when the layout or the view is missing, or before the view has been laid out.
     */
    private int getEditBarHeight() {
        View sv = scrollRelateLayout;
        if (sv == null) {
            return 0;
        }
        View v = sv.findViewById(R.ViewIdResources.tab_song_edit_bar);
        if (v != null) {
            return v.getHeight();
        }
        return 0;
    }

    /**
     * Callers must check that scrollRelateLayout is non-null first. When the header bar is
     * visible, the bar is pushed down by the part of the edit bar still shown.
     */
    private void updateHeadPosition(int x, int scollY) {
        scrollRelateLayout.scrollTo(x, scollY);
        if (headerBar != null && headerBar.getVisibility() == View.VISIBLE) {
            if (editBarHeight <= 0) {
                editBarHeight = getEditBarHeight();
            }
            int editBarHeight = this.editBarHeight;
            if (headerBar != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
                // With a 40 px edit bar, scollY 10 gives a top margin of 30 and scollY 40 gives 0.
                // Above 40, neither branch runs and the margin keeps its last value.
                if (scollY >= 0 && scollY <= editBarHeight) {
                    lp.topMargin = editBarHeight - scollY;
                } else if (scollY <= 0) {
                    // A negative offset only changes the margin once its size reaches the edit bar
                    // height: -50 with a 40 px bar gives 10.
                    int _scrollY = Math.abs(scollY);
                    if (_scrollY >= editBarHeight) {
                        lp.topMargin = _scrollY - editBarHeight;
                    }
                }
                // Writing the params back requests a new layout pass even when the margin did not
                // change.
                headerBar.setLayoutParams(lp);
            }
        }
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isStateEnabled() {
        return stateEnabled;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isScrollEnabled()) {
            return;
        }
        if (!isStateEnabled()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("Scroll", view.toString() + " onScroll");
        }
        if (scrollRelateLayout != null) {
            // Row 0 is on screen, so its top gives the distance scrolled. With a limit of 120, top
            // -50 scrolls to 50, top -200 clamps to 120, and a positive top resets to 0.
            if (firstVisibleItem <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("Scroll", "onScroll:firstVisibleItem <= 0");
                }
                View child = view.getChildAt(0);
                if (child != null) {
                    int top = child.getTop();
                    if (top <= 0) {
                        if (-top <= scrollRelateLayout.getLimmitHeight()) {
                            updateHeadPosition(0, 0 - top);
                        } else {
                            updateHeadPosition(0, scrollRelateLayout.getLimmitHeight());
                        }
                    } else {
                        updateHeadPosition(0, 0);
                    }
                }
            } else {
                DebugLog.logDebugPair("Scroll", "onScroll:firstVisibleItem > 0 : " + scrollRelateLayout.getLimmitHeight() + " / " + scrollRelateLayout.getScrollY());
                // Row 0 is off screen, so the header is collapsed fully, but only if it is not
                // already at the limit.
                if (scrollRelateLayout.getLimmitHeight() > scrollRelateLayout.getScrollY()) {
                    updateHeadPosition(0, scrollRelateLayout.getLimmitHeight());
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isScrollEnabled()) {
            return;
        }
        if (!isStateEnabled()) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("Scroll", view.toString() + " onScrollStateChanged : " + scrollState);
        }
        if (scrollRelateLayout != null) {
            // The RecyclerView state constants share values 0, 1 and 2 with AbsListView's idle,
            // touch-scroll and fling states, so they match scrollState here.
            switch (scrollState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    int firstVisPos = view.getFirstVisiblePosition();
                    if (firstVisPos <= 0) {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int top = child.getTop();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("Scroll", "onScrollStateChanged : " + top + " / " + firstVisPos);
                            }
                            // Unlike onScroll, an offset beyond the limit is not clamped here and
                            // leaves the header where it is.
                            if (top <= 0) {
                                if (-top <= scrollRelateLayout.getLimmitHeight()) {
                                    updateHeadPosition(0, 0 - top);
                                }
                            }
                        }
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("Scroll", "onScrollStateChanged111 : " + firstVisPos);

                        }
                    }
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A drag that starts with row 0 off screen snaps the header fully collapsed.
                    if (view.getFirstVisiblePosition() > 0) {
                        updateHeadPosition(0, scrollRelateLayout.getLimmitHeight());
                    } else {
                        View child = view.getChildAt(0);
                        if (child != null) {
                            int top = child.getTop();
                            if (top <= 0) {
                                if (-top <= scrollRelateLayout.getLimmitHeight()) {

                                    updateHeadPosition(0, 0 - top);
                                }
                            }
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if (view instanceof KGRecyclerView) {
            KGRecyclerView rv = (KGRecyclerView) view;
            // With 2 leading extras, position 2 becomes 0 and counts as the list top. -1, meaning
            // no fully visible item, also floors to 0.
            int firstVisibleItemPosition = rv.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition() - rv.getLeadingExtraCount();
            int firstVisibleItem = firstVisibleItemPosition < 0 ? 0 : firstVisibleItemPosition;
            // This path checks only visibility, not isScrollEnabled or isStateEnabled.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (scrollRelateLayout != null) {
                if (firstVisibleItem <= 0) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("Scroll", "onScroll:firstVisibleItem <= 0");
                    }
                    View child = view.getChildAt(0);
                    if (child != null) {
                        int top = child.getTop();
                        if (top <= 0) {
                            if (-top <= scrollRelateLayout.getLimmitHeight()) {
                                updateHeadPosition(0, 0 - top);
                            } else {
                                updateHeadPosition(0, scrollRelateLayout.getLimmitHeight());
                            }
                        } else {
                            updateHeadPosition(0, 0);
                        }
                    }
                } else {
                    DebugLog.logDebugPair("Scroll", "onScroll:firstVisibleItem > 0 : " + scrollRelateLayout.getLimmitHeight() + " / " + scrollRelateLayout.getScrollY());
                    if (scrollRelateLayout.getLimmitHeight() > scrollRelateLayout.getScrollY()) {
                        updateHeadPosition(0, scrollRelateLayout.getLimmitHeight());
                    }
                }
            }

        }
    }
}
