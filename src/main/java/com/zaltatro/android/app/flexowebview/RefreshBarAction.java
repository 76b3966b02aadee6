/*
 * Scheduled action that asks the presenter's view to show its load-refresh bar when no network is
 * available.
 */
package com.zaltatro.android.app.flexowebview;

import rx.functions.Action0;

/**
 * 网络不可用时显示重试界面。
 */
final class RefreshBarAction implements Action0 {
    
    final EvleNiaPresenter presenter;
    
    RefreshBarAction(EvleNiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
    EvleNiaPresenter.getView(presenter).showLoadRefreshBar();
    }
}
