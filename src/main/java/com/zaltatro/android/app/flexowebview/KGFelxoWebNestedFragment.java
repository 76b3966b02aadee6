package com.zaltatro.android.app.flexowebview;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.utils.ThreadUtils2;

/**
 * A web page nested inside a parent page (a tab of the listen main page): it keeps its own
 * loading view off and tells a parent that is an {@link OnLoadListener} when loading shows or
 * hides, when the refresh bar shows or is clicked, and each load state (1 title received,
 * 2 finished, 3 error).
 */
public class KGFelxoWebNestedFragment extends KGFelxoWebFragment implements ITingMainWebNestedFragment {

    /** The parent page of a nested web page. */
    public interface OnLoadListener {
        void onShowLoading();

        void onHideLoading();

        void onRefreshBarShown();

        void onRefreshClicked(boolean isRenderProcessGone);

        /** 1 title received, 2 load finished, 3 load error; called on the main thread. */
        void onLoadStateChanged(int state);
    }

    @Override
    public boolean canShowLoading() {
        return false;
    }

    @Override
    public void hideNewLoading() {
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                OnLoadListener listener = getLoadListener();
                if (listener != null) {
                    listener.onHideLoading();
                }
            }
        });
    }

    @Override
    public void onLoadError(String url) {
        super.onLoadError(url);
        notifyParentState(3);
    }

    @Override
    public void onLoadFinished(String url) {
        super.onLoadFinished(url);
        notifyParentState(2);
    }

    @Override
    public void onReceiveTitle(String title) {
        super.onReceiveTitle(title);
        notifyParentState(1);
    }

    @Override
    public void onRefreshViewClick(View v) {
        super.onRefreshViewClick(v);
        OnLoadListener listener = getLoadListener();
        if (listener != null) {
            listener.onRefreshClicked(isRenderProcessGone);
        }
    }

    @Override
    public void setPage1203Time(long pageTime) {
        super.setPage1203Time(pageTime);
        hideNewLoading();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        OnLoadListener listener = getLoadListener();
        if (listener != null) {
            listener.onShowLoading();
        }
    }

    @Override
    public void showRefreshBar() {
        // Shown a moment later, as the nested vip page does, so the parent's own layout settles.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                showParentRefreshBar();
            }
        }, 100);
    }

    private void showParentRefreshBar() {
        super.showRefreshBar();
        OnLoadListener listener = getLoadListener();
        if (listener != null) {
            listener.onRefreshBarShown();
        }
    }

    private void notifyParentState(final int state) {
        final OnLoadListener listener = getLoadListener();
        if (listener != null) {
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadStateChanged(state);
                }
            });
        }
    }

    private OnLoadListener getLoadListener() {
        Fragment parent = getParentFragment();
        return parent instanceof OnLoadListener ? (OnLoadListener) parent : null;
    }
}
