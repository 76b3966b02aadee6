/*
 * An empty interface that implementers satisfy without writing any method.
 */
package com.zaltatro.android.app.miniapp.java_websocket;

public interface WebSocketListener {
}
