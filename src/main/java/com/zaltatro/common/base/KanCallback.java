package com.zaltatro.common.base;

/**
 * Has no members, so implementing it only tags a type (a callback of the Kan pages; KanLiveCallback
 * extends it), like KanMainCallback.
 */
public interface KanCallback {
}
