package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted on the EventBus when the user bound (or rebound) a mobile number successfully.
 */
public class FxBindMobileSuccessEvent implements BaseEvent {
}
