/*
 * Keeps one WebSocket push connection for the process. Public calls and broadcast receivers hand
 * work to the SocketWorker, which connects, keeps the link alive with ping/pong, sends tag
 * requests and acks, delivers messages and closes. Each step of the connection is an IConnectState
 * passed to setConnectState, which records it, notifies the IRealTimePushListener on a five-thread
 * executor and informs the current BaseRetryMode. Delayed actions are PushEvent objects, and only
 * the one held in currentEvent is acted on, so stale timers are dropped. startPush must run before
 * stopPush does anything: instruction 12 creates the host blacklist and registers the receivers
 * that instruction 13 clears and unregisters.
 */
package com.zaltatro.common.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.apm.NetQualityEntity;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.apm.netquality.NetQualityData;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.PushMessageCache;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.push.entity.PushMessage;
import com.zaltatro.common.push.retry.IConnectState;
import com.zaltatro.common.push.retry.IScreenOnOffListener;
import com.zaltatro.common.push.retry.IUserChangeListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.zaltatro.framework.service.ipc.iservice.statis.apm.ApmStatisticsHelper;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import net.torbeto.BaseRetryMode;
import connection.CloseCommand;
import net.torbeto.CloseDetail;
import connection.ClosedState;
import net.torbeto.ConnectedState;
import net.torbeto.ListRetryState;
import net.torbeto.ProtocolState;
import net.torbeto.QuicklyRetryMode;
import net.torbeto.RetryAction;
import net.torbeto.RetryState;
import connection.SocketMessage;
import net.torbeto.SwitchServerRetryMode;
import exception.report.ErrorCodeHelper;
import com.zaltatro.common.push.errors.InvalidStateException;
import com.zaltatro.common.push.errors.ListException;
import com.zaltatro.common.push.errors.PongLostException;
import com.zaltatro.common.push.errors.ServerErrorException;
import com.zaltatro.common.push.errors.ServiceException;
import com.zaltatro.common.push.errors.TagTimeoutException;
import com.zaltatro.common.push.errors.TypeException;
import event.PushEvent;
import event.StartEvent;
import user.UserInfo2;
import app.health.HealthStat;
import monitor.ConnectionMonitor;
import nettype.NetworkTypeInfo;
import pushmsg.PushMessageBatch;
import pushmsg.PushTag;
import stat.ExceptionStatFactory;
import stat.PushStatistics;
import app.account3.StringUtil;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.util.Charsetfunctions;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送功能主类
 *
 */
public class PushManager implements Observer {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile PushManager instance = null;
    /**
     * Context of the first getInstance caller; used for system services, PendingIntents and
     * network-type checks.
     */
    private Context context = null;
    /**
     * Listener callbacks run here, off the worker. Every use first checks isShutdown, so a
     * shut-down executor silently drops notifications instead of throwing.
     */
    private ExecutorService listenerExecutor = null;
    /**
     * Most state changes are posted to this scheduler rather than done on the caller's thread;
     * instruction codes are dispatched in SocketWorker.handleInstruction.
     */
    private SocketWorker worker = null;

    /**
     * 当前推送状态（有限状态机的状态）
     */
    private volatile IConnectState connectState = new ClosedState();
    /**
     * 当前重连模式
     */
    private BaseRetryMode retryMode = null;

    /**
     * Error of the connection being closed. closeWebSocket sets it, close handling in instruction
     * 7 reads it and then resets it to null. The anonymous WebSocketClient has its own field of
     * the same name.
     */
    private Exception lastError = null;   //最后一个Error
    /**
     * Counts quick back-to-back connects to the same host in isFrequentHost; it stops counting at
     * 4, the value that puts the host on the blacklist.
     */
    private int hostRepeatCount = 0;   //同一个host链接次数
    /**
     * Null until instruction 12 creates it with pingInterval. isFrequentHost and instruction 13
     * both depend on a start having run first.
     */
    private HostBlacklist freqLimiter = null;
    /**
     * Incremented for every PING sent in handlePing and reset by a valid PONG or a close; when it
     * reaches 3 the next ping check closes the connection.
     */
    private int pingFailCount = 0;   //PING没有收到PONG要重新链接的次数

    /**
     * Last value handed out by generateEventTime, kept so event times never repeat or go
     * backwards.
     */
    private long lastEventTime = 0;
    /**
     * Set by startPush and startPushDelayed and only read back through isSwitchIp.
     */
    private boolean switchIp = false;
    /**
     * Receives the wake-up alarms that scheduleEvent sets while the screen is off. It rebuilds the
     * PushEvent from the alarm's extras and sends it to the worker with the event type as the
     * instruction code. The wake lock is held only while the instruction is queued.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported,
            // the proxy handles it and the normal body is skipped. Every method below opens with
            // the same guard and returns the proxy's result where it has one.
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 406007554900002L).isSupported) {
                return;
            }
            try {
                acquireWakeLock();
                String action = intent.getAction();
                // Same action string that scheduleEvent and cancelEvent use when building the
                // alarm PendingIntent, so only those alarms reach this branch.
                if ("com.zaltatro.android.push.event".equals(action)) {
                    PushEvent event = new PushEvent(intent.getExtras());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "event receiver : type=" + event.type + ", thread=" + Thread.currentThread().getName());
                    }
                    // Only ping (0) and reconnect (4) events are ever put on an alarm, so other
                    // types are ignored. handlePing and connectWebSocket act on the rebuilt event
                    // only if it equals currentEvent, so an alarm left over from a replaced event
                    // does nothing.
                    switch (event.type) {
                        case 0:   //延时PING，连接成功后的PING
                        case 4:  //延时重连
                            WorkInstruction.obtain(worker, event.type, event).send();
                            break;
                    }
                }
            } finally {
                // Released in finally so an exception while parsing the extras cannot leave the
                // wake lock held.
                releaseWakeLock();
            }
        }
    };
    /**
     * False after each start or stop. The first connectivity event (mode 1) after a start only
     * flips it to true and is dropped as the sticky broadcast that arrives on registration; later
     * connectivity events go through.
     */
    private boolean quickDispatchEnabled = false;
    /**
     * 网络状态变更receiver
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Shadows PushManager.lastEventTime; it is passed as the delay of the network-change START
        // event.
        private long lastEventTime = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 406119224051236L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (context != null) {
                    try {
                        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (mgr != null) {
                            NetworkInfo info = mgr.getActiveNetworkInfo();
                            // Only a change to a connected network posts an event: mode 1 with
                            // forceReset. Losing the network posts nothing from this receiver.
                            if (info != null && info.isConnected()) {
                                postEvent(1, true, lastEventTime);
                            }
                        }
                    } catch (Throwable t) {
                        DebugLog.reportException(t);
                    }
                }
            } else if (action.equals("com.zaltatro.android.action.network_has_ready")) {
                if (networkReady) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetworkChangeReceiver", "network ready");
                    }
                    networkReady = false;
                    postEvent(6, false, 0L);
                }
            }
        }
    };
    /**
     * Tracks screen state in pushMode. scheduleEvent reads it to choose between in-process delays
     * (screen on) and exact wake-up alarms (screen off).
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 406613145297447L).isSupported) {
                return;
            }
            if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) || "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                // Posted to the worker so pushMode, screenListener and currentEvent are changed in
                // the same place as the rest of the event state.
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        // 0 means screen on and 1 means screen off; any other action string never
                        // reaches this runnable because of the check above.
                        pushMode = "android.intent.action.SCREEN_ON".equals(intent.getAction()) ? 0L : 1L;

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("PushImpl", "screen on=" + (pushMode == 0L));
                        }

                        // The screen listener is the current retry mode (see setRetryMode), so it
                        // learns of every on/off change.
                        if (screenListener != null) {
                            screenListener.onEnabledChanged("android.intent.action.SCREEN_ON".equals(intent.getAction()));
                        }
                        // On screen-on, a pending event that has not run yet is cancelled and
                        // re-scheduled with delay 0. A ping or reconnect that was waiting on a
                        // long alarm therefore runs at once when the user returns.
                        if (pushMode == 0L && currentEvent != null && !currentEvent.isHandled()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PushImpl", "event(" + currentEvent.type + "), quickly dispatch");
                            }
                            cancelEvent(currentEvent);
                            PushEvent newEvent;
                            // A StartEvent copy keeps its network, mode and forceReset flags; only
                            // the wrapped delay becomes 0.
                            if (currentEvent instanceof StartEvent) {
                                StartEvent networkEvent = (StartEvent) currentEvent;
                                newEvent = new StartEvent(networkEvent.network, networkEvent.mode, networkEvent.forceReset,
                                        new PushEvent(networkEvent.type, 0L));
                            } else {
                                newEvent = new PushEvent(currentEvent.type, 0L);
                            }
                            // Cleared before scheduleEvent so applyEvent sees no current event and
                            // accepts the copy without a canReplace check.
                            currentEvent = null;
                            scheduleEvent(newEvent);
                        }
                    }
                });

            }
        }
    };
    /**
     * True while a delayed instruction 10 is queued. Reaching ProtocolState cancels it; when it
     * fires, the deferred fail state is applied.
     */
    private boolean delayedFailState = false;
    /**
     * 当前推送服务状态
     */
    private int realTimePushState = 0;

    /**
     * Paired lock/unlock calls around alarm handling and screen-off reconnect scheduling.
     */
    private WakeLockManager.KGWakeLocker wakeLock = null;
    private IScreenOnOffListener screenListener = null;
    /**
     * Always built with the same action, request code 0 and FLAG_UPDATE_CURRENT. Android does not
     * compare extras when matching PendingIntents, so ping and reconnect alarms share one slot:
     * setting one replaces the other and cancelling either cancels both.
     */
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    /**
     * Wall-clock time of the latest connect attempt; onMessage reports the time from here to the
     * first message.
     */
    private long lastConnectElapsed = 0;
    private PushStatistics pushStatistics = null;

