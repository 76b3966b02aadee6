// Stand-in for the Alipay SDK (payment; not served by any registry here). No payment service is
// reached here: every payment ends unpaid, with resultStatus 4000 ("payment failed").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_UNPAID = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_UNPAID);
        result.put("result", "");
        result.put("memo", "unpaid: no payment service");
        return result;
    }

    /**
     * The older string form of a payment result ("resultStatus={..};memo={..};result={..}"):
     * unpaid, as payV2.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + RESULT_UNPAID + "};memo={unpaid: no payment service};result={}";
    }
}
