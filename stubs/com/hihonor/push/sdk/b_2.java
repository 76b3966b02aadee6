// Stand-in for the phone-vendor push SDK (com.hihonor.push.sdk, not served by any registry): b_2 is the SDK's own (shrunk) helper whose b(context) gives the SDK's init state code; with no push service here it answers the no-service code.
package com.hihonor.push.sdk;

import android.content.Context;

public final class b_2 {
    /** Code given when asked for the init state: no push service. */
    private static final int ERROR_NO_SERVICE = -1;

    private b_2() {
    }

    public static int b(Context context) {
        return ERROR_NO_SERVICE;
    }
}
