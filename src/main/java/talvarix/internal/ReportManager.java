package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * The direct request path of one client (ClientConfig.requestDispatcher): requests become data
 * packets of the client's session (ReportDataHolder), whose replies are decoded and handed to the
 * request's listener; pushes are kept per command and answered through their PushCallback. The
 * session asks it for guid/vid/channel results (ReportDataHolder.Listener); the waiting callbacks
 * and the listeners registered through the session channel are told when the session broadcasts
 * a result.
 */
@SdkMark(code = 58)
public final class ReportManager implements ReportDataHolder.Listener, ReportDataHolder.Sink2 {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private final Context context;
    private final ProcessContext processContext;
    private final ClientConfig client;
    /** The client's session: it sends the packets and gets the guid and vid. */
    public final ReportDataHolder session;
    /** On the client's worker looper; message 1 starts the session (guid check, then the queue). */
    public final Handler handler;
    /** When set, listeners registered through the session channel go to the delegate. */
    public boolean delegated;
    public ReportManager delegate;
    /** Set once a listener was registered through the session channel. */
    public boolean listenerAdded;

    private final List<ResultCallback> listeners = new ArrayList<>();
    private final List<ResultCallback> guidCallbacks = new ArrayList<>();
    private final List<IntEventListener> vidCallbacks = new ArrayList<>();
    private final List<IntStringListener> channelCallbacks = new ArrayList<>();
    /** Registered pushes by command: the struct a push is decoded into and its callback. */
    private final Map<Integer, Pair<ProtoMessage, PushCallback>> pushes = new HashMap<>();
    /** Requests sent and not yet answered. */
    private final AtomicInteger activeCount = new AtomicInteger();
    private volatile boolean started;
    private boolean receiverRegistered;

