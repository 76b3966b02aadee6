/*
 * Builds a full-screen dialog with a title, an optional checkbox row and a vertical list of
 * inflated option rows, each tagged with an integer index. The constructor widens the window, sets
 * the layout and then caches views, so bindViews must run after setContentView. One shared click
 * handler routes taps on the close icon, the content area and the option rows. Close reports a
 * negative click, option index 2 may open a jump target or text link taken from configItem, and
 * other indexes go to the registered OnDialogClickListener. Most methods first let SwordProxy take
 * over the call when SwordSwitches.switches5 is set and the proxy reports support.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.belrivik.VipEvent;
import app.belrivik.lormetec.FeeDolbyLimitedUtils;

public class NewDialogFlowDialog extends ControlDialog {
    private TextView titleText;
    private LinearLayout optionArea;
    private TextView flowText;
    private View flowContainer;
    private View extraSpace;
    private CheckBox flowCheckBox;
    private OnDialogClickListener clickListener;
    private TextView flowTitleText;
    /**
     * Supplies the jump type, unified URL, place id and text link for the index-2 option. While it
     * is null, neither hasJumpTarget nor hasTextLink can be true, so index 2 goes to the listener
     * like any other index.
     */
    private NoFlowTips.ConfigItemObject configItem;
    /**
     * When true, option and close taps dismiss the dialog after their callback runs. The backdrop
     * tap dismisses regardless of this flag.
     */
    private boolean dismissOnClick = true;
    /**
     * Runs only on the index-2 jump path, after the jump has been started.
     */
    private Runnable followUpAction;
    private ImageView closeIcon;
    private ImageView iconView;
    /**
     * Shared by the close icon, the content area and every option row. When no listener is set it
     * returns before any statistic or dismissal, so the tap has no effect at all.
     */
    private View.OnClickListener optionClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            if (R.id.flow_tips_dialog_content == v.getId()) {
                // 空白内容不要计数
                // 空白内容不要隐藏dialog
                return;
            }
            if (R.id.flow_tips_dialog_close == v.getId()) {
                // Close and option taps are counted with different codes, 2 and 1, before their
                // callbacks run.
                sendStatistic(2);
                clickListener.onNegativeClick();
            } else {
                sendStatistic(1);
                // Only option rows reach here, because the two other views wired to this handler
                // are filtered out above. addOption stores the Integer tag that is unboxed here.
                int optionIndex = (int) v.getTag();
                // Index 2 is special-cased: if configItem holds a jump type plus URL, or a text
                // link, the tap jumps instead of calling onOptionClick. Example: when rows are
                // added only through addOptionAtEnd, the third row gets index 2.
                if (optionIndex == 2 && (hasJumpTarget() || hasTextLink())) {
                    // Also opens the traffic monthly page, but only when the AB test is on and the
                    // Dolby-limited check passes.
                    if (NoFlowTips.isFreeFlowAbTestEnabled() && FeeDolbyLimitedUtils.isDolbyLimited(null)) {
                        VipEvent.startTrafficMonthlyActivity();
                    }
                    // The jump type and unified URL take priority over the text link when both are
                    // present.
                    if (hasJumpTarget()) {
                        VipEvent.adClickJump(configItem.getJumpType(), configItem.getUnifiedUrl(), configItem.getPlaceConfId(), v);
                    } else {
                        VipJumpUtils.createEntity()
                                .setJumpUrl(configItem.getTextLink())
                                .jump(v.getContext());
                    }
                    if (followUpAction != null) {
                        // 开通按钮的后置操作
                        followUpAction.run();
                    }
                } else {
                    clickListener.onOptionClick(optionIndex);
                }
            }

            if (dismissOnClick) {
                dismiss();
            }
        }
    };

    public NewDialogFlowDialog(Context context, DialogInfoBean config) {
        // The window is widened before the layout is set, and views are looked up only afterwards,
        // because findViewById returns null before setContentView.
        super(context, R.style.PopDialogTheme, config);
        makeFullScreen();
        setContentView(R.layout.comm_dialog_flow_tips);
        bindViews();
    }

    private boolean hasTextLink() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417217418173484L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when configItem exists and has a non-empty text link.
        return configItem != null && !TextUtils.isEmpty(configItem.getTextLink());
    }

    private boolean hasJumpTarget() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 417213123206187L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return configItem != null &&
                !TextUtils.isEmpty(configItem.getJumpType()) &&
                !TextUtils.isEmpty(configItem.getUnifiedUrl());
    }

    /**
     * Inflates one option row and appends it; an empty or null text adds nothing. isAd picks the
     * positive color instead of the grey one. The index becomes the view tag that
     * optionClickHandler reads, so rows with duplicate indexes are indistinguishable to the
     * listener.
     */
    public void addOption(boolean isAd, String option, @IntRange(from = 0) int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(isAd, option, index, this, 417200238304296L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(option)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The row is inflated without a parent, so its match-parent width and wrap-content height
        // are supplied to addView instead.
        View optionContainer = inflater.inflate(R.layout.flow_dialog_option_layout, null);
        TextView textView = optionContainer.findViewById(R.id.flow_dialog_hint);
        textView.setText(option);
        textView.setTextColor(isAd ? getContext().getResources().getColor(R.color.flow_dialog_positive_color) :
                getContext().getResources().getColor(R.color.color_818894));
        optionContainer.setTag(index);
        optionContainer.setOnClickListener(optionClickHandler);
        optionArea.addView(optionContainer, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Removes the decor padding and sets both window dimensions to MATCH_PARENT so the dialog
     * covers the whole screen.
     */
    public void makeFullScreen() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417161583597615L).isSupported) {
            return;
        }
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void bindViews() {
        iconView = findViewById(R.id.flow_tips_dialog_icon);
        titleText = findViewById(R.id.flow_tips_dialog_title);
        optionArea = findViewById(R.id.flow_dialog_option_area);
        flowText = findViewById(R.id.tv_dialog_flow);
        closeIcon = findViewById(R.id.flow_tips_dialog_close);
        closeIcon.setOnClickListener(optionClickHandler);

        extraSpace = findViewById(R.id.extraSpace1);
        findViewById(R.id.flow_tips_dialog_content).setOnClickListener(optionClickHandler);
        // Tapping the backdrop reports a negative click and always dismisses. It sends no
        // statistic and ignores dismissOnClick.
        findViewById(R.id.flow_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onNegativeClick();
                dismiss();
            }
        });
        flowContainer = findViewById(R.id.ll_dialog_flow);
        flowCheckBox = findViewById(R.id.cb_dialog_flow);
        // The whole row toggles the checkbox, which enlarges its tap target.
        flowContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flowCheckBox.toggle();
            }
        });
        flowTitleText = findViewById(R.id.tv_title_dialog_flow);
    }

    /**
     * The spacer is shown exactly when the flow row is hidden, so one of the two always occupies
     * that slot.
     */
    public void setFlowRowVisible(boolean show) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(show, this, 417165878565416L).isSupported) {
            return;
        }
        flowContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        extraSpace.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setFlowText(String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 417178763467307L).isSupported) {
            return;
        }
        flowText.setText(text);
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(title, this, 417170173532713L).isSupported) {
            return;
        }
        titleText.setText(title);
    }

    public void setClickListener(OnDialogClickListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 417191648369198L).isSupported) {
            return;
        }
        this.clickListener = listener;
    }

    /**
     * 添加选项在底部，isPositive为true时使用positive颜色
     */
    public void addOptionAtEnd(boolean isPositive, String option) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(isPositive, option, this, 417195943336495L).isSupported) {
            return;
        }
        // Uses the current row count as the index, so rows added only this way are numbered 0, 1,
        // 2 and so on, in order.
        addOption(isPositive, option, optionArea.getChildCount());
    }

    /**
     * onOptionClick receives the tag of the tapped row. onNegativeClick is called for both the
     * close icon and the backdrop.
     */
    public interface OnDialogClickListener {
        void onOptionClick(int index);

        void onNegativeClick();
    }
}
