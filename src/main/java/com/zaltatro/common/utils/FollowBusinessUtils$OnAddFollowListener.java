/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.zaltatro.common.utils;

public interface FollowBusinessUtils$OnAddFollowListener {
}
