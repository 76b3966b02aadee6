/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.zaltatro.android.msgcenter.protocol;

public interface FollowSingProtocol$ICallback {
}
