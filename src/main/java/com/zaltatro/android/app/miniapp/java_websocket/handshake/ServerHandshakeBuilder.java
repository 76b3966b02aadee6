/*
 * Joins HandshakeBuilder and ServerHandshake in one type and declares nothing further.
 */
package com.zaltatro.android.app.miniapp.java_websocket.handshake;

public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {

}
