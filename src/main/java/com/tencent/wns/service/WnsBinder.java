/*
 * Serves the service interface over Binder: invoke, setClientInfo, setExtraParams and the other
 * stub methods take IPC calls from client processes and mostly forward them to WnsNative. Static
 * entry points such as OnNativePostNotification and OnWnsStatusChanged post work onto one
 * LooperThread, where it is turned into WnsNotify events for the client. One instance, built by
 * getInstance, holds the login state (mUid, mUin) and a PushRegData that each registerPush call
 * receives by reference. The first call to start, guarded by mInitNativeLock, stores the Client,
 * persists its string form under PREF_PROTECT_CLIENT and hooks the network listeners. Construction
 * reloads that persisted Client and restarts with it, and config changes reach the client through
 * the Observer callback.
 */
package com.tencent.wns.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import net.brimeza.AuthManager;

import com.tencent.base.Global;
import com.tencent.base.os.LooperThread;
import com.tencent.base.os.clock.AlarmClockReceiver;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.karaoke.common.assist.KaraAssistState;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.MainTracer;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.WnsIpc;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.ConfigPrefs;

import netstate.NetworkState;
import device2.BiPageSn;
import netstate.NetworkHelper;
import device2.WifiHelper;

import parcel.HexUtil;

import app.push.model.OptionsPrefs;
import app.push.model.PushMessage2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Acts as a ConfigManager Observer (update) and as a NetworkStateListener (onNetworkStateChanged)
 * besides being the Binder stub; the constructor registers the first and start registers the
 * second.
 */
public final class WnsBinder extends IWnsService.WnsServiceStub implements Observer, NetworkStateListener {
    public static final boolean USE_WNS_NATIVE = true;
    private static final String TAG = "WnsBinder";

    /**
     * Starts at NotDone; onPushRegisterImpl sets Success when the native result is 0 and Failed
     * for any other result.
     */
    public enum PushRegState {
        NotDone,     // 未注册
        Doing,       // 注册中
        Success,     // 注册成功
        Failed,      // 注册失败
    }

    /**
     * Mutable holder passed by reference to every WnsNative.registerPush call. Fields are volatile
     * so that writes made on the binder worker thread by onPushRegisterImpl are visible to IPC
     * threads reading them.
     */
    public static class PushRegData {
        /**
         * Token fields default to the empty string, not null.
         */
        public volatile String xiaomiId = "";
        public volatile String huaweiId = "";
        public volatile String oppoId = "";
        public volatile String fcmId = "";
        public volatile String vivoId = "";
        public volatile String meizuId = "";
        public volatile String getuiId = "";
        public volatile String honorToken = "";
        public volatile PushRegState pushState = PushRegState.NotDone;
        /**
         * updateSystemNotificationSetting writes this field and re-registers push when it differs
         * from bActiveSystemEnableNotification.
         */
        public volatile boolean bSystemEnableNotification = true;   // true-系统通知开启 false-系统通知关闭，用于存请求过程的值
        public volatile boolean bAppEnableNotification = true; // true-应用通知开启 false-应用通知关闭，用于存请求过程的值
        public volatile boolean bActiveSystemEnableNotification = false; // true-系统通知开启 false-系统通知关闭，用于存有效值
        /**
         * onPushData drops incoming push messages while this is false, so nothing is delivered
         * until it becomes true.
         */
        public volatile boolean bActiveAppEnableNotification = false; // true-应用通知开启 false-应用通知关闭，用于存有效值
        /**
         * Set by setDefaultToken; while true, onPushRegisterImpl issues another registration
         * (reason 0) after each result outside its three special codes.
         */
        public volatile boolean isDirty = false;
        /**
         * Set to true right before updateSystemNotificationSetting calls registerPush.
         */
        public volatile boolean needRegister = true;
        /**
         * Cleared by onPushRegisterImpl when registration returns 0.
         */
        public volatile boolean doRegister = false;
    }

