/*
 * Bridges the native networking layer and the Android service. Static methods answer queries about
 * network state, carrier, signal, traffic and device features, mostly as numeric-string codes.
 * Others hold wake locks, schedule timers that call a native function id by timer name, and open a
 * socket over the cellular network whose fd is handed to native code. Instances wrap a remote IPC
 * callback; the static on*Callback methods take an instance as onRecvBundle, pack results into IPC
 * builders and deliver them through onRemoteCallback. Shared static state covers the two wake
 * locks, the cached cellular APN string, the traffic baselines for speed, and a session-keyed
 * callback map guarded by the class lock.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tencent.base.Global;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.karaoke.common.assist.KaraAssistState;
import com.tencent.wns.debug.MainTracer;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.util.DeviceInfos;
import com.lordaren.statistic.StatisticClient;

import app.clock.AlarmClock;
import app.clock.AlarmClockManager;
import app.clock.BaseClock;
import app.clock.JobClock;
import app.clock.JobClockManager;

import netstate.NetworkHelper;
import netstate.NetworkState;
import netstate.NetworkType;
import device2.WifiHelper;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.brimeza.AuthManager;

public class WnsNativeCallback {
    public static final String TAG = "WnsNativeCallback";
    /**
     * Maps a session id to its cellular NetworkCallback, so a later
     * removeNetworkCallback(sessionId) can unregister it; read and written only inside
     * synchronized(WnsNativeCallback.class).
     */
    private static final HashMap<Long, ConnectivityManager.NetworkCallback> mNetworkCallbackMap = new HashMap();
    /**
     * Byte counts and time of the previous getNetStatsInfo call, used as the baseline for the next
     * speed calculation; a time of 0 means no baseline yet.
     */
    private static long mAppRxBytes = 0L;
    private static long mAppTxBytes = 0L;
    private static long mLastCalcSpeedTime = 0L;
    private static PowerManager.WakeLock sWakeLock = null;
    private static PowerManager.WakeLock sNetDetectWakeLock = null;
    /**
     * First non-empty lowercased extraInfo seen on a cellular network; this class never clears it
     * once set.
     */
    private static String sCellularExtraInfo = "";
    private String mMasterUid;
    private ArrayList<String> mDelUsers;
    private IRemoteCallback mCallback;


    /**
     * Returns null for every input, and the matching setter below does nothing, so the login data
     * kept via AuthManager is reached only through the clientType overload.
     */
    public static byte[] getUserLoginInfo(String uid, int userType, byte[] loginInfo) {
        return null;
    }

    public static void setUserLoginInfo(String uid, int userType, byte[] loginInfo) {
    }

    /**
     * Looks up the client data for uid and clientType in AuthManager, passing an empty byte array
     * as the third argument.
     */
    public static byte[] getUserLoginInfo(String uid, int userType, int clientType) {
        return AuthManager.getInstance().getClientData(uid, clientType, new byte[0]);
    }

    WnsNativeCallback() {
        this.mMasterUid = "";
    }

    /**
     * The callback is what onRemoteCallback forwards bundles to; without it, onRemoteCallback does
     * nothing.
     */
    WnsNativeCallback(IRemoteCallback callback) {
        this.mMasterUid = "";
        this.mCallback = callback;
    }

    WnsNativeCallback(IRemoteCallback callback, ArrayList<String> delUsers) {
        this.mMasterUid = "";
        this.mCallback = callback;
        this.mDelUsers = delUsers;
    }

    WnsNativeCallback(IRemoteCallback callback, String masterUid, ArrayList<String> delUsers) {
        this.mCallback = callback;
        this.mMasterUid = masterUid;
        this.mDelUsers = delUsers;
    }

    /**
     * Cancels the alarm clock registered under this name; an unknown name is a no-op.
     */
    private static void KillAlarmTimer(String sTimerId) {
        AlarmClock alarmClock = AlarmClockManager.get(sTimerId);
        if (alarmClock != null) {
            alarmClock.cancel();
        }

    }

    private static void KillJobTimer(String sTimerId) {
        JobClock jobClock = JobClockManager.get(sTimerId);
        if (jobClock != null) {
            jobClock.cancel();
        }

    }

    /**
     * Cancels only the alarm-clock timer, matching setTimer, which schedules only alarm clocks.
     */
    public static void KillTimer(String sTimerId) {
        KillAlarmTimer(sTimerId);
    }

    /**
     * Holds at most one wake lock for network detection: a repeated true call keeps the existing
     * lock, and false releases it and clears the field so the next true call creates a new one.
     * When the wake-lock flag in WnsGlobal is off, both acquire and release are skipped.
     */
    public static void acquireNetDetectWakeLock(boolean bWake) {
        if (!WnsGlobal.isSetCheckWakeLock()) {
            MainTracer.warn("WnsNativeCallback", "not set Wakelock");
        } else {
            try {
                if (bWake) {
                    Context context = Global.getContext();
                    if (context == null) {
                        return;
                    }

                    if (sNetDetectWakeLock == null) {
                        MainTracer.warn("WnsNativeCallback", "NetDetect Wakelock ACQUIRED :)");
                        PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
                        // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running
                        // without the screen.
                        sNetDetectWakeLock = powerManager.newWakeLock(1, "wnsservice:netdetect:wakelock");
                        sNetDetectWakeLock.acquire();
                    }
                } else if (sNetDetectWakeLock != null) {
                    MainTracer.warn("WnsNativeCallback", "NetDetect Wakelock release :)");
                    sNetDetectWakeLock.release();
                    sNetDetectWakeLock = null;
                }
            } catch (Exception e) {
                MainTracer.error("WnsNativeCallback", "acquireNetDetectWakeLock exception", e);
            }

        }
    }

    /**
     * Same pattern as acquireNetDetectWakeLock but on a separate field and tag, so the general
     * lock and the net-detect lock are held and released independently.
     */
    public static void acquireWakeLock(boolean bWake) {
        if (!WnsGlobal.isSetCheckWakeLock()) {
            MainTracer.warn("WnsNativeCallback", "not set Wakelock");
        } else {
            try {
                if (bWake) {
                    Context context = Global.getContext();
                    if (context == null) {
                        return;
                    }

                    if (sWakeLock == null) {
                        MainTracer.warn("WnsNativeCallback", "Wakelock ACQUIRED :)");
                        PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
                        sWakeLock = powerManager.newWakeLock(1, "wnsservice:wakelock");
                        sWakeLock.acquire();
                    }
                } else if (sWakeLock != null) {
                    MainTracer.warn("WnsNativeCallback", "Wakelock release :)");
                    sWakeLock.release();
                    sWakeLock = null;
                }
            } catch (Exception e) {
                MainTracer.error("WnsNativeCallback", "acquireWakeLock exception", e);
            }

        }
    }

    // Replaces (and unregisters) any callback already stored for the same session.
    @RequiresApi(21)
    private static void addNetworkCallback(long flag, ConnectivityManager.NetworkCallback callback) {
        // A null callback is ignored, and any existing entry for flag then stays registered.
        if (callback == null) {
            return;
        }
        try {
            Context context = Global.getContext();
            // Any failure here, such as a null context, is logged, and the new callback is then
            // not stored in the map.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            synchronized (WnsNativeCallback.class) {
                if (mNetworkCallbackMap.get(flag) != null) {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallbackMap.get(flag));
                    mNetworkCallbackMap.remove(flag);
                }
                mNetworkCallbackMap.put(flag, callback);
            }
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "addNetworkCallback error: " + e);
        }
    }

    /**
     * Maps an APN string to a carrier code by substring, checking the groups in order so the first
     * match wins. For example, "uniwap.apn" gives 2, "#777" gives 3, "wifi" gives 4, and "none" or
     * "unknown" gives 0. The match is case-sensitive and apn must be non-null; getApnValue
     * supplies lowercase values, and the codes line up with those getApn returns.
     */
    public static int apnNameToInt(String apn) {
        if (!apn.contains("cmnet") && !apn.contains("cmwap") && !apn.contains("cmcc")) {
            if (!apn.contains("uninet") && !apn.contains("uniwap") && !apn.contains("unicom") && !apn.contains("3gnet") && !apn.contains("3gwap")) {
                if (!apn.contains("ctwap") && !apn.contains("ctnet") && !apn.contains("cmct") && !apn.contains("#777")) {
                    if (apn.contains("wifi")) {
                        return 4;
                    } else {
                        return 0;
                    }
                } else {
                    return 3;
                }
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns a distinct String object with the same characters; null passes through.
     */
    private static String deepCopyString(String value) {
        return value == null ? null : new String(value);
    }

    public static void delUserLoginInfo(String uid, int userType) {
        AuthManager.getInstance().removeClientOfType(uid, userType);

    }

    /**
     * Returns "4" on Wi-Fi, "1" to "3" by carrier on mobile, and "0" for no available network or
     * an unrecognised carrier. A missing cached state triggers one refresh first.
     */
    private static String getApn() {
        String apnRet = "0";
        NetworkState state = NetworkHelper.getState();
        if (state == null) {
            NetworkHelper.refresh(false, false, false);
            state = NetworkHelper.getState();
        }

        if (state != null && state.isAvailable()) {
            if (NetworkHelper.isWifi()) {
                return "4";
            } else {
                switch(NetworkHelper.getCarrier()) {
                    case CHINA_MOBILE:
                        apnRet = "1";
                        break;
                    case CHINA_UNICOM:
                        apnRet = "2";
                        break;
                    case CHINA_TELECOM:
                        apnRet = "3";
                        break;
                    default:
                        apnRet = "0";
                }

                return apnRet;
            }
        } else {
            return apnRet;
        }
    }

    /**
     * Returns "none" when not connected, "wifi" for type 1 (ConnectivityManager.TYPE_WIFI), and
     * otherwise the cached cellular extraInfo. Because the cache is filled once, later cellular
     * networks keep reporting the first value seen. Returns "unknown" when no extraInfo is
     * available or a call throws.
     */
    public static String getApnValue(NetworkInfo networkInfo) {
        try {
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "none";
            }

            if (1 == networkInfo.getType()) {
                return "wifi";
            }

            if (TextUtils.isEmpty(sCellularExtraInfo)) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    sCellularExtraInfo = extraInfo.toLowerCase();
                }
            }

            if (!TextUtils.isEmpty(sCellularExtraInfo)) {
                return sCellularExtraInfo;
            }

            Log.e("WnsNativeCallback", "extraInfo null");
        } catch (Throwable e) {
            Log.e("WnsNativeCallback", "e: " + e);
        }
        return "unknown";
    }

    /**
     * Counts bytes for this app's uid since boot; TrafficStats reports -1 when per-uid stats are
     * unsupported.
     */
    public static long getAppRxBytes() {
        return TrafficStats.getUidRxBytes(Process.myUid());
    }

    public static long getAppTxBytes() {
        return TrafficStats.getUidTxBytes(Process.myUid());
    }

    /**
     * State 5 is TelephonyManager.SIM_STATE_READY; without a ready SIM, or on any error, the level
     * is 0.
     */
    public static int getCellLevel() {
        try {
            TelephonyManager tm = (TelephonyManager)Global.getSystemService("phone");
            if (tm != null) {
                return tm.getSimState() == 5 ? NetworkHelper.getCellSignalLevel() : 0;
            }
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "getCellLevel error: " + e);
        }
        return 0;
    }

    /**
     * Resolves domain and returns the first address of the requested family (IPv6 when v6 is true,
     * else IPv4), in resolver order. Returns null when no address of that family exists or
     * resolution throws.
     */
    public static String getDomainIp(String domain, boolean v6) {
        String ipAddress = null;

        try {
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(domain));

            if (!addresses.isEmpty()) {
                Iterator iterator = addresses.iterator();
                while(iterator.hasNext()) {
                    InetAddress address = (InetAddress) iterator.next();
                    if (v6 && address instanceof Inet6Address) {
                        ipAddress = address.getHostAddress();
                        break;
                    }
                    if (!v6 && address instanceof Inet4Address) {
                        ipAddress = address.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            MainTracer.error("WnsNativeCallback", "getDomainIp exception:", e);
        }
        return ipAddress;
    }

    /**
     * Returns -1 when there is no connected network, 0 on a connected non-Wi-Fi network, and
     * otherwise the Wi-Fi link speed from WifiHelper.
     */
    public static int getLinkSpeed() {
        if (NetworkHelper.getState() != null && NetworkHelper.getState().isConnected()) {
            return NetworkHelper.isWifi() ? WifiHelper.getLinkSpeed2() : 0;
        } else {
            return -1;
        }
    }

    /**
     * Computes receive and transmit speed in bytes per second since the previous call. For
     * example, 100000 then 150000 received bytes, 2000 ms apart, gives 50000 * 1000 / 2000 =
     * 25000. The first call, or two calls in the same millisecond, reports 0. The result is a JSON
     * fragment without braces, such as "rx_speed":25000,"tx_speed":0, and it is empty if an
     * exception is thrown before it is built.
     */
    public static String getNetStatsInfo() {
        String statsInfo = "";

        try {
            long now = System.currentTimeMillis();
            long rxBytes = getAppRxBytes();
            long txBytes = getAppTxBytes();
            long rxSpeed = 0L;
            long txSpeed = 0L;
            if (mLastCalcSpeedTime != 0L && now - mLastCalcSpeedTime != 0L) {
                rxSpeed = (rxBytes - mAppRxBytes) * 1000L / (now - mLastCalcSpeedTime);
                txSpeed = (txBytes - mAppTxBytes) * 1000L / (now - mLastCalcSpeedTime);
            }

            // Stores -1 (unsupported stats) as 0 so the next delta starts from zero rather than
            // from -1.
            mAppRxBytes = rxBytes != -1L ? rxBytes : 0L;
            mAppTxBytes = txBytes != -1L ? txBytes : 0L;
            mLastCalcSpeedTime = now;
            statsInfo = statsInfo + "\"rx_speed\":" + rxSpeed;
            statsInfo = statsInfo + ",\"tx_speed\":" + txSpeed;
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "getNetStatsInfo error: " + e);
        }
        return statsInfo;
    }

    /**
     * Refreshes network state when none is cached, when the app is in the foreground, or when the
     * native side allows background updates; otherwise it reports the cached state. Any exception
     * yields "0".
     */
    public static String getNetworkStatus() {
        try {
            if (NetworkHelper.getState() == null || WnsGlobal.isForeground() || WnsNative.nativeBackgroundCanUpdateNetworkState()) {
                NetworkHelper.refresh(false, false, false);
            }

            return networkStatusToNative(NetworkHelper.getState());
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getRunMode() {
        WnsGlobal.RuntimeState runtimeState = WnsGlobal.getRuntimeState();
        return runModeToNative(runtimeState);
    }

    /**
     * Same -1 / 0 / Wi-Fi rule as getLinkSpeed, but for Wi-Fi signal level.
     */
    public static int getSignalLevel() {
        if (NetworkHelper.getState() != null && NetworkHelper.getState().isConnected()) {
            return NetworkHelper.isWifi() ? WifiHelper.getSignalLevel() : 0;
        } else {
            return -1;
        }
    }

    /**
     * Answers a native feature query, never letting a Throwable escape: failures go to the
     * optional catch handler, whose own throws are swallowed, and the caller gets "". The test
     * flag in WnsGlobal forces this failure path once.
     */
    public static String getSingleFeatureByKey(String key) {
        try {
            if (WnsGlobal.getEnableTestNativeCallExceptionAndReset()) {
                throw new NullPointerException("wns inner test");
            } else {
                return getSingleFeatureByKeyImpl(key);
            }
        } catch (Throwable e) {
            WnsGlobal.ICatchThrowHandler catchHandler = WnsGlobal.getCatchThrowHandler();
            if (catchHandler != null) {
                try {
                    catchHandler.onThrow(e);
                } catch (Throwable ignored) {
                }
            }

            return "";
        }
    }

    /**
     * key must be non-null, since a switch on a null String throws; getSingleFeatureByKey then
     * returns "". "simplenetworkstatus" converts the cached state without refreshing, whereas
     * "networkstatus" may refresh. "homepath" falls back to the cache directory's parent, the same
     * path as "documentpath", when the log dir is empty. "uuid" is new on every call, and unknown
     * keys give "".
     */
    private static String getSingleFeatureByKeyImpl(String key) {
        switch(key) {
            case "runmode":
                return getRunMode();
            case "homepath":
                String homePath = WnsTracer.getLogDir();
                if (TextUtils.isEmpty(homePath)) {
                    homePath = Global.getContext().getCacheDir().getParent();
                }
                return homePath;
            case "cachepath":
                return Global.getContext().getCacheDir().getAbsolutePath();
            case "documentpath":
                return Global.getContext().getCacheDir().getParent();
            case "wifibssid":
                return WnsBinder.GetBSSID();
            case "simplenetworkstatus":
                return networkStatusToNative(NetworkHelper.getState());
            case "networkstatus":
                return getNetworkStatus();
            case "apn":
                return getApn();
            case "deviceid":
                return DeviceInfos.getDeviceId();
            case "platform":
                return "2";
            case "deviceinfo":
                return DeviceInfos.getInstance().buildInfoString(false);
            case "uuid":
                return UUID.randomUUID().toString();
            default:
                return "";
        }
    }

    /**
     * Returns true only when the SIM is ready (state 5) and the reflected getDataEnabled returns
     * true. A missing method, a denied call or a null context is caught and reported as false.
     */
    public static boolean isMobileDataEnable() {
        Context context = Global.getContext();

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
            if (tm.getSimState() != 5) {
                return false;
            }

            // getDataEnabled is a hidden API, so it is reached via reflection
            Class tmClazz = tm.getClass();
            Method getDataEnabled = tmClazz.getDeclaredMethod("getDataEnabled", new Class[0]);
            getDataEnabled.setAccessible(true);
            return (Boolean)getDataEnabled.invoke(tm, new Object[0]);
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "isMobileDataEnable error: " + e);
        }
        return false;
    }

    /**
     * Codes: "1" for no available network or type NONE, "2" to "4" for 2G to 4G, "5" for Wi-Fi or
     * Ethernet, "6" for 5G, and "0" for any other type. 5G therefore does not get "5", which Wi-Fi
     * already uses.
     */
    public static String networkStatusToNative(NetworkState state) {
        String networkStatus = "0";
        if (state != null && state.isAvailable()) {
            NetworkType type = state.getNetworkType();
            switch(type) {
                case WIFI:
                case ETHERNET:
                    networkStatus = "5";
                    break;
                case MOBILE_2G:
                    networkStatus = "2";
                    break;
                case MOBILE_3G:
                    networkStatus = "3";
                    break;
                case MOBILE_4G:
                    networkStatus = "4";
                    break;
                case MOBILE_5G:
                    networkStatus = "6";
                    break;
                case NONE:
                    // reported the same as no available network
                    networkStatus = "1";
                    break;
                default:
                    networkStatus = "0";
            }

            return networkStatus;
        } else {
            return "1";
        }
    }

    /**
     * Does nothing when onRecvBundle is null; isSuccess is not put into the bundle, so the
     * receiver relies on resultCode.
     */
    public static void onBindUidCallback(WnsNativeCallback onRecvBundle, boolean isSuccess, int bindUid, int resultCode, String bindMsg) {
        if (onRecvBundle != null) {
            com.tencent.wns.ipc.WnsIpc.BindUidBuilder bundle = new com.tencent.wns.ipc.WnsIpc.BindUidBuilder();
            bundle.setUid(bindUid);
            bundle.setResultCode(resultCode);
            bundle.setMessage(bindMsg);

            onRecvBundle.onRemoteCallback(bundle.build());
        }

    }

    public static void onConfigUpdate(byte[] configData, boolean isUserConfig) {
        WnsBinder.OnConfigUpdate(configData, isUserConfig);
    }

    public static byte[] onDown(byte[] data) {
        return null;
    }

    /**
     * Null string fields are left unset in the bundle. onRecvBundle is used without a null check,
     * so it must be non-null.
     */
    public static void onGetCodeCallback(WnsNativeCallback onRecvBundle, int reqId, int resultCode, String retCode, String openId, String accessToken, String refreshToken, String expires) {
        com.tencent.wns.ipc.WnsIpc.GetCodeBuilder bundle = new com.tencent.wns.ipc.WnsIpc.GetCodeBuilder();
        bundle.setRequestId(reqId);
        bundle.setResultCode(resultCode);
        if (retCode != null) {
            bundle.setCode(retCode);
        }

        if (openId != null) {
            bundle.setOpenId(openId);
        }

        if (accessToken != null) {
            bundle.setAccessToken(accessToken);
        }

        if (refreshToken != null) {
            bundle.setRefreshToken(refreshToken);
        }

        if (expires != null) {
            bundle.setExpires(expires);
        }

        onRecvBundle.onRemoteCallback(bundle.build());
    }

    /**
     * Same shape as onGetCodeCallback: null url or message is omitted, and onRecvBundle must be
     * non-null.
     */
    public static void onGetOpenCodeCallback(WnsNativeCallback onRecvBundle, int reqId, int resultCode, String codeUrl, String msg) {
        com.tencent.wns.ipc.WnsIpc.OpenCodeBuilder bundle = new com.tencent.wns.ipc.WnsIpc.OpenCodeBuilder();
        bundle.setRequestId(reqId);
        bundle.setResultCode(resultCode);
        if (codeUrl != null) {
            bundle.setUrl(codeUrl);
        }

        if (msg != null) {
            bundle.setMessage(msg);
        }

        onRecvBundle.onRemoteCallback(bundle.build());
    }

    /**
     * Passes fresh String copies of each argument to WnsBinder; null arguments stay null.
     */
    public static void onNativePostNotification(String type, String uid, String retCode, String openId, String bindMsg, String accessToken, String refreshToken) {
        String type1 = deepCopyString(type);
        String uid1 = deepCopyString(uid);
        String retCode1 = deepCopyString(retCode);
        String openId1 = deepCopyString(openId);
        String bindMsg1 = deepCopyString(bindMsg);
        String accessToken1 = deepCopyString(accessToken);
        String refreshToken1 = deepCopyString(refreshToken);
        WnsBinder.OnNativePostNotification(type1, uid1, retCode1, openId1, bindMsg1, accessToken1, refreshToken1);
    }

    public static void onPushCallback(String cmd, String uid, byte[] data) {
        WnsBinder.getInstance().onPushData(cmd, uid, data);
    }

    /**
     * Skipped when there is no instance or it has no remote callback. port is stored through
     * setSeq and errno through setTtl. ips is split on ';', so "a;b" gives two entries, while an
     * empty ip is left unset.
     */
    public static void onQueryHttpDns(WnsNativeCallback onRecvBundle, String domain, int port, int errno, String ip, String ips) {
        if (onRecvBundle != null && onRecvBundle.mCallback != null) {
            com.tencent.wns.ipc.WnsIpc.HttpDnsBuilder bundle = new com.tencent.wns.ipc.WnsIpc.HttpDnsBuilder();
            bundle.setDomain(domain);
            bundle.setSeq(port);
            bundle.setTtl(errno);
            if (!TextUtils.isEmpty(ip)) {
                bundle.setIp(ip);
            }

            if (ips != null) {
                bundle.setIps(ips.split(";"));
            }

            onRecvBundle.onRemoteCallback(bundle.build());
        }

    }

    public static void onRegisterCallback(int requestId, int resultCode, String token) {
        WnsBinder.getInstance().onPushRegister(requestId, resultCode, token);
    }

    public static void onStatusChanged(int newStatus, int needCheck) {
        WnsBinder.OnWnsStatusChanged(newStatus, needCheck);
    }

    /**
     * The bundle is filled from positional arguments as they stand: isAllowRetry goes to
     * setEncrypted, serialNo to setAppId and flag to setRetryCount. The assist flag is 1 or 0 from
     * the static assist state. The bundle is built even when onRecvBundle is null but is handed to
     * WnsBinder only when it is non-null.
     */
    public static void onTransferCallback(WnsNativeCallback onRecvBundle, int seqId, int cmdId, String commandName, byte[] data, boolean isAllowRetry, boolean needResponse, String uid, String toServiceMsg, String serialNo, int timeOut, int flag) {
        com.tencent.wns.ipc.WnsIpc.WnsClient bundle = new com.tencent.wns.ipc.WnsIpc.WnsClient();
        bundle.setSeqId(seqId);
        bundle.setServiceType(cmdId);
        bundle.setCommand(commandName);
        bundle.setData(data);
        bundle.setNeedResponse(needResponse);
        bundle.setEncrypted(isAllowRetry);
        bundle.setUin(uid);
        if (toServiceMsg != null) {
            bundle.setExtra(toServiceMsg);
        }

        if (serialNo != null) {
            bundle.setAppId(serialNo);
        }

        bundle.setTimeout(timeOut);
        bundle.setRetryCount(flag);
        if (KaraAssistState.mIsAssistFromOtherApp) {
            bundle.setAssistFlag(1);
        } else {
            bundle.setAssistFlag(0);
        }

        if (onRecvBundle != null) {
            WnsBinder.CallbackTransfer(onRecvBundle, bundle.build());
        }

    }

    public static byte[] onUp(byte[] data) {
        return null;
    }

    /**
     * Unregisters and forgets the callback stored for flag under the same class lock
     * addNetworkCallback uses; an unknown flag is a no-op.
     */
    @RequiresApi(21)
    public static void removeNetworkCallback(long flag) {
        Log.i("WnsNativeCallback", "removeNetworkCallback: " + flag);

        try {
            Context context = Global.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            synchronized (WnsNativeCallback.class) {
                if (mNetworkCallbackMap.get(flag) != null) {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallbackMap.get(flag));
                    mNetworkCallbackMap.remove(flag);
                }
            }
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "removeNetworkCallback error: " + e);
        }
    }

    // Requests the cellular network, opens a socket over it and hands the detached fd to native code.
    @RequiresApi(21)
    public static int requestOpenCellularNet(final String domain, final String ip, final int port, final long sessionId) {
        // Always returns 0 at once; the outcome reaches native code later through
        // nativeSetCellNetFd, with fd -1, an empty host and apn -1 on failure.
        Log.i("WnsNativeCallback", "requestOpenCellularNet domain=" + domain + ", ip=" + ip + ", port=" + port + ", session=" + sessionId);
        Context context = Global.getContext();

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            // Capability 12 is NET_CAPABILITY_INTERNET and transport 0 is TRANSPORT_CELLULAR, so
            // the request asks for an internet-capable cellular network even while Wi-Fi is the
            // default.
            NetworkRequest networkRequest = networkRequestBuilder.addCapability(12).addTransportType(0).build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(final Network network) {
                    super.onAvailable(network);
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        Log.d("WnsNativeCallback", "onAvailable network: " + network.toString());
                        if (linkProperties != null) {
                            Log.d("WnsNativeCallback", "linkProperties: " + linkProperties.toString());
                        }

                        if (networkCapabilities != null) {
                            Log.d("WnsNativeCallback", "capabilities: " + networkCapabilities);
                        }

                        try {
                            String hostAddress = ip;
                            // An empty ip means domain is resolved through this Network, so the
                            // lookup itself goes over cellular; ip must be non-null, otherwise the
                            // catch below reports failure.
                            if (ip.isEmpty()) {
                                hostAddress = network.getByName(domain).getHostAddress();
                                Log.d("WnsNativeCallback", "domainIP=" + hostAddress);
                            }

                            final String apnValue = WnsNativeCallback.getApnValue(networkInfo);
                            // Creating the socket through the network's factory binds it to the
                            // cellular network rather than the default route.
                            final Socket socket = network.getSocketFactory().createSocket(hostAddress, port);
                            InetSocketAddress remoteSocketAddress = (InetSocketAddress)socket.getRemoteSocketAddress();
                            final ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
                            if (descriptor != null) {
                                // detachFd gives the raw descriptor to native code, which then
                                // owns closing it; the APN code passed along comes from
                                // apnNameToInt on the network's APN string.
                                int fd = descriptor.detachFd();
                                WnsNative.nativeSetCellNetFd(fd, sessionId, hostAddress, WnsNativeCallback.apnNameToInt(apnValue));
                            }
                        } catch (Exception e) {
                            Log.e("WnsNativeCallback", "requestOpenCellularNet onAvailable error: " + e);
                            WnsNative.nativeSetCellNetFd(-1, sessionId, "", -1);
                        }

                    } else {
                        // A network that is not connected is reported as failure, and the callback
                        // for this session is unregistered. On success the callback stays
                        // registered until removeNetworkCallback(sessionId) is called.
                        Log.e("WnsNativeCallback", "not connected!");
                        WnsNative.nativeSetCellNetFd(-1, sessionId, "", -1);
                        WnsNativeCallback.removeNetworkCallback(sessionId);
                    }
                }
            };
            connectivityManager.requestNetwork(networkRequest, networkCallback);
            // The callback is stored under sessionId after registration, so a repeat request for
            // the same session unregisters the earlier callback.
            addNetworkCallback(sessionId, networkCallback);
        } catch (Exception e) {
            Log.e("WnsNativeCallback", "requestOpenCellularNet error: " + e);
            WnsNative.nativeSetCellNetFd(-1, sessionId, "", -1);
        }
        return 0;
    }

    /**
     * Codes: "1" foreground, "2" background, "3" power saving, "0" otherwise; scene must be
     * non-null.
     */
    public static String runModeToNative(WnsGlobal.RuntimeState scene) {
        String runMode = "0";
        switch(scene) {
            case Background:
                runMode = "2";
                break;
            case Foreground:
                runMode = "1";
                break;
            case PowerSaving:
                runMode = "3";
                break;
            default:
                runMode = "0";
        }

        return runMode;
    }

    /**
     * Rejects an empty id, a non-positive interval or a zero function id. A clock with the same
     * name is reused: its interval is updated if it differs and it is scheduled again. Otherwise a
     * new clock is created whose listener calls the native function with the clock's name.
     */
    private static void setAlarmTimer(String sTimerId, long dwInterval, final long FuncNativeStrID) {
        if (TextUtils.isEmpty(sTimerId) || dwInterval <= 0L || FuncNativeStrID == 0L) {
            WnsTracer.log(16, TAG, "setTimer invalid param", (Throwable)null);
            return;
        }

        AlarmClock alarmClock = AlarmClockManager.get(sTimerId);
        if (alarmClock == null) {
            alarmClock = new AlarmClock(sTimerId, dwInterval, new OnClockListener() {
                @Override
                public boolean onClockArrived(BaseClock clock) {
                    AlarmClock arrivedClock = (AlarmClock) clock;
                    WnsBinder.CallNativeStrFunc(FuncNativeStrID, arrivedClock.getName());
                    return false;
                }
            });
            AlarmClockManager.schedule(alarmClock);
        } else {
            if (alarmClock.getInterval() != dwInterval) {
                alarmClock.setInterval(dwInterval);
            }

            AlarmClockManager.schedule(alarmClock);
        }

    }

    /**
     * Same validation and reuse by name as setAlarmTimer, but an existing job clock only has its
     * interval updated and is not scheduled again here. The listener calls WnsNative directly
     * rather than going through WnsBinder.
     */
    private static void setJobTimer(String sTimerId, long dwInterval, final long FuncNativeStrID) {
        if (TextUtils.isEmpty(sTimerId) || dwInterval <= 0L || FuncNativeStrID == 0L) {
            WnsTracer.log(16, TAG, "setTimer invalid param", (Throwable)null);
            return;
        }

        JobClock jobClock = JobClockManager.get(sTimerId);
        if (jobClock == null) {
            jobClock = new JobClock(sTimerId, dwInterval, new OnClockListener() {
                @Override
                public boolean onClockArrived(BaseClock clock) {
                    JobClock arrivedClock = (JobClock) clock;
                    WnsNative.nativeCallNativeStrFunc(FuncNativeStrID, arrivedClock.getName());
                    return false;
                }
            });
            JobClockManager.schedule(jobClock);
        } else {
            if (jobClock.getInterval() != dwInterval) {
                jobClock.setInterval(dwInterval);
            }
        }
    }

    /**
     * Routes every timer to the alarm-clock path; KillTimer cancels on the same path.
     */
    public static void setTimer(String sTimerId, long dwInterval, long FuncNativeStrID) {
        setAlarmTimer(sTimerId, dwInterval, FuncNativeStrID);
    }

    /**
     * Passes the id to the statistics client as its decimal string form.
     */
    public static void setUDID(long udid) {
        StatisticClient.getInstance().setCustomData(Long.toString(udid));
    }

    /**
     * A RemoteException from the remote side is logged and swallowed, so a dead receiver does not
     * propagate to the caller.
     */
    public void onRemoteCallback(Bundle bundle) {
        try {
            if (this.mCallback != null) {
                this.mCallback.onRemoteCallback(bundle);
            }
        } catch (RemoteException e) {
            MainTracer.error("WnsNativeCallback", "onRemoteCallback exception: " + e);
        }

    }

    /**
     * The substrings apnNameToInt matches, plus the "none", "unknown" and "wifi" values
     * getApnValue returns.
     */
    public static final class APNName {
        public static final String NAME_NONE = "none";
        public static final String NAME_UNKNOWN = "unknown";
        public static final String NAME_CMNET = "cmnet";
        public static final String NAME_CMWAP = "cmwap";
        public static final String NAME_CMCC = "cmcc";
        public static final String NAME_UNINET = "uninet";
        public static final String NAME_UNIWAP = "uniwap";
        public static final String NAME_UNICOM = "unicom";
        public static final String NAME_3GNET = "3gnet";
        public static final String NAME_3GWAP = "3gwap";
        public static final String NAME_CTWAP = "ctwap";
        public static final String NAME_CTNET = "ctnet";
        public static final String NAME_CMCT = "cmct";
        public static final String NAME_777 = "#777";
        public static final String NAME_WIFI = "wifi";
    }
}
