package com.zaltatro.android.welberex.callback;

/**
 * 想要接收解复用给听友房模块建立长连接直连的消息(系统消息/会话消息)，请实现
 */
public interface WelbeRexSysMsgPushCallback {
}
