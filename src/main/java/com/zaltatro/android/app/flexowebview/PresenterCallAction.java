/*
 * Wraps one call to EvleNiaPresenter.invokeLoadH5Pkg as an Action1. Every argument except the
 * route entity is fixed in final fields at construction, so the same instance replays identical
 * arguments for each route it receives.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

import rx.functions.Action1;

/**
 * Captures the arguments for EvleNiaPresenter.invokeLoadH5Pkg so they can be passed as an Action1.
 */
public final class PresenterCallAction implements Action1 {
    public final EvleNiaPresenter presenter;
    public final boolean useNewPreloader;
    public final String pid;
    public final OfflinePageTracker config;
    public final long batch;
    public final String url;
    public final String path;

    public PresenterCallAction(EvleNiaPresenter presenter, boolean useNewPreloader, String pid,
            OfflinePageTracker config, long batch, String url, String path) {
        this.presenter = presenter;
        this.useNewPreloader = useNewPreloader;
        this.pid = pid;
        this.config = config;
        this.batch = batch;
        this.url = url;
        this.path = path;
    }

    @Override
    public final void call(Object obj) {
        // The emitted value is cast to AppRouteEntity, so feeding any other type to call throws
        // ClassCastException here.
        EvleNiaPresenter.invokeLoadH5Pkg(presenter, useNewPreloader, pid, config, batch, url, path,
                (AppRouteEntity) obj);
    }
}
