package com.zaltatro.common.notify.listener;

/**
 * Handler of a notification click: NotificationHelper builds the class named in the click intent
 * (it must implement this) and keeps it per class name (NotifClickHandler).
 */
public interface OnNotifClickListener {
}
