/*
 * Callback type delivering an EventDynamicInfo on success, with failure handling from
 * ProtocolCallback.
 */
package com.zaltatro.ktv.android.protocol.event;

import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DynamicOpusEventProtocolV14$Callback
  extends ProtocolCallback<EventDynamicInfo>
{}
