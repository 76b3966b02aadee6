/*
 * Deprecated location holder built on LocationServiceBase with a LocationClientImpl client.
 * getInstance never reuses the current object: it destroys any existing instance and returns a new
 * one, so holders of an earlier reference keep a destroyed object. startLocation only records the
 * result listener. destroy clears that listener, sets this instance as the client's listener and
 * clears the static reference.
 */
package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.common.location.KGMapLocationClient;

import app.context2.AppState;
import app.location.LocationClientImpl;
import app.location2.LocationRequest;
import app.location2.LocationServiceBase;

@Deprecated
public class LocationInstance extends LocationServiceBase {

    private static volatile LocationInstance instance;
    private KGMapLocationClient client = null;
    private LocationResultListener resultListener;
    /**
     * This initializer runs before the constructor body, so the client is built with the app
     * context.
     */
    private Context context = AppState.getContext();


    private LocationInstance() {
        client = new LocationClientImpl(context);
    }

    public static LocationInstance getInstance() {
        // The volatile field is read once into a local, so the null check and the destroy call use
        // the same object.
        LocationInstance current = instance;
        if (current != null) {
            current.destroy();
        }
        instance = new LocationInstance();
        return instance;
    }

    public synchronized void destroy() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("demo_location", "location 销毁");
        }
        resultListener = null;

        if (client != null) {
            client.setListener(this);
        }
        instance = null;
    }


    public synchronized void startLocation(LocationResultListener resultListener, LocationRequest request) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("demo_loacation", "start location");
        }
        this.resultListener = resultListener;

    }

    public interface LocationResultListener {
        void onLocateResult(boolean success, int locationType);
    }
}
