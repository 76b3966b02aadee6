/*
 * Declares a callback that receives a String result through ProtocolCallback and adds nothing of
 * its own.
 */
package com.zaltatro.ktv.android.protocol.video;

import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public interface VideoRecordListenProtocol$Callback
  extends ProtocolCallback<String>
{
}
