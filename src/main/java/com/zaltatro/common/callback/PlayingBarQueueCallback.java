/*
 * Callback interface that declares no methods, so implementers need supply nothing.
 */
package com.zaltatro.common.callback;

public interface PlayingBarQueueCallback {
}
