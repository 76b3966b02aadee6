package com.zaltatro.android.welberex.callback;

/**
 * 想要在听友房内接收处理长连接内推送的房间消息和歌曲播放进度推送消息，请实现
 */
public interface WelbeRexRoomMsgPushCallback {
}
