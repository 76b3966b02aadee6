package com.zaltatro.framework.service.ipc.core;

/**
 * Hears the other process attach (its binder linked here) and detach (its binder gone).
 */
public interface RemoteContactListener {
    void onAttached();

    void onDetached();
}
