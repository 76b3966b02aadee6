/*
 * Runs the send pipeline for report tasks. Callers queue tasks with submit or enqueue, and
 * WorkHandler message 1 first makes sure a guid and, where supported, a vid ticket exist. It then
 * hands each task to the executor as a SendTaskJob, which marks it in flight and passes it to
 * TcpManager. Replies come in through channelListener, are matched to tasks by request id, and are
 * decrypted and decoded by parseResponse. They end in completeTask, which cancels the task's
 * timeout and calls its SessionCallback. taskQueue and inFlightTasks are shared by the looper, the
 * executor and the channel callback, so each is only touched while holding its own lock.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReportDataHolder {
    /**
     * Refreshes the guid key; its needsRefresh result holds back every queued send in message 1.
     */
    public KeyRefresher registrar;
    /**
     * Guid registration task built by message 3; it is sent directly through message 20 with arg1
     * 2 and never enters taskQueue.
     */
    ReportData2 pendingTaskA = null;
    /**
     * Urgent task set by sendAsync and sent through message 20 with arg1 3; each call replaces the
     * previous one.
     */
    ReportData2 pendingTaskB = null;
    /**
     * Tasks waiting for WorkHandler message 1; locked on itself and drained whole on each
     * dispatch.
     */
    ArrayList<ReportData2> taskQueue = new ArrayList<>();
    /**
     * Tasks sent and awaiting a reply, keyed by task id; SendTaskJob adds them, while removeTask,
     * failPending and message 11 take them out.
     */
    LinkedHashMap<Integer, ReportData2> inFlightTasks = new LinkedHashMap<>();
    /**
     * Throttle for messages 3 and 2: a new request is skipped while one runs, unless
     * elapsedAtLeast(now, last time, 3) holds.
     */
    boolean guidRequesting = false;
    boolean vidRequesting = false;
    long lastGuidTime = 0;
    long lastVidTime = 0;
    /**
     * Holds the current session key and pending key pair; onReply drops a key the server rejected.
     */
    SecretKeyManager authStore;
    TicketManager vidManager;
    TcpManager tcpManager;
    /**
     * Serialises dispatch, registration, refresh and retry messages on the client's worker looper.
     */
    WorkHandler workHandler;
    ExecutorService executor;
    /**
     * Second handler on the same looper that carries only per-task timeout messages (what 1, obj
     * task), so completeTask can cancel one task's timer with removeMessages(1, task).
     */
    Handler handler;
    Context context;
    public ClientConfig client;
    public ProcessContext config;
    Listener listener;
    Sink2 sink;
    /**
     * Last record attached to a tracked request; buildPayload compares each new record with it to
     * avoid resending an unchanged one.
     */
    private ReportRecord lastRecord;
    /**
     * Set when a reply holds a level-3 entry; forces the next tracked request to carry its record
     * even if unchanged.
     */
    boolean needsRetry = false;
    private String processTag;
    /**
     * Gets channel replies and send events; every path ends in completeTask for one task or in
     * failPending for all in-flight tasks.
     */
    private TcpManager.TcpListener channelListener = new TcpManager.TcpListener() {
        @Override
        public void onReply(boolean fromChannel, int errorCode, byte[] data, ReportData2 sentTask) {
            // A transport error ends the named task, or when none is named every in-flight task,
            // with the raw error code; queued tasks stay queued.
            if (errorCode != 0) {
                if (sentTask != null) {
                    completeTask(sentTask, errorCode, null);
                } else {
                    failPending(errorCode, false);
                }
            } else if (data != null && data.length != 0) {
                // A one-byte reply is an acknowledgement that handleShortReply handles in full,
                // even when it matches no task.
                if (!handleShortReply(data)) {
                    ParseResult result = parseResponse(data);
                    ReportData2 task = sentTask;
                    // When the channel did not say which task was sent, use the task found by the
                    // reply's request id.
                    if (task == null) {
                        task = result.task;
                    }

                    if (result.code != 0) {
                        // Only retCode 2 is retryable: the task's rejected key is dropped and the
                        // task is retried once; a second retryable failure completes it.
                        if (result.retryable) {
                            if (task != null) {
                                SecretInfo secret = task.secret;
                                SecretKeyManager keyManager = authStore;
                                if (secret != null && !TextUtils.isEmpty(secret.randomKey)) {
                                    // Drop the cached key that the server rejected so the next send negotiates a new one.
                                    synchronized (keyManager.lock) {
                                        String currentKey = keyManager.secretKey.randomKey;
                                        // The cached key is cleared only if it is still the one
                                        // this send used, so a newer key negotiated meanwhile
                                        // survives.
                                        if (!TextUtils.isEmpty(currentKey) && currentKey.equals(secret.randomKey)) {
                                            keyManager.secretKey.randomKey = null;
                                            keyManager.secretKey.sessionId = null;
                                        }

                                        // The pending key pair is dropped by the same rule,
                                        // compared through its first element.
                                        if (keyManager.secretPair != null && keyManager.secretPair.first != null && ((String) keyManager.secretPair.first).equals(secret.randomKey)) {
                                            keyManager.secretPair = null;
                                        }
                                    }
                                }

                                // First retryable failure: log step 22, then requeue through
                                // message 11 after 100 ms. A task marked sent, as the guid
                                // registration task is, completes at once with the server code
                                // instead.
                                if (task.retries == 0) {
                                    reportTasks(task, 22);
                                    if (!task.sent) {
                                        ++task.retries;
                                        Message retryMessage = workHandler.obtainMessage(11, task);
                                        workHandler.sendMessageDelayed(retryMessage, 100L);
                                    } else {
                                        completeTask(task, result.code, null);
                                    }

                                    return;
                                }

                                completeTask(task, result.code, null);
                            } else {
                                // With no task to retry, every in-flight task fails with the
                                // server code.
                                failPending(result.code, false);
                            }
                        } else if (task != null) {
                            completeTask(task, result.code, null);
                        } else {
                            failPending(result.code, false);
                        }

                    } else {
                        ArrayList<ListItem> entries;
                        // On success, one level-3 entry anywhere sets needsRetry. The entries are
                        // then split: flagged items are collected for the task's callback, and the
                        // rest go to sink as ready or pending.
                        if ((entries = result.record.entries) != null && entries.size() != 0) {
                            if (entries.size() > 0) {
                                Iterator<ListItem> levelIterator = entries.iterator();

                                while (levelIterator.hasNext()) {
                                    ListItem item;
                                    if ((item = levelIterator.next()) != null && item.level == 3) {
                                        needsRetry = true;
                                        break;
                                    }
                                }
                            }

                            ArrayList<ListItem> flagged = new ArrayList<>();
                            int index = 0;

                            for (int count = entries.size(); index < count; ++index) {
                                ListItem item;
                                if ((item = entries.get(index)) != null) {
                                    // A flagged item goes back to the caller even when it is also
                                    // ready to send; only unflagged items reach sink.
                                    boolean hasFlag = CryptoUtil.hasFlag(item);
                                    boolean readyToSend = CryptoUtil.isReadyToSend(item);
                                    if (hasFlag) {
                                        flagged.add(item);
                                    } else {
                                        Sink2 itemSink = sink;
                                        if (readyToSend) {
                                            itemSink.onReady(item);
                                        } else {
                                            itemSink.onPending(item);
                                        }
                                    }
                                }
                            }

                            if (flagged.size() > 0) {
                                Iterator<ListItem> flaggedIterator = flagged.iterator();

                                while (flaggedIterator.hasNext()) {
                                    ListItem item;
                                    if ((item = flaggedIterator.next()) != null) {
                                        // Each flagged item is logged with step 61, the error code
                                        // (always 0 on this path) and a size note: a 96-byte reply
                                        // with 3 entries gives 100/3.
                                        client.sendQueue.updateRecord(item.type, item.code,
                                                61, errorCode, String.format("%d/%d", data.length + 4, entries.size()));
                                    }
                                }

                                // The task is completed with the flagged list only when at least
                                // one item was flagged.
                                if (task != null) {
                                    completeTask(task, 0, flagged);
                                }
                            }
                        } else {
                            // With null or empty entries the task, if any, ends with -21002600;
                            // completeTask ignores a null task.
                            completeTask(task, -21002600, null);
                        }

                    }
                }
            } else if (sentTask != null) {
                // A reply with no data is an error for the sent task, or for all in-flight tasks
                // when none is named.
                completeTask(sentTask, -21001805, null);
            } else {
                failPending(-21001805, false);
            }
        }

        @Override
        public void onEvent(boolean fromChannel, int errorCode, ReportData2 task) {
            // Send events carry their own error code and end the named task; completeTask ignores
            // a null task.
            completeTask(task, errorCode, null);
        }
    };

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Passes this holder to each collaborator so they can call back. channelListener is already
     * set when TcpManager is built, because field initialisers run before the constructor body.
     * Both handlers use the worker looper, so their messages run on one thread.
     */
    ReportDataHolder(Context context, ProcessContext config, Listener listener, Sink2 sink, ClientConfig client) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.sink = sink;
        this.client = client;
        int appId = client.config.appId;
        this.authStore = new SecretKeyManager(this);
        this.registrar = new KeyRefresher(context, this, appId);
        this.vidManager = new TicketManager(this);
        this.executor = ThreadHelper.createExecutor();
        this.tcpManager = new TcpManager(context, config, this.channelListener, this);
        this.workHandler = new WorkHandler(this.client.getWorkerLooper());
        this.handler = new Handler(this.client.getWorkerLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Only timeout messages are handled: a TimeoutJob runs on a worker thread and ends
                // the task unless it already completed.
                if (message.what == 1) {
                    ReportData2 task;
                    if ((task = (ReportData2) message.obj) != null) {
                        ThreadHelper.postToWorker(new TimeoutJob(ReportDataHolder.this, task));
                        return;
                    }
                }

            }
        };
    }

    /**
     * Returns null without a ProcessContext. Otherwise it fills a record with the secret's session
     * id, the carrier and operator types, the vid report request and the process tag.
     */
    private ReportRecord buildRecord(Context context, SecretInfo secret, String name, ProcessContext processContext, boolean localMode) {
        if (processContext == null) {
            return null;
        } else {
            ReportRecord record;
            (record = new ReportRecord()).description = secret != null ? secret.sessionId : "";
            record.count = 6819;
            record.protocolVersion = NetworkUtil.getCarrierType(context);
            record.level = NetworkUtil.getOperatorType(context);
            record.type = -1;
            record.name = name;
            record.timestamp = 0L;
            record.status = 0;
            record.extra = null;
            record.detail = this.vidManager.buildReportRequest();
            // The tag is fixed on first use: pid 1234 gives b1234 in local mode and f1234
            // otherwise; later changes to localMode leave it as is.
            if (this.processTag == null) {
                this.processTag = (localMode ? "b" : "f") + Process.myPid();
            }

            record.tag = this.processTag;
            return record;
        }
    }

    // Moves a guid registration result into the guid error range and fails all waiting tasks on error.
    static void onGuidResult(ReportDataHolder holder, int code) {
        // Success only retries dispatch: message 1 checks registration again and sends the queue.
        if (code == 0) {
            holder.workHandler.sendEmptyMessage(1);
            return;
        }
        // Example: code 5 becomes 800000005 and code -3 becomes -800000003; both in-flight and
        // queued tasks fail with it.
        holder.failPending(code > 0 ? Math.abs(-800000000) + code : -800000000 + code, true);
    }

    /**
     * A null task or one without packets is dropped with no job and no callback; otherwise a
     * SendTaskJob goes to the executor.
     */
    static void submitTask(ReportDataHolder holder, ReportData2 task) {
        if (task != null) {
            ArrayList<DataPacket> packets = task.packets;
            if (packets != null && packets.size() != 0) {
                holder.executor.submit(new SendTaskJob(holder, "submitSharkSend", packets, task));
            }
        }
    }

    /**
     * Two nulls are equal, and one null is never equal to a non-null value.
     */
    private static boolean equalsNullable(String first, String second) {
        if (first == null && second == null) {
            return true;
        } else {
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    /**
     * Encodes the request and wraps it in a type-20 BinaryPacket with tag, pending count, request
     * id and seq. The payload is compressed when that is smaller, then encrypted. Any failure,
     * thrown or returned, gives null.
     */
    private byte[] encodeRequest(Request2 request, String tag, ReportData2 task) {
        try {
            byte[] encoded;
            if ((encoded = Codec.encode(request)) == null) {
                return null;
            } else {
                BinaryPacket packet = new BinaryPacket();
                (packet.info = new FlagHolder()).type = 20;
                packet.info.tag = tag;
                packet.info.pendingCount = this.client.getPendingCount();
                packet.info.requestId = request.requestId;
                packet.info.seq = request.seq;
                if ((encoded = CryptoUtil.compressIfSmaller(encoded, packet.info)) == null) {
                    return null;
                } else {
                    // task.secret was set by buildPayload just before this call, and parseResponse
                    // decrypts the reply with that same key. With a valid key only its session id
                    // goes along. Otherwise authStore supplies a pair whose first element is the
                    // key and whose second goes in packet.data, and event 21 is reported.
                    if (SecretInfo.isValid(task.secret)) {
                        packet.data = null;
                        packet.info.sessionId = task.secret.sessionId;
                        packet.signature = CryptoUtil.encryptBytes(encoded, Base64Util.decode(task.secret.randomKey), this.client.sharkConfigStore);
                    } else {
                        Pair secretPair;
                        String randomKey = (String) (secretPair = authStore.getSecretPair2(task)).first;
                        packet.data = (byte[]) secretPair.second;
                        packet.info.sessionId = null;
                        packet.signature = CryptoUtil.encryptBytes(encoded, Base64Util.decode(randomKey), this.client.sharkConfigStore);
                        reportEvent(task, 21, 0, 0);
                    }

                    return Codec.encode(packet);
                }
            }
        } catch (Throwable e) {
            return null;
        }
    }

    // Moves a vid registration result into the vid error range and fails all waiting tasks on error.
    static void onVidResult(ReportDataHolder holder, int code) {
        // Example: code 7 becomes 600000007 and -4 becomes -600000004. Without V2 support an error
        // fails no task.
        if (code == 0) {
            holder.workHandler.sendEmptyMessage(1);
            return;
        }
        int errorCode = code > 0 ? Math.abs(-600000000) + code : -600000000 + code;
        if (holder.vidManager.supportsV2()) {
            holder.failPending(errorCode, true);
        }
    }

    /**
     * Checks pendingTaskA, then pendingTaskB, then inFlightTasks; returns null when no task has
     * the id.
     */
    private ReportData2 findTask(int id) {
        ReportData2 task;
        if ((task = pendingTaskA) != null && task.id == id) {
            return task;
        } else {
            if (!((task = pendingTaskB) != null && task.id == id)) {
                synchronized (inFlightTasks) {
                    task = inFlightTasks.get(id);
                }
            }

            return task;
        }
    }

    /**
     * Never throws, and any exception gives -2500. Codes along the path: -1800 no data, -2300
     * undecodable frame, -2200 no header, a nonzero server retCode unchanged (retryable when 2),
     * -2000 bad key data, -1900 no valid key for a nonzero request id, -2100 empty body, -600
     * empty plain text, -2400 undecodable record, 0 with a record.
     */
    final ParseResult parseResponse(byte[] data) {
        ParseResult result = new ParseResult();
        try {
            if (data != null && data.length != 0) {
                ResponseFrame frame = Codec.decodeWithInit(data, new ResponseFrame(), false);
                if (frame == null) {
                    result.code = -2300;
                } else {
                    ResponseHeader header = frame.header;
                    if (header == null) {
                        result.code = -2200;
                    } else {
                        int requestId = header.requestId;
                        // Request id 0 ties the reply to no task, and parsing then goes on even
                        // without a valid key.
                        boolean noRequestId = requestId == 0;
                        result.taskId = requestId;
                        ReportData2 task = findTask(requestId);
                        result.task = task;
                        int retCode = header.retCode;
                        if (retCode != 0) {
                            result.code = retCode;
                            result.retryable = retCode == 2;
                        } else {
                            byte[] plain = null;
                            SecretInfo secret;
                            if (task != null) {
                                secret = task.secret;
                            } else {
                                secret = null;
                            }
                            byte[] keyData = frame.keyData;
                            if (keyData != null && keyData.length > 0) {
                                // Key data in the frame replaces the task's key through authStore
                                // and must yield a valid secret.
                                secret = authStore.handleSecretResponse(keyData, secret);
                                if (!SecretInfo.isValid(secret)) {
                                    result.code = -2000;
                                    return result;
                                }
                            } else {
                                if (secret == null) {
                                    // With no task or no task key, a copy of the current session
                                    // key is used.
                                    secret = authStore.copySecretKey();
                                }
                                if (!SecretInfo.isValid(secret) && !noRequestId) {
                                    result.code = -1900;
                                    return result;
                                }
                            }
                            byte[] body = frame.body;
                            if (body != null && body.length != 0) {
                                CipherOps cipher = this.client.sharkConfigStore;
                                byte[] key = Base64Util.decode(secret.randomKey);
                                // Example: flags 0 means decrypt then inflate, flags 2 inflate
                                // only, and flags 3 use the body unchanged.
                                int flags = header.flags;
                                if (body.length != 0) {
                                    // Bit 2 marks an unencrypted body, bit 1 an uncompressed one.
                                    if ((flags & 2) == 0) {
                                        body = cipher.decrypt(body, key);
                                    }
                                    if (body != null && body.length != 0) {
                                        if ((flags & 1) == 0) {
                                            body = ZipUtil.inflate(body);
                                            if (body != null && body.length != 0) {
                                                plain = body;
                                            }
                                        } else {
                                            plain = body;
                                        }
                                    }
                                }
                                if (plain != null && plain.length > 0) {
                                    ListRecord record = Codec.decodeWithInit(plain, new ListRecord(), false);
                                    if (record == null) {
                                        result.code = -2400;
                                    } else {
                                        result.code = 0;
                                        result.record = record;
                                    }
                                } else {
                                    result.code = -600;
                                }
                            } else {
                                result.code = -2100;
                            }
                        }
                    }
                }
            } else {
                result.code = -1800;
            }
        } catch (Exception e) {
            result.code = -2500;
        }
        return result;
    }

    public final TcpNetworkManager getTcpNetworkManager2() {
        TcpManager manager = this.tcpManager;
        // Throws a RuntimeException unless the channel owner's config is ready.
        if (!manager.channel.owner.config.ready) {
            throw new RuntimeException("getTcpNetworkManager(), without TcpChannel!");
        } else {
            return manager.networkManager;
        }
    }

    /**
     * Logs the state for every packet of every queued task from a snapshot but removes nothing, so
     * the tasks go out later with message 1. It is called with 23 while a guid is needed and 25
     * while a vid ticket is needed.
     */
    final void cancelQueued(int state) {
        ArrayList queued;
        synchronized (taskQueue) {
            queued = (ArrayList) taskQueue.clone();
        }

        if (queued != null && queued.size() > 0) {
            Iterator iterator = queued.iterator();

            while (iterator.hasNext()) {
                ReportData2 task = (ReportData2) iterator.next();
                reportTasks(task, state);
            }
        }

    }

    /**
     * Tasks are taken out under each lock, then completed after the locks are released, so
     * callbacks run without holding either lock. With includeQueued false, queued tasks survive
     * and are sent later.
     */
    final void failPending(int errorCode, boolean includeQueued) {
        ArrayList<ReportData2> failed = new ArrayList<>();
        synchronized (inFlightTasks) {
            failed.addAll(inFlightTasks.values());
            inFlightTasks.clear();
        }

        if (includeQueued) {
            synchronized (taskQueue) {
                failed.addAll(taskQueue);
                taskQueue.clear();
            }
        }

        Iterator<ReportData2> iterator = failed.iterator();

        while (iterator.hasNext()) {
            ReportData2 task = iterator.next();
            completeTask(task, errorCode, null);
        }

    }

    /**
     * Sends packets as an urgent task outside taskQueue. It skips the guid and vid checks of
     * message 1 and always carries a fresh record. A second call before dispatch replaces the
     * first task.
     */
    public final void sendAsync(ArrayList<DataPacket> packets, SessionCallback callback) {
        this.pendingTaskB = new ReportData2(0, true, false, false, 0L, packets, callback, 0L);
        this.pendingTaskB.isUrgent = true;
        this.workHandler.obtainMessage(20, 3, 0).sendToTarget();
    }

    /**
     * A cached guid answers at once with code 0. Otherwise the callback goes only to listener, and
     * registration starts in this process in local mode (message 3) or by broadcast (message 6).
     * Removing the message first merges repeated requests into one.
     */
    public final void requestGuid(ResultCallback callback, boolean useCached) {
        if (useCached) {
            String guid = this.config.getGuid();
            if (!TextUtils.isEmpty(guid)) {
                callback.onResult(0, guid);
                return;
            }
        }

        Listener currentListener;
        if ((currentListener = this.listener) != null) {
            currentListener.onGuidRequested(callback);
        }

        if (this.client.config.localMode) {
            this.sendGuidMessage();
        } else {
            this.workHandler.removeMessages(6);
            this.workHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Same flow as requestGuid with messages 2 and 7; a cached vid reports only code 0.
     */
    public final void requestVid(IntEventListener callback, boolean useCached) {
        if (useCached && !TextUtils.isEmpty(this.config.getVid())) {
            callback.onEvent(0);
        } else {

            Listener currentListener;
            if ((currentListener = this.listener) != null) {
                currentListener.onVidRequested(callback);
            }

            if (this.client.config.localMode) {
                this.sendVidMessage();
            } else {
                this.workHandler.removeMessages(7);
                this.workHandler.sendEmptyMessage(7);
            }
        }
    }

    /**
     * A task with no packets is ignored and its callback never runs. Otherwise each packet is
     * logged with step 20 and message 1 tries dispatch.
     */
    public final void enqueue(ReportData2 task) {
        if (task.packets != null && task.packets.size() > 0) {
            synchronized (taskQueue) {
                taskQueue.add(task);
            }

            Iterator<DataPacket> iterator = task.packets.iterator();

            while (iterator.hasNext()) {
                DataPacket packet;
                if ((packet = iterator.next()) != null) {
                    this.client.sendQueue.recordStep(packet.type, packet.flags, 20);
                }
            }

            this.workHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Logs the state for each non-null packet; a null task or empty packet list is ignored.
     */
    final void reportTasks(ReportData2 task, int state) {
        if (task != null && task.packets != null && task.packets.size() > 0) {
            Iterator<DataPacket> iterator = task.packets.iterator();

            while (iterator.hasNext()) {
                DataPacket packet;
                if ((packet = iterator.next()) != null) {
                    this.client.sendQueue.recordStep(packet.type, packet.flags, state);
                }
            }

        }
    }

    public final void reportEvent(ReportData2 task, int event, int extra1, int extra2) {
        this.client.sendQueue.reportAll(event, task, extra1, extra2);
    }

    /**
     * Cancels the task's timeout, drops it from inFlightTasks and calls its callback. Exceptions,
     * including those from the callback, are swallowed so a failPending loop keeps going.
     */
    final void completeTask(ReportData2 task, int code, ArrayList<ListItem> items) {
        if (task == null) {
            return;
        }

        try {
            this.handler.removeMessages(1, task);
            this.removeTask(task.id);
            if (task.callback != null) {
                task.callback.onResponse(code, items);
            }
        } catch (Exception e) {
        }

    }

    /**
     * packets must be non-null, as the loop iterates them directly. In local mode a non-forced key
     * refresh follows unless any packet has type 2: packets of types 1 and 3 trigger it, and one
     * type-2 packet prevents it.
     */
    public final void submit(boolean noBatch, int kind, long deadline, ArrayList<DataPacket> packets, SessionCallback callback) {
        ReportData2 task = new ReportData2(kind, false, false, false, deadline, packets, callback, 0L);
        task.noBatch = noBatch;
        this.enqueue(task);
        boolean refreshKey = this.client.config.localMode;
        Iterator<DataPacket> iterator = packets.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().type == 2) {
                refreshKey = false;
            }
        }

        if (refreshKey) {
            this.registrar.refresh(false, null);
        }

    }

    /**
     * A raw task becomes one byte. Otherwise the current key is copied into task.secret, to be
     * used by encodeRequest and by reply parsing, and the request may carry a record. Returns null
     * for a null task or a failed encoding.
     */
    public final byte[] buildPayload(ReportData2 task, boolean trackRecord, String tag, ProcessContext processContext) {
        if (task == null) {
            return null;
        } else {
            byte[] payload;
            if (task.raw) {
                payload = new byte[]{task.rawValue};
            } else {
                SecretInfo secret = this.authStore.copySecretKey();
                task.secret = secret;
                Context appContext = AppContext2.appContext;
                ArrayList<DataPacket> packets = task.packets;
                boolean localMode = this.client.config.localMode;
                Request2 request;
                (request = new Request2()).requestId = task.id;
                request.packets = packets;
                ReportRecord record;
                attachRecord:
                {
                    if (trackRecord && !task.sent && !task.isUrgent && !task.local) {
                        if (task.raw) {
                            break attachRecord;
                        }

                        // The record is only sent again when it differs from the last one sent or a retry was asked for.
                        record = this.buildRecord(appContext, secret, tag, processContext, localMode);
                        ReportRecord previous = this.lastRecord;
                        if (record != null || previous != null) {
                            // All fields but detail are compared; when they all match, the record
                            // counts as changed only if the detail code or text differs.
                            if (record != null && previous != null && record.protocolVersion == previous.protocolVersion && record.type == previous.type && equalsNullable(record.name, previous.name) && equalsNullable(record.tag, previous.tag) && equalsNullable(record.description, previous.description) && record.count == previous.count && record.level == previous.level && record.timestamp == previous.timestamp && record.status == previous.status && equalsNullable(record.extra, previous.extra)) {
                                TextMessageAlt detail = record.detail;
                                TextMessageAlt previousDetail = previous.detail;
                                if ((detail != null || previousDetail != null) && (detail == null || previousDetail == null || detail.code != previousDetail.code || !equalsNullable(detail.text, previousDetail.text))) {
                                    request.report = record;
                                    this.lastRecord = record;
                                    this.needsRetry = false;
                                }
                            } else {
                                request.report = record;
                                this.lastRecord = record;
                                this.needsRetry = false;
                            }
                        }

                        // needsRetry attaches even an unchanged record and is then cleared.
                        if (this.needsRetry) {
                            request.report = record;
                            this.lastRecord = record;
                            this.needsRetry = false;
                        }

                        break attachRecord;
                    }

                    // Sent, urgent or local tasks, and untracked calls, always carry a fresh
                    // record; only tracked calls update lastRecord.
                    record = this.buildRecord(appContext, secret, tag, processContext, localMode);
                    request.report = record;
                    if (trackRecord) {
                        this.lastRecord = record;
                        this.needsRetry = false;
                    }
                }

                payload = this.encodeRequest(request, tag, task);
            }

            return payload;
        }
    }

    /**
     * Returns null once the task is no longer in flight, which TimeoutJob uses to skip completed
     * tasks.
     */
    final ReportData2 removeTask(int id) {
        synchronized (inFlightTasks) {
            return inFlightTasks.remove(id);
        }
    }

    /**
     * Merges repeated calls into one forced registrar refresh, one second after the last call.
     */
    final void scheduleGuid() {
        workHandler.removeMessages(4);
        workHandler.sendEmptyMessageDelayed(4, 1000L);
    }

    /**
     * Maps the byte to a task id through getFlagCode and ignores a negative id or an unknown task.
     * Returns true for every one-byte reply, so onReply does not parse it.
     */
    final boolean handleShortReply(byte[] data) {
        if (data != null && data.length == 1) {
            byte shortId = data[0];
            int taskId;
            ReportData2 task;
            if ((taskId = client.sendQueue.getFlagCode(shortId)) >= 0) {
                synchronized (inFlightTasks) {
                    task = inFlightTasks.get(taskId);
                }

                if (null != task) {
                    completeTask(task, 0, null);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Merges repeated calls into one ticket refresh, one second after the last call.
     */
    final void scheduleVid() {
        workHandler.removeMessages(5);
        workHandler.sendEmptyMessageDelayed(5, 1000L);
    }

    /**
     * Starts guid registration in this process at once, replacing any pending request.
     */
    final void sendGuidMessage() {
        workHandler.removeMessages(3);
        workHandler.sendEmptyMessage(3);
    }

    /**
     * Starts vid registration in this process at once, replacing any pending request.
     */
    final void sendVidMessage() {
        workHandler.removeMessages(2);
        workHandler.sendEmptyMessage(2);
    }

    @SdkMark(code = 58)
    public interface SessionCallback {
        /**
         * code 0 means success; items is non-null only on a success with flagged items.
         */
        void onResponse(int code, ArrayList<ListItem> items);
    }

    @SdkMark(code = 58)
    public interface Listener {
        void onGuidRequested(ResultCallback callback);

        void onVidRequested(IntEventListener callback);

        void onChannelRequested(IntStringListener callback);
    }

    @SdkMark(code = 58)
    public interface Sink2 {
        /**
         * Gets unflagged items from a successful reply: onReady when isReadyToSend holds,
         * onPending otherwise; the return values are ignored here.
         */
        long onReady(ListItem item);

        long onPending(ListItem item);
    }

    @SdkMark(code = 58)
    final class WorkHandler extends NamedHandler {
        public WorkHandler(Looper looper) {
            super(looper, "SharkNetwork-WorkHandler");
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1: {
                    // One pass drains the whole queue, so other pending message 1s are redundant.
                    workHandler.removeMessages(1);
                    // Sending waits for registration: queued tasks are logged and kept, and a
                    // successful result posts message 1 again through onGuidResult or onVidResult.
                    if (registrar.needsRefresh()) {
                        cancelQueued(23);
                        ReportDataHolder.this.requestGuid(new GuidCallback(ReportDataHolder.this), false);
                        return;
                    }

                    if (vidManager.supportsV2() && TextUtils.isEmpty(vidManager.token)) {
                        cancelQueued(25);
                        ReportDataHolder.this.requestVid(new RegisterCallback(ReportDataHolder.this), false);
                        return;
                    }

                    ArrayList queued;
                    synchronized (taskQueue) {
                        if (taskQueue.size() <= 0) {
                            return;
                        }

                        // The queue is copied and cleared in one locked step, so each task is
                        // dispatched once even if message 1 runs again.
                        queued = (ArrayList) taskQueue.clone();
                        taskQueue.clear();
                    }

                    Iterator iterator = queued.iterator();

                    while (iterator.hasNext()) {
                        ReportData2 task = (ReportData2) iterator.next();
                        if (task != null) {
                            submitTask(ReportDataHolder.this, task);
                        }
                    }
                    return;
                }
                case 2:
                    ReportDataHolder.this.executor.submit(new BaseTask() {
                        @Override
                        public final void execute() {
                            // While a request runs, new ones are skipped until elapsedAtLeast(now,
                            // lastVidTime, 3) holds, so a stuck request stops blocking after that.
                            if (vidRequesting && !TimeUtil.elapsedAtLeast(System.currentTimeMillis(), lastVidTime, 3)) {
                                return;
                            }

                            vidRequesting = true;
                            lastVidTime = System.currentTimeMillis();
                            TicketManager ticketManager = ReportDataHolder.this.vidManager;
                            TicketManager.ResultCallback resultCallback = ticketManager.new ResultCallback() {
                                @Override
                                public final void onResult(int code, String token) {
                                    vidRequesting = false;
                                    onVidResult(ReportDataHolder.this, code);
                                }
                            };
                            // An existing token completes at once with code 0.
                            if (!TextUtils.isEmpty(ticketManager.token)) {
                                resultCallback.report(0, ticketManager.token);
                            } else {
                                CacheMode ticket = ticketManager.buildTicket(KeyRefresher.loadSettings(ticketManager.session.config), 0);
                                ticketManager.requestToken(ticket, resultCallback);
                            }
                        }
                    });
                    return;
                case 3:
                    ReportDataHolder.this.executor.submit(new BaseTask() {
                        @Override
                        public final void execute() {
                            // Same throttle as the vid request, using guidRequesting and
                            // lastGuidTime.
                            if (guidRequesting && !TimeUtil.elapsedAtLeast(System.currentTimeMillis(), lastGuidTime, 3)) {
                                return;
                            }

                            guidRequesting = true;
                            lastGuidTime = System.currentTimeMillis();
                            KeyRefresher refresher = ReportDataHolder.this.registrar;
                            KeyRefresher.ResultListener resultListener = new KeyRefresher.ResultListener() {
                                @Override
                                public final void onResult(int requestSeq, int resultCode, String guid) {
                                    // The raw result is mapped through ErrorCodes before the
                                    // broadcast, onGuidResult and the record log.
                                    int code = ErrorCodes.mapError(resultCode);
                                    guidRequesting = false;
                                    Context appContext = ReportDataHolder.this.context;
                                    String processName = client.config.processName;

                                    try {
                                        // Announces the result to other processes of the app with
                                        // process name, code and guid, limited by the built
                                        // permission; broadcast failures are ignored.
                                        String action = String.format("action.guid.got:%s", appContext.getPackageName());
                                        Intent intent;
                                        (intent = new Intent(action)).putExtra("k.s.p", processName);
                                        intent.putExtra("k.rc", code);
                                        intent.putExtra("k.g", guid);
                                        appContext.sendBroadcast(intent, AppContext2.buildPermission());
                                    } catch (Throwable e) {
                                    }

                                    onGuidResult(ReportDataHolder.this, code);
                                    client.sendQueue.recordWithCode(1, requestSeq, code);
                                    client.sendQueue.finishRecord(requestSeq, true);
                                }
                            };
                            // When isDisabled is false, the current key is reported as a success
                            // with seq 0.
                            if (!refresher.isDisabled()) {
                                resultListener.onResult(0, 0, refresher.key);
                            } else {
                                ReportInfo2 settings = KeyRefresher.loadSettings(refresher.client.config);
                                DataPacket packet = new DataPacket();
                                // A fresh seq from the primary counter ties together the packet,
                                // the record log and RefreshCallback.
                                int seq = GlobalHolder.getPrimary().nextId();
                                packet.flags = seq;
                                packet.type = 1;
                                if ((packet.payload = Codec.encode(settings)) == null) {
                                    // A failed encoding reports -20001500 for this seq and sends
                                    // nothing.
                                    resultListener.onResult(seq, -20001500, null);
                                } else {
                                    ArrayList<DataPacket> packets;
                                    (packets = new ArrayList<>()).add(packet);
                                    refresher.client.client.sendQueue.addRecord(packet.flags, 1, -1L, null);
                                    ReportDataHolder owner = refresher.client;
                                    RefreshCallback refreshCallback = new RefreshCallback(refresher, resultListener, seq, settings);
                                    // Marked sent, so a retryable reply completes it rather than
                                    // requeueing it. It goes out through message 20 because
                                    // message 1 would stop at its own registration check.
                                    owner.pendingTaskA = new ReportData2(0, true, false, false, 0L, packets, refreshCallback, 0L);
                                    owner.pendingTaskA.sent = true;
                                    owner.workHandler.obtainMessage(20, 2, 0).sendToTarget();
                                }
                            }
                        }
                    });
                    return;
                case 4:
                    ReportDataHolder.this.executor.submit(new BaseTask() {
                        @Override
                        public void execute() {
                            // Forced refresh runs on the executor rather than on the looper
                            // thread.
                            registrar.refresh(true, null);
                        }
                    });
                    return;
                case 5:
                    ReportDataHolder.this.executor.submit(new BaseTask() {
                        @Override
                        public void execute() {
                            vidManager.refreshTicket(false, 0);
                        }
                    });
                    return;
                case 6: {
                    Context appContext = context;
                    String processName = client.config.processName;

                    try {
                        // Asks another process of this package to register a guid; the intent is
                        // limited to this package and the built permission, and failures are
                        // ignored.
                        String action = String.format("action.reg.guid:%s", appContext.getPackageName());
                        Intent intent;
                        (intent = new Intent(action)).setPackage(appContext.getPackageName());
                        intent.putExtra("k.s.p", processName);
                        appContext.sendBroadcast(intent, AppContext2.buildPermission());
                    } catch (Throwable e) {
                    }

                    return;
                }
                case 7: {
                    Context appContext = context;
                    String processName = client.config.processName;

                    try {
                        Log2.debug("VidManagerV2", "[shark_vid][shark_ipc]requestMainChannelRegisterTicket()");
                        // Same broadcast pattern as message 6, asking another process to register
                        // a ticket.
                        String action = String.format("action.reg.tk:%s", appContext.getPackageName());
                        Intent intent;
                        (intent = new Intent(action)).setPackage(appContext.getPackageName());
                        intent.putExtra("k.s.p", processName);
                        appContext.sendBroadcast(intent, AppContext2.buildPermission());
                    } catch (Throwable e) {
                    }

                    return;
                }
                case 8: {
                    Context appContext = context;
                    String processName = client.config.processName;

                    try {
                        Log2.debug("VidManagerV2", "[shark_vid][shark_ipc]requestMainChannelRegisterTicket()");
                        // Same broadcast pattern, asking another process for the vid.
                        String action = String.format("action.get.vid:%s", appContext.getPackageName());
                        Intent intent;
                        (intent = new Intent(action)).setPackage(appContext.getPackageName());
                        intent.putExtra("k.s.p", processName);
                        appContext.sendBroadcast(intent, AppContext2.buildPermission());
                    } catch (Throwable e) {
                    }
                    return;
                }
                case 10: {
                    ReportDataHolder holder = ReportDataHolder.this;
                    String guid = holder.config.getGuid();
                    String storedGuid = holder.config.guidStore.read();
                    // Restore the guid store from the current guid when it is empty.
                    if ((TextUtils.isEmpty(guid) || TextUtils.isEmpty(storedGuid) || guid.equals(storedGuid)) && !TextUtils.isEmpty(guid) && TextUtils.isEmpty(storedGuid)) {
                        holder.config.writeGuid(guid);
                    }

                    String vid = holder.config.getVid();
                    if ((TextUtils.isEmpty(vid) || TextUtils.isEmpty(null) || vid.equals(null)) && !TextUtils.isEmpty(vid)) {
                        TextUtils.isEmpty(null);
                    }

                    // Then forces a key refresh and starts a non-forced ticket refresh, both on
                    // the looper thread.
                    holder.registrar.refresh(true, null);
                    holder.vidManager.refreshTicket(false, 0);
                    return;
                }
                case 11: {
                    // Retry path from onReply: the task leaves inFlightTasks, rejoins taskQueue
                    // and goes out with the next dispatch.
                    ReportData2 task = (ReportData2) message.obj;
                    if (task != null) {
                        synchronized (inFlightTasks) {
                            inFlightTasks.remove(task.id);
                        }

                        synchronized (taskQueue) {
                            taskQueue.add(task);
                        }

                        workHandler.sendEmptyMessage(1);
                        return;
                    }

                    return;
                }
                case 20: {
                    // arg1 selects the task: 2 sends pendingTaskA, 3 sends pendingTaskB, and any
                    // other value sends nothing.
                    workHandler.removeMessages(20);
                    ReportData2 task;
                    if ((task = pendingTaskA) != null && message.arg1 == 2) {
                        submitTask(ReportDataHolder.this, task);
                        return;
                    }
                    if ((task = pendingTaskB) != null && message.arg1 == 3) {
                        submitTask(ReportDataHolder.this, task);
                        return;
                    }
                    return;
                }
                default:
                    break;
            }
        }
    }

    @SdkMark(code = 58)
    public static final class ReportData2 {
        /**
         * When set, a retryable reply completes the task rather than requeueing it, and
         * buildPayload attaches a fresh record.
         */
        public boolean sent = false;
        public int kind = 0;
        public boolean immediate = false;
        /**
         * Set by sendAsync; such tasks always carry a fresh record.
         */
        public boolean isUrgent = false;
        public boolean local = false;
        /**
         * A raw task is sent as the single byte rawValue.
         */
        public boolean raw = false;
        public boolean marked = false;
        public long createTime = System.currentTimeMillis();
        public int id;
        public ArrayList<DataPacket> packets;
        public SessionCallback callback;
        public long deadline;
        public boolean paused = false;
        public byte rawValue = 0;
        /**
         * Milliseconds before TimeoutJob ends the task; 0 or less means 600000 ms in SendTaskJob.
         */
        public long timeout = -1L;
        public SecretInfo secret;
        public boolean noBatch = false;
        /**
         * Counts queue retries after a retryable reply; only the first such reply is retried.
         */
        public int retries = 0;
        /** Send over a requested cellular network when a SIM is ready (SendTask); off unless set. */
        public boolean useCellular = false;

        public ReportData2(int kind, boolean immediate, boolean raw, boolean local, long deadline, ArrayList<DataPacket> packets, SessionCallback callback, long timeout) {
            this.kind = kind;
            this.immediate = immediate;
            this.raw = raw;
            this.local = local;
            this.deadline = deadline;
            this.packets = packets;
            this.callback = callback;
            // The id comes from GlobalHolder's secondary counter, not from any argument.
            this.id = GlobalHolder.getSecondary().nextId();
            this.timeout = timeout;
        }

        /**
         * True once 600000 ms (ten minutes) have passed since creation; abs also counts a clock
         * set back ten minutes as expired.
         */
        public final boolean isExpired() {
            return Math.abs(System.currentTimeMillis() - this.createTime) >= 600000L;
        }

        public final boolean isLocal() {
            return this.raw || this.local;
        }
    }

    @SdkMark(code = 58)
    static final class ParseResult {
        int code;
        int taskId;
        ListRecord record;
        boolean retryable;
        ReportData2 task;

        private ParseResult() {
            this.code = -1;
            this.taskId = -1;
            this.retryable = false;
        }
    }
}
