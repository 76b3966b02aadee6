package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted on the EventBus when the user's login state changes; what tells the kind (1 or 2), and the
 * comment pages reload their list and the input's avatar on either. Nothing in this tree posts it yet.
 */
public class LoginEvent implements BaseEvent {
    public final int what;

    public LoginEvent(int what) {
        this.what = what;
    }
}
