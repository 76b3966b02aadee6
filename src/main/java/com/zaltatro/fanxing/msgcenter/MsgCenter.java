/*
 * Wraps a native message center and keeps one instance per integer id in a static map; getInstance
 * creates an entry on first use, and removeInstance drops it and releases it. A static block loads
 * the native libraries once, before any instance exists. start launches the native side and opens
 * an internal sender on cmd 9999, which turns status messages into onConnect calls on the shared
 * static callback. createSender and closeSender manage per-cmd MsgSender objects under a separate
 * mutex, while start, stop and release synchronize on the instance itself. Once mNativeContext is
 * 0, start, stop and release skip their native calls and createSender returns null.
 */
package com.zaltatro.fanxing.msgcenter;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * MsgCenter 封装里层通信jni，向jni调用协议发包和解包功能
 */
public class MsgCenter {
    /**
     * Message type codes passed to MsgCallback; the internal sender reacts only to MSGTYPE_STATUS
     * (0).
     */
    public static final int MSGTYPE_STATUS = 0;
    public static final int MSGTYPE_DATA = 1;
    public static final int MSGTYPE_ERROR = 2;
    public static final int MSGTYPE_RELEASE = 3;

    public static final int MsgCenter_PushMode = 100000;
    public static final int MsgCenter_PushMode_backup = 1000001;

    private static final int DEFAULT_SENDER_CMD = 9999;

    private static final String TAG = "FxPlayer/MsgCenter";

    /**
     * Status values that come with MSGTYPE_STATUS; the internal sender maps connecting to
     * onConnect(false) and connected to onConnect(true).
     */
    public static final int MsgCenterStatus_connecting = 0;
    public static final int MsgCenterStatus_connected = 1;

    /**
     * Guarded by the MsgCenter class lock in getInstance and removeInstance, because HashMap alone
     * is not thread-safe.
     */
    private static Map<Integer, MsgCenter> sMsgCenters = new HashMap<Integer, MsgCenter>();
    /**
     * Static, so every MsgCenter instance reports connection events to this one callback, and
     * setting it again replaces the previous one.
     */
    private static MsgCenterCallback sCallback = null;

    private MsgSender mInnerSender = null;

    /**
     * Java code here only reads this value or resets it to 0 in release; start, stop, release and
     * createSender test it against 0 before use.
     */
    private long mNativeContext;

    /**
     * Senders keyed by cmd and guarded by mSendMutex; createSender refuses duplicates, so each cmd
     * has at most one entry.
     */
    private Map<Integer, MsgSender> mSenders = new HashMap<Integer, MsgSender>();

    private final static Object loadMutex = new Object();
    /**
     * Volatile, so the unlocked fast path in loadLibs sees a value set by another thread.
     */
    static volatile boolean loadSuccess = false;

    static {
        // Runs when the class is first used, so the native libraries are loaded before the
        // constructor's native call.
        loadLibs();
    }

    private final Object mSendMutex = new Object();

    public MsgCenter() {
        native_construct();
    }

