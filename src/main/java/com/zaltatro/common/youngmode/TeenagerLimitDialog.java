/*
 * Shows a dialog once the teenager-mode usage time has run out. Touching outside does not close
 * it, and neither does the back key. The positive button closes it and opens
 * ParentalPatternSettingActivity.
 */
package com.zaltatro.common.youngmode;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.app.setting.ParentalPatternSettingActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;

public class TeenagerLimitDialog extends MessageDialog {

    /**
     * Setup runs in the constructor, so the title, texts and button are already set when the
     * caller receives the instance.
     */
    public TeenagerLimitDialog(Context context) {
        super(context);
        setupDialog();
    }

    private void setupDialog() {
        // When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
        // proxy handles it and the local body is skipped; every method here opens with this guard.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428470232656936L).isSupported) {
            return;
        }
        setButtonMode(1);
        setMessage("未成年人模式开启中，超出设定时间后无法使用任何功能，休息一下吧");
        setTitleVisible(true);
        setTitle("使用时长已达上限");
        setPositiveHint("退出未成年人模式");
        setCanceledOnTouchOutside(false);
        setTitleOrBtnSize(16.0F);
        setMessageTextSize(14.0F);
    }

    @Override
    public void onBackPressed() {
        // Not calling super keeps the dialog open when back is pressed.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428478822591530L).isSupported) {
            return;
        }
        //屏蔽后退键
    }

    @Override
    public void onPositiveBtnClick() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428474527624233L).isSupported) {
            return;
        }
        super.onPositiveBtnClick();
        dismiss();
        Intent intent = new Intent();
        intent.setClass(getContext(), ParentalPatternSettingActivity.class);
        // Tags the launch with KEY_FROM set to WARNING_DIALOG.
        intent.putExtra("KEY_FROM", "WARNING_DIALOG");
        getContext().startActivity(intent);
    }
}
