package com.zaltatro.android.evvivo.event;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

/**
 * A load outcome of an Evvivo page for the BI report (type 0 load failure, 1 engine exception)
 * with its message; the route entity of the package when the sender has one, else null.
 */
public class EvvivoBiEvent {
    public int type;
    public String msg;
    public AppRouteEntity appRouteEntity;

    public EvvivoBiEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public EvvivoBiEvent(int type, String msg, AppRouteEntity appRouteEntity) {
        this.type = type;
        this.msg = msg;
        this.appRouteEntity = appRouteEntity;
    }
}
