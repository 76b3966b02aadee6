/*
 * Callback type whose success payload is a LiveFocusRedPoint; it declares no extra methods.
 */
package com.zaltatro.ktv.android.protocol.main;

import com.zaltatro.ktv.android.main.entity.LiveFocusRedPoint;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface GetLiveFocusRedPointProtocol$Callback extends ProtocolCallback<LiveFocusRedPoint> {

}
