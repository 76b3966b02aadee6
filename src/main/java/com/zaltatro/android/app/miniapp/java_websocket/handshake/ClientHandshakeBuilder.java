/*
 * Combines HandshakeBuilder and ClientHandshake into one type and adds no members.
 */
package com.zaltatro.android.app.miniapp.java_websocket.handshake;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {

}
