/*
 * Wraps one native channel identified by a cmd. The constructor builds the native sender for a
 * center's native context, send and sendWithHead push bytes through it, and messages coming from
 * the native side reach the stored MsgCallback. This object owns the native pointer: close
 * detaches it from a center, release frees it and sets it to 0, and MsgCenter.closeSender calls
 * them in that order. The static block loads the shared libraries through MsgCenter before this
 * class's native init runs.
 */
package com.zaltatro.fanxing.msgcenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * MsgSender 封装将cmd作为标记的上下行通信jni，打开用于接收协议信息的通道并接收消息
 */
public class MsgSender {
    /**
     * May be null; nativeCallback then drops incoming messages.
     */
    private MsgCallback mCallback;
    private int mCMD;
    /**
     * Handle returned by native_construct and set to 0 by release; every native call here passes
     * it as it stands.
     */
    private long mNativePtr;

    private native void native_close(long nativePtr, long nativeContext);

    private static native long native_getMobileUptime();

    private static native boolean native_init();

    private native void native_release(long nativePtr);

    private native boolean native_send(long nativePtr, byte[] bArr);

    private native boolean native_sendWithHead(long nativePtr, byte[] bArr, byte[] bArr2);

    private native long native_construct(int cmd, long nativeContext);

    /**
     * 关闭协议包的MsgSender
     * @param nativeContext mMsgCenter的消息中心nativeContext
     */
    public void close(long nativeContext) {
       if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(nativeContext, this, 647427665597500L).isSupported) {
            return;
        }
        native_close(this.mNativePtr, nativeContext);
    }

    public int getSenderId() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy0Arg(this, 647414780695609L);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        // Returns the cmd given at construction, which MsgCenter also uses as this sender's map
        // key.
        return this.mCMD;
    }

    public static long getMobileUptime() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 647440550499391L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Static, so it needs neither a sender nor a native pointer.
        return native_getMobileUptime();
    }

    /**
     * 注销sender
     */
    public void release() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647431960564797L).isSupported) {
            return;
        }
        native_release(this.mNativePtr);
        // Setting the pointer to 0 marks the sender released; a send after this passes 0 to native
        // code.
        this.mNativePtr = 0;
    }

    /**
     * 发送消息
     * @param data data 消息数据
     * @return 是否发送成功
     */
    public boolean send(byte[] data) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy1Arg(data, this, 647419075662906L);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // The result comes straight from native code; false means the data was not sent.
        return native_send(this.mNativePtr, data);
    }

    /**
     * 推送/发送协议
     *
     * @param head header头
     * @param data body数据
     * @return true是否推送成功
     */
    public boolean sendWithHead(byte[] head, byte[] data) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxy2Arg(head, data, this, 647423370630203L);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // Head and body go to native code as separate arrays instead of being joined in Java.
        return native_sendWithHead(this.mNativePtr, head, data);
    }

    public MsgSender(long nativeContext, int cmd, MsgCallback callback) {
        this.mCMD = cmd;
        this.mCallback = callback;
        // A nativeContext of 0 is not checked here; MsgCenter.createSender returns null before
        // reaching this in that case.
        this.mNativePtr = native_construct(cmd, nativeContext);
    }

    /**
     * nativeCallback 中转C层的msgCenter的消息到callback
     * @param msgType    消息类型 MsgCenter.MSGTYPE_STATUS ; MsgCenter.MSGTYPE_DATA; MsgCenter.MSGTYPE_ERROR
     * @param status     msgType为 MsgCenter.MSGTYPE_STATUS 时代表是否连接成功 MsgCenter.MsgCenterStatus_connected；MsgCenter.MsgCenterStatus_connecting
     * @param data       消息内容
     * @param msgExternData 消息其它信息
     */
    private void nativeCallback(int msgType, int status, byte[] data, MsgExternData msgExternData) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy4Arg(msgType, status, data, msgExternData, this, 647436255532094L).isSupported) {
            return;
        }
        // Reads the callback into a local before the null test, then passes all four arguments on
        // unchanged.
        MsgCallback callback = this.mCallback;
        if (callback != null) {
            callback.onMessageCallback(msgType, status, data, msgExternData);
        }
    }

    // 静态初始化代码块
    static {
        // MsgCenter.loadLibs runs first so the libraries are present before this class's
        // native_init; it returns at once if they are already loaded.
        MsgCenter.loadLibs();
        native_init();
    }

    /**
     * 接收msgcenter消息的回调函数
     */
    public interface MsgCallback {
        /**
         * 接收msgcenter消息的回调函数
         * @param msgType    消息类型 MsgCenter.MSGTYPE_STATUS ; MsgCenter.MSGTYPE_DATA; MsgCenter.MSGTYPE_ERROR
         * @param status     msgType为 MsgCenter.MSGTYPE_STATUS 时代表是否连接成功 MsgCenter.MsgCenterStatus_connected；MsgCenter.MsgCenterStatus_connecting
         * @param data       消息内容
         * @param externData 消息其它信息
         */
        void onMessageCallback(int msgType, int status, byte[] data, MsgExternData externData);
    }
}
