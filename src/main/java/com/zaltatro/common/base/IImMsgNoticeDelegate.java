/*
 * Marker interface; it declares no methods.
 */
package com.zaltatro.common.base;

public interface IImMsgNoticeDelegate {
}
