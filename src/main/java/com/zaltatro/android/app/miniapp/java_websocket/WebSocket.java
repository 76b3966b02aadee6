/*
 * Declares no methods, so it serves only as a type to refer to.
 */
package com.zaltatro.android.app.miniapp.java_websocket;

public interface WebSocket {

}
