/*
 * A confirm dialog built on XAlertDialog that supplies a body layout holding a checkbox, chooses
 * its outer layout from a remote config value, and exposes that checkbox after the base
 * constructor has set up the views. Each getter first lets SwordProxy answer when
 * SwordSwitches.switches6 is set, and otherwise returns the local value.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class GuideConfirmDialog extends XAlertDialog {

    private CheckBox confirmCheckBox;

    public GuideConfirmDialog(Context context) {
        super(context);
        confirmCheckBox = ((CheckBox) findViewById(R.id.confirm_dialog_cb));
    }

    @Override
    public int getBodyLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    this, 551035714673201L);
            if (proxyResult.isSupported) {
                return ((Integer) (proxyResult.result)).intValue();
            }
        }
        return R.layout.confirm_guide_dialog_body_message;
    }

    @Override
    public int getLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    this, 551031419705904L);
            if (proxyResult.isSupported) {
                return ((Integer) (proxyResult.result)).intValue();
            }
        }
        // 配置值为1时使用父类的布局
        int arrangeType = ConfigManager2.getInstance().getInt(CommonConfigKeys.ktvDaoliangOptionArrangeDirection, 2);
        // When the key is absent the default 2 applies and dialog_layout_x_alert2 is used; only an
        // exact value of 1 falls back to the base dialog's layout.
        return arrangeType == 1 ? super.getLayoutId() : R.layout.dialog_layout_x_alert2;
    }

    @Nullable
    public CheckBox getConfirmCheckBox() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(
                    this, 551040009640498L);
            if (proxyResult.isSupported) {
                return ((CheckBox) (proxyResult.result));
            }
        }
        return confirmCheckBox;
    }
}
