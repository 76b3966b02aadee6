package com.lordaren.karaoke.lib_remoteview.core.remote;

/**
 * Told by RemoteViewFactory when its host (zygote) context is ready.
 */
public interface RemoteZygoteActivityListener {
    void onCreate();
}
