/*
 * Declares the callback set on the expired dialog: onClickAd receives the button choice and
 * returns a boolean, and close handles closing. The default onDialogShown only consults the proxy
 * and discards the result.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IFreeModeExpiredDialogCall {
    /**
     * @param clickAd 是否点击广告按钮
     */
    boolean onClickAd(boolean clickAd);

    void close();


    default void onDialogShown() {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 380740261920807L).isSupported;
        }
    }
}
