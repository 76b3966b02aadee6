package com.zaltatro.common.network;

import android.content.Context;

import com.zaltatro.common.network.protocol.RequestPackage;

import app.context2.AppState;

/**
 * The app's client for the request packages: an AbsHttpClient with the app's HTTP settings
 * (KGHttpVariables). Every factory gives a new client, so a timeout set on one (setTimeout) stays
 * with that client.
 */
public class NetworkManager extends AbsHttpClient {

    public NetworkManager(Context context, AbsHttpVars httpVars) {
        super(context, httpVars);
    }

    /** A sync client is not tried again after a failure (see AbsHttpClient). */
    public NetworkManager(boolean sync, Context context, AbsHttpVars httpVars) {
        super(sync, context, httpVars);
    }

    public static NetworkManager getInstance(boolean sync) {
        return new NetworkManager(sync, AppState.getContext(), KGHttpVariables.getInstance());
    }

    private static NetworkManager create() {
        return new NetworkManager(AppState.getContext(), KGHttpVariables.getInstance());
    }

    public static NetworkManager getInstance() {
        return create();
    }

    public static NetworkManager HttpClientFactory() {
        return create();
    }

    public static NetworkManager getHttpClientFactory() {
        return create();
    }

    public static NetworkManager getHttpClient() {
        return create();
    }

    public static NetworkManager obtain() {
        return create();
    }

    public static NetworkManager newInstance() {
        return create();
    }

    /**
     * Sets the client up for one request before it is sent (ExceptionReportTask). The client keeps
     * no per-request state (no offline mode, see BaseNetworkRequest.execute), so there is nothing
     * to set.
     */
    public void prepare(RequestPackage request) {
    }

    /**
     * Asks that the request not be answered from an offline copy. The client has no offline mode
     * (see prepare), so every request already goes to the network.
     */
    public void setDisableOffline(boolean disableOffline) {
    }
}
