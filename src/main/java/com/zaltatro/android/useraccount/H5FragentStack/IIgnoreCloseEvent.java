/*
 * Interface with two methods: one handles a VipPageCloseEvent, the other sets an ignore-close
 * flag.
 */
package com.zaltatro.android.useraccount.H5FragentStack;

import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;

public interface IIgnoreCloseEvent {
    void onHandleWhenCloseEvent(VipPageCloseEvent vipPageCloseEvent);

    void setIgnoreClose(boolean ignoreClose);
}
