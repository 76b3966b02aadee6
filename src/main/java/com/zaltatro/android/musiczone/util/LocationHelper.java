/*
 * Holds a location client created from the application context, plus a receive listener.
 * requestLocation hands its request to startLocation with a null client option, and
 * setReceiveListener only stores the listener in a field. Each method first checks a SwordProxy
 * hook and returns early when that hook reports the call as supported.
 */
package com.zaltatro.android.musiczone.util;

import app.context2.AppState;
import app.location2.LocationRequest;
import app.location2.LocationServiceBase;
import app.location.LocationClientImpl;

import com.zaltatro.common.location.KGMapLocationClient;
import com.zaltatro.common.location.KGMapLocationClientOption;
import com.zaltatro.ktv.android.common.util.LocationTask$OnLocationReceiveListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocationHelper {
    /**
     * Built once per instance when the object is constructed, using the context held by AppState.
     */
    private KGMapLocationClient locationClient = new LocationClientImpl(AppState.getContext());

    private final LocationServiceBase callback = new LocationServiceBase() { };
    private LocationTask$OnLocationReceiveListener receiveListener;

    public void startLocation(KGMapLocationClientOption option, LocationRequest reason) {
        if(SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(option, reason, this, 277579442437148L).isSupported) {
            return;
        }
    }

    public void requestLocation(LocationRequest request) {
        if(SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(request, this, 277566557535257L).isSupported) {
            return;
        }
        this.startLocation((KGMapLocationClientOption)null, request);
    }

    public void setReceiveListener(LocationTask$OnLocationReceiveListener listener) {
        if(SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 277570852502554L).isSupported) {
            return;
        }
        // Replaces any listener set earlier.
        this.receiveListener = listener;
    }
}
