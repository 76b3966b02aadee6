package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

/**
 * 作品：隐私设置
 */
public interface OpusPublicPrivateProtocol$Callback extends ProtocolCallback<Boolean> {
}
