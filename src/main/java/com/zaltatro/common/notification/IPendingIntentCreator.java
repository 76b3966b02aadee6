package com.zaltatro.common.notification;

/**
 * A maker of the pending intents a notification's actions fire (ktv.notification.NotificationCreator
 * for the ktv service), registered with the service's message center. No member of it is called
 * yet, so it declares none.
 */
public interface IPendingIntentCreator {
}
