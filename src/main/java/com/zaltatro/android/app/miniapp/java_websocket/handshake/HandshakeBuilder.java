/*
 * Extends Handshakedata without declaring any methods of its own.
 */
package com.zaltatro.android.app.miniapp.java_websocket.handshake;

public interface HandshakeBuilder extends Handshakedata {

}
