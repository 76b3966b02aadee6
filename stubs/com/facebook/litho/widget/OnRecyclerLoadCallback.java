// Stand-in for a callback type of the forked Litho build the VectorLayout renderer was written for (no registry
// serves it; served Litho 0.41.1 has no pull-to-refresh): the pull-to-refresh delegate's listeners, members as the
// tree's PullToRefreshEventsController implements them (a/b: footer/header heights; header/footer drag states).
package com.facebook.litho.widget;

public final class OnRecyclerLoadCallback {
    private OnRecyclerLoadCallback() {
    }

    public interface OnChangeViewHeightListener {
        void a(int footerHeight);

        void b(int headerHeight);
    }

    public interface OnLoadListener {
        void onFooterRefreshing();

        void onHeaderRefreshing();
    }

    public interface OnDragStateChangeListener {
        void a(int headerState);

        void b(int footerState);
    }
}