    /**
     * 链接开始时间
     */
    private long connectStartTime = 0;  // 链接开始时间
    /**
     * Elapsed-realtime start of the current attempt. isFrequentHost reads it before it is
     * overwritten, so there it holds the previous attempt's start.
     */
    private long connectStartMillis = 0;  // 链接开始时间
    /**
     * Holds the connect start timestamp until handleConnectedResponse turns it into a duration.
     * handlePong then keeps it as a smoothed round-trip time, and handlePing uses it to pace
     * re-pings.
     */
    private long pingRtt = 0;  // 当前PING平均延时（RTT）
    private long pushMode = 0;   //0 亮屏模式，1 灭屏模式
    private IRealTimePushListener realTimePushListener = null;
    private String serverIp = null;  //服务器IP
    /**
     * Elapsed time of the last PONG, or of the connect response. Close handling subtracts it to
     * report how long a connected link lasted.
     */
    private long pongTime = 0;  //最后一次收到PONG时间
    /**
     * Set just before each PING frame is sent; handlePong subtracts it to get that ping's
     * round-trip time.
     */
    private long pingSentTime = 0;  //PING发送时间
    private IUserChangeListener userChangeListener = null;
    /**
     * Ping interval from config, in ms; the constructor falls back to 600000 when the value is
     * zero or negative. It is also the argument of each new HostBlacklist.
     */
    private long pingInterval;
    /**
     * 当前链接的事件
     */
    private PushEvent currentEvent = null;
    /**
     * 当前链接的URL
     */
    private String currentUrl = null;  //服务器地址
    /**
     * 链接
     */
    private WebSocketClient webSocketClient = null;
    /**
     * 当前用户信息
     */
    private UserInfo2 currentUser = null;
    /**
     * At most one tag request per tag code. A newer request for a code cancels the unanswered
     * older one. Entries stay after their response, so handleConnectedResponse resends them all on
     * every successful connect.
     */
    private Map<Integer, PushTag> tagMap = new HashMap<Integer, PushTag>();
    /**
     * Most recent first, at most 50 ids; handlePushMessage evicts index 49 before inserting at 0
     * once the list is full.
     */
    private List<String> recentMessageIds = new ArrayList<>(50);
    /**
     * Armed by a forced connectivity START and consumed by the next network_has_ready broadcast.
     */
    private boolean networkReady = false; //是否等待网络就绪广播
    /**
     * Set by the first message or the first close, whichever comes first, so the success/failure
     * trace is sent once per instance.
     */
    private boolean hasReceivedMessage = false; //是否已上报首次连接结果
    /**
     * Static, so the APM span is begun only for the first connect in the process; that client's
     * onOpen or onError ends it.
     */
    private static boolean connectStatFlag = false;   //apm 链接

