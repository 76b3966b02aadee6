/*
 * Extends Handshakedata with no added members, the same as ClientHandshake.
 */
package com.zaltatro.android.app.miniapp.java_websocket.handshake;

public interface ServerHandshake extends Handshakedata {

}
