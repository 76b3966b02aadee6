/*
 * Queues outgoing requests for one process, sends them through a ResponseSender as Bundles, and
 * routes each answer or timeout back to the request's FrameListener. Callers add PendingRequest
 * objects to queue under syncObject and post message 1. WorkHandler then moves them into ongoing,
 * keyed by innerSeq, and runs a RequestRetryTask on the executor, which sends each one and
 * schedules a message 2 timeout. onResponse removes the request from ongoing, cancels that timeout
 * and runs the listener on a thread chosen from the request flags. registerPush and cancelRequest
 * maintain the subscriptions map and tell the transport about each change.
 */
package talvarix.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SharkProcessProxy {
    private ProcessContext host;
    Handler workHandler;
    public ClientConfig config;
    public int pid;
    ExecutorService executor;
    IdCounter reporter;
    ResponseSender transport;
    /**
     * Requests waiting to be sent; guarded by syncObject and emptied by each message 1.
     */
    ArrayList<PendingRequest> queue = new ArrayList<>();
    /**
     * Sent requests awaiting an answer, keyed by innerSeq; filled and emptied under syncObject.
     */
    Map<Integer, PendingRequest> ongoing = new HashMap();
    /**
     * Push subscriptions keyed by command, each pairing the response template with its callback.
     */
    public Map<Integer, Pair<ProtoMessage, PushCallback>> subscriptions = new HashMap();
    final Object syncObject = new Object();

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    final class PendingRequest {
        ProtoMessage responseStruct;
        long connId;
        int flags;
        long parentHandleId;
        byte[] requestData;
        ProtoMessage callback;
        FrameListener dispatcher;
        int cmd;
        int innerSeq;
        long timeoutMs;
        long pushTimeoutMs;
        int parentSeq;
        long startTime = System.currentTimeMillis();
        /**
         * Stays 0 in the shown code and is sent as is.
         */
        int retryCount = 0;

        PendingRequest(int i, int i2, long j, long j2, int i3, ProtoMessage jceStruct, byte[] bArr, ProtoMessage jceStruct2, int i4, FrameListener frameListener, long j3, long j4) {
            this.innerSeq = i;
            this.parentSeq = i2;
            this.parentHandleId = j;
            this.connId = j2;
            this.cmd = i3;
            this.callback = jceStruct;
            this.requestData = bArr;
            this.responseStruct = jceStruct2;
            this.flags = i4;
            this.dispatcher = frameListener;
            this.timeoutMs = j3;
            this.pushTimeoutMs = j4;
        }
    }

    @SdkMark(code = 58)
    final class RequestRetryTask extends BaseTask {
        List<PendingRequest> requestList;

        private RequestRetryTask() {
            this.requestList = new ArrayList();
        }

        @Override
        public final void execute() {
            boolean isNetworkConnected = NetworkUtil.isNetworkConnected();
            for (PendingRequest next : this.requestList) {
                int errorCode;
                // With no network, every request in the batch fails at once through onResponse
                // with the first error code, and nothing is sent.
                if (!isNetworkConnected) {
                    errorCode = -1000002;
                } else {
                    long elapsed = Math.abs(System.currentTimeMillis() - next.startTime);
                    long timeoutMs = next.timeoutMs;
                    long delay = 605000L;
                    // The window is timeoutMs when positive and 605000 ms otherwise. The timeout
                    // message fires 5000 ms after a positive timeoutMs, e.g. timeoutMs 20000 gives
                    // a 25000 ms delay, while 0 or -1 gives 605000 ms.
                    if (elapsed < (timeoutMs > 0 ? timeoutMs : 605000L)) {
                        if (timeoutMs > 0) {
                            delay = timeoutMs + 5000L;
                        }
                        // The timeout is scheduled before the send, so an answer that arrives
                        // quickly still finds a message for onResponse to cancel.
                        Message obtain = Message.obtain(SharkProcessProxy.this.workHandler, 2, next);
                        SharkProcessProxy.this.workHandler.sendMessageDelayed(obtain, delay);
                        // Preset request bytes take precedence; otherwise the callback struct is
                        // encoded.
                        byte[] encode = next.requestData;
                        if (encode == null) {
                            encode = Codec.encode(next.callback);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("s.rt", 1);
                        bundle.putInt("s.pid", SharkProcessProxy.this.pid);
                        bundle.putInt("s.cm", next.cmd);
                        bundle.putLong("s.ci", next.connId);
                        bundle.putInt("s.isn", next.innerSeq);
                        bundle.putInt("s.psn", next.parentSeq);
                        bundle.putLong("s.phid", next.parentHandleId);
                        bundle.putByteArray("s.rqd", encode);
                        bundle.putInt("s.f", next.flags);
                        bundle.putLong("s.t", next.timeoutMs);
                        bundle.putLong("s.pht", next.pushTimeoutMs);
                        bundle.putLong("s.bt", next.startTime);
                        bundle.putInt("s.dt", next.retryCount);
                        // Request type 1 marks a send here, alongside types 2 and 3 used by
                        // registerPush and cancelRequest.
                        SharkProcessProxy.this.transport.onStart(bundle);
                        continue;
                    }
                    // A request older than its window is not sent; it fails with the second error
                    // code.
                    errorCode = -1000017;
                }
                SharkProcessProxy.this.onResponse(next.innerSeq, 0, next.cmd, null, errorCode, 0);
            }
        }
    }

    @SdkMark(code = 58)
    final class WorkHandler extends NamedHandler {
        public WorkHandler(Looper looper) {
            super(looper, "SharkProcessProxy-WorkHandler");
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                // The queue is copied into the task and into ongoing, then cleared, all under
                // syncObject, so requests added later wait for the next message 1.
                if (message.what == 1) {
                    RequestRetryTask requestRetryTask = new RequestRetryTask();
                    synchronized (SharkProcessProxy.this.syncObject) {
                        ArrayList<PendingRequest> arrayList = SharkProcessProxy.this.queue;
                        synchronized (SharkProcessProxy.this.syncObject) {
                            requestRetryTask.requestList.addAll(arrayList);
                        }
                        for (PendingRequest pendingRequest : SharkProcessProxy.this.queue) {
                            SharkProcessProxy.this.ongoing.put(Integer.valueOf(pendingRequest.innerSeq), pendingRequest);
                        }
                        SharkProcessProxy.this.queue.clear();
                    }
                    SharkProcessProxy.this.executor.submit(requestRetryTask);
                } else if (message.what == 2) {
                    PendingRequest pendingRequest2 = (PendingRequest) message.obj;
                    SharkProcessProxy.this.onResponse(pendingRequest2.innerSeq, 0, pendingRequest2.cmd, null, ErrorCodes.convert(-2050000), 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The pid is this process's id, and the work handler runs on the worker looper supplied by the
     * config.
     */
    public SharkProcessProxy(ProcessContext processContext, ClientConfig clientConfig) {
        this.host = processContext;
        this.config = clientConfig;
        this.pid = android.os.Process.myPid();
        this.workHandler = new WorkHandler(clientConfig.getWorkerLooper());
        this.executor = ThreadHelper.createExecutor();
        this.reporter = new IdCounter();
        this.transport = clientConfig.config.responseSender;
    }

    /**
     * Removes the subscription for command i and returns its callback, or null; the transport is
     * told with request type 3 only when a subscription existed.
     */
    public final PushCallback cancelRequest(final int i, final int i2) {
        PushCallback pushCallback;
        synchronized (this.syncObject) {
            Pair<ProtoMessage, PushCallback> remove = this.subscriptions.remove(Integer.valueOf(i));
            pushCallback = remove != null ? remove.second : null;
        }
        if (pushCallback != null) {
            this.executor.submit(new BaseTask("shark-unregpush-fp") {
                @Override // talvarix.internal.BaseTask
                public final void execute() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("s.rt", 3);
                    bundle.putInt("s.cm", i);
                    bundle.putInt("s.f", i2);
                    SharkProcessProxy.this.transport.onStart(bundle);
                }
            });
        }
        return pushCallback;
    }

    /**
     * Only the first of an answer and a timeout for the same innerSeq gets through, because the
     * request is removed from ongoing under the lock; a request without a dispatcher ends here
     * silently.
     */
    public final void onResponse(final int i, final int i2, final int i3, final byte[] bArr, final int i4, final int i5) {
        PendingRequest remove;
        synchronized (this.syncObject) {
            remove = this.ongoing.remove(Integer.valueOf(i));
        }
        if (remove == null || remove.dispatcher == null) {
            return;
        }
        this.workHandler.removeMessages(2, remove);
        final PendingRequest request = remove;
        BaseTask baseTask = new BaseTask() {
            @Override // talvarix.internal.BaseTask
            public final void execute() {
                PendingRequest pendingRequest = request;
                // A ConnectionAdapter gets the raw bytes; any other listener gets them decoded
                // with the request's response template.
                if (pendingRequest.dispatcher instanceof ConnectionAdapter) {
                    ((ConnectionAdapter) pendingRequest.dispatcher).onResult(i2, i3, i4, i5, bArr);
                    return;
                }
                ProtoMessage decoded = Codec.decode(bArr, pendingRequest.responseStruct);
                request.dispatcher.onFrame(i3, i4, i5, decoded);
            }
        };
        // Field A equal to 8 runs the callback on the main thread, and 16 sends it to the config's
        // outer callback. For any other field A, field B of 96 or more uses the thread pool and
        // anything lower uses the worker, e.g. field A 4 with field B 100 goes to the pool.
        int extractFieldA = ProcessPriority.extractFieldA(remove.flags);
        if (extractFieldA != 8) {
            if (extractFieldA != 16) {
                if (ProcessPriority.extractFieldB(remove.flags) >= 96) {
                    ThreadHelper.postToPool(baseTask);
                    return;
                } else {
                    ThreadHelper.postToWorker(baseTask);
                    return;
                }
            }
            this.config.postOuterCallback(baseTask);
            return;
        }
        ThreadHelper.postToMain(baseTask);
    }

    /**
     * A command already subscribed is ignored, so the first callback registered for it stays; a
     * new one is stored and announced with request type 2.
     */
    public final void registerPush(final long j, final int i, final ProtoMessage jceStruct, final int i2, PushCallback pushCallback) {
        synchronized (this.syncObject) {
            if (this.subscriptions.containsKey(Integer.valueOf(i))) {
                return;
            }
            this.subscriptions.put(Integer.valueOf(i), new Pair<>(jceStruct, pushCallback));
            this.executor.submit(new BaseTask("shark-regpush-fp") {
                @Override // talvarix.internal.BaseTask
                public final void execute() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("s.rt", 2);
                    bundle.putLong("s.ci", j);
                    bundle.putInt("s.cm", i);
                    bundle.putInt("s.f", i2);
                    SharkProcessProxy.this.transport.onStart(bundle);
                }
            });
        }
    }
}
