// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): native crash protector; no native protector here, so it cannot protect (canProtect false) and never calls back.
package com.lordaren.ixvato.crash.protector;

public class CrashProtector {
    private static final CrashProtector INSTANCE = new CrashProtector();

    public interface CrashProtectorCallback {
        void onNativeCrashProteced();
    }

    private volatile String protectionFile;
    private volatile int leastCrashTimes;
    private volatile CrashProtectorCallback callback;

    public static CrashProtector sharedInstance() {
        return INSTANCE;
    }

    public boolean canProtect() {
        return false;
    }

    public void setProtectionInfo(String filePath, int leastCrashTimes) {
        this.protectionFile = filePath;
        this.leastCrashTimes = leastCrashTimes;
    }

    public void registerCallback(CrashProtectorCallback callback) {
        this.callback = callback;
    }

    public void start() {
    }

    public void stop() {
    }
}
