/*
 * Declares a callback type with no methods, so implementing it requires nothing.
 */
package com.zaltatro.common.userCenter;

public interface OnDelCallback {
}