    /**
     * Created once by getInstance; the constructor side effects (receiver registration, client
     * recovery) happen on that first call.
     */
    private static WnsBinder Instance;
    /**
     * Returns false, so the worker handles no messages itself; all of its work arrives as
     * Runnables posted to its Handler.
     */
    private static Handler.Callback sBinderWorkerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };
    /**
     * Single looper thread shared by all static callbacks; posting to it makes their work run one
     * at a time in posting order.
     */
    private static LooperThread sBinderWorker;

    static {
        // Created in the static initializer so the worker exists before any static entry point
        // posts to it.
        initWorkerThread();
    }

    /**
     * Field initializers (mAlarmClockReceiver, mRuntimeStateListener) run before this body, so
     * both objects exist when they are registered here.
     */
    private WnsBinder() {
        mAlarmClockReceiver.register(Global.getContext());
        ConfigManager.getInstance().addObserver(this);

        // The service starts out in background mode; a client later changes this through
        // setExtraParams with the key "idle.timespan".
        WnsGlobal.setBackground(true);
        // May post start(client, 0) to the worker, so that start runs after this constructor
        // returns.
        recoveryClient();
        WnsGlobal.addRuntimeStateListener(mRuntimeStateListener);
    }

    /**
     * Hops onto the worker thread before calling back into native code with the given callback
     * handle and string.
     */
    public static void CallNativeStrFunc(final long callbackFunc, final String str) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                WnsNative.nativeCallNativeStrFunc(callbackFunc, str);
            }
        });
    }

    /**
     * Delivers the bundle to the callback on the worker thread rather than on the caller's thread.
     */
    public static void CallbackTransfer(final WnsNativeCallback callback, final Bundle bundle) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onRemoteCallback(bundle);
            }
        });
    }

    /**
     * Despite the name, holds the value from WifiHelper.getSsid or the Wi-Fi network name.
     */
    private static volatile String sBSSIDCache = "";

    /**
     * Tells GetBSSID whether sBSSIDCache is already filled; an empty cached string is a valid
     * filled state.
     */
    private static volatile boolean sHasBSSIDCache = false;

    /**
     * Returns "" without reading or filling the cache while Wi-Fi is disabled. The first call
     * otherwise looks the value up and caches it, null becoming ""; later calls return the cache
     * until resetBSSIDCache runs, which the listener installed in start does on each network state
     * change. A failed lookup therefore stays as "" until the next change.
     */
    public static String GetBSSID() {
        String attSsid = "";
        if (WifiHelper.isDisabled()) {
            return attSsid;
        }
        if (!sHasBSSIDCache) {
            attSsid = WifiHelper.getSsid();
            //无法获取wifi信息时候，再尝试从网络状态中获取SSID。
            if (attSsid == null) {
                attSsid = getWifiSSIDFromNetDash();
            }
            sBSSIDCache = (attSsid != null) ? attSsid : "";
            sHasBSSIDCache = true;
            attSsid = sBSSIDCache;
        } else attSsid = sBSSIDCache;
        return attSsid;
    }

    public static void OnConfigUpdate(byte[] b, boolean bFull) {
    }

    /**
     * Last country id written to ConfigPrefs; compared against v2 so the pref write and the
     * device/app info update happen only when the country changes.
     */
    private static volatile String backupCountryID = "";

    /**
     * The meaning of v1 to v6 depends on name; for example, the client-info case reads them as
     * local IP, country, province, APN, carrier and remote IP.
     */
    public static void OnNativePostNotification(final String name, final String v1, final String v2, final String v3,
                                                final String v4, final String v5, final String v6) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                OnNativePostNotificationImpl(name, v1, v2, v3, v4, v5, v6);
            }
        });
    }

    /**
     * Dispatches on name to a WnsNotify event code, packing the relevant values into a string map;
     * names that match no branch are ignored.
     */
    private static void OnNativePostNotificationImpl(final String name, final String v1, final String v2, final String v3,
                                                     final String v4, final String v5, final String v6) {

        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Empty country values never overwrite the stored one; the carrier and attribute
                // updates below run whether or not the country changed.
                if ("WnsClientInfoNotify".equals(name)) {
                    // 设置国家代码
                    if (!TextUtils.isEmpty(v2) && !v2.equals(backupCountryID)) {
                        MainTracer.debug(TAG, "setCountryID=" + v2);
                        backupCountryID = v2;
                        ConfigPrefs.put("COUNTRY_ID", v2);

                        WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
                    }
                    // String.valueOf turns a null v5 into the text "null" rather than failing.
                    ConfigPrefs.put("WIFI_OPERATOR",
                            String.valueOf(v5));
                    if (NetworkHelper.isWifi()) {
                        String attSsid = WifiHelper.getSsid();
                        if (attSsid != null) {
                            // Keyed by the raw SSID with value "carrier:millis"; for example, v5
                            // "abc" at time 1000 stores "abc:1000".
                            ConfigPrefs.put(attSsid,
                                    String.valueOf(v5) + ":" + System.currentTimeMillis());
                        }
                    }
                    if (NetworkHelper.isMobile()) {
                        String attSsid = NetworkHelper.getNetworkName();
                        if (attSsid != null) {
                            // On mobile networks the key is the lowercased network name, unlike
                            // the Wi-Fi branch, which keeps the SSID as returned.
                            ConfigPrefs.put(attSsid.toLowerCase(),
                                    String.valueOf(v5) + ":" + System.currentTimeMillis());
                        }
                    }
                    // 运行商，IP地址的变化要尽快通知上层
                    HashMap<String, String> attributs = new HashMap<String, String>();
                    attributs.put("ClientInfoLocalIp", v1);
                    attributs.put("ClientInfoCountry", v2);
                    attributs.put("ClientInfoProv", v3);
                    attributs.put("ClientInfoApn", v4);
                    attributs.put("ClientInfoCarrier", v5);
                    attributs.put("RemoteIpAddress", v6);
                    // All six raw values are sent, including an empty or unchanged country.
                    WnsNotify.sendEvent(15, 0, attributs);
                } else if ("WnsUploadLogEvent".equals(name)) {
                    // 上报日志
                    WnsNotify.sendEvent(16, 0);
                } else if ("WnsLogUploadPushNotify".equals(name)) {
                    // 日志上报
                    HashMap<String, String> attributs = new HashMap<String, String>();
                    attributs.put("attach_info", v1);
                    WnsNotify.sendEvent(20, 0, attributs);
                } else if ("kWnsLoguploadResultNotify".equals(name)) {
                    HashMap<String, String> attributs = new HashMap<String, String>();
                    attributs.put("result", v1);
                    attributs.put("file_path", v2);
                    WnsNotify.sendEvent(21, 0, attributs);
                } else if ("WnsMultichannelOpen".equals(name)) {
                    // 多通道开启
                    WnsNotify.sendEvent(22, 0, null);
                } else if ("WnsLogFlushMsg".equals(name)) {
                    WnsNotify.sendEvent(23, 0, null);
                } else if ("WnsNetScoreNotify".equals(name)) {
                    HashMap<String, String> attributs = new HashMap<String, String>();
                    attributs.put("score", v1);
                    WnsNotify.sendEvent(26, 0, attributs);
                } else if ("WnsExtendWebKeyNotify".equals(name)) {
                    HashMap<String, String> attributs = new HashMap<String, String>();
                    attributs.put("AppId", v1);
                    attributs.put("Uid", v2);
                    attributs.put("WebKey", v3);
                    WnsNotify.sendEvent(27, 0, attributs);
                }
            }
        });
    }

    /**
     * Returns null when not on Wi-Fi or when the network name is null or empty. Surrounding quotes
     * are stripped only when the name is longer than two characters: "\"home\"" becomes home,
     * while "\"\"" is returned as it is.
     */
    private static String getWifiSSIDFromNetDash() {
        if (!NetworkHelper.isWifi()) return null;

        String wifiSSID = NetworkHelper.getNetworkName();
        if (wifiSSID != null && !"".equals(wifiSSID)) {
            if (wifiSSID.length() > 2 && wifiSSID.startsWith("\"") && wifiSSID.endsWith("\"")) {
                wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
            }
            return wifiSSID;
        }
        return null;
    }

    /**
     * Event 6 carries the old state as its integer argument and the new state boxed as the
     * payload.
     */
    public static void OnWnsStatusChanged(final int oldState, final int newState) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                WnsNotify.sendEvent(6, oldState, Integer.valueOf(newState));
            }
        });
    }

    /**
     * Double-checked locking on the class object, so concurrent first callers build only one
     * instance.
     */
    public static WnsBinder getInstance() {
        if (Instance == null) {
            synchronized (WnsBinder.class) {
                if (Instance == null) {
                    Instance = new WnsBinder();
                }
            }
        }
        return Instance;
    }

    /**
     * Registered with the application context in the constructor.
     */
    AlarmClockReceiver mAlarmClockReceiver = new AlarmClockReceiver();

    /**
     * The null check makes repeated calls no-ops; the static initializer is the caller shown here.
     */
    private static void initWorkerThread() {
        if (sBinderWorker != null) return;
        sBinderWorker = new LooperThread(
                "Wns.Binder.Worker", true, 0,
                sBinderWorkerCallback
        );
    }

    // 对外暴露的用户信息
    private volatile long mUin = -1;
    /**
     * Empty means no logged-in user; transfer, updateSystemNotificationSetting, setWnsDebugIPList
     * and start branch on this.
     */
    private volatile String mUid = "";
    private volatile String mOpenId = "";
    // 登录类型
    private int mLoginType = -1;

    private volatile boolean mWidLoging = false;
    private volatile String mFillOpenId = "";
    private volatile int mFillTokenType = 0;
    private volatile String mFillToken = "";
    private volatile boolean mFillValid = false;
    private ArrayList<IRemoteCallback> mLogoutCallbacks = new ArrayList<IRemoteCallback>();
    // push注册信息
    private PushRegData mPushData = new PushRegData();

    /**
     * Removes the stored account entry and applies the change asynchronously.
     */
    private void clearAccount() {
        OptionsPrefs.remove("protect.biz.new")
                .apply();
    }

    private void saveAccount(WnsIpc.LoginInfo loginInfo) {
        WnsBinder.this.clearAccount();
        return;
    }

    /**
     * Any exception from the compat query is read as notifications enabled.
     */
    private boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(Global.getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Preference key holding Client.toString(): protectClient writes it, recoveryClient reads it
     * and cancelProtection removes it.
     */
    private static final String PREF_PROTECT_CLIENT = "protect.client.new";

    // HashMap<uid_appId, bool>
    private final Map<String, Boolean> authRecord = new HashMap<>(5);

    /**
     * Forces the next GetBSSID call to look the value up again.
     */
    public static void resetBSSIDCache() {
        sHasBSSIDCache = false;
        sBSSIDCache = "";
    }

    /**
     * recoveryClient rebuilds a Client from this string with new Client(String), so both depend on
     * the same text form.
     */
    private final void protectClient() {
        OptionsPrefs.putString(PREF_PROTECT_CLIENT, WnsGlobal.getClient().toString())
                .apply();
        MainTracer.error(TAG, "Client Protection Saved : " + WnsGlobal.getClient().toString());
    }

    /**
     * Prefers the client from WnsGlobal's data source and falls back to the persisted string. It
     * returns quietly if the prefs throw IllegalStateException or hold no value, so a first launch
     * without a saved client starts nothing.
     */
    private final void recoveryClient() {
        final Client cl =
                WnsGlobal.getClientByDataSource();
        Client cl_ = cl;
        if (null == cl_) {
            String s = "";
            try {
                s = OptionsPrefs.getString(PREF_PROTECT_CLIENT, null);
            } catch (IllegalStateException e) {
                return;
            }
            if (TextUtils.isEmpty(s)) {
                return;
            }
            cl_ = new Client(s);
        }
        MainTracer.error(TAG, "Client Protection Loaded : " + cl_);

        try {
            // Leaves no notifier in place during this restart; setClientInfo installs the client's
            // Messenger later.
            WnsNotify.setMessenger(null);
            final Client client = cl_;
            sBinderWorker.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Process 0 makes start skip its final client-comparison block, which only
                    // runs for process 1.
                    WnsBinder.this.start(client, 0);
                    return;
                }
            });
        } catch (Exception e) {
            MainTracer.error(TAG, "Client Protection Failed", e);
        }
    }

    /**
     * Called by stop, together with clearAccount, so a later construction finds no client to
     * recover.
     */
    private final void cancelProtection() {
        OptionsPrefs.remove(PREF_PROTECT_CLIENT);
        MainTracer.error(TAG, "Client Protection Cleared : " + WnsGlobal.getClient());
    }

    /**
     * Always returns 0; the native result is not reported.
     */
    public int close() {
        WnsNative.nativeClose();
        return 0;
    }

    public int connect() {
        WnsNative.nativeConnect();
        return 0;
    }

    @Override
    public boolean ping() throws RemoteException {
        return true;
    }

    /**
     * Dispatches on cmd to a handler that reads its own argument type from the bundle; unknown
     * commands return -1. RemoteException is rethrown as is and other exceptions are wrapped in
     * Error, except for cmd 5.
     */
    @Override
    public int invoke(int cmd, Bundle data, IRemoteCallback callback) throws
            RemoteException {
        // Refused only when restricted mode coincides with either lite mode, global or
        // per-process.
        if (Global.isRestrictedMode() && (Global.isLiteMode()
                || WnsGlobal.isProcessLiteMode())) {
            return -1;
        }
        switch (cmd) {
            case 5:
                try {
                    // For this command a RuntimeException is logged and reported as 0 instead of
                    // being wrapped in Error.
                    return transfer(new WnsIpc.BizData(data), callback);
                } catch (RuntimeException e) {
                    MainTracer.debug(TAG, "invoke Transfer faild:" + e);
                    return 0;
                } catch (RemoteException e) {
                    throw e;
                } catch (Exception e) {
                    throw new Error(e);
                }
            case 13:
                try {
                    MainTracer.debug(TAG, "invoke begin. cmd:13");
                    return queryHttpDns(new WnsIpc.HttpDnsRequest(data), callback);
                } catch (RemoteException e) {
                    throw e;
                } catch (Exception e) {
                    throw new Error(e);
                }
            case 37:
                try {
                    MainTracer.debug(TAG, "invoke begin. cmd:37");
                    WnsIpc.RifLoginArgs rifLoginInfo = new WnsIpc.RifLoginArgs(data);
                    return setRifLoginInfo(rifLoginInfo.getUid(), rifLoginInfo.getCookie(), rifLoginInfo.getCmdId(),
                            rifLoginInfo.getMac());
                } catch (Exception e) {
                    throw new Error(e);
                }
            case 30:
                try {
                    MainTracer.debug(TAG, "invoke begin. cmd:30");
                    return setMultiChannelSwitch(new WnsIpc.MultiChannelArgs(data).getSwitch());
                } catch (Exception e) {
                    throw new Error(e);
                }
            case 31:
                try {
                    MainTracer.debug(TAG, "invoke begin. cmd:31");
                    return uploadDebugLog(new WnsIpc.UploadLogArgs(data), callback);
                } catch (RemoteException e) {
                    throw e;
                } catch (Exception e) {
                    throw new Error(e);
                }
            case 44:
                try {
                    return setSystemTimer(new WnsIpc.SystemTimerArgs(data).isOpen());
                } catch (Exception e) {
                    throw new Error(e);
                }
        }
        return -1;
    }

    /**
     * Any failure while reading configs surfaces to the caller as an Error.
     */
    @Override
    public Map<String, byte[]> getConfig() throws RemoteException {
        try {
            return ConfigManager.getInstance().getConfigs();
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public int getServerState() {
        return WnsNative.nativeGetSessionState();
    }

    @Override
    public void resetSessions(boolean logout) throws RemoteException {
        WnsNative.nativeResetSessions(logout);
    }

    /**
     * Needs both a Client under "ipc.client.info" and a Messenger under "ipc.client.notifier"; a
     * null bundle or either value missing returns Integer.MIN_VALUE. On success it returns this
     * service's process id.
     */
    @Override
    public int setClientInfo(Bundle clientData) throws RemoteException {
        MainTracer.debug(TAG, "setClientInfo begin");
        if (clientData == null) {
            return Integer.MIN_VALUE;
        } else {
            try {
                // Sets the class loader first so getParcelable can rebuild the Client class from
                // the bundle.
                clientData.setClassLoader(Client.class.getClassLoader());
                Client client = clientData.getParcelable("ipc.client.info");
                if (client == null) {
                    return Integer.MIN_VALUE;
                }

                Messenger notifier = clientData.getParcelable("ipc.client.notifier");
                if (notifier == null) {
                    return Integer.MIN_VALUE;
                }
                WnsNotify.setMessenger(notifier);
                // Process 1 makes start replace the stored client when its string form differs
                // from the incoming one.
                start(client, 1);
                return android.os.Process.myPid();
            } catch (Exception e) {
                throw new Error(e);
            }
        }
    }

    /**
     * Unknown keys are ignored. Values are parsed with Boolean.valueOf, where anything but "true"
     * in any case gives false, or with Long.valueOf, where text like "abc" throws and is rethrown
     * as Error.
     */
    @Override
    public void setExtraParams(String key, String value) throws RemoteException {
        MainTracer.verbose(TAG, "setExtraParams begin");
        try {
            if ("idle.timespan".equals(key)) {
                // The value is read as a boolean and passed straight to setBackground;
                // notification settings are rechecked only when this leaves the service in the
                // foreground.
                WnsGlobal.setBackground(Boolean.valueOf(value));
                if (WnsGlobal.isForeground()) {
                    updateSystemNotificationSetting();
                }
            } else if ("suicide.enabled".equals(key)) {
                WnsSuicide.setEnabled(Boolean.valueOf(value));
            } else if ("suicide.time.startup".equals(key)) {
                WnsSuicide.setTimespan(Long.valueOf(value));
            } else if ("guest.postfix".equals(key)) {
                WnsGlobal.setGuestPrefix(value);
            } else if ("wns.debug.ip".equals(key)) {
                setWnsDebugIPList(value);
            } else if ("suicide.current.veto".equals(key)) {
                WnsSuicide.vetoCurSuicide();
            }
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    /**
     * Sends event 10 with the current time and event 1 with the configs on every call. The first
     * call does one-time setup under mInitNativeLock; later calls only resend event 18 with mUid
     * when a user is known.
     */
    public WnsBinder start(Client client, int process) {
        MainTracer.debug(TAG, "start begin:" + process);
        WnsNotify.sendEvent(10, 0,
                Long.valueOf(System.currentTimeMillis()));
        HashMap plugInCfg = (HashMap) ConfigManager.getInstance().getConfigs();
        if (plugInCfg != null) {
            WnsNotify.sendEvent(1, 0, plugInCfg);
        }
        AuthManager.getInstance();
        // mDidInitNative is volatile, so this fast path reads it without the lock; the second
        // check inside the lock keeps setup to a single run.
        if (mDidInitNative) {
            if (!TextUtils.isEmpty(mUid)) {
                WnsNotify.sendEvent(18, 0, mUid);
            }
        } else {
            synchronized (mInitNativeLock) {
                if (!mDidInitNative) {
                    WnsGlobal.setClient(client);
                    protectClient();
                    // Falls back to updateAppInfo only when setAppInfo reports false and no update
                    // has happened yet.
                    if (!WnsGlobal.setAppInfo(client, false,
                            null) && !WnsGlobal.hasUpdateAppInfo()) {
                        WnsGlobal.updateAppInfo(client);
                    }

                    // An already installed listener is left in place, in which case this class
                    // does not reset the SSID cache on network changes.
                    if (NetworkHelper.getStateListener() == null) {
                        NetworkHelper.setStateListener(new NetworkStateListener() {
                            @Override
                            public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
                                WnsBinder.resetBSSIDCache();
                            }
                        });
                    }

                    // Registers this instance, so onNetworkStateChanged forwards each state change
                    // to native code.
                    NetworkHelper.addListener(this);

                    mDidInitNative = true;
                }
            }
        }

        Client clientX = WnsGlobal.getClient();
        if (process == 1) {
            // Compares string forms; a recovered client whose string equals the incoming one is
            // not rewritten or re-persisted.
            if (clientX == null || !client.toString().equals(clientX.toString())) {
                WnsGlobal.setClient(client);
                protectClient();
                WnsGlobal.updateAppInfo(client);
            }
        }
        MainTracer.debug(TAG, "start end:" + process);

        return this;
    }

    public void stop() {
        // 解注册
        MainTracer.debug(TAG, "top");
        this.cancelProtection();
        this.clearAccount();
    }

    /**
     * Only HashMap arguments are forwarded, as the same event 1 that start sends with the full
     * config map.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof HashMap) {
            WnsNotify.sendEvent(1, 0, arg);
        }
    }

    /**
     * Input may be plain "host:port" text or JSON keyed by network type. Non-JSON input throws and
     * is returned unchanged. On mobile an unknown carrier keeps the original text, while a missing
     * "mobile" object throws and also returns the original. optString gives "" for a missing key,
     * so a key absent from the JSON yields "", which setWnsDebugIPList treats as no debug server.
     */
    private String parseWnsServiceIP(String infoOrg) {
        String info = infoOrg;
        try {
            JSONObject jsonObject = new JSONObject(infoOrg);
            if (NetworkHelper.isWifi()) {
                info = jsonObject.optString("wifi");
            } else if (NetworkHelper.isMobile()) {
                JSONObject mobile = jsonObject.optJSONObject("mobile");
                if (NetworkHelper.getCarrier() == BiPageSn.CHINA_MOBILE) {
                    info = mobile.optString("cmcc");
                } else if (NetworkHelper.getCarrier() == BiPageSn.CHINA_UNICOM) {
                    info = mobile.optString("unicom");
                } else if (NetworkHelper.getCarrier() == BiPageSn.CHINA_TELECOM) {
                    info = mobile.optString("telecom");
                }
            } else {
                info = jsonObject.optString("default");
            }
        } catch (Exception e) {
            return infoOrg;
        }
        if (info == null) {
            return infoOrg;
        }
        return info;
    }

    private void setWnsDebugIPList(String ipListDev) {
        int index = TextUtils.isEmpty(ipListDev) ? -1 : ipListDev.indexOf(
                "+wns_devid_xyz:");
        String devid = "";
        String ipList = ipListDev;
        int append = 0;

        if (index >= 0) {
            devid = ipListDev.substring(index + "+wns_devid_xyz:".length());
            ipList = ipListDev.substring(0, index);
            // A marker with nothing after it leaves append at 0.
            if (ipListDev.length() > index + "+wns_devid_xyz:".length()) {
                append = HexUtil.parseIntOrDefault(devid, 0);
            }
        }

        ipList = parseWnsServiceIP(ipList);

        String ip = "";
        // The parsed port is cast to short, so values above 32767 wrap; 40000 becomes -25536.
        short port = 0;
        // The do/while(false) lets an empty list break out while still reaching
        // nativeSetDebugSever, passing ip "" and port 0.
        do {
            if (TextUtils.isEmpty(ipList)) {
                break;
            }

            MainTracer.error(TAG, "setWnsDebugIPList, info:" + ipList);

            try {
                // The last colon separates the port. Text without any colon leaves ip empty and
                // port 0.
                int devidPos = ipList.lastIndexOf(":");
                if (devidPos >= 0) {
                    int a = ipList.indexOf("[");
                    int b = ipList.indexOf("]");
                    // A bracketed address such as "[::1]:80" takes the text between the brackets
                    // as ip, here ::1, so the colons inside it are not split.
                    if ((a != -1) && (b != -1) && (a < b)) {
                        // IPv6
                        ip = ipList.substring(a + 1, b);
                    } else {
                        ip = ipList.substring(0, devidPos);
                    }
                    if (devidPos < ipList.length() - 1) {
                        String strPort = ipList.substring(devidPos + 1);
                        port = (short) HexUtil.parseIntOrDefault(strPort, 0);
                    }
                }
            } catch (Exception err) {
                MainTracer.error(TAG, "debugip error, exception = " + err.getMessage());
                // A parse exception returns before nativeSetDebugSever, leaving the previous debug
                // server in place.
                return;
            }
        } while (false);
        WnsNative.nativeSetDebugSever(ip, port, append);

        // 设置了调试服务器且初始化完毕并且已经登录时，主动重新注册一次push
        if (!TextUtils.isEmpty(ip) && WnsGlobal.getClient().getClientType() == 3 && mDidInitNative
                && !TextUtils.isEmpty(mUid)) {
            this.onChangePushArg();
        }
    }

    private int setSystemTimer(boolean isOpen) {
        WnsNative.nativeSetSystemTimer(isOpen);
        return 0;
    }

    // 切到前台时检查系统通知开关，有变化时重新注册push
    private void updateSystemNotificationSetting() {
        // Always stores the current system setting, but registers (reason 2) only for a logged-in
        // user whose setting differs from the active one.
        boolean systemSetting = isNotificationEnabled();
        mPushData.bSystemEnableNotification = systemSetting;
        if (!TextUtils.isEmpty(mUid) && mPushData.bSystemEnableNotification != mPushData.bActiveSystemEnableNotification) {
            mPushData.needRegister = true;
            WnsNative.registerPush(mUid, true, mPushData, (short) 2);
        }
    }

    /**
     * Created as a field initializer, so it already exists when the constructor adds it. Only
     * transitions into Foreground or Background are sent to native code; repeated reports of the
     * same state are ignored.
     */
    private WnsGlobal.RuntimeStateListener mRuntimeStateListener = new WnsGlobal.RuntimeStateListener() {
        @Override
        public void onRuntimeStateListener(WnsGlobal.RuntimeState oldRumState,
                                           WnsGlobal.RuntimeState newRunState) {
            if (newRunState == WnsGlobal.RuntimeState.Foreground && oldRumState != WnsGlobal.RuntimeState.Foreground) {
                WnsNative.nativePostNotification("runmode",
                        WnsNativeCallback.runModeToNative(newRunState));
            } else if (newRunState == WnsGlobal.RuntimeState.Background && oldRumState != WnsGlobal.RuntimeState.Background) {
                WnsNative.nativePostNotification("runmode",
                        WnsNativeCallback.runModeToNative(newRunState));
            }
        }
    };

    /**
     * check set to true suppresses event 18. A uid that is not numeric is logged and leaves mUin
     * at its previous value, while mUid and mOpenId are still updated.
     */
    public void onAuthLoginSucc(boolean check, String uid, String openId, int loginType,
                                WnsIpc.LoginInfo loginInfo) {
        mUid = uid;
        mOpenId = openId;
        mLoginType = loginType;
        try {
            mUin = Long.parseLong(mUid);
        } catch (NumberFormatException e) {
            MainTracer.error(TAG, "uid error " + e);
        }
        this.saveAccount(loginInfo);
        if (!check) {
            WnsNotify.sendEvent(18, 0, mUid);
        }
    }

    public void onAuthLoginFail() {
        this.clearAccount();
    }

    /**
     * Zero-length array used only as the monitor for the one-time setup in start.
     */
    private byte[] mInitNativeLock = new byte[0];
    private volatile boolean mDidInitNative = false;

    /**
     * Updates mUid but not mUin, then registers push with reason 1.
     */
    private int setRifLoginInfo(String uid, String cookie, int cmdId, String mac) {
        WnsNative.nativeSetRifLoginInfo(uid, cookie, cmdId, mac);
        mUid = uid;
        WnsNative.registerPush(mUid, true, mPushData, (short) 1);
        return 0;
    }

    private int setMultiChannelSwitch(int aSwitch) {
        WnsNative.nativeSetMultiChannelSwitch(aSwitch);
        return 0;
    }

    /**
     * Null args reply with result 582 and return -1. Otherwise the end time is start plus span, so
     * start 1000 and span 500 give 1500. A RemoteException from the callback is logged and the
     * method still returns 0.
     */
    private int uploadDebugLog(WnsIpc.UploadLogArgs args, IRemoteCallback callback) throws RemoteException {
        try {
            if (args == null) {
                if (callback != null) {
                    WnsIpc.WnsClient rsp = new WnsIpc.WnsClient();
                    rsp.setResultCode(582);
                    callback.onRemoteCallback(rsp.toBundle());
                }
                return -1;
            }
            WnsNative.nativeUploadDebugLog(args.getUid(), args.getTitle(), args.getContent(), args.getCategory(),
                    args.getStartTime(), args.getStartTime() + args.getTimeSpan(), args.getExtraInfo(),
                    args.getAttachInfo());
            if (callback != null) {
                WnsIpc.WnsClient rsp = new WnsIpc.WnsClient();
                rsp.setResultCode(0);
                callback.onRemoteCallback(rsp.toBundle());
            }
        } catch (RemoteException e) {
            MainTracer.warn(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Forwards only when the request names a nonzero uin or a user is logged in; otherwise the
     * callback, if any, gets -603 and the method returns -1.
     */
    private int transfer(WnsIpc.BizData data, IRemoteCallback callback) throws RemoteException {
        MainTracer.debug(TAG,
                "invoke begin. cmd:5" + ". BEGIN Transfer => " + data + ", runmode:" + WnsGlobal.getRuntimeState());
        if (data.getUin() != 0 || !TextUtils.isEmpty(mUid)) {
            WnsNative.transfer(data, callback);
        } else {
            if (callback != null) {
                WnsIpc.WnsClient rsp = new WnsIpc.WnsClient();
                rsp.setResultCode(-603);
                callback.onRemoteCallback(rsp.toBundle());
            }
            return -1;
        }
        return 0;
    }

    private boolean onChangePushArg() {
        WnsNative.registerPush(mUid, true, mPushData, (short) 2);
        return true;
    }

    /**
     * Marks push data dirty and re-registers only when mUin holds a real value (not 0 and not the
     * initial -1); uin and id are only logged.
     */
    public boolean setDefaultToken(long uin, String id) throws RemoteException {
        MainTracer.debug(TAG, "set default id:" + id + ", uin:" + uin);
        mPushData.isDirty = true;
        if (mUin != 0L && mUin != -1L) {
            return onChangePushArg();
        }
        return false;
    }

    /**
     * The id argument becomes the message tag and timeStamp becomes the message id. An expiry is
     * attached only when KaraAssistState.mIsAssistFromOtherApp is set.
     */
    public void onPushData(String id, String timeStamp, byte[] pushData) {
        if (!mPushData.bActiveAppEnableNotification) {
            MainTracer.debug(TAG, "app disable push");
        } else {
            PushMessage2 msg = PushMessage2.create();
            msg.setData(pushData);
            msg.setTag(id);
            msg.setId(timeStamp);
            if (KaraAssistState.mIsAssistFromOtherApp) {
                msg.setExpired(KaraAssistState.mRefTokenExpired);
            }
            WnsNotify.sendPush(msg);
        }
    }

    /**
     * Posted to the worker so registration results are handled in order with the other native
     * callbacks.
     */
    public void onPushRegister(final int ret, final int type, final String jsonStr) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                onPushRegisterImpl(ret, type, jsonStr);
            }
        });
    }

    /**
     * Keys join uid and appId with an underscore; uid "123" and appId 7 give "123_7".
     */
    public void addAuthRecord(String uid, int appId) {
        synchronized (authRecord) {
            authRecord.put(uid + "_" + appId, Boolean.TRUE);
        }
    }

    /**
     * Returns the recorded flag or false when absent; with b true the entry is consumed, so a
     * second check returns false.
     */
    public boolean isAuthed(String uid, int appId, boolean b) {
        synchronized (authRecord) {
            String key = uid + "_" + appId;
            Boolean op = authRecord.get(key);
            if (b) authRecord.remove(key);
            if (op != null) return op;
        }
        return false;
    }

    /**
     * Nothing happens for an empty appId string or an empty or null list.
     */
    public void delUsersAfterAuth(String appIdString, ArrayList<String> closed) {
        if (TextUtils.isEmpty(appIdString) || closed == null || closed.isEmpty()) return;
        AuthManager.getInstance().removeClients(closed, appIdString);
    }

    /**
     * Always returns true. For results other than 1907, 3020 and -602, a dirty PushRegData
     * triggers another registration with reason 0. Those three codes instead send event 7 with
     * ret, mUin and the JSON text, using "" for null.
     */
    private boolean onPushRegisterImpl(int ret, int type, String jsonStr) {
        if (ret == 0) {
            mPushData.doRegister = false;
            mPushData.pushState = PushRegState.Success;
            MainTracer.debug(TAG, "PushRegister of " + mUin + " Success，Ticket Saved");
        } else {
            mPushData.pushState = PushRegState.Failed;
            MainTracer.error(TAG, "PushRegister of " + mUin + " Failed，ret = " + ret);
        }
        if (ret != 1907 && ret != 3020 && ret != -602) {
            if (mPushData.isDirty) {
                WnsNative.registerPush(mUid, true, mPushData, (short) 0);
            }
        } else {
            WnsNotify.sendEvent(7, ret, Long.valueOf(mUin), jsonStr == null ? "" : jsonStr);
        }
        return true;
    }

    @Override
    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
        // Every change is forwarded, including a null new state.
        WnsNative.nativePostNotification("networkstatus",
                WnsNativeCallback.networkStatusToNative(newState));
        if (newState != null && newState.isConnected()) {
            Client client = WnsGlobal.getClient();
            if (client != null && client.getClientType() == 3) {
                if (TextUtils.isEmpty(mUid) && mDidInitNative) {
                    synchronized (mInitNativeLock) {
                        if (mDidInitNative && !TextUtils.isEmpty(mUid)) {
                        }
                    }
                }
            }
        }
    }

    public String getUid() {
        return mUid;
    }

    /**
     * An empty host replies through the callback with result -1 and returns -1. Otherwise the
     * query goes to native code and its result arrives later through the WnsNativeCallback that
     * wraps the caller's callback.
     */
    int queryHttpDns(final WnsIpc.HttpDnsRequest request, IRemoteCallback callback) throws RemoteException {
        final IRemoteCallback remote = callback;
        if (TextUtils.isEmpty(request.getHost())) {
            MainTracer.error(TAG, "query http dns host is empty");
            WnsIpc.HttpDnsResponse response = new WnsIpc.HttpDnsResponse();
            response.setHost(request.getHost());
            response.setResultCode(-1);
            if (callback != null) {
                callback.onRemoteCallback(response.toBundle());
            }
            return -1;
        }

        WnsNative.nativeQueryHttpDns(request.getHost(), request.getQueryType(), new WnsNativeCallback(remote));
        return 0;
    }

    @Override
    public void reportHttpDns(String host, String ip, boolean isOk) throws RemoteException {
        // Reports with an empty host or IP are dropped without reaching native code.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
            return;
        }
        WnsNative.nativeReportHttpDns(host, ip, isOk);
    }

}
