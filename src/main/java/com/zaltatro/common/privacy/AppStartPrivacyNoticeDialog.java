/*
 * A non-cancelable privacy notice whose title, body, link targets, disagree label and agree-button
 * colour come from ActionType.config, and whose agree label depends on fullMode. onCreate builds
 * the view, then for each click-span item of the config message marks every occurrence of its
 * target text in the body with a PrivacyLinkSpan, by way of applyLinkSpans, forEachMatch and
 * applyClickSpan. A tap on either button runs the matching action given to the constructor, then
 * dismisses. Most methods first defer to SwordProxy when SwordSwitches.switches1 is set and the
 * proxy reports isSupported.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.function.Consumer;

import privacy.PrivacyClickSpanItem;
import privacy.PrivacyMainMessage;
import resid.LayoutIds;
import resid.StyleIds;
import resid.ViewIds;

class AppStartPrivacyNoticeDialog extends Dialog implements View.OnClickListener {

    private Button agreeButton;
    private TextView disagreeButton;
    private TextView titleView;
    private TextView contentView;
    private PrivacyHeightScrollView scrollView;

    private Activity activity;
    private boolean fullMode;
    private Runnable onAgreeAction;
    private Runnable onDisagreeAction;

    /**
     * fullMode is unboxed here, so it must not be null. Back presses and outside touches are
     * ignored, so only a button closes the dialog.
     */
    public AppStartPrivacyNoticeDialog(@NonNull Activity context, Boolean fullMode, Runnable onAgreeAction, Runnable onDisagreeAction) {
        super(context, StyleIds.dialogStyle);
        this.activity = context;
        this.onAgreeAction = onAgreeAction;
        this.onDisagreeAction = onDisagreeAction;
        this.fullMode = fullMode;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Finds non-overlapping matches, resuming after each one: content "abab" with target "ab"
     * reports (0,2) then (2,4). target must be non-empty, since an empty match would not move the
     * search forward.
     */
    private void forEachMatch(String content, String target, Callback callback) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(content, target, callback, this, 412316866063L).isSupported) {
                return;
            }
        }
        int end;
        for (int offset = content.indexOf(target); offset != -1; offset = content.indexOf(target, end)) {
            end = offset + target.length();
            callback.onMatch(offset, end);
        }
    }

    private void applyClickSpan(SpannableStringBuilder builder, PrivacyClickSpanItem item, int start, int end) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(builder, item, start, end, this, 425201768458L).isSupported) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link; the
            // offsets come from the plain content, which lines up with the builder because nothing
            // is inserted into it.
            builder.setSpan(
                    new PrivacyLinkSpan(activity, this, item.getTitle(), item.getUrl()),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return;
        }
    }

    /**
     * Every occurrence of the item's target text becomes a link, not only the first.
     */
    private void applyLinkSpans(String content, SpannableStringBuilder builder, PrivacyClickSpanItem item) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(content, builder, item, this, 420906801161L).isSupported) {
            forEachMatch(
                    content,
                    item.getTargetText(),
                    (start, end) -> applyClickSpan(builder, item, start, end)
            );
            return;
        }
    }

    private static interface Callback {
        public void onMatch(int start, int end);
    }

    private void tintGradientBackground(View view, int color) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(view, color, this, 416611833864L).isSupported) {
            Drawable bg = view.getBackground();
            if (bg instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so the colour does not spread
                // to other views sharing the background; other drawable types are left alone.
                GradientDrawable gradientDrawable = (GradientDrawable) bg.mutate();
                gradientDrawable.setColor(color);
                view.invalidate();
            }
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Null actions are skipped, and the dialog dismisses after any click, once the action has
        // run.
        if (view.getId() == ViewIds.privacyAgreeButton) {
            if (onAgreeAction != null) {
                onAgreeAction.run();
            }
        } else if (view.getId() == ViewIds.privacyDisagreeButton) {
            if (onDisagreeAction != null) {
                onDisagreeAction.run();
            }
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 408021898766L).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.appStartPrivacyNoticeDialog);
            final PrivacyMainMessage mainMessage = ActionType.config.getSettings();
            // isReportEnabled picks the disagree label, and the policy-version value is used as
            // the agree button's colour.
            final boolean basicMode = ActionType.config.isReportEnabled();
            final int themeColor = ActionType.config.getPolicyVersion();
            titleView = findViewById(ViewIds.privacyTitle);
            titleView.setText(mainMessage.getTitle());
            scrollView = findViewById(ViewIds.privacyScrollView);
            scrollView.setMaxHeightRatio(0.55f);
            agreeButton = findViewById(ViewIds.privacyAgreeButton);
            agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            agreeButton.setOnClickListener(this);
            disagreeButton = findViewById(ViewIds.privacyDisagreeButton);
            disagreeButton.setOnClickListener(this);
            // The agree label reads "agree and enter full mode" only in full mode; the disagree
            // label offers either basic-function mode or closing the app, matching the activity's
            // choice between basic mode and exit.
            String agreeButtonText = fullMode ? "同意协议，进入完整模式" : "同意";
            String disagreeButtonText = basicMode ? "不同意协议，进入基本功能模式" : "不同意并关闭应用";
            agreeButton.setText(agreeButtonText);
            disagreeButton.setText(disagreeButtonText);
            disagreeButton.setVisibility(View.VISIBLE);
            // Both buttons report themselves as Button to accessibility services, so the disagree
            // TextView is announced like the agree button.
            agreeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(host, info, this, 373662159886L).isSupported) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                        return;
                    }
                }
            });
            disagreeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(host, info, this, 403726931469L).isSupported) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                        return;
                    }
                }
            });
            tintGradientBackground(agreeButton, themeColor);
            contentView = findViewById(ViewIds.privacyContent);
            contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
            String content = mainMessage.getContent();
            // Spans go onto a builder copy while matches are searched in the plain string; the
            // builder reaches the view only after all items are applied.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            Consumer<PrivacyClickSpanItem> action = item -> applyLinkSpans(content, builder, item);
            mainMessage.getClickSpans().forEach(action);
            contentView.setText(builder);
            return;
        }
    }
}
