package com.zaltatro.common.userinfo.thirdreg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.widget.ViewUtils;

/**
 * 第三方平台注册跳过绑定
 * The skip part of the bind-phone page: after a third-party first login, binding a phone may be
 * skipped. This delegate has no views of its own; it drives the page's title-bar skip button
 * (found by the base in bindViews): shown with the back button hidden for a third-party first
 * login or when the page switches to this mode, and a click leaves the page unbound.
 */
public class KGThirdRegMobileSkipDelegate extends KGThirdRegBaseDelegate<ThirdRegBasePresenter<KGThirdRegMobileSkipDelegate>> {

    public KGThirdRegMobileSkipDelegate(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGThirdRegMobileSkipDelegate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(Context context) {
        return this;
    }

    @Override
    public void onRiskViewAttached(View containerView) {
    }

    @Override
    public ThirdRegBasePresenter<KGThirdRegMobileSkipDelegate> createPresenter() {
        return new ThirdRegBasePresenter<KGThirdRegMobileSkipDelegate>(this);
    }

    @Override
    public String getContentMode() {
        return "第三方平台注册跳过绑定";
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportStatistic("跳过", getSvar1AccordingThirdLoginInfo());
                    hideSoftInput();
                    finish();
                }
            });
        }
        if (isFromThirdFirstLogin()) {
            showSkipView();
        }
    }

    @Override
    public void onModeChanged(String newMode) {
        super.onModeChanged(newMode);
        if (TextUtils.equals(newMode, getContentMode())) {
            showSkipView();
        }
    }

    private void showSkipView() {
        ViewUtils.showView(skipButton);
        ViewUtils.hideView(backButton);
    }
}
