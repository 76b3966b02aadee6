package com.zaltatro.framework.service.ipc.core;

/**
 * Told by the service manager when the other process attaches (true) or detaches (false).
 */
public interface RemoteAttachStateCallback {
    void onAttachStateChanged(boolean attached);
}
