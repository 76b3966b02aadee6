package com.zaltatro.framework.service.ipc.core;

/**
 * Told by the service manager when a service is added under a name.
 */
public interface ManuallyAddCallback {
    void onKeyAvailable(String name);
}
