/*
 * Callback contract for a quality change: implementers must show and dismiss a progress dialog,
 * while onQualityChanged and onResult default to no work beyond a SwordProxy check, so overriding
 * them is optional.
 */
package com.zaltatro.framework.valrenix.dolby;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IFeeQualityUseInterface {

    void showProgressDialog();

    void dismissProgressDialog();

    @Deprecated
    default void onQualityChanged(boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(success, this, 374327875652642L).isSupported) {
            return;
        }
    }

    default void onResult(boolean success, int start){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(success, start, this, 374332170619939L).isSupported) {
            return;
        }
    }
}
