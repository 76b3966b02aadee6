package com.zaltatro.android.app.miniapp.engine.entity;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

/**
 * Parameters of a mini app package query: the route that asked to load the app.
 */
public class AppQueryEntity implements INoProguard {
    private final AppRouteEntity appRouteEntity;

    public AppQueryEntity(AppRouteEntity appRouteEntity) {
        this.appRouteEntity = appRouteEntity;
    }

    public AppRouteEntity getAppRouteEntity() {
        return appRouteEntity;
    }
}
