// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// PushClient: push is not supported here; turning push on answers state NOT_SUPPORTED and a registration id query answers onFail(NOT_SUPPORTED).
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public final class PushClient {
    /** State and failure code given by this stand-in: no push service. */
    private static final int NOT_SUPPORTED = -1;

    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize(PushConfig config) {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(NOT_SUPPORTED);
        }
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener != null) {
            listener.onFail(NOT_SUPPORTED);
        }
    }
}
