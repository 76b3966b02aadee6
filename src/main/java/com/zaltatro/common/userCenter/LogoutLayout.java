/*
 * A linear layout whose click handler opens a logout confirmation dialog. Confirming removes the
 * saved user token and asks the host fragment to log out. The fragment must be given through
 * setCurFragment before a click, because both the logout step and the mini-app message go through
 * it. The dialog is created once and reused; its text and listener are set again on every click,
 * and it is dismissed when the view leaves the window. Mini-app state and the fragment's logout
 * method are both reached by reflection, and exceptions there are caught rather than thrown.
 */
package com.zaltatro.common.userCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.miniapp.main.hostmgr.MiniAppProcessManager;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

import app.dialog3.MessageDialog;
import app.stats.EasyTraceReporter;

public class LogoutLayout extends LinearLayout implements View.OnClickListener {

    /**
     * This fragment receives handleLogout. While it is null, confirming the dialog only closes it.
     */
    private Fragment curFragment;

    public LogoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void logout() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 486512421559850L).isSupported)
                return;
        }
        // The token is removed before handleLogout runs, so it stays removed even if the
        // reflective call then fails.
        if (curFragment != null) {
            LoginHelper.getInstance().removeUserToken(CommonSettingPrefs.getInstance().getUserToken());
            try {
                // The class is looked up by name, so a missing class or method shows up only as
                // the reported exception. invoke also throws if curFragment is not an instance of
                // that class.
                Class<?> mainFragmentClazz = Class.forName("com.zaltatro.android.userCenter.UserInfosMainFragment");
                Method logoutMtd = mainFragmentClazz.getMethod("handleLogout");
                logoutMtd.invoke(curFragment);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 486503831625256L).isSupported)
                return;
        }
        super.onFinishInflate();
    }

    private MessageDialog logoutDialog;

    @Override
    public void onClick(View v) {
        // The dialog is built on first click and kept, so later clicks reuse the same instance.
        if (logoutDialog == null) {
            logoutDialog = new MessageDialog(getContext());
        }
        // 如果有已打开的小程序，提示语中添加 小程序退出提示
        boolean miniAppAlive = false;
        // Reflection calls the static isAllAlive. If that or anything else in this block throws,
        // the plain exit tip is shown instead of the combined message.
        try {
            int miniProcessMgr = MiniAppProcessManager.noneValue;
            Method methodIsAllAlive = MiniAppProcessManager.class.getDeclaredMethod("isAllAlive");
            miniAppAlive = (boolean) methodIsAllAlive.invoke(null);
            if (miniAppAlive) {
                logoutDialog.setMessage(curFragment.getString(R.string.exit_account_tip) + curFragment.getString(R.string.mini_app_logout_message));
            } else {
                logoutDialog.setMessageResId(R.string.exit_account_tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logoutDialog.setMessageResId(R.string.exit_account_tip);
        }

        logoutDialog.getMessageView().setGravity(Gravity.CENTER);
        logoutDialog.setTitle(R.string.exit_account_title);
        logoutDialog.setTitleVisible(true);
        logoutDialog.setPositiveHint("退出");
        logoutDialog.setCanceledOnTouchOutside(false);
        // The listener is replaced on every click. Only the positive button logs out, and it then
        // dismisses the dialog and reports the confirm event.
        logoutDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(optionRow, this, 486143054366764L).isSupported)
                        return;
                }

            }

            @Override
            public void onPositiveClick() {
                logout();
                logoutDialog.dismiss();
                EasyTraceReporter.reportSimple(Function2Part1.LOGOUT_DIALOG_CONFIRM);
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy0Arg(this, 486147349334061L).isSupported)
                        return;
                }
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
        EasyTraceReporter.reportSimple(Function2Part1.LOGOUT_DIALOG_SHOW);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing a still-showing dialog here keeps it from staying on screen after its view
        // has gone.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    public void setCurFragment(Fragment curFragment) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(curFragment, this, 486508126592553L).isSupported)
                return;
        }
        this.curFragment = curFragment;
    }
}
