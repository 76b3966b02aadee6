/*
 * Shows toast messages when a picker selection falls below its minimum or exceeds its maximum
 * count. The below-minimum message takes its unit from the PickerOptions selection mode, while the
 * over-limit message always counts videos. Both calls hand off to SwordProxy when switches2 is set
 * and the proxy reports support.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import materialpicker.PickerOptions;
import com.zaltatro.common.utils.ToastUtil;

public class OverLimitMessageCallback implements OverLimitCallback {

    @Override
    public void onBelowMinCount(Context context, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int minSize) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(context, Integer.valueOf(minSize), this, 117965571973649L).isSupported) {
            // Example: minSize 3 in selection mode 1 shows "至少选择3张照片" (select at least 3 photos).
            ToastUtil.showToast(context, "至少选择" + minSize + getUnitSuffix());
        }
    }

    @Override
    public void onOverLimit(Context context, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int maxSize) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(context, Integer.valueOf(maxSize), this, 117961277006352L).isSupported) {
            // The wording is fixed to a video count with the "条" unit, whatever the selection mode
            // is.
            ToastUtil.showToast(context, "视频数量不得超过" + maxSize + "条");
        }
    }

    private String getUnitSuffix() {
        int selectionMode;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 117969866940946L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Mode 2 gives videos, mode 1 gives photos, and any other mode falls back to the generic
        // "个素材" (materials).
        selectionMode = PickerOptions.getInstance().getSelectionMode();
        if (selectionMode == 2) {
            return "个视频";
        }
        if (selectionMode == 1) {
            return "张照片";
        }
        return "个素材";
    }
}
