/*
 * A PopupDialog built from a layout (comm_widget_dialog by default) that has a title, a cancel
 * button and an optional close button, and that relays show and dismiss events to an
 * OnDialogChangeListener. The constructor drops the window title before setting content, then
 * initViews looks up views and wires cancel and close to forceDismiss. onPreShow reports onShow,
 * and setDismissState reports onDismiss and onStateChanged. toggle does nothing while the host
 * Activity is finishing, and otherwise hides the ok divider before toggling.
 */
package com.zaltatro.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGBottomDialog extends PopupDialog {
    protected Context context;
    private OnDialogChangeListener changeListener;
    private View cancelButton;
    private View okDivider;
    private Button okButton;
    private TextView titleView;
    private LinearLayout centerView, titleLayout,closeButton;

    public KGBottomDialog(Context context, OnDialogChangeListener changeListener) {
        this(context, R.layout.comm_widget_dialog, changeListener);
    }

    @Override
    public void setTitle(int titleId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(titleId, this, 547200308820532L).isSupported) {
            // The resource text goes through the CharSequence overload to setTitleText, so an
            // empty string leaves the title unchanged.
            setTitle(context.getText(titleId));
        }
    }

    public KGBottomDialog(Context context, int layoutId, OnDialogChangeListener changeListener) {
        super(context);
        this.context = context;
        this.changeListener = changeListener;
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layoutId);
        initViews();
    }

    @Override
    public void setTitle(CharSequence sequence) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sequence, this, 547213193722423L).isSupported) {
            // String.valueOf turns a null sequence into the four-letter text "null", which is not
            // empty and so is shown.
            setTitleText(String.valueOf(sequence));
        }
    }

    private void initViews() {
        centerView = (LinearLayout) findViewById(R.id.center_view);
        cancelButton = findViewById(R.id.btn_cancel);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);
        // btn_cancel gets its listener with no null check, so any layout passed in must contain
        // it; the close button below is optional.
        cancelButton.setOnClickListener(new View.OnClickListener() { //点击取消按钮
            @Override
            public void onClick(View v) {
                forceDismiss();
            }
        });
        okButton = (Button) findViewById(R.id.btn_ok);
        // toggle uses this divider without a null check, so custom layouts need kg_btn_ok_divider
        // as well.
        okDivider = (View) findViewById(R.id.kg_btn_ok_divider);
        closeButton = (LinearLayout) findViewById(R.id.common_dialog_title_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceDismiss();
                }
            });
        }
    }

    /**
     * 获取Dialog标题栏容器
     */
    public LinearLayout getTitleLayout() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 547303388037172L);
            if (proxy.isSupported) {
                return (LinearLayout) proxy.result;
            }
        }
        return this.titleLayout;
    }

    public void setTitleText(String message) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(message, this, 547204603787829L).isSupported) {
            // Null or empty text leaves the current title as it was rather than clearing it.
            if (!TextUtils.isEmpty(message)) {
                titleView.setText(message);
            }
        }
    }

    @Override
    public boolean matchPadEnable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 547178833983543L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return true;
    }

    @Override
    public void forceDismiss() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 547187423918641L).isSupported) {
            super.forceDismiss();
        }
    }

    @Override
    public void onPreDismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547264733330995L).isSupported) {
            return;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setDismissState(boolean isDismiss) {
        // Both callbacks fire on every call, whether isDismiss is true or false, so onDismiss also
        // runs when the state changes to shown.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(isDismiss, this, 547269028298292L).isSupported) {
            super.setDismissState(isDismiss);
            if (changeListener != null) {
                changeListener.onDismiss(); //触发onDismiss方法
                changeListener.onStateChanged(isDismiss);
            }
        }
    }

    @Override
    public void onPreShow() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 547260438363698L).isSupported) {
            if (changeListener != null) {
                changeListener.onShow();
            }
        }
    }

    @Override
    public void toggle() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 547183128951344L).isSupported) {
            // Only Activity contexts are checked; a finishing Activity makes this return without
            // toggling.
            if (context instanceof Activity) {
                //判断当前页面是否正在结束
                if (((Activity) context).isFinishing())
                    return;
            }
            okDivider.setVisibility(View.GONE);
            super.toggle();
        }
    }

    /**
     * Callers get onShow before showing, and for dismiss state the deprecated onDismiss followed
     * by onStateChanged.
     */
    public interface OnDialogChangeListener {
        void onShow();

        @Deprecated
        void onDismiss();

        void onStateChanged(boolean isDismiss);
    }
}
