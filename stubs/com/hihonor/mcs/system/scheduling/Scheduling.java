// Stand-in for the phone-vendor scheduling SDK (com.hihonor.mcs.system.scheduling, not served by any registry): no scheduling service.
// Scheduling: registerApp answers -1 (not registered, 0 would be success) and never calls the callback; hints answer -1; unregister does nothing.
package com.hihonor.mcs.system.scheduling;

public class Scheduling {
    /** Result given for every request: no scheduling service. */
    private static final int RESULT_NO_SERVICE = -1;

    public interface SchedulingCallback {
        void notifyRegisterResult(int retCode);

        void notifySceneResult(int errCode);

        void notifyThreadResult(int errCode);
    }

    public int registerApp(SchedulingCallback callback) {
        return RESULT_NO_SERVICE;
    }

    public int unregisterApp() {
        return RESULT_NO_SERVICE;
    }

    public int setSceneHint(int scene, int state) {
        return RESULT_NO_SERVICE;
    }

    public int setThreadSchedHint(int tid, int type, int level) {
        return RESULT_NO_SERVICE;
    }
}
