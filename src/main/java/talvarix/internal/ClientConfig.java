/*
 * Holds one client's settings and wires its three request components, each built with the same
 * process context and this instance. submitRequest routes each call: if batching is on and flag
 * 4096 is clear, it queues a packet on the batch proxy; otherwise it goes to ReportManager, which
 * may add flag 512. The shorter submit methods fill fixed defaults into submitRequest. Handler
 * threads for callbacks, outer callbacks and the worker looper are each created lazily, once,
 * under the lock on this. The id-list getters query the process store by this config's processId.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ClientConfig {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static String TAG = "SharkImpl";
    public SharkClient.SharkConfig config;

    public ReportCollector sendQueue;
    public ReportManager requestDispatcher;
    public SharkProcessProxy batchQueue;
    public CipherOps sharkConfigStore;
    boolean enabledFlag;
    boolean outerEnabledFlag;
    private Looper workerLooper;
    private Handler callbackHandler;
    private Handler outerCallbackHandler;

    public ClientConfig(SharkClient.SharkConfig sharkConfig) {
        enabledFlag = true;
        outerEnabledFlag = true;
        workerLooper = null;
        callbackHandler = null;
        outerCallbackHandler = null;

        TAG = TAG + "-" + sharkConfig.name;

        // The socket factory is installed through SocketManager, and the store encoder gets this
        // config's cipher, before the three components below are built.
        SocketManager.setFactory(sharkConfig.socketFactory);

        config = sharkConfig;

        ProcessContext processContext = sharkConfig.processContext;
        ByteCipher2 cipher = sharkConfig.cipher;
        processContext.store.encoder.cipher = cipher;

        sharkConfigStore = sharkConfig.socketFactory.getCipher();

        // All three components receive the same process context and this ClientConfig. Creating
        // more than one ClientConfig replaces the factory set through SocketManager.
        requestDispatcher = new ReportManager(sharkConfig.context, sharkConfig.processContext, this);
        batchQueue = new SharkProcessProxy(sharkConfig.processContext, this);
        sendQueue = new ReportCollector(sharkConfig.processContext, this);
    }

    /** The symmetric algorithm id of this client's settings. */
    public final int getSymmetricAlgo() {
        return config.symmetricAlgo;
    }

    /**
     * Combines prefix and name with a dash, e.g. prefix "a" and name "b" give "a-b".
     */
    public final String getInstanceKey() {
        return config.prefix + "-" + config.name;
    }

    public final WeakReference<TaskState> submitRequest(int id1, int remoteId, int remotePid, long retryTimeout, long timeout, int priority, ProtoMessage requestMsg, byte[] callback, ProtoMessage requestPayload, int flags, FrameListener baseFrameListener, ExtendedFrameListener frameListener, long retryInterval, long backoffDelay, int maxRetries) {
        if (requestMsg != null && requestMsg instanceof InfoMessage) {
            try {
                String value = ((InfoMessage) requestMsg).info.defaultBytes;
            } catch (Exception e) {
            }
        }

        android.os.Process.myPid();
        SharkClient.SharkConfig sharkConfig = this.config;
        // Flag 4096 forces the direct path even when batching is on.
        if (sharkConfig.batchEnabled && (flags & 4096) == 0) {
            // Queued on the batch proxy and handed to its handler
            SharkProcessProxy queue = this.batchQueue;
            // The packet id comes from the proxy's reporter. id1, remoteId and frameListener are
            // not carried into the packet.
            SharkProcessProxy.PendingRequest packet = queue.new PendingRequest(queue.reporter.nextId(), remotePid, retryTimeout, timeout, priority, requestMsg, callback, requestPayload, flags, baseFrameListener, retryInterval, backoffDelay);
            packet.retryCount = maxRetries;
            // The packet is added under the proxy's syncObject before message 1 is posted, so the
            // handler finds it in the queue.
            synchronized (queue.syncObject) {
                queue.queue.add(packet);
            }
            queue.workHandler.sendEmptyMessage(1);
            // The batch path hands back no task reference, so callers get null instead of a
            // WeakReference.
            return null;
        }
        // When direct sending is off and none of flags 512 or 2048 is set, 512 is added. For
        // example, flags 0 becomes 512 and flags 2048 passes unchanged.
        return this.requestDispatcher.submitRequest(id1, remoteId, remotePid, retryTimeout, timeout, priority, requestMsg, callback, requestPayload, !sharkConfig.directEnabled && (flags & 2048) == 0 && (flags & 2560) == 0 && (flags & 512) == 0 ? flags | 512 : flags, baseFrameListener, frameListener, retryInterval, backoffDelay, maxRetries);
    }

    public final WeakReference<TaskState> submitWithDefaultTimeout(int priority, ProtoMessage requestPayload, ProtoMessage baseFrameListener, int callback, FrameListener requestMsg) {
        // Fills id1 with this process id, timeout with 1, retryInterval with 60000 and maxRetries
        // with 0. The int parameter goes in as flags and the FrameListener as the base listener.
        return this.submitRequest(android.os.Process.myPid(), 0, 0, 0L, 1L, priority, requestPayload, null, baseFrameListener, callback, requestMsg, null, 60000L, 0L, 0);
    }

    public final WeakReference<TaskState> submitWithTimeout(int priority, ProtoMessage requestPayload, ProtoMessage baseFrameListener, int requestMsg, FrameListener orRules, long callback) {
        // Same defaults as submitWithDefaultTimeout, except that the long parameter becomes
        // retryInterval.
        return this.submitRequest(android.os.Process.myPid(), 0, 0, 0L, 1L, priority, requestPayload, null, baseFrameListener, requestMsg, orRules, null, callback, 0L, 0);
    }

    public final WeakReference<TaskState> submitBytes(int remoteId, byte[] priority, int retryTimeout, ConnectionAdapter flag, long callback) {
        // Sends raw bytes with no request message. The first int goes in as priority, the array as
        // callback bytes, the second int as flags and the adapter as the base listener.
        return this.submitRequest(android.os.Process.myPid(), 0, 0, 0L, 1L, remoteId, null, priority, null, retryTimeout, flag, null, callback, 0L, 0);
    }

    public final PushCallback getCachedResult(int remoteId, int requestMsg) {
        // With batching on, the request is cancelled on the batch proxy instead of reading the
        // dispatcher's cached result.
        return !this.config.batchEnabled ? this.requestDispatcher.getCachedResult(remoteId) : this.batchQueue.cancelRequest(remoteId, requestMsg);
    }

    public final void reportResult(int flags, ProtoMessage callback, PushCallback reply) {
        // Only reaches the dispatcher when direct sending is enabled, with remoteId 0 and source
        // false; otherwise the call does nothing.
        if (this.config.directEnabled) {
            this.requestDispatcher.deliverResult(0L, flags, callback, reply, false);
        }
    }

    public final void deliverResult(long remoteId, int requestMsg, ProtoMessage replyMsg, int flags, PushCallback reply, boolean source) {
        // Batching decides the route. Exceptions from registerPush are dropped, so the caller gets
        // no sign of failure.
        if (!this.config.batchEnabled) {
            this.requestDispatcher.deliverResult(remoteId, requestMsg, replyMsg, reply, source);
        } else {
            try {
                this.batchQueue.registerPush(remoteId, requestMsg, replyMsg, flags, reply);
            } catch (Exception e) {
            }

        }
    }

    /**
     * The handler thread is created at most once, under the lock on this, and the post happens
     * outside the lock. All runnables posted here run one after another on that thread, in post
     * order.
     */
    public final void postCallback(Runnable runnable) {
        synchronized (this) {
            if (this.callbackHandler == null) {
                HandlerThread thread = ThreadHelper.newHandlerThread("Shark-Callback-Queue-" + this.config.name, -1);
                thread.start();
                this.callbackHandler = new Handler(thread.getLooper());
            }
        }

        this.callbackHandler.post(runnable);
    }

    public final List<String> getPendingIds() {
        NetworkUtil.getNetworkType();
        return this.config.processContext.getStore().pendingIds(this.config.processId);
    }

    /**
     * Uses a thread separate from postCallback, so outer callbacks never wait behind inner ones.
     */
    public final void postOuterCallback(Runnable runnable) {
        synchronized (this) {
            if (this.outerCallbackHandler == null) {
                HandlerThread thread = ThreadHelper.newHandlerThread("Shark-Callback-Queue-Outer-" + this.config.name, -1);
                thread.start();
                this.outerCallbackHandler = new Handler(thread.getLooper());
            }
        }

        this.outerCallbackHandler.post(runnable);
    }

    public final List<String> getQueuedIds() {
        // Unlike most of the getters here, this one and getRetryIds pass the current network type
        // to the store query.
        return this.config.processContext.getStore().queuedIds(this.config.processId, NetworkUtil.getNetworkType());
    }

    public final List<String> getStoredIds() {
        NetworkUtil.getNetworkType();
        return this.config.processContext.getStore().storedIds(this.config.processId);
    }

    public final List<String> getStoredIdsOrDefault() {
        NetworkUtil.getNetworkType();
        List<String> ids = new ArrayList<>();
        if (ids.size() != 0) {
            return ids;
        } else {
            return this.getStoredIds();
        }
    }

    public final List<String> getFailedIds() {
        NetworkUtil.getNetworkType();
        return this.config.processContext.getStore().failedIds(this.config.processId);
    }

    public final List<String> getSucceededIds() {
        NetworkUtil.getNetworkType();
        return this.config.processContext.getStore().succeededIds(this.config.processId);
    }

    public final List<String> getRetryIds() {
        return this.config.processContext.getStore().retryIds(this.config.processId, NetworkUtil.getNetworkType());
    }

    public final List<String> getExpiredIds() {
        NetworkUtil.getNetworkType();
        return this.config.processContext.getStore().expiredIds(this.config.processId);
    }

    public final List<String> getExpiredIdsOrDefault() {
        NetworkUtil.getNetworkType();
        List<String> ids = new ArrayList<>();
        if (ids.size() != 0) {
            return ids;
        } else {
            return this.getExpiredIds();
        }
    }

    public final int getPendingCount() {
        return this.config.processContext.getStore().count();
    }

    public final void flushIfNeeded() {
        // The dispatcher is flushed only when the config's flushEnabled is set.
        if (this.config.flushEnabled) {
            this.requestDispatcher.flushIfNeeded();
        }
    }

    public final Looper getWorkerLooper() {
        synchronized (this) {
            // The looper's thread is started once, on the first call, and later calls return the
            // same looper.
            if (this.workerLooper == null) {
                HandlerThread thread = ThreadHelper.newHandlerThread("Shark-Looper-" + this.config.name, -1);
                thread.start();
                this.workerLooper = thread.getLooper();
            }
        }

        return this.workerLooper;
    }
}
