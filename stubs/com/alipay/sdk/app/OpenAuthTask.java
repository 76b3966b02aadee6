// Stand-in for the Alipay SDK (authorization for payments; not served by any registry here). No
// payment service is reached here: every authorization ends unpaid (code 4000) at once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int RESULT_UNPAID = 4000;

    /** The kind of authorization asked for. */
    public enum BizType {
        Deduct
    }

    /** Hears how an authorization ended. */
    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        if (callback != null) {
            callback.onResult(RESULT_UNPAID, "unpaid: no payment service", new Bundle());
        }
    }
}
