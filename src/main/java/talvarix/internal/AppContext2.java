/*
 * Implements SessionChannel by forwarding each call to one ClientConfig, built in the constructor
 * from the SharkConfig. Outgoing requests go to the core's submit methods. Bundles from another
 * process are unpacked key by key and routed to one of two places: responses and pushes go to the
 * core's batch-queue proxy, while requests, push registrations and cached lookups go to the
 * proxy's config. A static application Context set by init backs buildPermission, so init must run
 * first. seqId stays at 1 and is passed as the sequence or client id on sends and registrations.
 */
package talvarix.internal;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.lang.ref.WeakReference;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(
        code = 58
)
public final class AppContext2 implements SessionChannel {
    /**
     * Static and shared by every instance; only init sets it, and only while it is still null.
     */
    public static Context appContext = null;
    private long seqId = 1L;
    public ClientConfig core = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final String getSessionId() {
        return this.core.config.session.getSessionId();
    }

    @Override
    public final void registerListener(ResultCallback callback) {
        ReportManager reportManager = this.core.requestDispatcher;
        // With a delegated dispatcher, the listener is passed on with true; otherwise it is added
        // locally and listenerAdded is set to true.
        if (reportManager.delegated) {
            reportManager.delegate.registerListener(callback, true);
        } else {
            reportManager.addListener(callback);
            reportManager.listenerAdded = true;
        }

    }

    @Override
    public final PushCallback getSender(int cmdId) {
        // Looks up the cached entry for the command with flags 0.
        return this.core.getCachedResult(cmdId, 0);
    }

    @Override
    public final void close() {
        this.core.flushIfNeeded();
    }

    @Override
    public final void sendData(int cmdId, long pushId, int flags, byte[] data) {
        // Sends with this process's pid, inner sequence 0, seqId and no callbacks or listeners.
        this.core.submitRequest(android.os.Process.myPid(), 0, cmdId, pushId, this.seqId, flags, null, data, null, 1073741824, null, null, 0L, 0L, 0);
    }

    @Override
    public final void sendControl(Bundle bundle) {
        SharkProcessProxy proxy = this.core.batchQueue;
        Pair pair;
        // s.rt selects the kind: 100 is a response, 101 is a push, and any other value is ignored.
        // Bundle.getInt returns 0 for a missing key, so a bundle without s.rt does nothing.
        int type = bundle.getInt("s.rt");
        if (type != 100) {
            if (type == 101) {
                int seqNo = bundle.getInt("s.sn");
                int cmdId = bundle.getInt("s.cm");
                long pushId = bundle.getLong("s.phid");
                byte[] pushData = bundle.getByteArray("s.phd");
                pair = proxy.subscriptions.get(cmdId);
                // A push is posted only when the command has a subscription whose second element
                // is non-null; otherwise it is dropped.
                if (pair != null && pair.second != null) {
                    proxy.config.postCallback(new PendingResponseTask(proxy, pair, seqNo, pushId, cmdId, pushData));
                }
            }

        } else {
            int pid = bundle.getInt("s.pid");
            int innerSeqNo = bundle.getInt("s.isn");
            int seqNo = bundle.getInt("s.sn");
            int cmdId = bundle.getInt("s.cm");
            int retCode = bundle.getInt("s.rc");
            int dataRetCode = bundle.getInt("s.drc");
            byte[] responseData = bundle.getByteArray("s.rpd");
            // Responses carrying a different pid than the proxy's are discarded, so only replies
            // for this process reach onResponse.
            if (proxy.pid == pid) {
                proxy.onResponse(innerSeqNo, seqNo, cmdId, responseData, retCode, dataRetCode);
            }

        }
    }

    @Override
    public final void sendBundle(Bundle bundle) {
        SharkProcessProxy proxy = this.core.batchQueue;
        // Kind 1 submits a request, 2 registers a push listener and 3 does a cached lookup; any
        // other value does nothing.
        int type = bundle.getInt("s.rt");
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    int cmdId = bundle.getInt("s.cm");
                    int flags = bundle.getInt("s.f");
                    proxy.config.getCachedResult(cmdId, flags);
                }

            } else {
                // A missing caller name becomes "not set" before it is handed to the listener.
                String caller = bundle.getString("s.cia", "not set");
                long clientId = bundle.getLong("s.ci");
                int cmdId = bundle.getInt("s.cm");
                int flags = bundle.getInt("s.f");
                ProxyPushListener listener = new ProxyPushListener(proxy, caller);
                proxy.config.deliverResult(clientId, cmdId, null, flags, listener, true);
            }
        } else {
            String caller = bundle.getString("s.cia", "not set");
            int pid = bundle.getInt("s.pid");
            int cmdId = bundle.getInt("s.cm");
            long clientId = bundle.getLong("s.ci");
            int innerSeqNo = bundle.getInt("s.isn");
            int pushSeqNo = bundle.getInt("s.psn");
            long pushId = bundle.getLong("s.phid");
            byte[] requestData = bundle.getByteArray("s.rqd");
            int flags = bundle.getInt("s.f");
            long time = bundle.getLong("s.t");
            long pushTime = bundle.getLong("s.pht");
            int dataType = bundle.getInt("s.dt");
            ProxyReportListener listener = new ProxyReportListener(proxy, caller);
            // The same listener instance fills both listener parameters.
            proxy.config.submitRequest(pid, innerSeqNo, pushSeqNo, pushId, clientId, cmdId, null, requestData, null, flags, listener, listener, time, pushTime, dataType);
        }
    }

    AppContext2(SharkClient.SharkConfig params) {
        this.core = new ClientConfig(params);
    }

    public static void init(Context context) {
        // Only the first call takes effect, and the application Context is kept rather than the
        // passed one.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String buildPermission() {
        // Puts the package name of appContext into a fixed format, which needs init to have run.
        return String.format("%s.permission.TMF_SHARK", appContext.getPackageName());
    }

    @Override
    public final WeakReference<TaskState> startTask(int cmdId, ProtoMessage request, ProtoMessage response, int flags, FrameListener listener) {
        // Passes a timeout of 0 on to startTimedTask.
        return startTimedTask(cmdId, request, response, flags, listener, 0L);
    }

    @Override
    public final WeakReference<TaskState> startTimedTask(int cmdId, ProtoMessage request, ProtoMessage response, int flags, FrameListener listener, long timeout) {
        return this.core.submitWithTimeout(cmdId, request, response, flags, listener, timeout);
    }

    @Override
    public final void replyTo(ProtoMessage message, PushCallback callback) {
        // Sends under seqId with the fixed command 10010 and flags 2, using the callback as the
        // listener.
        this.core.deliverResult(this.seqId, 10010, message, 2, callback, false);
    }

    @Override
    public final WeakReference<TaskState> sendRequest(int cmdId, byte[] data, int flags, ConnectionAdapter adapter) {
        // Uses a fixed timeout value of 10000.
        return this.core.submitBytes(cmdId, data, flags, adapter, 10000L);
    }

    @Override
    public final void setOption(int cmdId, int flags, PacketCodec codec) {
        // Unlike replyTo, passes a null message and uses the codec as the callback.
        this.core.deliverResult(this.seqId, cmdId, null, flags, codec, false);
    }
}
