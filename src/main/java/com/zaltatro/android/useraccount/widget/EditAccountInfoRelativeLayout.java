/*
 * Builds a settings-style row by inflating an item layout and adding it as this RelativeLayout's
 * only child, then fills the title, icon, tip and right-hand text from the view's XML attributes
 * in the constructor. The inflated child views stay in protected fields, reachable from subclasses
 * after construction. setBottomDiviverView toggles the row's bottom divider later.
 */
package com.zaltatro.android.useraccount.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinAccountInverseImageView;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EditAccountInfoRelativeLayout extends RelativeLayout {
    Context context;
    protected View itemView;
    protected TextView titleView;
    protected TextView tipsView;
    protected TextView rightView;
    protected KGSlideMenuSkinLayout checkBox;
    protected SkinAccountInverseImageView iconView;
    protected SkinCommonTransBtn nextButton;

    private final View dividerView;

    public EditAccountInfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the attributes declared for this view in XML; title, icon, tip and right text
        // below all come from this array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditAccountInfoRelativeLayout);
        // Inflated with a null root, so the item layout's root layout_ attributes are not applied,
        // and addView below gives it RelativeLayout's default wrap-content params.
        itemView = LayoutInflater.from(this.context).inflate(com.zaltatro.android.R.layout.account_info_item_view, null);
        titleView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_infot_item_tv);
        tipsView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_infot_item_tips_tv);
        rightView = (TextView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_infot_item_right_tv);
        checkBox = (KGSlideMenuSkinLayout) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_check_box);
        iconView = (SkinAccountInverseImageView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_info_item_iv);
        nextButton = (SkinCommonTransBtn) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.account_infot_item_next_iv);
        dividerView = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.bottomDiviverView);
        addView(itemView);
        String titleString = a.getString(R.styleable.EditAccountInfoRelativeLayout_leftText);
        Drawable imageDrawable = a.getDrawable(R.styleable.EditAccountInfoRelativeLayout_leftImageView);
        String tips = a.getString(R.styleable.EditAccountInfoRelativeLayout_leftTextTip);
        String right = a.getString(R.styleable.EditAccountInfoRelativeLayout_rightText);
        titleView.setText(titleString);
        // With no icon attribute the icon is GONE, so it takes no space and the title shifts into
        // its place.
        if (imageDrawable == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(imageDrawable);
        }
        // A missing or empty tip leaves the text the item layout already has; the right text below
        // follows the same rule.
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);

        }
        if (!TextUtils.isEmpty(right)) {
            rightView.setText(right);

        }
    }

    public void setBottomDiviverView(boolean showDivider) {
        // When the switch table is set and the proxy reports the call as supported, the method
        // returns without touching the divider.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(showDivider, this, 109135119081489L).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE, so hiding the divider keeps the row's height unchanged.
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
    }

}
