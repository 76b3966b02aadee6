package com.zaltatro.framework.service.ipc.core;

/**
 * Hears that a service published under a name can now be reached.
 */
public interface AccessibleListener {
    void onAccessible(String name);
}