    /**
     * jni 日志回调函数
     * @param level 优先级
     * @param tag   日志Tag
     * @param msg   日志内容
     */
    private static void LogCallback(int level, byte[] tag, byte[] msg) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(level, tag, msg, null, 647380420956729L).isSupported) {
            return;
        }
        // Decodes tag and message with the platform default charset and logs every message at info
        // level; the level argument is not consulted.
        Log.i(new String(tag), new String(msg));
    }

    public static MsgCenter getInstance(int instanceId) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(instanceId, null, 647384715924026L);
            if (proxyOneArg.isSupported) {
                return (MsgCenter) proxyOneArg.result;
            }
        }
        MsgCenter msgCenter;
        // Lookup and insert share one class lock, so two threads asking for the same id get the
        // same object. Example: getInstance(1) called twice returns one instance, while
        // getInstance(2) builds a second.
        synchronized (MsgCenter.class) {
            if (!sMsgCenters.containsKey(Integer.valueOf(instanceId))) {
                sMsgCenters.put(instanceId, new MsgCenter());
            }
            msgCenter = sMsgCenters.get(instanceId);
        }
        return msgCenter;
    }

    private native void native_stop();

    private native void native_start(MsgCenterConfig msgCenterConfig);

    private native void native_release();

    private native void native_construct();

    private static native boolean native_init();

    private void release() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647393305858620L).isSupported) {
            return;
        }
        // Skips native_release when the context is already 0 and then sets it to 0, so a second
        // release does nothing.
        synchronized (this) {
            if (this.mNativeContext != 0) {
                native_release();
            }
            this.mNativeContext = 0;
        }
    }

    public static void removeInstance(int instanceId) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(instanceId, null, 647389010891323L).isSupported) {
            return;
        }
        MsgCenter msgCenter;
        // The instance is removed under the class lock but released outside it, so native teardown
        // does not block other getInstance calls; a later getInstance with the same id creates a
        // fresh instance.
        synchronized (MsgCenter.class) {
            msgCenter = sMsgCenters.get(instanceId);
            if (msgCenter != null) {
                sMsgCenters.remove(instanceId);
            }
        }
        if (msgCenter != null) {
            msgCenter.release();
        }
    }

    public static void setMsgCenterCallback(MsgCenterCallback msgCenterCallback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(msgCenterCallback, null, 647371831021631L).isSupported) {
            return;
        }
        sCallback = msgCenterCallback;
    }

    /**
     * 关闭接收协议包的MsgSender
     * @param cmd 协议包cmd
     */
    public void closeSender(int cmd) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(cmd, this, 647410485728312L).isSupported) {
            return;
        }
        // Closes the native channel before releasing the sender, then removes it from the map so
        // the same cmd can be created again; an unknown cmd is ignored.
        synchronized (this.mSendMutex) {
            if (this.mSenders.containsKey(Integer.valueOf(cmd))) {
                MsgSender msgSender = this.mSenders.get(Integer.valueOf(cmd));
                msgSender.close(this.mNativeContext);
                msgSender.release();
                this.mSenders.remove(Integer.valueOf(cmd));
            }
        }
    }

    /**
     * 创建接收协议包的MsgSender
     * @param cmd 协议包cmd
     * @param msgCallback 接收msgCenter消息的回调函数
     * @return MsgSender 实例
     */
    public MsgSender createSender(int cmd, MsgSender.MsgCallback msgCallback) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy2Arg(cmd, msgCallback, this, 647406190760511L);
            if (proxyMoreArgs.isSupported) {
                return (MsgSender) proxyMoreArgs.result;
            }
        }
        MsgSender msgSender;
        synchronized (this.mSendMutex) {
            // Returns null rather than replacing the entry when this cmd already has a sender or
            // the center has been released, so callers must check the result.
            if (this.mSenders.containsKey(Integer.valueOf(cmd)) || this.mNativeContext == 0) {
                msgSender = null;
            } else {
                msgSender = new MsgSender(this.mNativeContext, cmd, msgCallback);
                this.mSenders.put(Integer.valueOf(cmd), msgSender);
            }
        }
        return msgSender;
    }


    /**
     * 启动消息中心
     * @param msgCenterConfig 消息中心启动参数
     */
    public void start(MsgCenterConfig msgCenterConfig) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(msgCenterConfig, this, 647397600825917L).isSupported) {
            return;
        }
        synchronized (this) {
            // Without a native context, nothing starts and no internal sender is created.
            if (this.mNativeContext != 0) {
                native_start(msgCenterConfig);
                // The internal sender on cmd 9999 is stored only in mInnerSender, not in mSenders,
                // so closeSender does not reach it.
                this.mInnerSender = new MsgSender(this.mNativeContext, DEFAULT_SENDER_CMD, new MsgSender.MsgCallback() {
                    @Override
                    public void onMessageCallback(int msgType, int status, byte[] data, MsgExternData extern) {
                        if (SwordSwitches.switches7 != null && SwordProxy.proxy4Arg(msgType, status, data, extern, this, 647367536054334L).isSupported) {
                            return;
                        }
                        // Only status messages with extern data are reported: status 0
                        // (connecting) gives onConnect(false, ...), status 1 (connected) gives
                        // onConnect(true, ...), and other statuses or types are dropped. sCallback
                        // is read at call time, so a callback set after start still receives
                        // events.
                        if (msgType == 0 && extern != null) {
                            if (status == 0) {
                                if (MsgCenter.sCallback != null) {
                                    MsgCenter.sCallback.onConnect(false, extern.mIp, extern.mPort, extern.mCode, extern.mDuration);
                                }
                            } else if (status == 1 && MsgCenter.sCallback != null) {
                                MsgCenter.sCallback.onConnect(true, extern.mIp, extern.mPort, extern.mCode, extern.mDuration);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止消息中心
     */
    public void stop() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647401895793214L).isSupported) {
            return;
        }
        synchronized (this) {
            if (this.mNativeContext != 0) {
                native_stop();
            }
        }
    }

    public static boolean loadLibs() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 647376125989432L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Fast path that skips locking once loading has been marked done.
        if (loadSuccess) {
            return true;
        }
        synchronized (loadMutex) {
            try {
                // Checked again under the lock so only the first thread loads; msgcenter_jni is
                // loaded before msgcenter.
                if (!loadSuccess) {
                    System.loadLibrary("msgcenter_jni");
                    System.loadLibrary("msgcenter");
                }
            } catch (Throwable th) {
                Log.e("FxPlayer/MsgCenter", "load lib error !");
                th.printStackTrace();
            }
            // Runs even if loading threw, and loadSuccess becomes true either way, so later calls
            // return true without trying to load again.
            native_init();
            loadSuccess = true;
        }
        return loadSuccess;
    }

    /**
     * MsgCenter 消息回调接口
     */
    public interface MsgCenterCallback {
        /**
         * 连接消息中心服务器消息回调函数
         * @param connect 是否连接成功
         * @param ip        连接的server的ip
         * @param port      连接的server的端口
         * @param code      连接错误码
         * @param duration  连接用时
         */
        void onConnect(boolean connect, String ip, int port, int code, long duration);
    }
}
