/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.zaltatro.common.module.ringtone;

public interface IMVDownloadListener {
}
