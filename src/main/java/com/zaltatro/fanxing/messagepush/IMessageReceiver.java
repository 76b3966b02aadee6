package com.zaltatro.fanxing.messagepush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Receiver of the messages a push channel delivers (app.push.MiPushReceiver for Xiaomi push):
 * a notification message shown by the system, a pass-through message handed to the app, and a
 * click on a shown notification.
 */
public interface IMessageReceiver {

    /** A notification message arrived and is being shown by the push channel. */
    void onNotificationMessageArrived(Context context, MiPushMessage message);

    /** A pass-through (silent) message arrived for the app to handle. */
    void onReceivePassThroughMessage(Context context, MiPushMessage message);

    /** The user clicked a notification the push channel showed. */
    void onNotificationMessageClicked(Context context, MiPushMessage message);
}
