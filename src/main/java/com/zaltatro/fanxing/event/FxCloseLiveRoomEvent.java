package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted on the EventBus to ask an open live room to close (MsgGlobalDialogManager posts it before
 * a push message's jump).
 */
public class FxCloseLiveRoomEvent implements BaseEvent {
}
