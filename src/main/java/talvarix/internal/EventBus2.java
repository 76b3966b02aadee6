package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

/**
 * The IPC link to the SDK's engine process: calls by (type, id) with request/reply bundles, and
 * lazy handlers for calls coming back. Implemented by IpcClient.
 */
@SdkMark(code = 58)
public interface EventBus2 {
    /** Runs the listener now when connected, else once the connection is up. */
    void addReadyListener(ReadyListener listener);

    boolean isConnected();

    /** Binds the engine service (connects). */
    void bindEngine();

    void unbindEngine();

    /** Calls the engine; queued (returning 0) while not connected. */
    int performIpcCall(int callType, int callId, Bundle args, Bundle extras);

    int registerCallback(int ipcVer, int actionKey, ServiceProvider<RemoteCallHandler> provider);

    int unregisterCallback(ServiceProvider<RemoteCallHandler> provider);

    interface ReadyListener {
        void onReady();
    }
}
