/*
 * Declares no members, so it only works as a type name.
 */
package com.zaltatro.android.app.miniapp.java_websocket.client;

public interface DnsResolver {
}