    public ReportManager(Context context, ProcessContext processContext, ClientConfig client) {
        this.context = context;
        this.processContext = processContext;
        this.client = client;
        // The session's key refresher and ticket manager register their pushes with this
        // dispatcher (ClientConfig.reportResult) while the session is built.
        client.requestDispatcher = this;
        this.session = new ReportDataHolder(context, processContext, this, this, client);
        // The session id is the one of the secret the session negotiated last.
        client.config.session = new SharkClient.Session() {
            @Override
            public String getSessionId() {
                SecretInfo secret = session.authStore.secretKey;
                String id = secret != null ? secret.sessionId : null;
                return id != null ? id : "";
            }
        };
        this.handler = new Handler(client.getWorkerLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    registerResultReceiver();
                    // A cached guid answers at once; otherwise the session registers one.
                    session.requestGuid(new GuidCallback(session), true);
                }
            }
        };
    }

    /** Starts the session's vid (auto-start of the main process's client). */
    public final void startDispatch() {
        if (started) {
            return;
        }
        started = true;
        session.requestVid(new RegisterCallback(session), true);
    }

    /** Whether requests of this path are on their way. */
    public final boolean isActive() {
        return activeCount.get() > 0;
    }

    public final void addListener(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    /** A listener handed on by another client's dispatcher (AppContext2 when delegated). */
    public final void registerListener(ResultCallback callback, boolean fromDelegator) {
        addListener(callback);
        if (fromDelegator) {
            listenerAdded = true;
        }
    }

    /**
     * Sends one request as a session packet. The reply (or the failure code) goes to the listener:
     * a ConnectionAdapter gets the raw bytes, other listeners the reply decoded into
     * responseStruct, on the thread the flags pick (as SharkProcessProxy does).
     */
    public final WeakReference<TaskState> submitRequest(int pid, int innerSeq, int parentSeq, long parentHandleId, long connId, int cmd, ProtoMessage request, byte[] requestData, final ProtoMessage responseStruct, final int flags, final FrameListener listener, ExtendedFrameListener extListener, long timeoutMs, long pushTimeoutMs, int retryCount) {
        final TaskState state = new TaskState(cmd);
        final int seq = GlobalHolder.getPrimary().nextId();
        byte[] body = requestData != null ? requestData : Codec.encode(request);
        DataPacket packet = new DataPacket();
        packet.type = cmd;
        packet.flags = seq;
        packet.payload = body;
        ArrayList<DataPacket> packets = new ArrayList<>();
        packets.add(packet);
        final int command = cmd;
        activeCount.incrementAndGet();
        client.sendQueue.addRecord(seq, cmd, -1L, null);
        session.submit((flags & 512) != 0, 0, timeoutMs, packets, new ReportDataHolder.SessionCallback() {
            @Override
            public void onResponse(int code, ArrayList<ListItem> items) {
                activeCount.decrementAndGet();
                state.setState(3);
                client.sendQueue.recordWithCode(command, seq, code);
                client.sendQueue.finishRecord(seq, true);
                int retCode = code;
                int dataRetCode = 0;
                byte[] reply = null;
                if (retCode == 0) {
                    ListItem item = items != null && items.size() > 0 ? items.get(0) : null;
                    if (item == null) {
                        retCode = -21002600;
                    } else {
                        // code names the request the item answers; level and mode are the
                        // server's and the data's return codes (as TicketManager reads them).
                        retCode = item.level;
                        dataRetCode = item.mode;
                        reply = item.payload;
                    }
                }
                deliver(listener, flags, seq, command, retCode, dataRetCode, reply, responseStruct);
            }
        });
        return new WeakReference<>(state);
    }

    private void deliver(final FrameListener listener, int flags, final int seq, final int cmd, final int retCode, final int dataRetCode, final byte[] reply, final ProtoMessage responseStruct) {
        if (listener == null) {
            return;
        }
        BaseTask task = new BaseTask("shark-direct-reply") {
            @Override
            public final void execute() {
                if (listener instanceof ConnectionAdapter) {
                    ((ConnectionAdapter) listener).onResult(seq, cmd, retCode, dataRetCode, reply);
                    return;
                }
                ProtoMessage decoded = reply == null ? null : Codec.decode(reply, responseStruct);
                listener.onFrame(cmd, retCode, dataRetCode, decoded);
            }
        };
        int fieldA = ProcessPriority.extractFieldA(flags);
        if (fieldA == 8) {
            ThreadHelper.postToMain(task);
        } else if (fieldA == 16) {
            client.postOuterCallback(task);
        } else if (ProcessPriority.extractFieldB(flags) >= 96) {
            ThreadHelper.postToPool(task);
        } else {
            ThreadHelper.postToWorker(task);
        }
    }

    /** Removes the push registered for cmd and returns its callback, or null. */
    public final PushCallback getCachedResult(int cmd) {
        Pair<ProtoMessage, PushCallback> removed;
        synchronized (pushes) {
            removed = pushes.remove(cmd);
        }
        return removed != null ? removed.second : null;
    }

    /** Registers the push callback for cmd; only the first registration per command is kept. */
    public final void deliverResult(long connId, int cmd, ProtoMessage pushStruct, PushCallback callback, boolean fromProxy) {
        if (callback == null) {
            return;
        }
        synchronized (pushes) {
            if (!pushes.containsKey(cmd)) {
                pushes.put(cmd, new Pair<>(pushStruct, callback));
            }
        }
    }

    /** Wakes the session's queue, so waiting packets go out now. */
    public final void flushIfNeeded() {
        session.workHandler.sendEmptyMessage(1);
    }

    // ---- session results (ReportDataHolder.Listener) ----

    @Override
    public void onGuidRequested(ResultCallback callback) {
        if (callback != null) {
            synchronized (guidCallbacks) {
                guidCallbacks.add(callback);
            }
        }
    }

    @Override
    public void onVidRequested(IntEventListener callback) {
        if (callback != null) {
            synchronized (vidCallbacks) {
                vidCallbacks.add(callback);
            }
        }
    }

    @Override
    public void onChannelRequested(IntStringListener callback) {
        if (callback != null) {
            synchronized (channelCallbacks) {
                channelCallbacks.add(callback);
            }
        }
    }

    // ---- pushes (ReportDataHolder.Sink2) ----

    /** A push item: decoded into its command's struct and handed to its callback; a reply goes back. */
    @Override
    public long onReady(ListItem item) {
        if (item == null) {
            return 0L;
        }
        Pair<ProtoMessage, PushCallback> push;
        synchronized (pushes) {
            push = pushes.get(item.type);
        }
        if (push == null || push.second == null) {
            return 0L;
        }
        ProtoMessage message = item.payload == null || push.first == null ? null : Codec.decode(item.payload, push.first);
        Triple2<Long, Integer, ProtoMessage> reply = push.second.onPush(item.code, item.type, message);
        if (reply != null && reply.c != null) {
            submitRequest(android.os.Process.myPid(), 0, 0, 0L, reply.a != null ? reply.a : 0L, reply.b != null ? reply.b : item.type, reply.c, null, null, 0, null, null, 0L, 0L, 0);
        }
        return item.code;
    }

    /** A push that arrived before its callback was registered is not kept. */
    @Override
    public long onPending(ListItem item) {
        return 0L;
    }

    // ---- result broadcasts ----

    private synchronized void registerResultReceiver() {
        if (receiverRegistered || context == null) {
            return;
        }
        receiverRegistered = true;
        String pkg = context.getPackageName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(String.format("action.guid.got:%s", pkg));
        filter.addAction(String.format("action.vid.got:%s", pkg));
        filter.addAction(String.format("action.tk.got:%s", pkg));
        try {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    onResultBroadcast(intent);
                }
            };
            // The results come from this app's own processes; Android 13+ wants that said.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, AppContext2.buildPermission(), handler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, AppContext2.buildPermission(), handler);
            }
        } catch (Throwable e) {
            receiverRegistered = false;
        }
    }

    private void onResultBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        int code = intent.getIntExtra("k.rc", -1);
        if (action.startsWith("action.guid.got:")) {
            List<ResultCallback> targets = new ArrayList<>();
            synchronized (guidCallbacks) {
                targets.addAll(guidCallbacks);
                guidCallbacks.clear();
            }
            synchronized (listeners) {
                targets.addAll(listeners);
            }
            if (!targets.isEmpty()) {
                client.postCallback(new ListenerStringTask(this, "shark-guid-cb", targets, code, intent.getStringExtra("k.g")));
            }
        } else if (action.startsWith("action.vid.got:")) {
            List<IntEventListener> targets;
            synchronized (vidCallbacks) {
                targets = new ArrayList<>(vidCallbacks);
                vidCallbacks.clear();
            }
            if (!targets.isEmpty()) {
                client.postCallback(new ListenerIntTask(this, "shark-vid-cb", targets, code, intent.getStringExtra("k.v")));
            }
        } else if (action.startsWith("action.tk.got:")) {
            List<IntStringListener> targets;
            synchronized (channelCallbacks) {
                targets = new ArrayList<>(channelCallbacks);
                channelCallbacks.clear();
            }
            if (!targets.isEmpty()) {
                client.postCallback(new ListenerNotifyTask(this, "shark-token-cb", targets, code, intent.getStringExtra("k.tk")));
            }
        }
    }
}
