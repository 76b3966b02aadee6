package stickyheader;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.uilib.widget.recyclerview.sticky.OnStickyChangeListener;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyHeadContainer;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyJudgeable;

/**
 * Keeps a list's current sticky row shown in a StickyHeadContainer laid over the list's top. On each
 * draw it finds the last sticky row at or above the first visible one, has the container show it,
 * and reports the header's offset: 0, or negative while the next sticky row, reaching the header's
 * bottom, pushes it up. With no sticky row above, it reports onNoSticky.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    protected RecyclerView.Adapter adapter;
    protected StickyJudgeable stickyJudgeable;
    protected StickyHeadContainer stickyHeadContainer;
    private OnStickyChangeListener onStickyChangeListener;

    public StickyHeaderDecoration(StickyHeadContainer stickyHeadContainer, StickyJudgeable stickyJudgeable) {
        this.stickyHeadContainer = stickyHeadContainer;
        this.stickyJudgeable = stickyJudgeable;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        this.onStickyChangeListener = listener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        adapter = parent.getAdapter();
        if (adapter == null || stickyHeadContainer == null) {
            return;
        }
        int firstVisible = getFirstVisiblePosition(parent.getLayoutManager());
        int found = findStickyPosition(firstVisible);
        if (found >= 0) {
            stickyHeadContainer.onDataChange(found);
            int headHeight = stickyHeadContainer.getChildHeight();
            View below = parent.findChildViewUnder(c.getWidth() / 2f, headHeight + 0.01f);
            int offset = 0;
            if (below != null && isStickyView(parent, below) && below.getTop() > 0) {
                offset = below.getTop() - headHeight;
            }
            if (onStickyChangeListener != null) {
                onStickyChangeListener.onStickyChange(offset);
            }
        } else if (onStickyChangeListener != null) {
            onStickyChangeListener.onNoSticky();
        }
    }

    /** First visible position of the list (linear and grid layouts; others 0). */
    public int getFirstVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    /** The last sticky position at or before i, or -1. */
    public int findStickyPosition(int i) {
        if (stickyJudgeable != null) {
            for (int p = i; p >= 0; p--) {
                if (stickyJudgeable.isStickyItem(p)) {
                    return p;
                }
            }
        }
        return -1;
    }

    /** Whether the child view of parent is a sticky row. */
    public boolean isStickyView(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && stickyJudgeable != null && stickyJudgeable.isStickyItem(position);
    }
}
