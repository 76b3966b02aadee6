/*
 * Declares no members of its own and only extends KanCallback.
 */
package com.zaltatro.common.base;

public interface KanLiveCallback extends KanCallback {

}
