/*
 * Styles a MessageDialog with fixed text sizes and colours, turns off skin change, returns a fixed
 * window padding, and wraps click listeners so that button clicks record a statistic before being
 * forwarded. The style is applied in the constructor after super, once the base dialog's title and
 * button views exist.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.content.Context;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;
import util.DisplayUtils2;

public class StyledPopDialog extends MessageDialog {
    public StyledPopDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 116260469931540L).isSupported) {
            // Title and buttons use 16, the message uses 14, and the negative and positive buttons
            // get different fixed colours. Skin change is turned off with a fixed background
            // drawable.
            setTitleOrBtnSize(16.0f);
            getTitleView().setTextColor(-16777216);
            setMessageTextSize(14.0f);
            getNegativeBtn().setTextColor(-8288108);
            getPositiveBtn().setTextColor(-16733697);
            setSupportSkinChange(false, R.drawable.base_pop_dialog_backgroung);
        }
    }

    @Override
    public int getConfigWindowPadding(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 116269059866134L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return DisplayUtils2.dip(47.5f);
    }

    @Override
    public void setOnDialogClickListener(final OnPopDialogClickListener listener) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(listener, this, 116264764898837L).isSupported) {
            // The listener must be non-null, because the wrapper calls it without a check.
            // Negative clicks record 2 and positive clicks record 1 before forwarding; option
            // clicks are forwarded without a statistic.
            super.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 118141665635346L).isSupported) {
                        StyledPopDialog.this.sendStatistic(2);
                        listener.onNegativeClick();
                    }
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(optionRow, this, 118137370668049L).isSupported) {
                        listener.onOptionClick(optionRow);
                    }
                }

                @Override
                public void onPositiveClick() {
                    // This handler has no proxy check, unlike the other two, so it always records
                    // 1 and forwards.
                    StyledPopDialog.this.sendStatistic(1);
                    listener.onPositiveClick();
                }
            });
        }
    }
}
