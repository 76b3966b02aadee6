package com.zaltatro.common.push;

import com.zaltatro.common.push.entity.PushMessage;

import java.util.List;

/**
 * Told by PushManager (on its listener executor) how the real-time push connection goes and which
 * messages it delivers for the current user. Registered through MessagePusher.registerRealTimePush.
 */
public interface IRealTimePushListener {
    /** The connection was closed, with the close code and message. */
    void onClosed(int code, String message);

    void onConnecting();

    void onConnected();

    void onReconnecting();

    /** The connection state changed (PushManager passes -1 before a connect or fail report). */
    void onStateChanged(int state);

    /** The real-time push failed into state; flag is the failure's flag as PushManager reports it. */
    void onFailState(int state, boolean flag);

    /** New messages of a batch for userId; type is the batch's type. */
    void onPushMessage(List<PushMessage> messages, long userId, int type);
}
