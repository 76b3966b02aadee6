/*
 * An empty interface, and any class can implement it without code.
 */
package com.zaltatro.android.app.miniapp.java_websocket.extensions;

public interface IExtension {

}
