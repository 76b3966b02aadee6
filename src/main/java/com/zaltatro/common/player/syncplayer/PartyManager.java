/*
 * Runs a party-sync playback session as a lazily created singleton. It holds a connection to a
 * party server through PartyPlayClientService, either a host-side PartyPlayControlManager
 * (bigPlayer, used while partyMode is true) or a joiner-side PartyPlayClientManager (smallPlayer),
 * and a UdpHelper for clock sync and notice requests. Public calls post numbered messages to a
 * WorkHandler on its own HandlerThread; that handler connects, disconnects, and creates or
 * releases players in posting order. Server status callbacks update connected/connecting and pass
 * the service to whichever players exist. A heartbeat on the constructing thread's Handler retries
 * connections, sends UDP sync requests and resends unanswered notices, and UDP replies keep the
 * lowest-delay server/local timestamp pair for the active player.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PartyManager {
    /**
     * Gates the UDP lifecycle. When false, message 0 starts the UDP helper, stopSync tears it
     * down, and the heartbeat sends a sync request while no sample or a slow one exists. When
     * true, the constructor starts UDP, stopSync leaves it running, and sync requests are only
     * resent every 180 s.
     */
    private boolean bigParty = false;
    /**
     * Handles message codes on the party_Server_WorkHandler thread, one at a time. 0 connects to
     * the codec's address, 1 connects to a "host:port" obj, 2 disconnects, 3 and 4 start and stop
     * the host party, 5 and 6 join and leave a party, 7 starts UDP.
     */
    class WorkHandler extends Handler {

        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Shared by cases 3 and 5, which leave it at 0 when the party header fails to parse.
            long partyId = 0;
            switch (msg.what) {
                case 0: {
                    // connectToServer sets running and posts message 1 back to this handler. The
                    // actual connect therefore runs on a later turn of this looper, after any
                    // messages already queued.
                    String addr = PartyProtocolCodec.getServerAddress();
                    PartyManager.postConnect(PartyManager.this, addr);
                    // startUdpHelper does nothing if a helper exists. The peer IP is refreshed
                    // either way, so sync packets follow the address just fetched.
                    if (!PartyManager.this.bigParty) {
                        PartyManager.startUdpHelper(
                            PartyManager.this);
                    }
                    if (PartyManager.this.udpHelper != null) {
                        PartyManager.this.udpHelper.setPeerIp(PartyProtocolCodec.getServerHost());
                    }
                    break;
                }
                case 1: {
                    String host;
                    DebugLog.logInfoWithStack("PartyManager", "====MSG_CONNECT mService:" + PartyManager.this.clientService);
                    if (PartyManager.this.clientService != null) {
                        // Stays -1 unless the port text parses, and -1 is rejected by the check
                        // below.
                        int port = -1;
                        String server = (String) msg.obj;
                        if (TextUtils.isEmpty(server)) {
                            host = "";
                        } else {
                            String[] splits = server.split(":");
                            if (splits.length == 2 && !TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                                try {
                                    port = Integer.parseInt(splits[1]);
                                } catch (NumberFormatException e2) {
                                    e2.printStackTrace();
                                }
                                if (port <= 0) {
                                    host = "";
                                } else {
                                    host = splits[0];
                                }
                            } else {
                                host = "";
                            }
                        }
                        DebugLog.logInfoWithStack("PartyManager", "====MSG_CONNECT ip:" + server + ":" + host);
                        // connecting is set before the call and is only cleared by a status
                        // callback with result 0 or 2. While it stays true, the heartbeat makes no
                        // retry.
                        if (!(TextUtils.isEmpty(host) || port <= 0)) {
                            try {
                                DebugLog.logInfoWithStack("PartyManager", "====MSG_CONNECT connectToServer:" + server + ":" + host);
                                // Once serverAddress is non-null, the heartbeat is allowed to post
                                // reconnect attempts.
                                PartyManager.this.serverAddress = server;
                                PartyManager.this.connecting = true;
                                PartyManager.this.clientService.connect(host, port);
                            } catch (RemoteException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // disconnectServer has already cleared running and set disconnecting before
                // posting this. The status callback that follows reads those flags to suppress
                // onProgress(8).
                case 2: {
                    if (PartyManager.this.clientService != null) {
                        try {
                            DebugLog.logInfoWithStack("PartyManager", "====MSG_DISCONNECT_SERVER ");
                            PartyManager.this.clientService.disconnect();
                        } catch (RemoteException e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                }
                // obj comes from startParty. Element 0 is "partyId#:#listenId#:#name#:#url" and
                // the rest are current ids. A header with other than four non-empty tokens, such
                // as a url that itself contains "#:#", leaves listenId 0, partyId 0 and name and
                // url null.
                case 3: {
                    long listenId = 0;
                    String partyName = null;
                    String partyUrl = null;
                    String[] playArgs = (String[]) msg.obj;
                    String header = playArgs[0];
                    if (!TextUtils.isEmpty(header)) {
                        String[] tokens = header.split("#:#");
                        if (tokens.length == 4 && !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]) && !TextUtils.isEmpty(tokens[2]) && !TextUtils.isEmpty(tokens[3])) {
                            try {
                                // listenId is parsed first. With "x#:#7#:#Room#:#u", listenId
                                // becomes 7, then parsing "x" throws, so partyId stays 0 and name
                                // and url stay null.
                                listenId = Long.parseLong(tokens[1]);
                                partyId = Long.parseLong(tokens[0]);
                                partyName = tokens[2];
                                partyUrl = tokens[3];
                            } catch (NumberFormatException e5) {
                                e5.printStackTrace();
                            }
                        }
                    }
                    // Usually a no-op, because startParty already created the player.
                    // createBigPlayer is synchronized, so the caller thread and this thread cannot
                    // create two players.
                    PartyManager.startBigPlayer(PartyManager.this);
                    // With a connection, or with no listener to inform, the request (code 2 with
                    // the full args) goes to bigPlayer. Otherwise, only the listener hears
                    // onChatMessage(listenId, 3, null) and the player gets nothing here.
                    if (PartyManager.this.connected || PartyManager.this.partyListener == null) {
                        if (PartyManager.this.bigPlayer != null) {
                            PartyManager.this.bigPlayer.handlePartyRequest(2, listenId, partyId, partyName, partyUrl, playArgs);
                            break;
                        }
                    } else {
                        try {
                            PartyManager.this.partyListener.onChatMessage(listenId, 3, null);
                            break;
                        } catch (RemoteException e6) {
                            e6.printStackTrace();
                            break;
                        }
                    }
                    break;
                }
                // Requests 8 and 4 are sent while the player is still live. Then it is released
                // and nulled, which turns every host-guarded public method into a no-op.
                case 4: {
                    if (PartyManager.this.bigPlayer != null) {
                        PartyManager.this.bigPlayer.handlePartyRequest(8, 0, 0, null, null, null);
                        PartyManager.this.bigPlayer.handlePartyRequest(4, 0, 0, null, null, null);
                        PartyManager.this.bigPlayer.release();
                        PartyManager.this.bigPlayer = null;
                        break;
                    }
                    break;
                }
                // obj is the single header string built by startLocalParty, parsed with the same
                // rules as case 3.
                case 5: {
                    long listenId = 0;
                    String partyName = null;
                    String partyUrl = null;
                    String partyText = (String) msg.obj;
                    if (!TextUtils.isEmpty(partyText)) {
                        String[] parts = partyText.split("#:#");
                        if (parts.length == 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])) {
                            try {
                                listenId = Long.parseLong(parts[1]);
                                partyId = Long.parseLong(parts[0]);
                                partyName = parts[2];
                                partyUrl = parts[3];
                            } catch (NumberFormatException e7) {
                                e7.printStackTrace();
                            }
                        }
                    }
                    PartyManager.startSmallPlayer(PartyManager.this);
                    // When disconnected with a listener set, this path reports onNotice keyed by
                    // partyId, whereas case 3 reports by listenId.
                    if (PartyManager.this.connected || PartyManager.this.partyListener == null) {
                        if (PartyManager.this.smallPlayer != null) {
                            PartyManager.this.smallPlayer.joinParty(listenId, partyId, partyName, partyUrl);
                            break;
                        }
                    } else {
                        try {
                            PartyManager.this.partyListener.onNotice(partyId, 3, null);
                            break;
                        } catch (RemoteException e8) {
                            e8.printStackTrace();
                            break;
                        }
                    }
                    break;
                }
                // quitParty runs before release, and the field is nulled afterwards, so joiner
                // routing falls through to the else branches.
                case 6: {
                    if (PartyManager.this.smallPlayer != null) {
                        PartyManager.this.smallPlayer.quitParty();
                        PartyManager.this.smallPlayer.release();
                        PartyManager.this.smallPlayer = null;
                        break;
                    }
                    break;
                }
                // Posted only by the constructor when bigParty is true.
                case 7: {
                    PartyManager.startUdpHelper(PartyManager.this);
                    break;
                }
            }
        }
    }

    private static PartyManager instance;
    /**
     * Created in the constructor. It is handed to players on a connect callback and withdrawn from
     * them (setService(null)) on a disconnect callback.
     */
    private PartyPlayClientService clientService;
    /**
     * Host-side player, created on demand and released on the work thread. Most public forwarding
     * methods use it only while partyMode is true.
     */
    private PartyPlayControlManager bigPlayer = null;
    /**
     * Joiner-side player, used whenever the host path is not taken and it is non-null.
     */
    private PartyPlayClientManager smallPlayer = null;
    /**
     * new Handler() binds to the looper of the thread that constructs this object, so the first
     * getInstance call must come from a thread with a Looper. The heartbeat runs on that thread.
     */
    private Handler handler = new Handler();
    private IPartyListener partyListener = null;
    /**
     * Set by status callback 2 and cleared by callback 0. It is copied into each player on
     * creation.
     */
    private boolean connected = false;
    private boolean connecting = false;
    /**
     * true after startParty and false after startLocalParty. It decides which player receives
     * forwarded calls, sync times and incoming party data.
     */
    private boolean partyMode = false;
    /**
     * Only updated while hosting, and passed to bigPlayer.playSong by updateSongInfo.
     */
    private boolean syncEnabled = false;
    private UdpHelper udpHelper = null;
    /**
     * Together with the next two fields, holds the accepted sync sample: the server arrival
     * timestamp, the matching local estimate, and that sample's network delay in nanoseconds.
     * minSyncTime 0 means no sample yet. processUdpMessage writes the three under syncLock, and
     * the create methods read them under it.
     */
    private long syncServerTime = 0;
    private long syncLocalTime = 0;
    private long minSyncTime = 0;
    private Lock syncLock = new ReentrantLock(true);
    /**
     * Elapsed nanos of the last UDP sync request. The bigParty rule resends only after
     * 180000000000 ns (180 s) have passed.
     */
    private long lastSendTime = 0;
    /**
     * Keys are notice ids requested but not yet answered. The heartbeat re-requests each one every
     * tick until a type-30 reply removes it. Access goes through noticeLock.
     */
    HashMap<Integer, Boolean> pendingNotices = new HashMap();
    private Lock noticeLock = new ReentrantLock(true);

    public void setSyncState(boolean b) {
    }

    /**
     * These tmp fields collect the best candidate sample once the accepted one is over 10 minutes
     * old. They are promoted after 20 minutes.
     */
    private long tmpSyncServerTime = 0;
    private long tmpSyncLocalTime = 0;
    private long tmpMinSyncTime = 0;
    /**
     * Set by clearNotices. It suppresses onProgress(7) on the next connect callback, and that
     * callback clears it if running.
     */
    private boolean stopped = false;
    /**
     * Set by disconnectServer to suppress onProgress(8). It is reset only by a disconnect callback
     * that arrives while running, so after an explicit disconnect it stays set until such a
     * callback.
     */
    private boolean disconnecting = false;
    String serverAddress = null;
    /**
     * Cleared only by disconnectServer. While false, the heartbeat makes no reconnect attempts and
     * disconnect callbacks do not reach the listener.
     */
    private boolean running = true;
    /**
     * Counts heartbeat reconnect attempts and is reset to 0 by a connect callback.
     */
    private int sendCount = 0;
    WorkHandler workHandler;
    private int tickCount = 0;
    /**
     * With retries on every second tick, a disconnected session retries about every 6 s.
     */
    private long tickIntervalMs = 3000;

    // Periodic task: retries the connection, sends UDP time sync requests and resends pending notice requests
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Any connected, stopped or in-flight state resets the counter, so the retry cadence
            // restarts from zero.
            if (PartyManager.this.connected || !PartyManager.this.running || PartyManager.this.connecting) {
                PartyManager.this.tickCount = 0;
            } else {
                PartyManager.this.tickCount = PartyManager.this.tickCount + 1;
                // Tick 1 waits and tick 2 retries. The retry refreshes the codec's address and
                // posts message 1 directly, so running is not touched here and a stopped session
                // is never revived.
                if (PartyManager.this.tickCount % 2 == 0 && PartyManager.this.workHandler != null && PartyManager.this.serverAddress != null) {
                    PartyManager.this.sendCount = PartyManager.this.sendCount + 1;
                    PartyProtocolCodec.initServerAddress();
                    String addr = PartyProtocolCodec.getServerAddress();
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = addr;
                    PartyManager.this.workHandler.sendMessage(msg);
                    if (PartyManager.this.udpHelper != null) {
                        PartyManager.this.udpHelper.setPeerIp(PartyProtocolCodec.getServerHost());
                    }
                }
            }
            // When connected with an active player for the current mode, that player is asked to
            // refresh instead of sending sync. Otherwise, a UDP sync request goes out for bigParty
            // after 180 s, or for other sessions while minSyncTime is 0 or above 10000000 ns. For
            // example, a 25 ms sample keeps requests coming each tick, while a 4 ms sample stops
            // them.
            if (PartyManager.this.clientService != null && PartyManager.this.connected && ((PartyManager.this.partyMode && PartyManager.this.bigPlayer != null) || PartyManager.this.smallPlayer != null)) {
                PartyManager.flushPending(
                        PartyManager.this);
            } else if (PartyManager.this.udpHelper != null && ((PartyProtocolCodec.getElapsedNanos() - PartyManager.this.lastSendTime > 180000000000L && PartyManager.this.bigParty) || (!PartyManager.this.bigParty && (PartyManager.this.minSyncTime > 10000000 || PartyManager.this.minSyncTime == 0)))) {
                // Sync request type 0. The UserPair payload carries the send time, and
                // processUdpMessage treats the reply's third field as that send time.
                PartyProtocolCodec.PatyPacket partyPkt = new PartyProtocolCodec.PatyPacket();
                partyPkt.type = 0;
                partyPkt.id = 0;
                partyPkt.play = null;
                PartyProtocolCodec.UserPairPacket tpkt = new PartyProtocolCodec.UserPairPacket();
                tpkt.first = PartyProtocolCodec.getElapsedNanos();
                partyPkt.payload = PartyProtocolCodec.serializeUserPair(tpkt);
                PartyManager.this.lastSendTime = tpkt.first;
                // Reading the field once means the null check and the send use the same helper,
                // even if stopSync clears the field in between.
                UdpHelper helper = PartyManager.this.udpHelper;
                if (helper != null) {
                    helper.sendData(PartyProtocolCodec.serializePaty(partyPkt));
                }
                DebugLog.logInfoWithStack("PartyManager", "hbhandler send sync: " + (PartyProtocolCodec.getElapsedNanos() - PartyManager.this.lastSendTime) + " mIsBigParty:" + PartyManager.this.bigParty + " waitReplyNotice:" + PartyManager.this.pendingNotices.size());
            }
            // Notice requests are resent while the lock is held. Ids below 0 are neither resent
            // nor removed by a reply, so they stay until clearNotices.
            PartyManager.this.noticeLock.lock();
            if (PartyManager.this.pendingNotices.size() > 0) {
                for (Integer num : PartyManager.this.pendingNotices.keySet()) {
                    int notice = num.intValue();
                    if (notice >= 0) {
                        PartyManager.requestNoticeStatic(PartyManager.this, notice);
                    }
                }
            }
            PartyManager.this.noticeLock.unlock();
            // Rescheduled unconditionally. Only stopSync's removeCallbacks ends the loop, and it
            // does so only when bigParty is false.
            PartyManager.this.handler.postDelayed(this, PartyManager.this.tickIntervalMs);
        }
    };

    static void setSendCount(PartyManager manager, int i) {
        manager.sendCount = i;
    }

    static void setTickCount(PartyManager manager, int i) {
        manager.tickCount = i;
    }

    /**
     * Used by WorkHandler case 0, which cannot call the private connectToServer directly.
     */
    static void postConnect(PartyManager manager, String addr) {
        manager.connectToServer(addr);
    }

    /**
     * Starts the work thread first, so workHandler is non-null before anything can post to it.
     */
    public PartyManager() {
        HandlerThread handlerThread = new HandlerThread("party_Server_WorkHandler");
        handlerThread.start();
        this.workHandler = new WorkHandler(handlerThread.getLooper());
        this.clientService = new PartyPlayClientService();
        // A failure to register the listener is printed and construction continues.
        try {
            this.clientService.setMessageListener(this.clientMessageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.bigParty) {
            this.workHandler.sendEmptyMessage(7);
        }
    }

    /**
     * msgType 0 is a status report with result 0 disconnected, 1 connecting, 2 connected, 3
     * disconnecting. msgType 1 reports a send result. msgType 2 carries received data.
     */
    PartyPlayClientService.PartyServiceClientMessageListener clientMessageListener = new PartyPlayClientService.PartyServiceClientMessageListener() {
        @Override
        public void onMessage(int msgType, int result, int size, byte[] data) {
            String chatMessage;
            switch (msgType) {
                case 0: {
                    String clientStatus = null;
                    String server;
                    if (data != null) {
                        // Bytes are decoded with the platform default charset and are only used
                        // for the log line.
                        server = new String(data);
                    } else {
                        server = "";
                    }
                    switch (result) {
                        case 0: {
                            clientStatus = "服务器(" + server + ")已断开。";
                            // Both flags drop and each player loses the service. The listener
                            // hears onProgress(8) only when running and not during a requested
                            // disconnect.
                            PartyManager.this.connecting = false;
                            PartyManager.this.connected = false;
                            if (!(PartyManager.this.bigPlayer == null)) {
                                PartyManager.this.bigPlayer.setConnected(false);
                                PartyManager.this.bigPlayer.setService(null);
                            }
                            if (!(PartyManager.this.smallPlayer == null)) {
                                PartyManager.this.smallPlayer.setConnected(false);
                                PartyManager.this.smallPlayer.setService(null);
                            }
                            if (!(PartyManager.this.partyListener == null || !PartyManager.this.running || PartyManager.this.disconnecting)) {
                                try {
                                    PartyManager.this.partyListener.onProgress(8, 0, 0);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (PartyManager.this.running) {
                                PartyManager.this.disconnecting = false;
                                break;
                            }
                            break;
                        }
                        case 1: {
                            clientStatus = "正在连接服务器(" + server + ")...";
                            break;
                        }
                        case 2: {
                            clientStatus = "服务器(" + server + ")已连接，现在可以发送消息了。";
                            // sendCount restarts and each player receives the service before being
                            // marked connected. onProgress(7) is skipped while stopped is set.
                            PartyManager.this.connected = true;
                            PartyManager.this.connecting = false;
                            PartyManager.this.sendCount = 0;
                            if (!(PartyManager.this.bigPlayer == null)) {
                                PartyManager.this.bigPlayer.setService(PartyManager.this.clientService);
                                PartyManager.this.bigPlayer.setConnected(true);
                            }
                            if (!(PartyManager.this.smallPlayer == null)) {
                                PartyManager.this.smallPlayer.setService(PartyManager.this.clientService);
                                PartyManager.this.smallPlayer.setConnected(true);
                            }
                            if (!(PartyManager.this.partyListener == null || !PartyManager.this.running || PartyManager.this.stopped)) {
                                try {
                                    PartyManager.this.partyListener.onProgress(7, 0, 0);
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (PartyManager.this.running) {
                                PartyManager.this.stopped = false;
                                break;
                            }
                            break;
                        }
                        case 3: {
                            clientStatus = "正在断开服务器(" + server + ")...";
                            break;
                        }
                    }
                    DebugLog.logInfoWithStack("PartyManager", " CLIENT_STATUS:" + clientStatus);
                    return;
                }
                case 1: {
                    if (data != null && data.length > 0) {
                        // size 0 is treated as a text message. Only failures (result not 0) are
                        // logged.
                        if (size == 0) {
                            chatMessage = "文本消息==> " + new String(data) + "<== 发送";
                        } else {
                            chatMessage = "二进制消息发送";
                        }
                        if (result != 0) {
                            chatMessage = chatMessage + "失败！";
                            DebugLog.logInfoWithStack("PartyManager", " MESSAGE:" + chatMessage);
                            return;
                        }
                        return;
                    }
                    return;
                }
                case 2: {
                    if (data != null && data.length > 0) {
                        // result 0 is decoded as text and dropped. Any other result is a binary
                        // party packet routed by mode. In host mode it goes to bigPlayer, or
                        // nowhere if that is null. Otherwise it goes to smallPlayer, or to
                        // processPartyMessage with length 0 when no player exists.
                        if (result == 0) {
                            chatMessage = new String(data);
                            return;
                        } else if (PartyManager.this.partyMode) {
                            if (PartyManager.this.bigPlayer != null) {
                                PartyManager.this.bigPlayer.processMessage(null, data);
                                return;
                            }
                            return;
                        } else if (PartyManager.this.smallPlayer != null) {
                            PartyManager.this.smallPlayer.processMessage(data, 0);
                            return;
                        } else {
                            PartyManager.processPartyBytes(PartyManager.this, data, 0);
                            return;
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    };

    /**
     * These static forwarders let the inner handler and runnable reach the private instance
     * methods.
     */
    static void startSmallPlayer(PartyManager manager) {
        manager.createSmallPlayer();
    }

    static void startBigPlayer(PartyManager manager) {
        manager.createBigPlayer();
    }

    static void startUdpHelper(PartyManager manager) {
        manager.startUdp();
    }

    static void processPartyBytes(PartyManager manager, byte[] data, int result) {
        manager.processPartyMessage(data, result);
    }

    static void requestNoticeStatic(PartyManager manager, int notice) {
        manager.sendGetNotice(notice);
    }

    static void flushPending(PartyManager manager) {
        manager.flushQueue();
    }

    /**
     * Pushes a new sample to the host player in host mode, otherwise to the joiner. If neither
     * exists, the sample is only kept in the fields for the next created player.
     */
    private void notifySyncTime(long syncServerTime, long syncLocalTime, long minSyncTime) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.updateSyncTime(syncServerTime, syncLocalTime, minSyncTime);
        } else if (this.smallPlayer != null) {
            this.smallPlayer.updateSyncTime(syncServerTime, syncLocalTime, minSyncTime);
        }
    }

    private void connectToServer(String addr) {
        this.running = true;
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = addr;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * The flags are set before posting, so the resulting status callback already sees running
     * false and disconnecting true. With no workHandler, nothing changes.
     */
    private void disconnectServer() {
        if (this.workHandler != null) {
            this.running = false;
            this.disconnecting = true;
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = null;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * Creates the instance on first use under the class lock, rechecking inside so that concurrent
     * first calls build only one.
     */
    public static PartyManager getInstance() {
        if (instance == null) {
            synchronized (PartyManager.class) {
                if (instance == null) {
                    instance = new PartyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that startLocalParty on the caller thread and case 5 on the work thread
     * create at most one player. The current connection state, listeners and latest sync sample
     * are copied in. The sample is read as one triple under syncLock and applied after unlocking.
     */
    private synchronized void createSmallPlayer() {
        if (this.smallPlayer == null) {
            this.smallPlayer = new PartyPlayClientManager();
            this.smallPlayer.initPlayer();
            this.smallPlayer.setService(this.clientService);
            this.smallPlayer.setConnected(this.connected);
            this.smallPlayer.setPartyListener(this.partyListener);
            this.smallPlayer.setPlayerListener(this.playerListener);
            this.syncLock.lock();
            long minSync = this.minSyncTime;
            long localTime = this.syncLocalTime;
            long serverTime = this.syncServerTime;
            this.syncLock.unlock();
            this.smallPlayer.updateSyncTime(serverTime, localTime, minSync);
        }
    }

    private PartyPlayerListener playerListener = null;

    /**
     * Same creation pattern as createSmallPlayer for the host player, also synchronized on this.
     */
    private synchronized void createBigPlayer() {
        if (this.bigPlayer == null) {
            this.bigPlayer = new PartyPlayControlManager();
            this.bigPlayer.initPlayer();
            this.bigPlayer.setService(this.clientService);
            this.bigPlayer.setConnected(this.connected);
            this.bigPlayer.setPartyListener(this.partyListener);
            this.bigPlayer.setPlayerListener(this.playerListener);
            this.syncLock.lock();
            long minSync = this.minSyncTime;
            long localTime = this.syncLocalTime;
            long serverTime = this.syncServerTime;
            this.syncLock.unlock();
            this.bigPlayer.updateSyncTime(serverTime, localTime, minSync);
        }
    }

    /**
     * Idempotent while a helper exists. Only broadcast responses reach processUdpMessage. The
     * heartbeat is scheduled only when a helper is created, so a stopSync that nulls the helper
     * lets a later call restart both.
     */
    private void startUdp() {
        if (this.udpHelper == null) {
            this.udpHelper = new UdpHelper(this, new UdpHelper.UDPResponseCallback() {
                @Override
                public void onResponse(Object response, byte[] msg, int result, boolean broadcast) {
                    if (broadcast) {
                        PartyManager.this.processUdpMessage(msg, result);
                    }
                }
            });
            this.udpHelper.setPeerIp(PartyProtocolCodec.getServerHost());
            this.udpHelper.startWriteThread();
            TaskExecutor.getInstance().execute(this.udpHelper);
            this.handler.postDelayed(this.heartbeatTask, this.tickIntervalMs);
        }
    }

    /**
     * Used by clearNotices. It re-enables running and has the work thread reconnect and ensure UDP
     * through message 0.
     */
    private void requestHeartbeat() {
        this.running = true;
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * Request type 29 carries the notice id, app version code and device id. A type-30 reply, by
     * UDP or through the server, clears the id. With no helper, nothing is sent but the attempt is
     * still logged.
     */
    private void sendGetNotice(int noticeId) {
        PartyProtocolCodec.NoticeRequestPacket request = new PartyProtocolCodec.NoticeRequestPacket();
        request.noticeId = noticeId;
        request.appVersion = SystemUtils.getVersionCode(AppState.getContext());
        request.deviceId = SystemUtils.getDeviceId(AppState.getContext());
        PartyProtocolCodec.PatyPacket partyPkt = new PartyProtocolCodec.PatyPacket();
        partyPkt.type = 29;
        partyPkt.id = 0;
        partyPkt.play = null;
        partyPkt.payload = PartyProtocolCodec.serializeNoticeRequest(request);
        UdpHelper helper = this.udpHelper;
        if (helper != null) {
            helper.sendData(PartyProtocolCodec.serializePaty(partyPkt));
        }
        DebugLog.logInfoWithStack("PartyManager", "sendGetNotice PARTY_MSG_GET_NOTICE udpHelper:" + helper);
    }

    /**
     * Called by the heartbeat while connected. The host resends its song info and the joiner asks
     * for a sync.
     */
    private void flushQueue() {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.resendSongInfo();
        } else if (this.smallPlayer != null) {
            this.smallPlayer.requestSync();
        }
    }

    /**
     * Like most setters below, this acts only while hosting with a live bigPlayer and is silently
     * ignored otherwise.
     */
    public void setSpeed(float speed) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setVolume(speed);
        }
    }

    /**
     * The work-thread messages run in posting order: the player release (4 or 6) is handled before
     * the disconnect (2). minSyncTime is reset so the next sync reply is accepted unconditionally,
     * while the previous server and local times remain until then.
     */
    public void stopSync() {
        if (!this.bigParty) {
            this.handler.removeCallbacks(this.heartbeatTask);
            if (this.udpHelper != null) {
                this.udpHelper.stopWriteThread();
                this.udpHelper.clearQueue();
                this.udpHelper = null;
            }
            this.minSyncTime = 0;
        }
        if (this.partyMode) {
            stopPartyMode();
        } else {
            stopPartySync();
        }
        disconnectServer();
    }

    /**
     * Starts the time sync for the party song KGPlayerManager just prepared: the UDP helper and its heartbeat
     * (stopSync's counterpart; nothing new starts while they already run).
     */
    public void startSync() {
        startUdp();
    }

    /**
     * The id is recorded before sending, so even a fast reply finds the key to remove. Asking
     * again for the same id just overwrites the entry.
     */
    public void requestNotice(int type) {
        this.noticeLock.lock();
        this.pendingNotices.put(type, Boolean.valueOf(false));
        this.noticeLock.unlock();
        sendGetNotice(type);
    }

    /**
     * Ignored unless hosting, in which case the previous value is kept for later playSong calls.
     */
    public void setSyncEnabled(boolean song) {
        if (this.partyMode && this.bigPlayer != null) {
            this.syncEnabled = song;
        }
    }

    public void updateSongInfo(long id, String name, String url) {
        // For example, name "Song" and url "u" give "Song#:#u". A null name becomes the text
        // "null".
        String info = name + "#:#" + url;
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.playSong(id, info, this.syncEnabled);
        }
    }

    public void seekPlayer(long pos) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.seekTo(pos);
        }
    }

    /**
     * The packet id comes from the joiner's party id when a smallPlayer exists, otherwise the
     * packet's default is kept. Type 0 sends are not logged. A null serialization is not sent.
     */
    public void sendPartyMsg(int type, long id, PartyProtocolCodec.PlayPacket play, byte[] payload) {
        if (this.clientService != null) {
            if (type != 0) {
                DebugLog.logInfoWithStack("PartyManager", "sendPartyMsg msgtype:" + type + " playmsg:" + play + " data:" + payload);
            }
            PartyProtocolCodec.PatyPacket msg = new PartyProtocolCodec.PatyPacket();
            msg.type = type;
            if (this.smallPlayer != null) {
                msg.id = this.smallPlayer.getPartyId();
            }
            msg.payload = payload;
            msg.play = play;
            byte[] byteMsg = PartyProtocolCodec.serializePaty(msg);
            if (this.clientService != null && byteMsg != null) {
                try {
                    this.clientService.sendData(byteMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Options 1 to 3 map to surround slots 1, 2 and 3 on the host player.
     */
    public void setOption1(boolean option) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSurroundEnabled(1, option);
        }
    }

    public void setOption2(boolean option) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSurroundEnabled(2, option);
        }
    }

    public void setOption3(boolean option) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSurroundEnabled(3, option);
        }
    }

    public void resumePlayer() {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.startPlayIfReady();
        }
    }

    public void setPlayerSource(String player, long song, long pos) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSongTitle(player, 0);
        }
    }

    /**
     * The song info is resent right after the source changes, so clients receive the update.
     */
    public void setPlayerTrack(String player, long song, long pos) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSongSource(player, song, pos);
            this.bigPlayer.resendSongInfo();
        }
    }

    public void stopPlayer() {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.stopPlayback();
        }
    }

    public void setPlayerIndex(int index) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setSurroundMode(index);
        }
    }

    /**
     * The host call includes the song, the joiner call does not. Both pass a fixed true.
     */
    public void updatePlayerState(int id, long song, int state, boolean pos) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setClientSurroundChannel(id, song, state, true, pos);
        } else if (this.smallPlayer != null) {
            this.smallPlayer.setSurroundChannel(id, state, true, pos);
        }
    }

    public void setMode(int mode) {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setMaxListSize(mode);
        }
    }

    public void lockPlayer() {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setRealStart(true);
        }
    }

    /**
     * The real-start flag is cleared before pausing.
     */
    public void releasePlayer() {
        if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setRealStart(false);
            this.bigPlayer.pausePlayback();
        }
    }

    /**
     * Players created later pick up the listener in their create method. With a null listener,
     * cases 3 and 5 forward to the player even when disconnected.
     */
    public void setPartyListener(IPartyListener listener) {
        this.partyListener = listener;
        if (this.bigPlayer != null) {
            this.bigPlayer.setPartyListener(listener);
        }
        if (this.smallPlayer != null) {
            this.smallPlayer.setPartyListener(this.partyListener);
        }
    }

    /**
     * Code 7 sends type 35 with arg2 parsed as a byte ("3" gives 3). Code 8 sends type 36 from
     * "mode#id,id": "1#100,200" gives type 1 and ids [100, 200]. A null or non-numeric text throws
     * NumberFormatException to the caller. Other codes are routed to the host or joiner player.
     */
    public void sendPlayerMessage(int wahtInfo, long arg1, String arg2) {
        if (wahtInfo == 7) {
            PartyProtocolCodec.StateIdPacket statePkt = new PartyProtocolCodec.StateIdPacket();
            statePkt.clientId = arg1;
            statePkt.state = Byte.parseByte(arg2);
            sendPartyMsg(35, 0L, null, PartyProtocolCodec.serializeStateId(statePkt));
        } else if (wahtInfo == 8) {
            PartyProtocolCodec.ClientIdListPacket listPkt = new PartyProtocolCodec.ClientIdListPacket();
            listPkt.clientId = arg1;
            if (arg2 != null) {
                String[] parts = arg2.split("#");
                // Text that does not split into exactly two parts, such as "1#" (the trailing
                // empty part is dropped), sends a packet with only clientId set.
                if (parts != null && parts.length == 2) {
                    String mode = parts[0];
                    if (mode != null) {
                        listPkt.type = Short.parseShort(mode);
                    }
                    // Trailing empty strings are dropped, so "1#," yields no ids and clientIds
                    // stays unset.
                    String[] ids = parts[1].split(",", 0);
                    if (ids.length > 0) {
                        listPkt.clientIds = new long[ids.length];
                        for (int i = 0; i < ids.length; i++) {
                            listPkt.clientIds[i] = Long.parseLong(ids[i]);
                        }
                    }
                }
            }
            sendPartyMsg(36, 0L, null, PartyProtocolCodec.serializeClientIdList(listPkt));
        } else if (this.partyMode && this.bigPlayer != null) {
            this.bigPlayer.setPlayerParam(wahtInfo, arg1, arg2);
        } else if (this.smallPlayer != null) {
            this.smallPlayer.sendChannelMsg(wahtInfo, arg1, arg2);
        }
    }

    /**
     * The player is created on the caller thread, so forwarding methods work before message 3
     * runs. currentIds ["a","b"] give a three-element array: the header, "a" and "b". null gives
     * just the header.
     */
    public void startParty(long partyId, String partyName, String partyUrl, String[] currentIds, long listenId) {
        this.partyMode = true;
        KGPlayerManager.getInstance().setPartyMode(true);
        createBigPlayer();
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            int count = 0;
            int length = currentIds != null ? currentIds.length : 0;
            String[] texts = new String[length + 1];
            texts[0] = partyId + "#:#" + listenId + "#:#" + partyName + "#:#" + partyUrl;
            while (count < length) {
                texts[count + 1] = currentIds[count];
                count++;
            }
            msg.obj = texts;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * partyMode keeps its value. Host-guarded calls become no-ops once case 4 nulls bigPlayer on
     * the work thread, and until then they still reach the player.
     */
    public void stopPartyMode() {
        KGPlayerManager.getInstance().setPartyMode(false);
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = null;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * Clears partyMode but still tells KGPlayerManager party mode is on. Joining is done by
     * message 5 on the work thread.
     */
    public void startLocalParty(long partyId, String partyName, String partyUrl, long listenId) {
        this.partyMode = false;
        KGPlayerManager.getInstance().setPartyMode(true);
        createSmallPlayer();
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = partyId + "#:#" + listenId + "#:#" + partyName + "#:#" + partyUrl;
            this.workHandler.sendMessage(msg);
        }
    }

    public void stopPartySync() {
        KGPlayerManager.getInstance().setPartyMode(false);
        if (this.workHandler != null) {
            Message msg = Message.obtain();
            msg.what = 6;
            this.workHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the host's client count, the joiner's current channel, or 0 without a player.
     */
    public int getCurrentPosition() {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getClientCount();
        }
        if (this.smallPlayer != null) {
            return this.smallPlayer.getCurrentChannel();
        }
        return 0;
    }

    /**
     * Clears pending notices so the heartbeat stops resending them. stopped suppresses the next
     * onProgress(7), and requestHeartbeat reconnects through message 0.
     */
    public void clearNotices() {
        this.stopped = true;
        this.noticeLock.lock();
        this.pendingNotices.clear();
        this.noticeLock.unlock();
        requestHeartbeat();
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isPartyMode() {
        return this.partyMode;
    }

    /**
     * Own id goes first, then the others. ins [5, 0, 9] gives length 4, with slot 2 left at 0 for
     * id, version and site because ids at or below 0 are skipped. A null or empty ins gives only
     * the own entry.
     */
    public byte[] getPartyData(int type, int result) {
        if (this.partyMode && this.bigPlayer != null) {
            long[] ins = this.bigPlayer.getOtherClientIds();
            PartyProtocolCodec.IdArrayPacket ids = new PartyProtocolCodec.IdArrayPacket();
            long myId = this.bigPlayer.getMyClientId();
            int length = (ins == null || ins.length <= 0) ? 1 : ins.length + 1;
            ids.ids = new long[length];
            ids.values = new int[length];
            ids.counts = new int[length];
            ids.ids[0] = myId;
            ids.values[0] = this.bigPlayer.getClientVersion(myId);
            ids.counts[0] = this.bigPlayer.getClientSite(myId);
            int i = 1;
            while (i < length) {
                long id = ins[i - 1];
                if (id > 0) {
                    ids.ids[i] = id;
                    ids.values[i] = this.bigPlayer.getClientVersion(id);
                    ids.counts[i] = this.bigPlayer.getClientSite(id);
                }
                i++;
            }
            return PartyProtocolCodec.serializeIdArray(ids);
        }
        return null;
    }

    public boolean isPartyPlaying() {
        return this.partyMode && this.connected;
    }

    public int getPosition(long id) {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getClientSite(id);
        }
        return -1;
    }

    public String[] getNames(long id) {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getClientDetails(id);
        }
        return null;
    }

    public long[] getTimes(int type, int result) {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getOtherClientIds();
        }
        return null;
    }

    public String[] getStrings(long id) {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getClientNames(id);
        }
        return null;
    }

    /**
     * Unlike the other getters, this counts whenever bigPlayer exists, regardless of partyMode.
     */
    public int getListSize() {
        if (this.bigPlayer == null || this.bigPlayer.getClientSiteMap() == null) {
            return 0;
        }
        return this.bigPlayer.getClientSiteMap().size();
    }

    public long[] getTrackList() {
        if (this.partyMode && this.bigPlayer != null) {
            return this.bigPlayer.getRecentClientIds();
        }
        return null;
    }

    /**
     * Handles broadcast UDP responses: type 1 is a sync reply and type 30 a notice reply. Other
     * types and data without the packet magic are ignored.
     */
    public void processUdpMessage(byte[] data, int len) {
        if (PartyProtocolCodec.isPatyMagic(data, len)) {
            PartyProtocolCodec.PatyPacket partypkt = PartyProtocolCodec.parsePatyPacket(data, len);
            if (partypkt == null) {
                DebugLog.logInfoWithStack("PartyManager", "processUdpMessage partymsg: " + partypkt);
                return;
            }
            switch (partypkt.type) {
                case 1: {
                    PartyProtocolCodec.TripleIdPacket syncReplyData = PartyProtocolCodec.parseTripleId(partypkt.payload, 0);
                    if (syncReplyData != null) {
                        long now = PartyProtocolCodec.getElapsedNanos();
                        // Round-trip time minus the time the request spent on the server
                        long delaytimeNs = (now - syncReplyData.third) - (syncReplyData.second - syncReplyData.first);
                        // Trace with a sent time (third) of 1000, server arrival (first) 1200,
                        // server leave (second) 1300 and now 1600. The delay is 600 - 100 = 500,
                        // and the local estimate is 1000 + 250 = 1250, paired with server time
                        // 1200.
                        if (this.minSyncTime > 0) {
                            // Age of the accepted sample in ms. Past 600000 (10 min), replies
                            // compete as candidates. Past 1200000 (20 min), the best candidate
                            // replaces the sample even if its delay is worse. Since that block
                            // runs first in the same call, a candidate always exists by then.
                            // Without the replacement, minSyncTime could only decrease and an
                            // early fast sample would stay in use.
                            long systemtimMs = (now - this.syncLocalTime) / 1000000;
                            if (systemtimMs > 600000) {
                                if (delaytimeNs < this.tmpMinSyncTime || this.tmpMinSyncTime == 0) {
                                    this.tmpMinSyncTime = delaytimeNs;
                                    this.tmpSyncLocalTime = syncReplyData.third + (delaytimeNs / 2);
                                    this.tmpSyncServerTime = syncReplyData.first;
                                }
                            }
                            if (systemtimMs > 1200000) {
                                this.syncLock.lock();
                                this.minSyncTime = this.tmpMinSyncTime;
                                this.syncLocalTime = this.tmpSyncLocalTime;
                                this.syncServerTime = this.tmpSyncServerTime;
                                this.syncLock.unlock();
                                notifySyncTime(this.tmpSyncServerTime, this.tmpSyncLocalTime, this.tmpMinSyncTime);
                                DebugLog.logInfoWithStack("PartyManager", "processUdpMessage update SYNC time mTmpSyncLocalTimeNs: " + this.tmpSyncLocalTime + " mTmpSyncServerTimeNs:" + this.tmpSyncServerTime + " mTmpMinSyncTimeNs:" + this.tmpMinSyncTime + " delaytimeNs " + delaytimeNs + " diffsystemtimMs: " + systemtimMs);
                                this.tmpMinSyncTime = 0;
                                this.tmpSyncLocalTime = 0;
                                this.tmpSyncServerTime = 0;
                            }
                        }
                        // The plain minimum test: the reply is taken if its delay beats the
                        // current minimum or none exists. After a promotion, a reply equal to the
                        // new minimum is not taken twice.
                        long minSync = this.minSyncTime;
                        if (delaytimeNs < minSync || minSync == 0) {
                            this.syncLock.lock();
                            this.minSyncTime = delaytimeNs;
                            long localTime = syncReplyData.third + (delaytimeNs / 2);
                            this.syncLocalTime = localTime;
                            long serverTime = syncReplyData.first;
                            this.syncServerTime = serverTime;
                            this.syncLock.unlock();
                            notifySyncTime(serverTime, localTime, delaytimeNs);
                            DebugLog.logInfoWithStack("PartyManager", "processUdpMessage update SYNC time mSyncLocalTimeNs: " + localTime + " mSyncServerTimeNs:" + serverTime + " mMinSyncTimeNs:" + this.minSyncTime + " delaytimeNs " + delaytimeNs + " clientIimeNs: " + syncReplyData.third + " serverLeaveTimeNs:" + syncReplyData.second + " serverArrivalTimeNs:" + syncReplyData.first);
                        }
                        return;
                    }
                    DebugLog.logInfoWithStack("PartyManager", "processUdpMessage invalid SYNC syncReplyData is null");
                    return;
                }
                case 30: {
                    PartyProtocolCodec.NamedIntPacket noticeReplay = PartyProtocolCodec.parseNamedInt(partypkt.payload, 0);
                    DebugLog.logInfoWithStack("PartyManager", "processUdpMessage PARTY_MSG_REPLAY_NOTICE noticeReplay:" + noticeReplay);
                    if (noticeReplay != null) {
                        // Only ids of 0 or more are removed from pending. The listener is told
                        // onTrackChanged(11, id, 0, name, null) for any parsed reply.
                        if (noticeReplay.value >= 0) {
                            this.noticeLock.lock();
                            this.pendingNotices.remove(Integer.valueOf(noticeReplay.value));
                            this.noticeLock.unlock();
                        }
                        DebugLog.logInfoWithStack("PartyManager", "processUdpMessage noticeReplay:" + noticeReplay.value + ":" + noticeReplay.name);
                        IPartyListener listener = this.partyListener;
                        if (listener != null) {
                            try {
                                listener.onTrackChanged(11, noticeReplay.value, 0, noticeReplay.name, null);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Handles party packets that came through the server with no player to consume them. Type 30
     * is handled like the UDP reply, and type 37 hands the raw payload to the listener as
     * onDataReceived(15, ...).
     */
    private void processPartyMessage(byte[] data, int len) {
        if (PartyProtocolCodec.isPatyMagic(data, len)) {
            PartyProtocolCodec.PatyPacket partypkt = PartyProtocolCodec.parsePatyPacket(data, len);
            if (partypkt == null) {
                DebugLog.logInfoWithStack("PartyManager", "processMessage partymsg: " + partypkt);
                return;
            }
            switch (partypkt.type) {
                case 30:
                    PartyProtocolCodec.NamedIntPacket noticeReplay = PartyProtocolCodec.parseNamedInt(partypkt.payload, 0);
                    DebugLog.logInfoWithStack("PartyManager", "processMessage PARTY_MSG_REPLAY_NOTICE noticeReplay:" + noticeReplay);
                    // On this path, a pending notice is removed only when a listener is set,
                    // whereas the UDP path removes it regardless.
                    if (noticeReplay != null && this.partyListener != null) {
                        if (noticeReplay.value >= 0) {
                            this.noticeLock.lock();
                            this.pendingNotices.remove(Integer.valueOf(noticeReplay.value));
                            this.noticeLock.unlock();
                        }
                        DebugLog.logInfoWithStack("PartyManager", "processMessage noticeReplay:" + noticeReplay.value + ":" + noticeReplay.name);
                        try {
                            this.partyListener.onTrackChanged(11, noticeReplay.value, 0, noticeReplay.name, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                case 37:
                    IPartyListener listener = this.partyListener;
                    if (listener != null) {
                        try {
                            listener.onDataReceived(15, 0, 0, partypkt.payload);
                            return;
                        } catch (RemoteException e22) {
                            e22.printStackTrace();
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
