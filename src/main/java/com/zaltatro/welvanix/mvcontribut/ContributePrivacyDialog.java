/*
 * Shows a bottom-anchored, full-width dialog with two privacy rows, public and private, and marks
 * the row that matches env.is_private. The constructor sizes the window first, then inflates the
 * layout and binds the views, so every view lookup comes after setContentView. Each show()
 * re-applies the marks from env. The positive and negative buttons forward to the listener given
 * to setDialogClickListener, record a statistic, refresh the marks and dismiss. The shown code
 * never writes env.is_private; any change to it arrives through the shared env object.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import svres.ModuleLayoutRes;
import svres.ResIds;

public class ContributePrivacyDialog extends ControlDialog implements View.OnClickListener {
    private Context context;
    /**
     * Shared with the caller and read only for is_private: 0 selects the public row, and any other
     * value selects the private row.
     */
    private ContributeEnv env;
    private TextView publicText;
    private TextView privateText;
    private View headerView;
    private View negativeView;
    private View positiveView;
    private View cancelView;
    private View publicMark;
    private View privateMark;
    /**
     * Stays null until setDialogClickListener is called; onClick checks for null, so the buttons
     * still record a statistic and dismiss without a listener.
     */
    private OnPopDialogClickListener clickListener;

    public ContributePrivacyDialog(Context context, ContributeEnv env) {
        super(context, R.style.BottomDialogTheme, new DialogInfoBean("D-155"));
        this.context = context;
        this.env = env;
        // Only window attributes are touched here, so this can run before the content view exists.
        configWindow(context);
        setContentView(ModuleLayoutRes.contribute_privacy_dialog);
        initViews();
    }

    /**
     * Click handling goes only to positive, negative and cancel; the public and private rows and
     * their marks get no listener here, so tapping them changes nothing.
     */
    private void initViews() {
        this.headerView = findViewById(ResIds.privacy_header);
        this.positiveView = findViewById(ResIds.privacy_positive);
        this.privateText = findViewById(ResIds.privacy_private_text);
        this.publicMark = findViewById(ResIds.privacy_public_mark);
        this.negativeView = findViewById(ResIds.privacy_negative);
        this.publicText = findViewById(ResIds.privacy_public_text);
        this.privateMark = findViewById(ResIds.privacy_private_mark);
        this.cancelView = findViewById(ResIds.privacy_cancel);
        this.positiveView.setOnClickListener(this);
        this.negativeView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    /**
     * With is_private 0 the public text gets -16777216 and the public mark is VISIBLE (0), while
     * the private text gets -16733697 and its mark is INVISIBLE (4), which keeps its space. A
     * non-zero value swaps both pairs. The body is skipped when the proxy reports support.
     */
    private void refreshPrivacyState() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 117905442430483L).isSupported) {
            this.privateText.setTextColor(this.env.is_private != 0 ? -16777216 : -16733697);
            this.publicText.setTextColor(this.env.is_private == 0 ? -16777216 : -16733697);
            this.publicMark.setVisibility(this.env.is_private != 0 ? 4 : 0);
            this.privateMark.setVisibility(this.env.is_private == 0 ? 4 : 0);
        }
    }

    /**
     * Clears the decor padding, then sets the width to the full default display width, the height
     * to WRAP_CONTENT (-2) and the gravity to bottom, so the dialog sits as an edge-to-edge bottom
     * sheet.
     */
    public void configWindow(Context context) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(context, this, 117901147463186L).isSupported) {
            int width = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = -2;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Cancel dismisses and reports 2 without calling the listener; the positive and negative
        // branches both report 1.
        if (v == this.cancelView) {
            dismiss();
            sendStatistic(2);
        } else if (v == this.positiveView) {
            if (this.clickListener != null) {
                this.clickListener.onPositiveClick();
            }
            sendStatistic(1);
            // Refreshing after the listener shows any change the listener made to the shared env
            // before the dialog closes.
            refreshPrivacyState();
            dismiss();
        } else if (v == this.negativeView) {
            if (this.clickListener != null) {
                this.clickListener.onNegativeClick();
            }
            sendStatistic(1);
            refreshPrivacyState();
            dismiss();
        }
    }

    public void setDialogClickListener(OnPopDialogClickListener listener) {
        // When the proxy reports support, the assignment is skipped and the earlier listener stays
        // in place.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(listener, this, 117909737397780L).isSupported) {
            this.clickListener = listener;
        }
    }

    @Override
    public void show() {
        // Refreshing after super.show() makes the marks reflect env each time the dialog opens,
        // not just at construction.
        super.show();
        refreshPrivacyState();
    }
}
