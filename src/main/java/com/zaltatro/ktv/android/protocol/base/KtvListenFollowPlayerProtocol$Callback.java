/*
 * Callback type for ListenFollowInfo results; adds no methods.
 */
package com.zaltatro.ktv.android.protocol.base;

import com.zaltatro.ktv.android.protocol.entites.ListenFollowInfo;

public interface KtvListenFollowPlayerProtocol$Callback extends ProtocolCallback<ListenFollowInfo> {
}
