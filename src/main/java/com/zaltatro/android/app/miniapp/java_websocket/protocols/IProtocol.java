/*
 * Declares no methods, so implementing it requires no code.
 */
package com.zaltatro.android.app.miniapp.java_websocket.protocols;

public interface IProtocol {

}
