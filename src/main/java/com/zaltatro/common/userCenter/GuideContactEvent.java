package com.zaltatro.common.userCenter;

/**
 * Posted on the default EventBus to ask for the contact guide; source names what led to it
 * (BindMobileSucceedFragment posts "login_success" after a bind that came from a login flow).
 */
public final class GuideContactEvent {
    public final String source;

    public GuideContactEvent(String source) {
        this.source = source;
    }
}
