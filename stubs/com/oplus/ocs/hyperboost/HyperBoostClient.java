// Stand-in for the phone-vendor performance-boost SDK (com.oplus.ocs.hyperboost, not served by any registry): no boost service.
// HyperBoostClient: never connects, so the success listener is never called and the failure listener is called at once
// (code -1); boost requests answer false; version "0"; register and end do nothing.
package com.oplus.ocs.hyperboost;

import com.oplus.ocs.base.common.ConnectionResult;

public class HyperBoostClient {
    /** Error code given to a failure listener: no boost service. */
    private static final int ERROR_NO_SERVICE = -1;

    public interface OnConnectionSucceedListener {
        void onConnectionSucceed();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    HyperBoostClient() {
    }

    public void addOnConnectionSucceedListener(OnConnectionSucceedListener listener) {
        // No service: a connection never succeeds.
    }

    public void addOnConnectionFailedListener(OnConnectionFailedListener listener) {
        if (listener != null) {
            listener.onConnectionFailed(new ConnectionResult(ERROR_NO_SERVICE, "no boost service"));
        }
    }

    public String getVersion() {
        return "0";
    }

    public void registerClient() {
    }

    public boolean appActionBurst(int durationMs, int level) {
        return false;
    }

    public boolean appActionGpu(int durationMs, int level) {
        return false;
    }

    public void appActionEnd() {
    }
}
