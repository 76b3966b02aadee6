/*
 * Callback type whose success result is a list of EventCommentInfo, with failure handling
 * inherited from ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.event;

import com.zaltatro.dto.sing.event.EventCommentInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.List;

public interface DynamicCommentEventProtocol$Callback
  extends ProtocolCallback<List<EventCommentInfo>>
{
}
