package com.zaltatro.common.useraccount.event;

import com.zaltatro.common.useraccount.entity.ThirdLoginInfo;

/**
 * Posted when a first login through a third-party account must bind a phone: the first-login pages
 * open the set-or-bind-phone screen with this third-party login info.
 */
public class EventThirdLoginBindPhone {
    private final ThirdLoginInfo thirdLoginInfo;

    public EventThirdLoginBindPhone(ThirdLoginInfo thirdLoginInfo) {
        this.thirdLoginInfo = thirdLoginInfo;
    }

    public ThirdLoginInfo getThirdLoginInfo() {
        return thirdLoginInfo;
    }
}
