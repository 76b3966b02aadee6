// Stand-in for the dual-SIM SDK's licence manager (com.tencent.tmsdual, no registry serves it): the one call
// JniLicenceHelper.checkLisence makes. No licence server is reachable here, so the licence check refuses.
package com.tencent.tmsdual.l;

import android.content.Context;

public final class Tlm {
    private static volatile Tlm instance;

    private Tlm() {
    }

    /** The licence manager of the app. */
    public static Tlm a(Context context) {
        Tlm t = instance;
        if (t == null) {
            synchronized (Tlm.class) {
                if (instance == null) {
                    instance = new Tlm();
                }
                t = instance;
            }
        }
        return t;
    }

    /** Whether the app's licence is valid: no licence server answers, so it is refused. */
    public boolean a() {
        return false;
    }
}
