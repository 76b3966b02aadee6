/*
 * Hosts a single password or limit dialog in an otherwise empty activity and finishes the activity
 * once that dialog is dismissed. go() starts it with an int type extra, unless
 * YoungModeInputPwdDialog already reports a dialog showing. onCreate reads the type, defaulting to
 * 1, and posts the dialog 200 ms later through ThreadUtils2. Type 3 opens TeenagerLimitDialog,
 * types 1 and 2 open YoungModeInputPwdDialog, and any other value finishes the activity at once.
 * The back key is swallowed at activity level.
 */
package com.zaltatro.android.app.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.TeenagerLimitDialog;
import com.zaltatro.common.youngmode.YoungModeInputPwdDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 青少年模式 - 开启，修改，关闭等需要密码的框
 */
@com.zaltatro.common.base.page.PageInfoAnnotation(id = 472291449)
public class YoungModePasswordActivity extends Activity {

    public static final String TAG = "YoungModePasswordActivity";
    /**
     * The Intent extra key written by go and read by onCreate.
     */
    public static final String TYPE = "type";
    /**
     * Kept so onDestroy can dismiss it; it stays null if the delayed post has not run yet or the
     * type was unsupported.
     */
    private BaseDialog2 dialog;
    private int passwordType;

    private void showPasswordDialog() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262985143347742L).isSupported) {
            return;
        }
        if (passwordType == 3) {
            // “青春守护”模式弹窗
            dialog = new TeenagerLimitDialog(this);
            // Any dismissal of this dialog finishes the activity, which then leads to onDestroy.
            dialog.setOnDismissListener(this::onTypeDialogDismissed);
            dialog.show();
        } else if (passwordType == 1
                || passwordType == 2) {
            // 开启、修改、关闭 青少年模式弹窗
            dialog = new YoungModeInputPwdDialog(this, passwordType, null);
            dialog.setOnDismissListener(this::onPasswordDialogDismissed);
            dialog.show();
        } else {
            // 其他情况不应该打开此 Activity
            finish();
        }
    }

    private void onTypeDialogDismissed(DialogInterface dialog) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dialog, this, 262998028250137L).isSupported) {
            return;
        }
        finish();
    }

    private void onPasswordDialogDismissed(DialogInterface dialog) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dialog, this, 262993733282840L).isSupported) {
            return;
        }
        finish();
    }

    public static void go(Activity activity, int type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(activity, type, null, 262976553413148L).isSupported) {
            return;
        }
        // 如果已经有密码窗口弹出中, 不再执行后续逻辑
        if (YoungModeInputPwdDialog.isDialogShowing()) {
            return;
        }
        Intent intent = new Intent(activity, YoungModePasswordActivity.class);
        intent.putExtra(TYPE, type);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance on top is reused and gets the new
        // Intent through onNewIntent instead of onCreate, so passwordType keeps its earlier value.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 262980848380445L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // A missing extra falls back to 1, one of the two values routed to
        // YoungModeInputPwdDialog.
        passwordType = getIntent().getIntExtra(TYPE, 1);
        // The dialog is built 200 ms after onCreate rather than during it; the dialog field is set
        // only when this runs.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialogDelayed(YoungModePasswordActivity.this);
            }
        }, 200);
    }

    /**
     * A static bridge the delayed Runnable calls to reach the private showPasswordDialog.
     */
    static void showDialogDelayed(YoungModePasswordActivity that) {
        that.showPasswordDialog();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262989438315039L).isSupported) {
            return;
        }
        super.onDestroy();
        // Dismissing here also fires the dismiss listener set in showPasswordDialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK when it reaches the activity, for example during the 200 ms
        // before the dialog appears, so the back key does not close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
