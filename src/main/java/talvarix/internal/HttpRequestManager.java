/*
 * Queues outgoing report requests and runs at most four at a time. sendDataAsync appends a
 * PendingRequest under lock and posts message 1 to a handler on the client's worker looper. The
 * handler polls one request, bumps activeCount and passes it to dispatchTask, which posts a
 * SendTask. SendTask frees the slot and either sends directly or goes through sendOverCellular,
 * and each result ends in dispatchRequest. That method runs the caller's callback on a pool or
 * worker thread and re-posts message 1 while requests still wait. lock guards both pendingQueue
 * and activeCount.
 */
package talvarix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class HttpRequestManager {
    private static String TAG;
    Context context;
    ProcessContext sdkContext;
    IpStackManager retryHelper;
    /**
     * Set the first time a zero result is dispatched, so scheduleProbe runs only once per manager;
     * nothing resets it.
     */
    private boolean shutdown = false;
    ReportDataHolder config;
    final Object lock = new Object();
    /**
     * Counts requests that have started but not finished. The handler increments it and SendTask
     * decrements it, both under lock.
     */
    int activeCount = 0;
    private LinkedList<PendingRequest> pendingQueue = new LinkedList<>();
    private Handler handler;

    static {
        SdkLoadIndicator_58.trigger();
        TAG = "HttpNetworkManager";
    }

    public HttpRequestManager(Context context, ProcessContext sdkContext, IpStackManager retryHelper, ReportDataHolder config) {
        this.context = context;
        this.sdkContext = sdkContext;
        this.retryHelper = retryHelper;
        this.config = config;
        this.handler = new Handler(config.client.getWorkerLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                // Each message 1 starts at most one request. Draining the queue relies on
                // sendDataAsync and dispatchRequest each posting a message.
                switch (msg.what) {
                    case 1:
                        Object lock = HttpRequestManager.this.lock;
                        synchronized (lock) {
                            // 同时最多执行 4 个请求
                            if (HttpRequestManager.this.activeCount >= 4) {
                                // At the limit the message is dropped, not retried; the next
                                // dispatchRequest posts a new one.
                                return;
                            }

                            HttpRequestManager.PendingRequest pending = HttpRequestManager.this.pendingQueue.poll();
                            if (pending != null) {
                                ++HttpRequestManager.this.activeCount;
                                HttpRequestManager.this.dispatchTask(pending.request, pending.data, pending.callback);
                            }
                        }
                    default:
                }
            }
        };
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Negative codes are shifted down by 42000000, so -1200 reaches the callback as -42001200.
     * Positive codes pass unchanged, and zero passes unchanged after the one-time probe. With a
     * null callback the task does nothing, and a null reference gives a null response.
     */
    final void dispatchRequest(int resultCode, AtomicReference<byte[]> reference, HttpSender.Callback callback) {
        BaseTask task = new BaseTask() {
            @Override
            public final void execute() {
                if (callback != null) {
                    byte[] response = null;
                    if (reference != null) {
                        response = reference.get();
                    }

                    int code = resultCode;
                    if (code <= 0) {
                        if (code < 0) {
                            code -= 42000000;
                        } else {
                            // 首次得到 0 结果时触发一次探测
                            if (!HttpRequestManager.this.shutdown) {
                                HttpRequestManager.this.shutdown = true;
                                HttpRequestManager.this.retryHelper.scheduleProbe();
                            }
                        }
                    }

                    callback.onResult(code, response);
                }
            }
        };
        boolean dispatcherActive = this.config.client.requestDispatcher.isActive();
        boolean queueBusy = this.config.client.sendQueue.isBusy();
        // Uses the same thread choice as dispatchTask: the pool while the dispatcher is active or
        // the send queue is busy, otherwise the worker.
        if (dispatcherActive || queueBusy) {
            ThreadHelper.postToPool(task);
        } else {
            ThreadHelper.postToWorker(task);
        }

        Object lock = this.lock;
        synchronized (lock) {
            // This re-post is what lets the next queued request start once a slot has been freed.
            if (this.pendingQueue.size() > 0) {
                this.handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Asks Android for a network with the internet capability (12) on the cellular transport (0),
     * and CellularNetworkCallback sends once it arrives. Any throw while building or registering
     * the request reports -1200 instead.
     */
    final void sendOverCellular(ReportDataHolder.ReportData2 request, byte[] data, AtomicReference reference, HttpSender.Callback callback, List addresses) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(12);
            builder.addTransportType(0);
            CellularNetworkCallback networkCallback = new CellularNetworkCallback(this, request, data, reference, addresses, connectivityManager, callback);
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        } catch (Throwable e) {
            this.dispatchRequest(-1200, reference, callback);
        }

    }

    private void dispatchTask(ReportDataHolder.ReportData2 request, byte[] data, HttpSender.Callback callback) {
        BaseTask task = new SendTask(this, request, data, callback);
        boolean dispatcherActive = this.config.client.requestDispatcher.isActive();
        boolean queueBusy = this.config.client.sendQueue.isBusy();
        if (dispatcherActive || queueBusy) {
            ThreadHelper.postToPool(task);
            return;
        }

        ThreadHelper.postToWorker(task);
    }

    /**
     * True only on API 21 or later, where requestNetwork exists, when NetworkUtil reports type 2,
     * and when the SIM state is not 1, TelephonyManager's absent-SIM value.
     */
    boolean isSimReady() {
        if (CompliancePhoneInfoUtil.getBuildVersion() < 21) {
            return false;
        } else if (2 != NetworkUtil.getNetworkType()) {
            return false;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            return 1 != telephonyManager.getSimState();
        }
    }

    public final void sendDataAsync(ReportDataHolder.ReportData2 request, byte[] data, HttpSender.Callback callback) {
        Object lock = this.lock;
        PendingRequest pending;
        synchronized (lock) {
            pending = new PendingRequest(data, request, callback);
            this.pendingQueue.add(pending);
            Log2.debug(TAG, "[shark_http]sendDataAsyn(), waiting tasks: " + this.pendingQueue.size());
        }

        this.handler.sendEmptyMessage(1);
    }

    @SdkMark(
            code = 58
    )
    final class PendingRequest {
        public byte[] data;
        public ReportDataHolder.ReportData2 request;
        public HttpSender.Callback callback;

        public PendingRequest(byte[] data, ReportDataHolder.ReportData2 request, HttpSender.Callback callback) {
            this.data = data;
            this.request = request;
            this.callback = callback;
        }
    }
}
