/*
 * Bridges callbacks from a pull-to-refresh delegate of type l_2 to two optional listeners, one for
 * the header and one for the footer. Commands for refreshing, header or footer activity and pull
 * enabling go the other way, to the delegate. setPullToRefreshDelegate registers three fixed
 * callback objects on the delegate. Each callback checks its listener for null on every call, so
 * listeners can be set or replaced before or after the delegate. Every command method does nothing
 * while no delegate is set.
 */
package com.facebook.litho.widget;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class PullToRefreshEventsController {

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Null until setPullToRefreshDelegate is called with a value; the command methods skip their
     * call while it is null.
     */
    private l_2 pullToRefreshDelegate;

    private OnHeaderChangeListener headerListener;

    private OnFooterChangeListener footerListener;

    /**
     * Created once per controller, so the same instances are registered with whichever delegate is
     * set.
     */
    private final OnRecyclerLoadCallback.OnChangeViewHeightListener changeViewHeightListener =
            new OnRecyclerLoadCallback.OnChangeViewHeightListener() {

                // Here a routes to the footer and b to the header, with the int passed through as
                // the move distance.
                @Override
                public void a(int h) {
                    if (footerListener != null) {
                        footerListener.onFooterMove(h);
                    }
                }

                @Override
                public void b(int h) {
                    if (headerListener != null) {
                        headerListener.onHeaderMove(h);
                    }
                }
            };

    /**
     * Relays the start of refreshing to the matching side's listener.
     */
    private final OnRecyclerLoadCallback.OnLoadListener loadListener =
            new OnRecyclerLoadCallback.OnLoadListener() {

                @Override
                public void onFooterRefreshing() {
                    if (footerListener != null) {
                        footerListener.onFooterRefreshing();
                    }
                }

                @Override
                public void onHeaderRefreshing() {
                    if (headerListener != null) {
                        headerListener.onHeaderRefreshing();
                    }
                }
            };

    /**
     * Here a carries header state and b footer state, the reverse of the height callbacks above.
     * State ids pass through unchanged.
     */
    private final OnRecyclerLoadCallback.OnDragStateChangeListener dragStateChangeListener =
            new OnRecyclerLoadCallback.OnDragStateChangeListener() {

                @Override
                public void a(int stateId) {
                    if (headerListener != null) {
                        headerListener.onHeaderStateChange(stateId);
                    }
                }

                @Override
                public void b(int stateId) {
                    if (footerListener != null) {
                        footerListener.onFooterStateChange(stateId);
                    }
                }
            };

    /**
     * Package-private accessor that may return null.
     */
    l_2 getPullToRefreshDelegate() {
        return pullToRefreshDelegate;
    }

    public void setRefreshing(boolean refreshing) {
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.H(refreshing);
        }
    }

    /**
     * true calls m and false calls q on the delegate.
     */
    public void setHeaderActive(boolean active) {
        if (pullToRefreshDelegate != null) {
            if (active) {
                pullToRefreshDelegate.m();
            } else {
                pullToRefreshDelegate.q();
            }
        }
    }

    public void setPullEnabled(boolean enabled) {
        if (pullToRefreshDelegate != null) {
            pullToRefreshDelegate.J(enabled);
        }
    }

    /**
     * true calls n and false calls s on the delegate.
     */
    public void setFooterActive(boolean active) {
        if (pullToRefreshDelegate != null) {
            if (active) {
                pullToRefreshDelegate.n();
            } else {
                pullToRefreshDelegate.s();
            }
        }
    }

    /**
     * Replaces any previous listener; with null, footer events are dropped.
     */
    public void setFooterChangeListener(OnFooterChangeListener onFooterChangeListener) {
        this.footerListener = onFooterChangeListener;
    }

    public void setHeaderChangeListener(OnHeaderChangeListener onHeadreChangeListener) {
        this.headerListener = onHeadreChangeListener;
    }

    /**
     * Only a non-null delegate receives the three callbacks. A delegate set earlier is left as it
     * was.
     */
    public void setPullToRefreshDelegate(l_2 pullToRefreshDelegate) {
        this.pullToRefreshDelegate = pullToRefreshDelegate;
        if (this.pullToRefreshDelegate != null) {
            this.pullToRefreshDelegate.K(changeViewHeightListener);
            this.pullToRefreshDelegate.L(loadListener);
            this.pullToRefreshDelegate.M(dragStateChangeListener);
        }
    }

    /**
     * Implemented by the header side. Moves, state ids and refresh starts arrive through the
     * controller's callbacks above.
     */
    @SdkMark(code = 111)
    public interface OnHeaderChangeListener {

        void onHeaderMove(int moveDistance);

        void onHeaderStateChange(int state);

        void onHeaderRefreshing();
    }

    @SdkMark(code = 111)
    public interface OnFooterChangeListener {
        void onFooterMove(int moveDistance);

        void onFooterStateChange(int state);

        void onFooterRefreshing();
    }
}
