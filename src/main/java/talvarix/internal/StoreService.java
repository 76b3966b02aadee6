package talvarix.internal;

import sdk.SdkMark;

/**
 * Calls a host adapter by id and caches what it returns. Implemented by StoreManager.
 */
@SdkMark(code = 58)
public interface StoreService {
    /** The adapter's result for params, or null when the call fails. */
    Object getAdapterResult(int adapterId, Object... params);

    /** Drops every cached result so the next call fetches again. */
    void clearCache();
}
