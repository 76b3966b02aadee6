package com.lordaren.karaoke.lib_remoteview.model;

import com.lordaren.karaoke.lib_remoteview.IResultCallback;

/**
 * A request between the web container's sides (main and web/remote) together with the callback
 * that its reply goes to; the callback may be null when no reply is awaited.
 */
public class MethodAction {
    public final RequestModel request;
    public final IResultCallback callback;

    public MethodAction(RequestModel request, IResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }
}
