/*
 * Empty interface: it declares no methods, so implementers owe nothing.
 */
package com.zaltatro.android.app.msgchat;

public interface NotificationListener {
}
