/*
 * Shows a non-cancelable dialog that asks the user to choose young mode or confirm they are an
 * adult. The constructor clears YoungModeManager's pending-tip flag and wires the views. show
 * records the show time and saves it with the login registration timestamp, but only for a
 * positive dialogType. Each click sends a statistic, a usage report keyed by dialogType and
 * showTime, and a trace event. Only the confirm choice calls the listener.
 */
package com.zaltatro.android.app;

import app.stats.EasyTraceReporter;
import app.model12.ThirdAuthInfo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.youngmode.YoungModePrefs;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 青少年模式开启的提示弹窗
 */
public class YoungModeTipDialog extends ControlDialog implements View.OnClickListener {
    private TextView jumpButton;
    private KGTransButton finishButton;
    private ImageView dialogIcon;
    private ImageView cancelIcon;
    /**
     * Set in show only when dialogType is positive. Click reports pass it unchanged, so it is 0
     * when no time was recorded.
     */
    private long showTime;
    private boolean hasClicked;
    private final OnDialogClickListener clickListener;

    private int dialogType;


    public YoungModeTipDialog(Context context,
                              OnDialogClickListener clickListener) {
        // Registered with dialog info D-27. Back presses and outside touches cannot close it, so
        // only the three click targets dismiss it.
        super(context, R.style.PopDialogTheme, new DialogInfoBean("D-27"));
        this.clickListener = clickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The pending flag is cleared when the dialog is built, not when it is shown.
        YoungModeManager.setTipPending(false);
        setContentView(com.zaltatro.android.R.layout.yong_mode_tip_dialog_layout);
        initViews();
    }

    @Override
    public boolean needCheckShowFromQueue() {
        if (SwordSwitches.switches1 != null) {
            // Returns false unless the proxy supplies its own Boolean result.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 101687647215115L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    private void initViews() {
        dialogIcon = findViewById(com.zaltatro.android.R.ViewIdResources.dialog_icon);
        finishButton = findViewById(com.zaltatro.android.R.ViewIdResources.dialog_finish_btn);
        jumpButton = findViewById(com.zaltatro.android.R.ViewIdResources.jump_to_young_mode_btn);
        cancelIcon = findViewById(com.zaltatro.android.R.ViewIdResources.dialog_cancel);
        // Each compound drawable is mutated before its SRC_IN tint with the skin widget color is
        // applied. The filter then stays on this button's copy and does not change shared drawable
        // state.
        Drawable[] compoundDrawables = jumpButton.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(
                        getContext().getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
            }
        }
        jumpButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        updateIcon();
    }

    public void updateIcon() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101691942182412L).isSupported) {
            return;
        }
        dialogIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.young_mode_open_state));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and the finish button count as the same adult answer: statistic 2, usage
        // result 1, then dismiss.
        if (id == com.zaltatro.android.R.ViewIdResources.dialog_cancel || id == com.zaltatro.android.R.ViewIdResources.dialog_finish_btn) {
            sendStatistic(2);
            hasClicked = true;
            YoungModeManager.reportYoungModeUsage(dialogType, showTime, 1);
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.YOUNG_MODE_TIP_CLICK).setSvar1(YoungModeManager.getModeLabel(dialogType)).setSvar2("我是成年人"));

            dismiss();
        } else if (id == com.zaltatro.android.R.ViewIdResources.jump_to_young_mode_btn) {
            sendStatistic(1);
            hasClicked = true;
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.YOUNG_MODE_TIP_CLICK).setSvar1(YoungModeManager.getModeLabel(dialogType)).setSvar2("开启青少年模式"));
            YoungModeManager.reportYoungModeUsage(dialogType, showTime, 2);
            if (clickListener != null) {
                clickListener.onConfirm();
            }
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Show time and the popup record are saved only for a positive type. registrationTime
        // stays 0 when there is no login info.
        if (dialogType > 0) {
            showTime = System.currentTimeMillis();

            long registrationTime = 0;
            ThirdAuthInfo thirdAuthInfo = LoginHelper.getInstance().getLoginInfo();
            if (thirdAuthInfo != null) {
                registrationTime = thirdAuthInfo.timestamp;
            }

            YoungModePrefs.getInstance().saveTeenagerPopupShow(showTime, registrationTime, dialogType);
        }

        // The young mode flag and the tip time are saved on every show, whatever the dialog type.
        YoungModeManager.isYoungModeFlagSet = true;

        YoungModePrefs.getInstance().saveTipsDialogTime();
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.YOUNG_MODE_TIP_SHOW).setSvar1(YoungModeManager.getModeLabel(dialogType)));
    }


    public interface OnDialogClickListener {
        void onConfirm();
    }


}
