/*
 * Shows a toast when the material picker's selection count falls below a minimum or goes over a
 * limit. The message names the unit that matches the picker's current selection mode.
 */
package material.selection.hint;

import android.content.Context;

import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;

import com.zaltatro.common.utils.ToastUtil;

import materialpicker.PickerOptions;

public class OverLimitToast implements OverLimitCallback {

    private String getUnitName() {
        int i = PickerOptions.getInstance().getSelectionMode();
        String name;
        // Mode 2 gives a video unit, mode 1 a photo unit, and any other value a generic material
        // unit; for example, onOverLimit with a limit of 9 in mode 1 shows "最多选择9张照片".
        if (2 == i)
            name = "个视频";
        else if (1 == i)
            name = "张照片";
        else
            name = "个素材";
        return name;
    }

    @Override
    public void onBelowMinCount(Context context, int limit) {
        ToastUtil.show(context, "至少选择" + limit + getUnitName());
    }

    @Override
    public void onOverLimit(Context context, int limit) {
        ToastUtil.show(context, "最多选择" + limit + getUnitName());
    }
}
