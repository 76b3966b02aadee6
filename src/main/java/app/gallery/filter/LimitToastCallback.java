/*
 * Tells the user when a photo selection breaks a count limit by showing a toast through
 * ToastHelper, with the limit number inserted into a fixed message. Each callback first offers the
 * call to SwordProxy and shows nothing itself when the proxy reports it as supported.
 */
package app.gallery.filter;

import android.app.Activity;

import com.zaltatro.android.gallery.callbacks.OverLimitCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.gallery.media.ToastHelper;

/**
 * 当选择的照片数量不足或超过上限时，显示 Toast 提示
 */
public class LimitToastCallback implements OverLimitCallback {

    @Override
    public void onBelowMinCount(Activity activity, int minCount) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(activity, Integer.valueOf(minCount), this, 583406883665458L).isSupported) {
            return;
        }
        // The count is joined into the text as it is, so a minCount of 3 puts 3 into the message.
        ToastHelper.showToast(activity, "至少选择" + minCount + "张照片");
    }

    @Override
    public void onOverLimit(Activity activity, int maxCount) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(activity, Integer.valueOf(maxCount), this, 583402588698161L).isSupported) {
            return;
        }
        ToastHelper.showToast(activity, "最多选择" + maxCount + "张照片");
    }
}
