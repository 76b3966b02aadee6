package com.zaltatro.ktv.android.common.util;

import android.content.Context;

import app.location2.LocationRequest;

import com.zaltatro.common.location.KGLocationUtil;

/**
 * Location task of a ktv page: made from the page's context, it holds the receive listener and
 * the last request, and tells whether the system location service is on.
 */
public class CardData {

    private final Context context;

    private LocationTask$OnLocationReceiveListener listener;

    private LocationRequest lastRequest;

    private CardData(Context context) {
        this.context = context;
    }

    public static CardData from(Context context) {
        return new CardData(context);
    }

    public void setListener(LocationTask$OnLocationReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the request while location requests are allowed and the location service is on.
     */
    public void request(LocationRequest request) {
        if (KGLocationUtil.isLocationRequestAllowed() && isLocationOpen()) {
            lastRequest = request;
        }
    }

    public boolean isLocationOpen() {
        return KGLocationUtil.isLocationEnabled(context);
    }
}
