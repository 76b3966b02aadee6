package com.zaltatro.common.userinfo.thirdreg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.widget.ViewUtils;

/**
 * 手机号一键绑定视图
 * The one-click bind part of the bind-phone page: when the host passed the number the carrier
 * lookup found ("extra_key_one_click_phone_number", with its operator type under
 * "extra_key_one_click_mobile_type"), this view shows it with a bind button that binds it through
 * ThirdRegCheckMobilePresenter2.oneClickBindMobile; the other-number text switches every delegate
 * of the page to the code mode. Without a number it stays hidden.
 */
public class KGThirdRegMobileOneClickDelegate extends KGThirdRegBaseDelegate<ThirdRegCheckMobilePresenter2> {
    private TextView phoneText;
    private Button bindButton;
    private TextView otherNumberText;

    private String oneClickPhone;
    private int oneClickType;

    public KGThirdRegMobileOneClickDelegate(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGThirdRegMobileOneClickDelegate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the base constructor, before this class's fields are set, so it only builds views.
     */
    @Override
    public View createView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setVisibility(View.GONE);
        phoneText = new TextView(context);
        phoneText.setGravity(Gravity.CENTER);
        addView(phoneText);
        bindButton = new Button(context);
        bindButton.setText("本机号码一键绑定");
        addView(bindButton);
        otherNumberText = new TextView(context);
        otherNumberText.setGravity(Gravity.CENTER);
        otherNumberText.setText("其他手机号码绑定");
        addView(otherNumberText);
        return this;
    }

    @Override
    public void onRiskViewAttached(View containerView) {
    }

    @Override
    public ThirdRegCheckMobilePresenter2 createPresenter() {
        return new ThirdRegCheckMobilePresenter2(this);
    }

    @Override
    public String getContentMode() {
        return "手机号一键获视图";
    }

    /**
     * The operator type travels as the text of its number; text that is not a number reads as 0.
     */
    @Override
    public void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        if (arguments != null) {
            oneClickPhone = arguments.getString("extra_key_one_click_phone_number");
            try {
                oneClickType = Integer.parseInt(arguments.getString("extra_key_one_click_mobile_type"));
            } catch (NumberFormatException e) {
                oneClickType = 0;
            }
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && !TextUtils.isEmpty(oneClickPhone)) {
                    presenter.oneClickBindMobile(oneClickPhone, oneClickType);
                }
            }
        });
        otherNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAllDelegates("手机验证码视图");
            }
        });
        // A number from the lookup makes one-click the page's first view.
        if (!TextUtils.isEmpty(oneClickPhone)) {
            notifyAllDelegates(getContentMode());
        }
    }

    @Override
    public void onModeChanged(String newMode) {
        super.onModeChanged(newMode);
        boolean shown = TextUtils.equals(newMode, getContentMode());
        ViewUtils.setVisibleOrGone(this, shown);
        if (shown) {
            showBindMobileView();
            phoneText.setText(oneClickPhone);
        }
    }
}
