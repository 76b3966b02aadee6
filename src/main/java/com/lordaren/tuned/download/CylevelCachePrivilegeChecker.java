package com.lordaren.tuned.download;

import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The privilege check before a cover song (KGTalleRel) is cached (CylevelCacheStarter). The
 * user's privilege to cache a cover is known nowhere in the app, so an unknown privilege counts
 * as none: the member dialog is asked for (CylevelCoverCacheTrigger.showCacheDialog).
 */
public final class CylevelCachePrivilegeChecker {

    public enum PrivilegeResult {
        /** Another check is still running: this one ends silently. */
        CHECK_IN_PROGRESS,
        /** Nothing to check (no song): the cache fails. */
        CHECK_FAILED,
        /** No privilege: the member dialog is shown. */
        SHOW_MEMBER_DIALOG
    }

    public interface Callback {
        void onResult(PrivilegeResult result);
    }

    private static final AtomicBoolean checking = new AtomicBoolean(false);

    private CylevelCachePrivilegeChecker() {
    }

    public static void check(KGTalleRel wrapper, Callback callback) {
        if (!checking.compareAndSet(false, true)) {
            callback.onResult(PrivilegeResult.CHECK_IN_PROGRESS);
            return;
        }
        PrivilegeResult result;
        try {
            result = wrapper == null ? PrivilegeResult.CHECK_FAILED : PrivilegeResult.SHOW_MEMBER_DIALOG;
        } finally {
            checking.set(false);
        }
        callback.onResult(result);
    }
}