    /**
     * 调用入口，初始化各种参数
     */
    private PushManager(Context context) {
        this.context = context;
        // One named locker shared by acquireWakeLock and releaseWakeLock.
        this.wakeLock = WakeLockManager.getInstance().newLocker(PushManager.class.getName());

        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        long interval = ConfigManager2.getInstance().getLong(CommonConfigKeys.onlinePullInterval);
        // For example, a configured 0 gives 600000 ms; a configured 300000 is used as is.
        pingInterval = interval <= 0L ? 600000L : interval;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("login_token", " PushImpl token  " + (TextUtils.isEmpty(loginInfo.title) ? "empty" : "***"));
        }
        // Seeds currentUser from the login info so it is never null. onUserChanged and
        // checkUserState compare new users against it.
        currentUser = new UserInfo2(loginInfo.timestamp, loginInfo.title, UserStatusManager.getUserStatus());
        worker = new SocketWorker("websocket-work");
        pushStatistics = PushStatistics.getInstance(context);
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        // Registers for offline/online mode changes, which arrive in update().
        NetModeControler.getInstance().addObserver(this);
        // Five threads, so a slow listener callback does not hold up the worker.
        this.listenerExecutor = Executors.newFixedThreadPool(5);
        // Queues instruction 11 after 20 s. SocketWorker has no case for it; only hasInstructions
        // and removeInstructions checks in this class look at it.
        worker.sendEmptyInstructionDelayed(11, 20000L);
    }

    /**
     * The context of the first call is kept; contexts passed later are ignored.
     */
    public static PushManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 406651800004128L);
            if (result.isSupported) {
                return (PushManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    public ArrayList<PushTag> getTagList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406793533926945L);
            if (result.isSupported) {
                return (ArrayList<PushTag>) result.result;
            }
        }
        // Returns a copy, so callers cannot change tagMap through it.
        return new ArrayList<PushTag>(this.tagMap.values());
    }

    /**
     * 获得当前推送服务状态
     */
    public int getRealTimePushState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406681864775207L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "getRealTimePushState : " + realTimePushState);
        }
        return realTimePushState;
    }

    public int getConnectStateValue() {   //取当前状态码
        return connectState.getState();
    }

    public String getServerIp() {   //取服务器IP
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406802123861539L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Exposes the "clientip" from the connect response, and only while in state 4; in any
        // other state it returns null.
        return getConnectStateValue() == 4 ? serverIp : null;
    }

    public String getRemoteSocketIp() {   //取服务器IP
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406866548372002L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads the field once into a local, because the worker can replace or null it between the
        // check and the call.
        WebSocketClient client = webSocketClient;
        if (client != null) {
            return client.getRemoteSocketIp();
        }
        return null;
    }

    public PushStatistics getPushStatistics() {   //取推送状态统计对象
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406656094971425L);
            if (result.isSupported) {
                return (PushStatistics) result.result;
            }
        }
        return pushStatistics;
    }

    public boolean isLoggedOut() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406909498045476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        UserInfo2 user = currentUser;
        // A userId of 0 marks a logged-out user; notifyUserStateChanged likewise sends no type or
        // token for uid 0.
        return user != null && user.userId == 0L;
    }

    public boolean isSwitchIp() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406845073535013L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return switchIp;
    }

    /**
     * 获得当前的链接状态
     */
    public boolean isSocketOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406716224514087L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        WebSocketClient client;
        // Needs both the protocol-level state 4 and a client whose socket is open; either alone
        // counts as closed.
        boolean bool = getConnectStateValue() == 4
                && (client = webSocketClient) != null && client.isOpen();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "Push isOpen(" + bool + ")");
        }
        return bool;
    }

    /**
     * Only logs on the caller's thread; the comparison and switch happen in onUserChanged on the
     * worker. A null user is ignored.
     */
    public void notifyUserChanged(final UserInfo2 user) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(user, this, 406720519481888L).isSupported) {
            return;
        }
        if (this.currentUser != null && user != null && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PushImpl", "notifyUserChanged befor uid=" + this.currentUser.userId + ";uid=" + user.userId);
        }
        if (user != null) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    onUserChanged(user);
                }
            });
        }
    }

    /**
     * Set on the worker. A null listener is ignored, so this call cannot remove a listener.
     */
    public void registerRealTimePushListener(final IRealTimePushListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 406806418828836L).isSupported) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    realTimePushListener = listener;
                }
            }
        });
    }

    /**
     * Clears every pending tag without calling its callback and resets the retry page to -1. If
     * the socket is open it tells the server about the new user with a _t=1 message; type and
     * token are added only for a logged-in user. The server's answer comes back as a _t=1 response
     * handled by handleConnectedResponse in state 4.
     */
    public void notifyUserStateChanged(UserInfo2 user) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(user, this, 406729109416482L).isSupported) {
            return;
        }
        if (user != null && DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "user state changed : user=" + user.userId + ", userType=" + user.userType);
        }
        tagMap.clear();
        if (retryMode instanceof QuicklyRetryMode) {
            ((QuicklyRetryMode) retryMode).setPage(-1);
        }

        // The message is sent only when the socket is open; a closed socket sends nothing and the
        // tags stay cleared.
        if (webSocketClient != null && isSocketOpen() && user != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("_t", 1);
                object.put("uid", user.userId);
                if (user.userId != 0L) {
                    object.put("utype", user.userType);
                    object.put("token", user.token);
                }
                webSocketClient.send(object.toString());
            } catch (JSONException e) {
                DebugLog.reportException(e);
            } catch (NotYetConnectedException | WebsocketNotConnectedException ex) {
                //引用存在多线程同步问题，有时候会报错
            }
        } else if (webSocketClient != null) {
            getConnectStateValue();
        }
    }

    /**
     * Makes the mode both the user-change and the screen listener; each is called at once with the
     * current user and screen state. Passing null only clears retryMode.
     */
    public void setRetryMode(BaseRetryMode mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 406849368502310L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "Cur RetryMode(" + (mode != null ? Integer.valueOf(mode.getType()) : null) + ")");
        }
        retryMode = mode;
        if (mode != null) {
            setUserChangeListener(mode);
            setScreenListener(retryMode);
        }
    }

    /**
     * Central state transition. It stores the state, copies the listener into target so queued
     * callbacks use the listener current at this moment, then notifies listeners and informs the
     * retry mode according to the state code.
     */
    public void setConnectState(IConnectState state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, this, 406892318176288L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "curState=" + state.getState());
        }
        connectState = state;
        final IRealTimePushListener target = realTimePushListener;
        switch (state.getState()) {
            // After the retry mode is told about the close, it and currentEvent are dropped, so no
            // queued ping or reconnect event can match afterwards.
            case 1: {  // 已经关闭
                final ClosedState closed = (ClosedState) state;
                if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                try {
                                    target.onClosed(closed.getCode(), closed.getMessage());
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    });
                }
                if (retryMode != null) {
                    retryMode.onConnectChanged(closed.getCode(), closed.getMessage(), closed.isRetryable());
                }
                setRetryMode(null);
                currentEvent = null;
                break;
            }
            case 2: // 正在连接
                if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                try {
                                    target.onConnecting();
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    });
                }
                break;
            // A RetryAction's persist flag decides whether the retry mode keeps retrying.
            case 3: {
                RetryAction action = (RetryAction) state;
                if (retryMode != null) {
                    retryMode.setEnabled(action.isPersist());
                }
                break;
            }
            // Protocol-level connect: push state resets to 0 and any deferred fail state is
            // cancelled by removing instruction 10. Listeners get onStateChanged(-1) then
            // onConnected, and the retry mode receives the negotiated protocol.
            case 4: {
                ProtocolState protocolState = (ProtocolState) state;
                int lastRealTimePushState = realTimePushState;
                realTimePushState = 0;
                this.delayedFailState = false;
                worker.removeInstructions(10);

                HealthStat.getInstance(AppState.getContext()).connectSuccess();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "set FailState : lastRealTimePushState=" + lastRealTimePushState + ", curRealTimePushState=" + realTimePushState);
                }
                if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                try {
                                    target.onStateChanged(-1);
                                    target.onConnected();
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    });
                }
                if (retryMode != null) {
                    retryMode.onResponse(protocolState.protocol);
                }
                break;
            }
            // A ListRetryState with code 2 comes from a 502 RST pong; every other code shows
            // listeners a reconnecting state.
            case 5: {
                ListRetryState retry = (ListRetryState) state;
                if (retry.getCode() != 2) {   // 不重复使用URL PAGE，则使用新列表，显示连接中
                    if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                        listenerExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (target != null) {
                                    try {
                                        target.onReconnecting();
                                    } catch (Exception e) {
                                        DebugLog.reportException(e);
                                    }
                                }
                            }
                        });
                    }
                }
                if (retryMode != null && retryMode instanceof QuicklyRetryMode) {
                    ((QuicklyRetryMode) retryMode).onQuicklyRetryFailed(retry.getCode(), retry.getPages());
                }
                break;
            }
            // Maps the retry code to a push state: 2→1, 3→5, 5→4, 1→3, 4→2, and any other code
            // keeps the current value. For example, offline handling sends RetryState(2,…), so
            // realTimePushState becomes 1 at once.
            case 6: {
                final RetryState retry = (RetryState) state;
                int code = retry.getCode();
                HealthStat.getInstance(AppState.getContext()).connectFailed(retry.isFlag());

                int lastRealTimePushState = realTimePushState;
                int newState = 2;
                if (code == 2) {
                    newState = 1;
                } else if (code == 3) {
                    newState = 5;
                } else if (code == 5) {
                    newState = 4;
                } else if (code == 1) {
                    newState = 3;
                } else if (code != 4) {
                    newState = lastRealTimePushState;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "set FailState : lastRealTimePushState=" + lastRealTimePushState);
                }

                // State 5 is not shown at once. It is applied by instruction 10 after 480000 ms (8
                // minutes) unless a connect reaches state 4 first, and delayedFailState keeps a
                // second failure from queuing another timer.
                if (newState == 5) {
                    if (!worker.hasInstructions(11)) {
                        worker.sendEmptyInstruction(11);
                    }
                    if (!this.delayedFailState) {
                        WorkInstruction instruction = new WorkInstruction();
                        instruction.what = 10;
                        instruction.arg1 = newState;
                        this.delayedFailState = true;
                        worker.sendInstructionDelayed(instruction, 480000L);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "set FailState : delay code=" + newState);
                        }
                    }
                } else {
                    realTimePushState = newState;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "set FailState : curRealTimePushState=" + realTimePushState);
                    }
                }
                // Listeners receive the raw retry code and flag, not the mapped push state.
                if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                try {
                                    target.onStateChanged(-1);
                                    target.onFailState(retry.getCode(), retry.isFlag());
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    });
                }
                // Informed after the listener callback is queued; the retry mode decides what to
                // try next from the code and flag.
                if (retryMode != null) {
                    retryMode.setRetryState(retry.getCode(), retry.isFlag());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts a START event with network=false. Modes used in this class: 1 connectivity change, 2
     * back online, 4 empty URL, 5 forced user switch, 6 network ready.
     */
    public void postEvent(int event, boolean forceReset, long delayMills) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(event, forceReset, delayMills, this, 406832188633122L).isSupported) {
            return;
        }
        postNetworkEvent(false, event, forceReset, delayMills);
    }

    /**
     * Removing a pending stop (13) before queuing start (12) means the latest of start and stop
     * wins when both are queued.
     */
    public synchronized void startPush(boolean switchIP) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(switchIP, this, 406836483600419L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "start call switchIP42=" + switchIP);
        }
        this.switchIp = switchIP;
        worker.removeInstructions(13);
        worker.sendEmptyInstruction(12);
    }

    /**
     * Tag requests are PushTag(code, type, id, callback), and each method here fixes the code.
     * Remove uses 3, add 1, clear and reset 10, unsubscribe 2, subscribe 0. Methods ending in Alt
     * pass type 2 instead of 1. Sending is posted to the worker so tagMap is changed in one place.
     */
    public void removeTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406772059089956L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(3, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void addTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406754879220768L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(1, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void clearTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406780649024550L).isSupported) {
            return;
        }
        // Same code and type as resetTag, so a reset and a clear for the same code replace each
        // other in tagMap.
        final PushTag tag = new PushTag(10, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void removeTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406776354057253L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(3, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void addTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406759174188065L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(1, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void clearTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406784943991847L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(10, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void unsubscribeTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406767764122659L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(2, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void unsubscribeTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406763469155362L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(2, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void subscribeTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406737699351076L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(0, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    /**
     * Mirror of startPush: drops a queued start so this stop is not undone by it.
     */
    public synchronized void stopPush() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406879433273893L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "close call");
        }
        worker.removeInstructions(12);
        worker.sendEmptyInstruction(13);
    }

    public void resetTag(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406746289285670L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(10, 1, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    public void subscribeTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406741994318373L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(0, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    /**
     * Reconnect event (type 4). It runs only if applyEvent accepts it against the current state
     * and event.
     */
    public void connectAfter(long delayMills) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delayMills, this, 406853663469607L).isSupported) {
            return;
        }
        scheduleEvent(new PushEvent(4, delayMills));
    }

    public void resetTagAlt(String tagId, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(tagId, callBack, this, 406750584252967L).isSupported) {
            return;
        }
        final PushTag tag = new PushTag(10, 2, tagId, callBack);
        worker.post(new Runnable() {
            @Override
            public void run() {
                sendTagMessage(tag);
            }
        });
    }

    /**
     * 停止推送
     */
    public synchronized void stopPushDelayed(long delayMills) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delayMills, this, 406883728241190L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "close call delay=" + delayMills);
        }
        worker.removeInstructions(12);
        worker.sendEmptyInstructionDelayed(13, delayMills);
    }

    /**
     * Ping event (type 0); screen state decides whether the delay uses the worker or a wake-up
     * alarm.
     */
    public void pingAfter(long delayMills) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delayMills, this, 406707634579493L).isSupported) {
            return;
        }
        scheduleEvent(new PushEvent(0, delayMills));
    }

    /**
     * Re-ping with the first ping's start time kept, so handlePing's timeout covers the whole
     * chain of re-pings.
     */
    public void pingAfterWithLatency(long delayMills, long startTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(delayMills, startTime, this, 406711929546790L).isSupported) {
            return;
        }
        scheduleEvent(new PushEvent(0, delayMills, startTime));
    }

    /**
     * 开始推送
     *
     * @param delayMills 延时多久开始推送
     */
    public synchronized void startPushDelayed(long delayMills, boolean switchIP) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(delayMills, switchIP, this, 406840778567716L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "start call delay=" + delayMills + " start call switchIP42=" + switchIP);
        }
        this.switchIp = switchIP;
        worker.removeInstructions(13);
        worker.sendEmptyInstructionDelayed(12, delayMills);
    }


    @Override
    public void update(Observable observable, Object data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(observable, data, this, 406668979873316L).isSupported) {
            return;
        }
        // Only mode-change events of type 2 are handled; their data is 0 for online and 1 for
        // offline.
        if (observable instanceof NetModeControler) {
            NetModeControler.ModeChangeEvent evt = (NetModeControler.ModeChangeEvent) data;
            if (evt.getType() == 2) {
                int offline = (Integer) evt.getData();
                int state = getConnectStateValue();
                switch (offline) {
                    case 0:  //ONLINE
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "online");
                        }
                        // Back online: restart after 3 s unless stopped (state 1) or already
                        // connected (state 4).
                        if (state != 1 && state != 4) {
                            postEvent(2, true, 3000L);
                        }
                        break;
                    case 1:  //OFFLINE
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "offline");
                        }
                        // Offline while connected closes with a ServiceException, which close
                        // handling keeps out of the net-quality failure report.
                        if (state == 4) {
                            // Removing queued close commands first leaves only this newest close
                            // pending; every close below does the same.
                            worker.removeInstructions(6);
                            WorkInstruction.obtain(worker, 6,
                                    new CloseCommand(1006, new ServiceException("离线模式"), null)).send();
                        } else if (state != 1) {
                            worker.removeInstructions(6);
                            WorkInstruction.obtain(worker, 6,
                                    new CloseCommand(1006, null, new RetryState(2, false))).send();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handles reconnect instruction 4 on the worker. It runs only for currentEvent, then checks
     * for lateness, URL, current user and host frequency before opening a new client. Client
     * callbacks hand their work back to the worker.
     */
    private void connectWebSocket(final PushEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 406857958437408L).isSupported) {
            return;
        }
        if (event != null && event.equals(currentEvent)) {
            currentEvent.setHandled(true);
            // Late event in quick-retry mode: if it runs more than 5 s past its delay it reports
            // ListRetryState(0) instead of connecting. For example time 10000, delay 2000, now
            // 17500: 17500-10000-5000 = 2500 > 2000, so it is late.
            if (retryMode != null && retryMode instanceof QuicklyRetryMode &&
                    SystemClock.elapsedRealtime() - event.time - 5000L > event.delay) {
                setConnectState(new ListRetryState(0));
                return;
            }
            if (retryMode == null || TextUtils.isEmpty(retryMode.getUrl())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "empty url");
                }
                // With no retry mode or no URL it posts a mode-4 START event with forceReset,
                // which builds a fresh SwitchServerRetryMode.
                postEvent(4, true, 0L);  // reconnect suddenly
                return;
            }
            try {
                // Catches a login change that no one reported before headers for the new
                // connection are built.
                this.checkUserState();
                String url = retryMode.getUrl();
                // Too many quick connects to this host: a 40003 close is sent for the current
                // client, so instruction 7 handles it like a real close. Close handling does not
                // report 40003 as a quality failure unless an error is also recorded.
                if (isFrequentHost(url)) {
                    CloseDetail detail = new CloseDetail(40003, null, false, 0L, null, webSocketClient);
                    WorkInstruction instruction = WorkInstruction.obtain(worker, 7);
                    instruction.obj = detail;
                    instruction.send();
                    return;
                }
                currentUrl = url;
                // Stores the start timestamp; handleConnectedResponse turns it into the connect
                // round-trip time.
                pingRtt = SystemClock.elapsedRealtime();
                connectStartTime = System.currentTimeMillis();
                connectStartMillis = SystemClock.elapsedRealtime();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "connect url=" + currentUrl);
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("login_token", " PushImpl url  " + currentUrl);
                    DebugLog.logDebugPair("PushImpl", " PushImpl header :" + retryMode.getHeaders());
                }
                HealthStat.getInstance(AppState.getContext()).connectStart();
                lastConnectElapsed = System.currentTimeMillis();
                // Captured per client so only the first client in the process reports the APM
                // span.
                final boolean reportApmData = !connectStatFlag;  //第一次链接启动apm上报
                if (!connectStatFlag) {
                    connectStatFlag = true;
                    AutoApmStatsPrimary.getInstance().begin("113459");
                }
                // Callbacks run on the library's threads. Each one passes this client to the
                // worker so results from a replaced client can be dropped there.
                webSocketClient = new WebSocketClient(new URI(currentUrl), new Draft_17(),
                        retryMode.getHeaders(), retryMode.getTimeout()) {
                    // Handshake latency given to onOpen; sent with the connect response so the
                    // success quality report can include it.
                    private long openLatency;
                    // Per-client error that onError sets and onClose passes on in CloseDetail; it
                    // shadows PushManager.lastError.
                    private Exception lastError;

                    @Override
                    public void onOpen(ServerHandshake handshake, long latency) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy2Arg(handshake, latency, this, 406359742223396L).isSupported) {
                            return;
                        }
                        this.openLatency = latency;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onOpen : " + handshake.getHttpStatusMessage() + ", latency=" + latency);
                        }
                        this.lastError = null;
                        if (reportApmData) {
                            AutoApmStatsPrimary.getInstance().putParam("113459", "datetime", String.valueOf(System.currentTimeMillis() - AutoApmStatsPrimary.getInstance().getStartTime("113459")));
                            AutoApmStatsPrimary.getInstance().putParam("113459", "state", String.valueOf(1));
                            AutoApmStatsPrimary.getInstance().end("113459");
                        }
                    }

                    @Override
                    public void onMessage(String s) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(s, this, 406368332157990L).isSupported) {
                            return;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onMessage : s = " + s);
                        }
                        // Reports the time from connect start to the first message, once per
                        // PushManager.
                        if (!hasReceivedMessage) {
                            long t = System.currentTimeMillis() - lastConnectElapsed;
                            EasyTraceReporter.report(new WidgetTraceTask(Function2Part1.tt)
                                    .setSvar1("成功").setSvar2("" + t));
                            hasReceivedMessage = true;
                        }
                        ConnectionMonitor.INSTANCE.onMessage();
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                final JSONObject json = new JSONObject(s);
                                // Message types: 1 connect response, 2 push messages, 3 tag or
                                // alias response, 4 server switch; other values and a missing _t
                                // (-1) are ignored.
                                int type = json.optInt("_t", -1);
                                switch (type) {
                                    case 1: { // 连接响应
                                        WorkInstruction instruction = new WorkInstruction();
                                        instruction.what = 8;
                                        // The connect response goes through instruction 8 rather
                                        // than post so that the client check in SocketWorker can
                                        // drop it.
                                        instruction.obj = new SocketMessage(json, openLatency, this);
                                        worker.sendInstruction(instruction);
                                        break;
                                    }
                                    case 2: { // 推送消息
                                        final PushMessageBatch batch = PushMessageBatch.parse(json);
                                        // Type 1 marks a batch that came over the socket;
                                        // handlePushMessage acks only this type.
                                        batch.setType(1);
                                        worker.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                handlePushMessage(batch);
                                            }
                                        });
                                        break;
                                    }
                                    case 3:  // tag、alias 返回
                                        worker.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleTagResponse(json);
                                            }
                                        });
                                        break;
                                    case 4: // 切换服务器
                                        worker.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleServerSwitch(json);
                                            }
                                        });
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            DebugLog.reportException(e);
                        }
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote, long latency) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy4Arg(code, reason, remote, latency, this, 406372627125287L).isSupported) {
                            return;
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onClose \uff1a" + reason);
                        }
                        // If the socket closes before any message arrived, the first-result trace
                        // records failure with the close reason.
                        if (!hasReceivedMessage) {
                            EasyTraceReporter.report(new WidgetTraceTask(Function2Part1.tt)
                                    .setSvar1("失败").setAbsSvar3(reason));
                            hasReceivedMessage = true;
                        }
                        // Carries the client so instruction 7 can tell whether the close belongs
                        // to the current connection.
                        CloseDetail detail = new CloseDetail(code, reason, remote, latency, lastError, this);
                        WorkInstruction instruction = WorkInstruction.obtain(worker, 7);
                        instruction.obj = detail;
                        instruction.send();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(e, this, 406376922093088L).isSupported) {
                            return;
                        }
                        // Ends the first-connect APM span as a failure with the error's
                        // classification; onOpen ends it as a success.
                        if (reportApmData) {
                            AutoApmStatsPrimary.getInstance().putParam("113459", "datetime", String.valueOf(System.currentTimeMillis() - AutoApmStatsPrimary.getInstance().getStartTime("113459")));
                            AutoApmStatsPrimary.getInstance().putParam("113459", "state", String.valueOf(0));
                            NetApmData apmData = Utils.buildErrorApmData(e);
                            AutoApmStatsPrimary.getInstance().putParam("113459", "te", apmData.getErrorType());
                            AutoApmStatsPrimary.getInstance().putParam("113459", "fs", apmData.getFs());
                            AutoApmStatsPrimary.getInstance().putParam("113459", "para2", apmData.getPara2());
                            AutoApmStatsPrimary.getInstance().end("113459");
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onError : " + e.getMessage());
                        }
                        // Only stored here; onClose passes it on, because a failing connection is
                        // also expected to call onClose.
                        lastError = e;
                    }

                    @Override
                    public void onWebsocketPong(WebSocket conn, Framedata f) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy2Arg(conn, f, this, 406364037190693L).isSupported) {
                            return;
                        }
                        if (isPongValid(f)) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("PushImpl", "onWebsocketPong ：Pong data right " + f.toString());
                            }
                            WorkInstruction instruction = WorkInstruction.obtain(worker, 1);
                            try {
                                // The payload is read as an integer code: the echoed "200" of a
                                // normal ping, or 501/502 from the server. A non-numeric payload
                                // throws here, is reported, and the pong is never sent to the
                                // worker.
                                instruction.arg1 = Integer.valueOf(new String(f.getPayloadData().array()));
                                instruction.obj = this;
                                instruction.send();
                            } catch (Exception e) {
                                DebugLog.reportException(e);
                            }
                        } else if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onWebsocketPong ：Pong data error");
                        }
                    }
                };
                // connect() returns at once; the outcome arrives later through onOpen, onError and
                // onClose.
                webSocketClient.connect();
            } catch (URISyntaxException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("PushImpl", Log.getStackTraceString(e));
                }
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "handle CONNECT abandon");
        }
    }

    private String generateTagRequestId(PushTag tag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(tag, this, 406733404383779L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        // Concatenates code, type, data and elapsed time; code 1, type 1, data "abc" at 12345 ms
        // gives "11abc12345". The time part keeps a resent tag from reusing its old id.
        return "" + tag.getCode() + tag.getType() + tag.getData() + SystemClock.elapsedRealtime();
    }

    /**
     * Returns elapsed realtime, or the previous value plus 1 when the clock has not moved on. Two
     * calls at 5000 ms give 5000 then 5001. Synchronized because events can be created on more
     * than one thread.
     */
    private synchronized long generateEventTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406699044644899L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long ts = SystemClock.elapsedRealtime();
        if (ts <= lastEventTime) {
            lastEventTime += 1L;
        } else {
            lastEventTime = ts;
        }
        return lastEventTime;
    }

    /**
     * Returns true when this connect should be refused as too frequent. A different host is
     * refused only while blacklisted. The same host is refused once its counter reaches 4: each
     * connect started within 10 s of the previous one counts one up, and a longer gap resets it to
     * 0.
     */
    private boolean isFrequentHost(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 406686159743008L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        String lastHost = NetworkUtils.getHost(currentUrl);
        String currentHost = NetworkUtils.getHost(url);
        long clockTime = SystemClock.elapsedRealtime();
        // Hosts whose blacklist time is up are dropped first; releasing one also resets the
        // counter.
        boolean released = freqLimiter.removeExpiredHost(clockTime, currentHost);
        boolean bool = false;
        if (released) {
            hostRepeatCount = 0;
        }
        // If either URL has no host, for example on the first connect when currentUrl is null, the
        // connect is never refused.
        if (!TextUtils.isEmpty(currentHost) && !TextUtils.isEmpty(lastHost)) {
            if (!currentHost.equals(lastHost)) {
                if (!freqLimiter.containsHost(currentHost)) {
                    hostRepeatCount = 0;
                } else {
                    bool = true;
                }
            } else {
                if (hostRepeatCount < 4) {
                    // connectStartMillis still holds the previous attempt's start here;
                    // connectWebSocket overwrites it only after this check.
                    if (SystemClock.elapsedRealtime() - connectStartMillis > 10000L) {
                        hostRepeatCount = 0;
                    } else {
                        hostRepeatCount++;
                    }
                }
                // Once the count is 4 it stays there, so later connects to the same host are
                // refused until the host expires or a connect to another host resets the count.
                if (hostRepeatCount == 4) {
                    if (!freqLimiter.containsHost(currentHost)) {
                        freqLimiter.addHost(currentHost, clockTime);
                    }
                    bool = true;
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PushImpl", " isFreq=" + bool + ", host=" + currentHost + ", lastHost=" + lastHost + ", count=" + hostRepeatCount);
        }
        return bool;
    }

    /**
     * Runs on the worker; if the user is the same as the current one, it does nothing.
     */
    private void onUserChanged(UserInfo2 user) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(user, this, 406724814449185L).isSupported) {
            return;
        }
        if (!currentUser.equals(user)) {   // 切换账号
            currentUser = user;
            // During a retry action that does not persist and has code 3, a user switch forces a
            // mode-5 START event instead of sending a _t=1 update on the old connection.
            if (getConnectStateValue() == 3) {
                RetryAction action = (RetryAction) connectState;
                if (!action.isPersist() && action.getCode() == 3) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "user change force start");
                    }
                    postEvent(5, true, 0L);
                    return;
                }
            }
            // Otherwise the server and the retry mode, as user-change listener, are told about the
            // new user.
            notifyUserStateChanged(currentUser);
            IUserChangeListener listener = userChangeListener;
            if (listener != null) {
                listener.onUserChanged(currentUser);
            }
        }
    }

    /**
     * Compares a user built from the current login info with currentUser and runs onUserChanged
     * when they differ.
     */
    private void checkUserState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406862253404705L).isSupported) {
            return;
        }
        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        UserInfo2 user = new UserInfo2(loginInfo.timestamp, loginInfo.title, UserStatusManager.getUserStatus());
        UserInfo2 current = currentUser;
        if (current != null && !current.equals(user)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PushImpl", "checkUserState mCurUser uid = " + currentUser.userId + ", new User uid = " + user.userId);
            }
            onUserChanged(user);
        }
    }

    /**
     * Parses a _t=1 response. A token error or status 0 closes the connection, and all stored tags
     * are resent. In state 3 it completes the first connect; in state 4 it answers a user update;
     * any other state closes as invalid.
     */
    private void handleConnectedResponse(JSONObject message, long openLatency) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(message, openLatency, this, 406810713796133L).isSupported) {
            return;
        }
        // A missing status defaults to -1, which passes; only an explicit 0 counts as a server
        // error.
        int status = message.optInt("status", -1);
        int page = message.optInt("page", -1);
        String clientIp = message.optString("clientip");
        String error = message.optString("error", "");
        int max = message.optInt("max");
        int min = message.optInt("min");
        int interval = message.optInt("default");
        boolean reset = message.optInt("reset") == 1;
        com.zaltatro.common.push.protocol.ConnectedCmdParams params =
                new com.zaltatro.common.push.protocol.ConnectedCmdParams(reset,
                        interval, min, max, error, clientIp, page, status);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "connectedFirst & user change response message : " + params + ", curState=" + getConnectStateValue());
        }
        if ("token error".equals(error)) {
            worker.removeInstructions(6);
            WorkInstruction.obtain(worker, 6,
                    new CloseCommand(1006, new IllegalArgumentException("token error"), null)).send();
            return;
        }
        if (status == 0) {  // 服务端异常
            worker.removeInstructions(6);
            WorkInstruction.obtain(worker, 6,
                    new CloseCommand(1006, new ServerErrorException("server 异常"), null)).send();
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PushImpl", "connected need resend tag=" + tagMap.size());
        }
        // Posted rather than sent inline, so they run after this method has changed the state.
        // Each resend gets a new request id.
        for (final PushTag tag : tagMap.values()) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    sendTagMessage(tag);
                }
            });
        }
        if (getConnectStateValue() == 3) {
            // Turns the start timestamp into a duration: started at 100000 ms, answered at 100350
            // ms, pingRtt becomes 350.
            pingRtt = SystemClock.elapsedRealtime() - pingRtt;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("PushImpl", "connected : pingRTT=" + pingRtt + ", latency=" + openLatency);
            }
            serverIp = params.clientIp;
            // ProtocolState makes isSocketOpen true, which the posted tag resends need.
            setConnectState(new ProtocolState(params));
            pingFailCount = 0;
            pongTime = SystemClock.elapsedRealtime();
            // The link is up, so the marker instruction 11 is removed.
            worker.removeInstructions(11);
            reportNetQuality(webSocketClient, true, openLatency, null);
        } else if (getConnectStateValue() == 4) {
            // A response in state 4 answers the user update sent by notifyUserStateChanged and
            // only carries a new page for quick retry.
            if (retryMode instanceof QuicklyRetryMode) {
                ((QuicklyRetryMode) retryMode).setPage(page);
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("PushImpl", "valid retrymode");
            }
        } else {
            worker.removeInstructions(6);
            WorkInstruction.obtain(worker, 6,
                    new CloseCommand(1006, new InvalidStateException("invalid state"), null)).send();
        }
    }

    /**
     * Runs for ping instruction 0. Pings are sent only in state 4 with a QuicklyRetryMode. Each
     * ping schedules the next check before the frame is sent, so a missing PONG leads to another
     * ping until a timeout or three unanswered pings close the connection.
     */
    private void handlePing(PushEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 406660389938722L).isSupported) {
            return;
        }
        if (event != null && event.equals(currentEvent)) {
            currentEvent.setHandled(true);
            int state = getConnectStateValue();
            if (state != 4 || !(retryMode instanceof QuicklyRetryMode)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "handle PING abandon : state=" + getConnectStateValue() + ", curRetryMode=" + (retryMode != null ? Integer.valueOf(retryMode.getType()) : null));
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("PushImpl", "ping next : failed(" + pingFailCount + ")");
            }
            QuicklyRetryMode mode = (QuicklyRetryMode) retryMode;
            // The whole chain of re-pings shares one start time. It closes once more than 5 s
            // beyond the mode's timeout have passed since the first ping.
            if (SystemClock.elapsedRealtime() - event.pingStartTime - 5000L > mode.getTimeout()) { //请求超时
                worker.removeInstructions(6);
                WorkInstruction.obtain(worker, 6,
                        new CloseCommand(1006, new TypeException(0, "ping超时"), null)).send();
                return;
            }
            // Checked before sending, so three unanswered pings are sent and the fourth check
            // closes.
            if (pingFailCount == 3) {
                worker.removeInstructions(6);
                WorkInstruction.obtain(worker, 6,
                        new CloseCommand(1006, new PongLostException("连续3次无法接收到PONG"), null)).send();
                return;
            }
            // Re-check delay is twice the smoothed RTT plus 2 s; with pingRtt 350 the next check
            // is in 2700 ms. A PONG cancels this event in handlePong.
            pingAfterWithLatency(pingRtt * 2L + 2000L, event.pingStartTime);

            //发送PING
            FramedataImpl1 ping = new FramedataImpl1(Framedata.Opcode.PING);
            try {
                // The payload is echoed back in the PONG; onWebsocketPong reads it as code 200.
                ping.setPayload(ByteBuffer.wrap(Charsetfunctions.utf8Bytes("200")));
                ping.setFin(true);
                ping.setTransferemasked(true);
            } catch (InvalidDataException e) {
                DebugLog.reportException(e);
            }
            pingSentTime = SystemClock.elapsedRealtime();
            webSocketClient.sendFrame(ping);
            pingFailCount++;
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "handle PING abandon");
        }
    }


    /**
     * Runs for pong instruction 1 from the current client, only in state 4. It updates the
     * smoothed RTT, clears the failure count, cancels the pending re-ping check, then acts on the
     * server code.
     */
    private void handlePong(int code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(code, this, 406664684906019L).isSupported) {
            return;
        }
        if (getConnectStateValue() != 4) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("PushImpl", "handle PONG abandon : state=" + getConnectStateValue());
            }
            return;
        }
        pongTime = SystemClock.elapsedRealtime();
        long lastPingRTT = pongTime - pingSentTime;
        // Weights the newest sample at 5/6 using integer math: old 600, new 300 gives 600/6 +
        // 5*300/6 = 100 + 250 = 350.
        pingRtt = pingRtt / 6L + 5L * lastPingRTT / 6L;
        pingFailCount = 0;
        cancelEvent(currentEvent);
        if (retryMode instanceof QuicklyRetryMode) {
            QuicklyRetryMode mode = (QuicklyRetryMode) retryMode;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("PushImpl", "onWebsocketPong ：" +
                        " lastPingRTT(" + lastPingRTT + ")" +
                        ", pingRTT(" + pingRtt + ")" +
                        ", page=" + mode.getPage() + ", code=" + code);
            }
            switch (code) {
                // A 501 code closes normally with 1000, and the retry mode decides what follows.
                case 501: // 收到LIST命令
                    worker.removeInstructions(6);
                    WorkInstruction.obtain(worker, 6,
                            new CloseCommand(1000, null, null)).send();
                    break;
                // A 502 code closes with ListRetryState(2); setConnectState skips the reconnecting
                // notice for code 2.
                case 502: // RST命令，直接重连
                    worker.removeInstructions(6);
                    WorkInstruction.obtain(worker, 6,
                            new CloseCommand(1006, null, new ListRetryState(2))).send();
                    break;
                default:
                    // Any other code is a normal keep-alive; the next ping comes after the
                    // protocol's interval.
                    mode.getProtocol().onPong();
                    pingAfter(mode.getProtocol().getPingIntervalMillis());
                    break;
            }
        }
    }

    private boolean isPongValid(Framedata pong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pong, this, 406905203078179L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result every PONG frame is accepted.
        return true;
    }

    /**
     * Delivers a batch to the listener after removing duplicates, and acks socket batches. It
     * refuses a type-2 batch while the socket is open and a type-1 batch while it is closed; any
     * other combination proceeds.
     */
    private void handlePushMessage(final PushMessageBatch batch) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(batch, this, 406815008763430L).isSupported) {
            return;
        }
        if ((!isSocketOpen() || batch.getType() != 2) && (isSocketOpen() || batch.getType() != 1)) {
            final long userId = batch.getUserId();
            // Messages for another user, or with a negative user id, are acked but not delivered.
            boolean sameUser = userId >= 0L && userId == this.currentUser.userId;
            List<PushMessage> messages = batch.getMessages();
            final List<PushMessage> newMessages = new ArrayList<>();
            List<String> messageIds = new ArrayList<>();
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    PushMessage message = messages.get(i);
                    // A message is delivered if its id is new; id "0" in a type-2 batch passes
                    // even when already seen.
                    if (sameUser && (!recentMessageIds.contains(message.getMsgId())
                            || "0".equals(message.getMsgId()) && batch.getType() == 2)) {
                        if (recentMessageIds.size() == 50) {
                            recentMessageIds.remove(49);
                        }
                        recentMessageIds.add(0, message.getMsgId());
                        newMessages.add(message);
                    }
                    // Every id is collected for the ack, delivered or not.
                    messageIds.add(message.getMsgId());
                }
                // Only socket batches (type 1) are acked.
                if (messageIds.size() > 0 && batch.getType() == 1) {
                    ackPushMessages(messageIds);
                }
                boolean canExecute = listenerExecutor != null && !listenerExecutor.isShutdown();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", "onPushMessage : msgList=" + newMessages + ", canExecute=" + canExecute
                            + ", type=" + batch.getType() + ",listener:" + realTimePushListener);
                }
                if (newMessages.size() > 0 && canExecute) {
                    // If the cache takes the messages, the listener is not called from here.
                    if (PushMessageCache.bufferMessages(newMessages)) {
                        return;
                    }
                    final IRealTimePushListener target = realTimePushListener;
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (target != null) {
                                try {
                                    target.onPushMessage(newMessages, userId, batch.getType());
                                } catch (Exception e) {
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logThrowable("torahlog PushImpl", e);
                                    }
                                }
                            }
                        }
                    });
                }
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "handlePushMessage abandon for type miss");
        }
    }

    private void handleServerSwitch(JSONObject message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 406823598698528L).isSupported) {
            return;
        }
        // Expects a "d" object with a type. A type given as a numeric string is accepted too, and
        // any parse failure leaves it at -1.
        JSONObject data = message.optJSONObject("d");
        if (data != null) {
            int type = data.optInt("type", -1);
            if (type == -1) {
                try {
                    type = Integer.valueOf(data.optString("type", "-1"));
                } catch (Exception ignored) {
                }
            }
            if (type == 1) {
                JSONArray servers = data.optJSONArray("data");
                List<String> urls = new ArrayList<>();
                if (servers != null) {
                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject server = servers.optJSONObject(i);
                        if (server != null) {
                            String host = server.optString("host", "");
                            int port = server.optInt("port", 0);
                            // Builds host[:port] entries: host "h1" with port 8080 gives
                            // "h1:8080", and port 0 or a missing port gives "h1".
                            urls.add(host + (port != 0 ? ":" + port : ""));
                        }
                    }
                }
                worker.removeInstructions(6);
                // Closing with a ListException hands the new server list to the retry mode through
                // the error passed to onRetryFailed and onRetryResult in close handling.
                WorkInstruction.obtain(worker, 6,
                        new CloseCommand(1006, new ListException("\u5207\u6362\u670d\u52a1\u5668", urls), null)).send();
            }
        }
    }

    /**
     * Matches a tag response to the stored tag by code and request id, so a reply to a replaced or
     * resent request is ignored. The tag stays in tagMap after its answer so it is resent on
     * reconnect.
     */
    private void handleTagResponse(JSONObject message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, this, 406819303730727L).isSupported) {
            return;
        }
        JSONObject data = message.optJSONObject("d");
        if (data != null) {
            String tagid = data.optString("id", "");
            int tagcode = data.optInt("code", 0);
            data.optInt("type", 0);
            final int status = data.optInt("status", 0);
            final String error = data.optString("error", "");
            final PushTag tag = tagMap.get(tagcode);
            if (tag != null && tagid.equals(tag.getRequestId())) {
                // Drops this tag's 10 s timeout instruction so it cannot close the connection.
                worker.removeInstructions(9, tag);
                tag.setResponded(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PushImpl", "handleTagResponseMsg handle tag=" + tag);
                }
                if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                    listenerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Status 1 means success with a null error; any other status
                                // passes the server's error text, which may be empty.
                                tag.getCallBack().onTagResponsed(status == 1, status == 1 ? null : error);
                            } catch (RemoteException re) {
                                DebugLog.reportException(re);
                            } catch (Exception e) {
                                DebugLog.reportException(e);
                            }
                        }
                    });
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PushImpl", "handleTagResponseMsg cannel for tagid=" + tagid);
            }
        }
    }

    /**
     * Stores the tag as the one request for its code, replacing an unanswered older request, and
     * sends it if the socket is open. When closed it waits in tagMap until handleConnectedResponse
     * resends it.
     */
    private void sendTagMessage(PushTag tag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tag, this, 406789238959648L).isSupported) {
            return;
        }
        PushTag lastTag = tagMap.get(tag.getCode());
        // A tag resent from tagMap is the same object as lastTag, so their ids match and it is not
        // cancelled. Only a new request cancels an older one that is still waiting for its answer.
        if (lastTag != null && !lastTag.getRequestId().equals(tag.getRequestId()) && !lastTag.isResponded()) {
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PushImpl", "sendTagMessage cannel lastTag=" + lastTag);
                }
                tagMap.remove(Integer.valueOf(tag.getCode()));
                worker.removeInstructions(9, lastTag);
                // The old request's callback is told it was cancelled; removing its timeout first
                // stops it from closing the connection later.
                lastTag.getCallBack().onCancelled();
            } catch (RemoteException re) {
                DebugLog.reportException(re);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        String requestId = generateTagRequestId(tag);
        tag.setRequestId(requestId);
        tag.setResponded(false);
        tagMap.put(tag.getCode(), tag);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "sendTagMessage : tag requestID(" + requestId + ")");
        }
        if (isSocketOpen()) {
            JSONObject object = new JSONObject();
            try {
                object.put("_t", 3);
                JSONObject sub = new JSONObject();
                sub.put("id", tag.getRequestId());      // TAG的唯一ID
                sub.put("code", tag.getCode());
                sub.put("type", tag.getType());
                sub.put("data", tag.getData());
                object.put("d", sub);
                webSocketClient.send(object.toString());
                WorkInstruction instruction = new WorkInstruction();
                instruction.what = 9;
                // arg1 3 is the marker instruction 9 checks before treating this as a tag timeout.
                instruction.arg1 = 3;
                instruction.obj = tag;
                // If no matching response arrives in 10 s, instruction 9 closes the connection.
                worker.sendInstructionDelayed(instruction, 10000L);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            } catch (NotYetConnectedException | WebsocketNotConnectedException ex) {
                //太多异常，所以加个异常处理，为了规避这种情况
            }
        }
    }

    private void setScreenListener(IScreenOnOffListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 406694749677602L).isSupported) {
            return;
        }
        // The new listener gets the current screen state at once, so it does not wait for the next
        // broadcast.
        screenListener = listener;
        if (listener != null) {
            listener.onEnabledChanged(pushMode == 0L);
        }
    }

    private void setUserChangeListener(IUserChangeListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 406690454710305L).isSupported) {
            return;
        }
        // The new listener gets currentUser at once.
        userChangeListener = listener;
        if (listener != null) {
            listener.onUserChanged(currentUser);
        }
    }

    /**
     * Builds a START event on the worker. network is true only for the first start from
     * instruction 12. The first connectivity event (mode 1) after a start is dropped, and others
     * wrap a type-5 PushEvent with the given delay.
     */
    private void postNetworkEvent(final boolean network, final int mode, final boolean forceReset, final long delayMills) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(network, mode, forceReset, delayMills, this, 406827893665825L).isSupported) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (mode == 1 && !quickDispatchEnabled) {
                    quickDispatchEnabled = true;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("PushImpl", " drop sticky network broadcast");
                    }
                    return;
                }
                StartEvent startEvent = new StartEvent(network, mode, forceReset, new PushEvent(5, delayMills));
                scheduleEvent(startEvent);
            }
        });
    }

    /**
     * Sends a _t=2 ack with every id in the batch; when the socket is not open nothing is sent and
     * nothing is queued for later.
     */
    private void ackPushMessages(List<String> messageIds) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(messageIds, this, 406797828894242L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "ack push message");
        }
        JSONObject object = new JSONObject();
        try {
            object.put("_t", 2);
            object.put("ids", new JSONArray(messageIds));
            if (isSocketOpen()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", object.toString());
                }
                webSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } catch (NotYetConnectedException | WebsocketNotConnectedException ex) {
            //太多异常，所以加个异常处理，为了规避这种情况
        }
    }

    /**
     * Each lock here is matched by releaseWakeLock in a finally block by its callers.
     */
    private void acquireWakeLock() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406896613143585L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "ack wake lock");
        }
        wakeLock.lock();
    }

    private void releaseWakeLock() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406900908110882L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "release wake lock");
        }
        wakeLock.unlock();
    }

    /**
     * Accepts the event only if it is valid for the current state and retry mode, and the current
     * event, if any, lets it replace itself. An accepted event becomes currentEvent and gets a
     * fresh time, which connectWebSocket later compares with its delay.
     */
    private boolean applyEvent(PushEvent event) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 406703339612196L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean sussess = false;
        if (event != null && event.isValid(connectState, retryMode)) {   // 判断自身是否有效
            PushEvent current = currentEvent;
            if (current == null || current.canReplace(event, connectState, retryMode)) {  // 判断当前事件是否有效
                currentEvent = event;
                event.setTime(generateEventTime());
                sussess = true;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "set Event(" + event.type + ") : succ=" + sussess + ", curEvent=" + (currentEvent != null ? currentEvent.type : -1));
        }
        return sussess;
    }

    /**
     * Marks the event handled and removes its queued instruction. Ping and reconnect events also
     * cancel the shared alarm; START events never use alarms.
     */
    private void cancelEvent(PushEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 406673274840613L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.type) {
            case 4:
                event.setHandled(true);
                worker.removeInstructions(4);
                //cancel delay event
                if (alarmManager != null) {
                    Intent intent = new Intent("com.zaltatro.android.push.event");
                    // Rebuilt with the same action and request code as in scheduleEvent, so it
                    // matches and cancels whichever alarm is set.
                    alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(alarmIntent);
                }
                break;
            case 0:
                event.setHandled(true);
                worker.removeInstructions(0);
                //cancel delay event
                if (alarmManager != null) {
                    Intent intent = new Intent("com.zaltatro.android.push.event");
                    try {
                        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(alarmIntent);
                    } catch (SecurityException se) {
                        DebugLog.reportException(se);
                    }
                }
                break;
            case 5:
                event.setHandled(true);
                worker.removeInstructions(5);
                break;
        }
    }

    /**
     * Runs an accepted event. With the screen on or a wake lock held, a ping waits on the worker;
     * with the screen off it uses an exact wake-up alarm, and falls back to the worker if setting
     * the alarm throws. Reconnects do the same, except a zero delay always goes to the worker.
     * START always uses the worker.
     */
    private void scheduleEvent(PushEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 406677569807910L).isSupported) {
            return;
        }
        if (applyEvent(event)) {
            boolean wakelockHeld = WakeLockManager.getInstance().isLocked();

            switch (event.type) {
                case 0: {  // PING事件
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "delayPing : mode=" + pushMode + ", isWakelockHeld=" + wakelockHeld + ", delay=" + event.delay);
                    }
                    if (pushMode == 0L || wakelockHeld) { //亮屏或持有WakeLock
                        WorkInstruction instruction = new WorkInstruction();
                        instruction.what = event.type;
                        instruction.obj = event;
                        worker.sendInstructionDelayed(instruction, event.delay);
                    } else if (pushMode == 1L) { //灭屏
                        if (alarmManager != null) {
                            Intent intent = new Intent("com.zaltatro.android.push.event");
                            intent.putExtras(event.toBundle());
                            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            try {
                                // An ELAPSED_REALTIME_WAKEUP alarm wakes the device; eventReceiver
                                // turns it back into an instruction.
                                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + event.delay, alarmIntent);
                            } catch (Exception ex) {
                                WorkInstruction instruction = new WorkInstruction();
                                instruction.what = event.type;
                                instruction.obj = event;
                                worker.sendInstructionDelayed(instruction, event.delay);
                            }
                        }
                    }
                    break;
                }
                case 4: { // 自动重连事件
                    if (pushMode == 0L || wakelockHeld) { //亮屏或持有WakeLock
                        WorkInstruction instruction = new WorkInstruction();
                        instruction.what = event.type;
                        instruction.obj = event;
                        worker.sendInstructionDelayed(instruction, event.delay);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "connect mode=" + pushMode + ", isWakeLockHeld=" + wakelockHeld + ", delay=" + event.delay);
                        }
                    } else if (pushMode == 1L) { //灭屏
                        try {
                            // Held while the reconnect is queued or the alarm is set, and released
                            // in finally.
                            acquireWakeLock();
                            if (event.delay == 0L) {
                                WorkInstruction instruction = new WorkInstruction();
                                instruction.what = event.type;
                                instruction.obj = event;
                                worker.sendInstructionDelayed(instruction, event.delay);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoAndFile("PushImpl", "connect mode=" + pushMode + ", delay=" + event.delay);
                                }
                            } else if (alarmManager != null) {
                                Intent intent = new Intent("com.zaltatro.android.push.event");
                                intent.putExtras(event.toBundle());
                                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + event.delay, alarmIntent);
                                } catch (Exception ex) {
                                    WorkInstruction instruction = new WorkInstruction();
                                    instruction.what = event.type;
                                    instruction.obj = event;
                                    worker.sendInstructionDelayed(instruction, event.delay);
                                }
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoAndFile("PushImpl", "connect mode=" + pushMode + ", delay=" + event.delay);
                                }
                            }
                        } finally {
                            releaseWakeLock();
                        }
                    }
                    break;
                }
                case 5: { // 延时START事件
                    WorkInstruction instruction = new WorkInstruction();
                    instruction.what = 5;
                    instruction.obj = event;
                    worker.sendInstructionDelayed(instruction, event.delay);
                    break;
                }
            }
        }
    }

    /**
     * Applies the new state, if one is given, before closing. Listeners and the retry mode see it
     * first, and a ClosedState makes close handling ignore the close that follows. With no state,
     * the connection stays in 3 or 4 and close handling passes the close to the retry mode.
     */
    private void closeWebSocket(int code, Exception e, IConnectState state) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(code, e, state, this, 406875138306596L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("PushImpl", "close : code=" + code + ", error="
                    + (e != null ? (Object) e.getMessage() : (Object) e)
                    + " , state=" + (state != null ? (Object) Integer.valueOf(state.getState()) : (Object) state));
        }
        if (state != null) {
            setConnectState(state);
        }

        WebSocketClient client = webSocketClient;
        if (client != null) {
            if (e != null) {
                // Kept in the shared field so close handling can report and classify this close by
                // it.
                lastError = e;
            }
            try {
                // Blocks the worker for up to 15 s while the socket closes.
                client.closeBlocking(15000L);
            } catch (InterruptedException e1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("PushImpl", e1.getMessage());
                }
            }
        }
    }

    /**
     * Reports one connect outcome. It succeeds with type 0, or fails with the exception classified
     * by type. The error text is the code helper's value, a colon and the message cut to 110
     * characters.
     */
    private void reportNetQuality(WebSocketClient client, boolean b, long latency, Exception e) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(client, b, latency, e, this, 406870843339299L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PushImpl", "onNetQulity success="
                    + b + ", latency=" + latency + ", e=" + ((e != null) ? e.toString() : null));
        }
        int errorType = b ? 0 : 7;
        String errorMsg = "";
        if (e != null) {
            String message = e.getMessage();
            message = (message != null && message.length() > 110) ? message.substring(0, 110) : message;
            errorMsg = ErrorCodeHelper.getErrorCode(e) + ":" + message;
            // Subclasses come first: ConnectException is a SocketException and both are
            // IOExceptions, so putting the broader checks earlier would misfile them. A failure
            // with no exception keeps type 7.
            if (e instanceof UnknownHostException) {
                errorType = 1;
            } else if (e instanceof SocketTimeoutException) {
                errorType = 2;
            } else if (e instanceof ConnectException) {
                errorType = 3;
            } else if (e instanceof SocketException) {
                errorType = 4;
            } else if (e instanceof IOException) {
                errorType = 7;
            }
        }
        String tunedAppId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        // Requires a non-null client with a URI; both callers pass the current, non-null
        // webSocketClient.
        NetQualityData data = NetQualityData.create(
                client.getURI().getHost(),
                b ? 1 : 0,
                latency, 0, client.getRemoteSocketIp(),
                connectStartTime / 1000L,
                errorType,
                errorMsg,
                TextUtils.isEmpty(getServerIp()) ? AppState.getContext().getResources().getString(
                        com.zaltatro.common.R.string.default_server_ip) : getServerIp(),
                -1,
                TextUtils.isEmpty(tunedAppId) ? 0 : Integer.valueOf(tunedAppId).intValue(),
                StringUtil.getVersionCode(AppState.getContext()),
                -1, "", "");
        if (data != null) {
            ApmStatisticsHelper.reportNetQuality(new NetQualityEntity(NetworkTypeInfo.BUSINESS, data));
        }
    }

    /**
     * Runs every instruction sent by this class and dispatches on its code. Instructions carrying
     * a client or event are checked against webSocketClient or currentEvent before use.
     */
    public class SocketWorker extends WorkScheduler {

        public SocketWorker(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(instruction, this, 405895885748768L).isSupported) {
                return;
            }
            switch (instruction.what) {
                case 0:
                    handlePing((PushEvent) instruction.obj);
                    break;
                case 1:
                    // A PONG from a replaced client is dropped.
                    if (webSocketClient != null && instruction.obj == webSocketClient) {
                        handlePong(instruction.arg1);
                        break;
                    }
                    return;
                case 4:
                    connectWebSocket((PushEvent) instruction.obj);
                    break;
                // Restart of the push connection. The current connection, if any, is closed first,
                // then a fresh SwitchServerRetryMode is set and the state becomes RetryAction, or
                // RetryState when offline.
                case 5: {    // 开始处理事件
                    final StartEvent startEvent = (StartEvent) instruction.obj;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "start startEvent=" + startEvent + ", curState=" + getConnectStateValue());
                    }
                    if (startEvent == null || !startEvent.equals(currentEvent)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "handle START abandon");
                        }
                        return;
                    }
                    currentEvent.setHandled(true);
                    // A forced connectivity START cancels a pending delayed fail state and arms
                    // networkReady for the next network_has_ready broadcast.
                    if (startEvent.forceReset && startEvent.mode == 1) {
                        worker.removeInstructions(10);
                        networkReady = true;
                    }
                    if (startEvent.network) {
                        setConnectState(new ConnectedState());
                    }
                    // A connectivity START shows listeners a clean state again.
                    if (startEvent.mode == 1) {
                        realTimePushState = 0;
                        if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                            final IRealTimePushListener target = realTimePushListener;
                            listenerExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        try {
                                            target.onStateChanged(-1);
                                        } catch (Exception e) {
                                            DebugLog.reportException(e);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "active start");
                    }

                    // For restarts other than the first, the retry mode is cleared before closing,
                    // so the old mode is not told about this close. A retry that still has hosts
                    // closes with ListRetryState(3); otherwise it closes with ConnectedState.
                    if (!startEvent.network) {
                        removeInstructions(6);
                        cancelEvent(currentEvent);
                        if (connectState instanceof RetryAction && retryMode != null && !retryMode.isListExhausted()) {
                            setRetryMode(null);
                            closeWebSocket(1006, null, new ListRetryState(3));
                        } else {
                            setRetryMode(null);
                            closeWebSocket(1006, null, new ConnectedState());
                        }
                    }
                    // Set to null so close handling drops the old client's onClose as coming from
                    // another client.
                    webSocketClient = null;
                    setRetryMode(new SwitchServerRetryMode(AckServiceProxy.getBackupHosts(), AckServiceProxy.getAllHosts(), PushManager.this));
                    if (NetworkUtils.isOfflineMode(context)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "is offlinemode=true");
                        }
                        setConnectState(new RetryState(2, false));
                    } else {
                        // RetryAction(0, true) makes the new retry mode persist, through case 3 of
                        // setConnectState.
                        setConnectState(new RetryAction(0, true));
                    }
                    // Queued close, pong, connect-response and START instructions from before the
                    // restart are removed.
                    if (!startEvent.network) {
                        removeInstructions(7);
                        removeInstructions(1);
                        removeInstructions(8);
                        removeInstructions(5);
                    }
                    break;
                }
                case 6: {
                    // A close command in state 1 is ignored, so repeated or late close commands
                    // cannot reopen transitions.
                    if (getConnectStateValue() == 1) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "CLOSE abandon for ClsoedState");
                        }
                        return;
                    }
                    CloseCommand command = (CloseCommand) instruction.obj;
                    int code = command.code;
                    Exception e = command.error;
                    IConnectState state = command.state;
                    closeWebSocket(code, e, state);
                    break;
                }
                // Handles the library's onClose, or the 40003 close sent by connectWebSocket. It
                // classifies the close, reports connect failures, and passes the close to the
                // retry mode.
                case 7: {
                    CloseDetail detail = (CloseDetail) instruction.obj;
                    if (webSocketClient != detail.client) {
                        return;
                    }
                    // Runs only in state 3 or 4. A close that set ClosedState or moved to another
                    // state first is ignored here.
                    if (getConnectStateValue() != 3 && getConnectStateValue() != 4) {
                        return;
                    }
                    int code = detail.code;
                    String reason = detail.reason;
                    boolean remote = detail.remote;
                    Exception error = detail.exception;
                    lastError = error == null ? lastError : error;
                    String networkType = NetworkUtils.getNetworkType(context);
                    // With no usable network, the close becomes code 40001 with no error and the
                    // host counter resets, so it is neither blamed on the host nor reported as a
                    // quality failure.
                    if ("unknown".equals(networkType) || "nonetwork".equals(networkType)) {
                        hostRepeatCount = 0;
                        lastError = null;
                        code = 40001;
                    }
                    String defaultMessage = ExceptionStatFactory.getMessage(code);
                    String message = TextUtils.isEmpty(defaultMessage) ? reason : defaultMessage;
                    try {
                        // For a normal 1000 close the reason text is used, or the default message
                        // when it is empty. For other codes a JSON reason's "error" field replaces
                        // the message, so reason {"error":"kicked"} gives "kicked".
                        if (code == 1000) {
                            if (TextUtils.isEmpty(reason)) {
                                reason = defaultMessage;
                            }
                            message = reason;
                        } else if (!TextUtils.isEmpty(reason)) {
                            message = new JSONObject(reason).optString("error", message);
                        }
                    } catch (JSONException e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "onClose reason is not json");
                        }
                        // A reason that is neither empty nor JSON and contains "html" becomes code
                        // 40002 with the raw reason as message.
                        String lower = reason.toLowerCase();
                        if (!TextUtils.isEmpty(lower) && lower.contains("html")) {
                            code = 40002;
                            message = reason;
                        }
                    }
                    // 关闭原因最多保留100个字符
                    String closeScene = message != null && message.length() > 100 ? message.substring(0, 100) : message;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "onClose code=" + code + ", closeScene=" + closeScene
                                + ", remote=" + remote + ", error=" + (lastError != null));
                    }
                    cancelEvent(currentEvent);
                    // Only failures before ProtocolState are reported: an error, or a code other
                    // than 1000, 1005, 40003 or 40001, and never an offline ServiceException. Code
                    // 1006 in state 3 is reported; a plain 1000 is not.
                    if (webSocketClient != null && !(connectState instanceof ProtocolState)
                            && (lastError != null || code != 1000 && code != 1005 && code != 40003 && code != 40001)
                            && !(lastError instanceof ServiceException)) {
                        reportNetQuality(webSocketClient, false, detail.latency, lastError);
                    }
                    ConnectionMonitor.INSTANCE.onClose(code, closeScene, lastError);
                    if (retryMode != null) {
                        // Time since the last PONG, sent only when the link was connected (state
                        // 4); otherwise 0.
                        long duration = SystemClock.elapsedRealtime() - pongTime;
                        retryMode.onRetryFailed(code, closeScene, lastError, getConnectStateValue() == 4 ? duration : 0L);
                        retryMode.onRetryResult(code, closeScene, remote, lastError, getConnectStateValue() == 4 ? duration : 0L);
                    }
                    // Per-connection values are reset so the next connection starts clean.
                    lastError = null;
                    pingFailCount = 0;
                    serverIp = null;
                    if (getConnectStateValue() == 1 && (code == 1000 || code == 1005) && DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "normal closed in protcol");
                    }
                    break;
                }
                case 8: {
                    SocketMessage message = (SocketMessage) instruction.obj;
                    // Only the current client's connect response is handled.
                    if (webSocketClient != null && webSocketClient == message.client) {
                        handleConnectedResponse(message.payload, message.timestamp);
                        break;
                    }
                    return;
                }
                case 9: {//tag 消息没有返回
                    // Only closes if the timed-out request is still the stored one, is still
                    // unanswered and the socket is open. The reconnect that follows resends it
                    // from tagMap.
                    if (instruction.arg1 == 3) {
                        PushTag tag = (PushTag) instruction.obj;
                        PushTag currentTag = tagMap.get(tag.getCode());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("PushImpl", "tag timeout for " + currentTag);
                        }
                        if (currentTag != null && currentTag.getRequestId().equals(tag.getRequestId()) && !currentTag.isResponded() && isSocketOpen()) {
                            worker.removeInstructions(6);
                            WorkInstruction.obtain(worker, 6,
                                    new CloseCommand(1006, new TagTimeoutException("Tag订阅超时"), null)).send();
                        }
                    }
                    break;
                }
                // Applies the fail state deferred by setConnectState after 480000 ms. The listener
                // is passed realTimePushState as it is when the callback runs.
                case 10: {
                    int lastRealTimePushState = realTimePushState;
                    realTimePushState = instruction.arg1;
                    delayedFailState = false;
                    if (listenerExecutor != null && !listenerExecutor.isShutdown()) {
                        final IRealTimePushListener target = realTimePushListener;
                        listenerExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (target != null) {
                                    try {
                                        target.onStateChanged(-1);
                                        target.onFailState(realTimePushState, true);
                                    } catch (Exception e) {
                                        DebugLog.reportException(e);
                                    }
                                }
                            }
                        });
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "delay set FailState : lastRealTimePushState=" + lastRealTimePushState + ", curRealTimePushState=" + realTimePushState);
                    }
                    break;
                }
                case 12: {  // 启动推送服务
                    // Starts only from ClosedState, which is also the initial state, so repeated
                    // start calls do not register the receivers twice.
                    if (!(connectState instanceof ClosedState)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "active start refused for !ClosedState");
                        }
                        return;
                    }
                    // A new blacklist for each start session, using pingInterval.
                    freqLimiter = new HostBlacklist(pingInterval);
                    hostRepeatCount = 0;

                    IntentFilter screenFilter = new IntentFilter();
                    screenFilter.addAction("android.intent.action.SCREEN_ON");
                    screenFilter.addAction("android.intent.action.SCREEN_OFF");
                    BroadcastUtils.registerGlobalReceiver(screenReceiver, screenFilter);

                    IntentFilter networkFilter = new IntentFilter();
                    networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    networkFilter.addAction("com.zaltatro.android.action.network_has_ready");
                    BroadcastUtils.registerAllReceivers(networkReceiver, networkFilter);

                    IntentFilter eventFilter = new IntentFilter("com.zaltatro.android.push.event");
                    // The alarms of scheduleEvent send this action as a system broadcast, which
                    // the local channel never receives.
                    BroadcastUtils.registerGlobalReceiver(eventReceiver, eventFilter);

                    // The first START, with network=true, sets ConnectedState, skips closing any
                    // old connection and builds the retry mode.
                    postNetworkEvent(true, 0, false, 0L);  //call start at first
                    break;
                }
                case 13:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("PushImpl", "active close");
                    }
                    // Stopping when already closed does nothing; this also keeps freqLimiter from
                    // being used before instruction 12 has created it.
                    if (connectState != null && connectState instanceof ClosedState) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("PushImpl", "active close refused for ClosedState");
                        }
                        return;
                    }
                    freqLimiter.clear();
                    // Reset so the sticky connectivity broadcast after the next start is dropped
                    // again.
                    quickDispatchEnabled = false;
                    BroadcastUtils.unregisterGlobalReceiver(screenReceiver);
                    BroadcastUtils.unregisterAllReceivers(networkReceiver);
                    BroadcastUtils.unregisterGlobalReceiver(eventReceiver);

                    // Queued closes and reconnects are removed so none runs after the stop.
                    worker.removeInstructions(6);
                    worker.removeInstructions(4);
                    WorkInstruction.obtain(worker, 6,
                            new CloseCommand(1000, null, new ClosedState(1000, ExceptionStatFactory.getMessage(1000), false))).send();
                    HealthStat.getInstance(AppState.getContext()).dropCurrent();
                    // Queues the marker instruction 11 unless one is already waiting.
                    if (!worker.hasInstructions(11)) {
                        worker.sendEmptyInstruction(11);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
