package com.zaltatro.android.app.miniapp.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-pid flags of the Evvivo (Hippy) loads of this process. OfflinePageLoader records a pid when it
 * loads it as an Evvivo page (value: the page asked for its cached package, "useCache=1") or as an
 * Evvivo bundle (value false). A recorded pid is no H5 offline package: the H5 offline mechanism
 * skips it. The value tells AppLoadHelper that the cached version may be used without a forced
 * version query.
 */
public final class MiniAppFlagStore {
    private static final MiniAppFlagStore INSTANCE = new MiniAppFlagStore();

    private final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    private MiniAppFlagStore() {
    }

    public static MiniAppFlagStore getInstance() {
        return INSTANCE;
    }

    /** Records pid as an Evvivo load; a later call replaces the value. A null pid is ignored. */
    public void setFlag(String pid, boolean useCache) {
        if (pid != null) {
            flags.put(pid, useCache);
        }
    }

    /** Whether pid was recorded as an Evvivo load in this process. */
    public boolean hasFlag(String pid) {
        return pid != null && flags.containsKey(pid);
    }

    /** Whether the recorded Evvivo load asked for its cached package (no forced version query). */
    public boolean isChecked(String pid) {
        return pid != null && Boolean.TRUE.equals(flags.get(pid));
    }

    /** A recorded Evvivo load waits (within the configured time) for its version query. */
    public boolean isSyncCheckEnabled(String pid) {
        return hasFlag(pid);
    }
}
