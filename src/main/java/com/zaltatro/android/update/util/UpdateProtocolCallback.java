package com.zaltatro.android.update.util;

/**
 * Told when the update protocol answered with a usable reply (status 1, or the beta quota reply).
 */
public interface UpdateProtocolCallback {

    void onSuccess();
}
