// Stand-in for the phone-vendor performance-boost SDK (com.oplus.ocs.hyperboost, not served by any registry): no boost service.
// HyperBoostUnit: hands out one client per process; see HyperBoostClient.
package com.oplus.ocs.hyperboost;

import android.content.Context;

public final class HyperBoostUnit {
    private static HyperBoostClient client;

    private HyperBoostUnit() {
    }

    public static synchronized HyperBoostClient getHyperBoostClient(Context context) {
        if (client == null) {
            client = new HyperBoostClient();
        }
        return client;
    }
}
