/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.zaltatro.common.audiobook.realtime;

public interface IPlayProgressCallback {
}
