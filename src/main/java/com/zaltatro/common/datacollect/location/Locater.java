/*
 * Wraps a location request behind a callback holder: locate forwards to requestLocation,
 * setCallback stores the callback, and release ends the wrapper's use. Past the proxy checks,
 * requestLocation and release take no further steps, and the stored callback is not read anywhere
 * in this class.
 */
package com.zaltatro.common.datacollect.location;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

class Locater {

    /**
     * Declares no methods, so the anonymous implementation in LocationThrottle has no behavior of
     * its own.
     */
    interface LocationCallback {

    }

    private LocationCallback callback;

    Locater() {
        // The context is fetched and its value discarded.
        AppState.getContext();
    }

    private void requestLocation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435595583506987L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    public void locate() {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy0Arg(this, 435591288539690L).isSupported) {
            return;
        }
        requestLocation();
    }

    public void setCallback(LocationCallback paramAMapLocationListener) {
        if (SwordSwitches.switches5 != null
            && SwordProxy.proxy1Arg(paramAMapLocationListener, this, 435582698605096L).isSupported) {
            return;
        }
        this.callback = paramAMapLocationListener;
    }

    public void release() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435586993572393L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }
}
