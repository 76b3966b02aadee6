package listener;

import android.widget.AbsListView;

/**
 * Scroll listener of a media grid: every change of the scroll state goes to handleScrollState
 * (the picker grid pauses image loads while touched and resumes them on a fling). onScroll does
 * nothing here; subclasses that override it call super.
 */
public abstract class MediaScrollListener implements AbsListView.OnScrollListener {

    public abstract void handleScrollState(int scrollState);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        handleScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
