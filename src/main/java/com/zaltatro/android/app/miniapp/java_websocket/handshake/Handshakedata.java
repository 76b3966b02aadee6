/*
 * Root of the handshake interfaces here, and it declares no methods.
 */
package com.zaltatro.android.app.miniapp.java_websocket.handshake;

public interface Handshakedata {


}
