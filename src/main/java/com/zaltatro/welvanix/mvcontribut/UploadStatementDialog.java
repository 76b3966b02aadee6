/*
 * Shows a bottom sheet with two mutually exclusive options, whose selection is kept in state as 1
 * for the first and 0 for the second. Tapping an option restyles both rows, sets state, records a
 * statistic and calls onConfirmClicked. That method passes the state to OnStateChangeListener,
 * sends a KGCC statistic, and dismisses unless showConfirm is set. When showConfirm is set, the
 * visible confirm button calls onConfirm and dismisses, but only for state 0 or 1 and only with a
 * listener. Any touch that reaches onTouchEvent dismisses the dialog.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.common.widget.CommonCornerLinearLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.CircleImageView;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import svres.DrawableRes2;
import svres.ModuleLayoutRes;
import svres.ResIds;

public class UploadStatementDialog extends ControlDialog implements View.OnClickListener {
    private Context context;
    private CircleImageView firstAvatar;
    private ImageView firstCheck;
    private View firstOption;
    /**
     * Starts at the caller's value: 1 or 0 preselects a row, while any other value leaves both
     * rows unselected and keeps the confirm button from acting until an option is tapped.
     */
    private int state;
    /**
     * Decides whether the confirm button is made visible and whether an option tap leaves the
     * dialog open.
     */
    private boolean showConfirm;
    private CommonCornerLinearLayout cornerHelper;
    private TextView confirmButton;
    private View secondOption;
    private CircleImageView secondAvatar;
    private ImageView secondCheck;
    private OnStateChangeListener stateListener;

    public UploadStatementDialog(Context context, int state, boolean showConfirm, OnStateChangeListener listener) {
        super(context, R.style.BottomDialogTheme, new DialogInfoBean("D-154"));
        this.showConfirm = showConfirm;
        this.context = context;
        this.state = state;
        this.stateListener = listener;
        // The window is configured before the content view is set, and the views are bound only
        // after setContentView.
        configWindow(context);
        setContentView(ModuleLayoutRes.upload_statement_dialog);
        initViews();
    }

    private void initViews() {
        this.cornerHelper = findViewById(ResIds.statement_container);
        this.cornerHelper.setBackgroundColor(-1);
        this.cornerHelper.setShowRoundCorner(true);
        this.confirmButton = findViewById(ResIds.statement_confirm);
        this.confirmButton.setOnClickListener(this);
        // Visibility is set only when confirm is wanted; otherwise the button keeps whatever
        // visibility the layout gives it.
        if (this.showConfirm) {
            this.confirmButton.setVisibility(0);
        }
        this.firstOption = findViewById(ResIds.statement_first_option);
        this.secondOption = findViewById(ResIds.statement_second_option);
        this.firstOption.setOnClickListener(this);
        this.secondOption.setOnClickListener(this);
        this.firstAvatar = (CircleImageView) findViewById(ResIds.statement_first_avatar);
        this.secondAvatar = (CircleImageView) findViewById(ResIds.statement_second_avatar);
        this.firstCheck = (ImageView) findViewById(ResIds.statement_first_check);
        this.secondCheck = (ImageView) findViewById(ResIds.statement_second_check);
        // Preselects the row matching the initial state; other values style neither row.
        if (this.state == 1) {
            selectFirst();
        } else if (this.state == 0) {
            selectSecond();
        }
    }

    /**
     * Runs after each option tap, not from the confirm button. It reports state, which the caller
     * has already updated.
     */
    private void onConfirmClicked() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117896852495889L).isSupported) {
            return;
        }
        if (this.stateListener != null) {
            // The listener receives 1 or 0 before the statistic, which maps state 1 to 1 and state
            // 0 to 2.
            this.stateListener.onStateChanged(this.state);
        }
        if (this.state == 1) {
            KGCCUploadStatistics.clickUploadOriginalDialog(1);
        } else if (this.state == 0) {
            KGCCUploadStatistics.clickUploadOriginalDialog(2);
        }
        // The confirm background changes even when the button is not shown.
        this.confirmButton.setBackgroundResource(DrawableRes2.statement_confirm_bg);
        // Without a confirm button, the option tap itself completes the choice and closes the
        // dialog.
        if (!this.showConfirm) {
            dismiss();
        }
    }

    private void selectSecond() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 117888262560791L).isSupported) {
            // The unselected avatar gets a 1.5 dp border and the normal images, the selected one
            // has no border, and the check marks switch between GONE (8) and VISIBLE (0);
            // selectFirst mirrors this.
            this.firstOption.setBackgroundResource(DrawableRes2.option_normal_bg);
            this.firstAvatar.setImageResource(DrawableRes2.avatar_normal);
            this.firstAvatar.setBorderColor(Color.parseColor("#4C556677"));
            this.firstAvatar.setBorderWidth(SystemUtils.dipToPx(1.5f));
            this.secondOption.setBackgroundResource(DrawableRes2.option_selected_bg);
            this.secondAvatar.setImageResource(DrawableRes2.avatar_selected);
            this.secondAvatar.setBorderColor(0);
            this.secondAvatar.setBorderWidth(0);
            this.firstCheck.setVisibility(8);
            this.secondCheck.setVisibility(0);
        }
    }

    private void selectFirst() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 117892557528592L).isSupported) {
            this.firstOption.setBackgroundResource(DrawableRes2.option_selected_bg);
            this.firstAvatar.setImageResource(DrawableRes2.avatar_selected);
            this.firstAvatar.setBorderColor(0);
            this.firstAvatar.setBorderWidth(0);
            this.secondOption.setBackgroundResource(DrawableRes2.option_normal_bg);
            this.secondAvatar.setImageResource(DrawableRes2.avatar_normal);
            this.secondAvatar.setBorderColor(Color.parseColor("#4C556677"));
            this.secondAvatar.setBorderWidth(SystemUtils.dipToPx(1.5f));
            this.firstCheck.setVisibility(0);
            this.secondCheck.setVisibility(8);
        }
    }

    public void configWindow(Context context) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(context, this, 117879672626197L).isSupported) {
            // Same sheet sizing as the privacy dialog: no decor padding, full display width,
            // WRAP_CONTENT height and bottom gravity (80).
            int width = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = -2;
            window.setAttributes(attributes);
            window.setGravity(80);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Acts only for state 1 or 0 and only when a listener is set; otherwise a confirm tap
            // falls through without dismissing.
            if (view.getId() == ResIds.statement_confirm && (this.state == 1 || this.state == 0)) {
                if (this.stateListener != null) {
                    this.stateListener.onConfirm();
                    dismiss();
                    sendStatistic(1);
                }
            }
            if (view.getId() == ResIds.statement_first_option) {
                selectFirst();
                // state is set after restyling and before onConfirmClicked, so the listener and
                // the statistic see the new choice.
                this.state = 1;
                sendStatistic(1);
                onConfirmClicked();
            } else if (view.getId() == ResIds.statement_second_option) {
                selectSecond();
                this.state = 0;
                sendStatistic(1);
                onConfirmClicked();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 117883967593494L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Dismisses on any touch event passed to the dialog's onTouchEvent, then still lets the
        // base class handle it.
        dismiss();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void show() {
        // Only delegates; unlike the privacy dialog, nothing is refreshed on show.
        super.show();
    }

    /**
     * onStateChanged receives 1 or 0 after each option tap, and onConfirm comes from the confirm
     * button.
     */
    public interface OnStateChangeListener {
        void onConfirm();

        void onStateChanged(int i);
    }
}
