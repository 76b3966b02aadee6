/*
 * Marker interface that declares no members, so implementing it adds no methods.
 */
package com.zaltatro.android.msgcenter.utils;

public interface IKGProtocolForCommon {
}
