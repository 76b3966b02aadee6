/*
 * Declares a location client: start takes a request, client options, a listener and a Looper and
 * returns an int; setListener replaces the listener.
 */
package com.zaltatro.common.location;

import android.os.Looper;

import app.location2.LocationServiceBase;
import app.location2.LocationRequest;

/**
 * 基础的 地图定位客户端,该类定义了一些定位的基本接口;
 */
public interface KGMapLocationClient {

    /**
     * 发起定位请求
     */
    int start(final LocationRequest locationRequest, final KGMapLocationClientOption clientOption, LocationServiceBase listener, Looper looper);

    void setListener(LocationServiceBase listener);

}
