package com.zaltatro.ktv.android.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.location2.LocationRequest;

import com.zaltatro.common.location.KGLocationUtil;

/**
 * Location task of a ktv page: made from the page's context, it holds the receive listener, the
 * last request and the fix it read, and tells whether the system location service is on.
 */
public class CardData {

    private static CardData instance;

    /**
     * Whether a fix already held may answer a request; a page that wants a fresh fix turns it off.
     */
    public boolean enabled = true;

    private final Context context;

    private Location location;

    private LocationTask$OnLocationReceiveListener listener;

    private LocationRequest lastRequest;

    private CardData(Context context) {
        this.context = context;
    }

    public static CardData from(Context context) {
        return new CardData(context);
    }

    /**
     * The task that the pages share, made from the application context.
     */
    public static synchronized CardData getInstance(Context context) {
        if (instance == null) {
            instance = new CardData(context.getApplicationContext());
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(LocationTask$OnLocationReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the request while location requests are allowed and the location service is on, and
     * reads the system's last known fix unless a held one may answer.
     */
    public void request(LocationRequest request) {
        if (KGLocationUtil.isLocationRequestAllowed() && isLocationOpen()) {
            lastRequest = request;
            if (!enabled || location == null) {
                location = readLastKnownLocation();
            }
        }
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    private Location readLastKnownLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return network != null ? network : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission no fix is read; a held one stays.
            return location;
        }
    }

    public boolean isLocationOpen() {
        return KGLocationUtil.isLocationEnabled(context);
    }
}
