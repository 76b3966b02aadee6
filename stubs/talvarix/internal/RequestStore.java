package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the per-process store of request ids by state (pending,
 * queued, stored, failed, succeeded, retry, expired) that ClientConfig reads. The vendor's
 * transport is not in the tree and nothing is ever sent, so no request is ever stored: every list
 * is empty and the count is 0.
 */
@SdkMark(code = 58)
public final class RequestStore {
    public List<String> pendingIds(int processId) {
        return new ArrayList<>();
    }

    public List<String> queuedIds(int processId, int networkType) {
        return new ArrayList<>();
    }

    public List<String> storedIds(int processId) {
        return new ArrayList<>();
    }

    public List<String> failedIds(int processId) {
        return new ArrayList<>();
    }

    public List<String> succeededIds(int processId) {
        return new ArrayList<>();
    }

    public List<String> retryIds(int processId, int networkType) {
        return new ArrayList<>();
    }

    public List<String> expiredIds(int processId) {
        return new ArrayList<>();
    }

    /** Number of stored requests. */
    public int count() {
        return 0;
    }
}
