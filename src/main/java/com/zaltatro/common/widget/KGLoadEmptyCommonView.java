/*
 * Empty-state view showing a text line under an icon, inflated from load_empty_common_view into
 * this layout. initViews binds the two children and applies the skin text color. The setters
 * change the icon, text and color, and applyCompactLayout shrinks the icon and tightens the
 * spacing.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import resids.ColorRes2;

import skin.custom.SkinManager;

public class KGLoadEmptyCommonView extends RelativeLayout implements ISkinViewUpdate {
    private TextView textView;
    private ImageView emptyIcon;
    private boolean showEmptyIcon = true;

    public KGLoadEmptyCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KGLoadEmptyCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550752246827063L).isSupported) {
            return;
        }
        // Inflating with attachToRoot true adds the layout's views as children here, so
        // findViewById below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.load_empty_common_view, this, true);
        textView = (TextView) findViewById(R.id.load_empty_tv);
        emptyIcon = (ImageView) findViewById(R.id.load_empty_img);
        // Every setter below dereferences these fields, so each relies on this method having bound
        // them.
        updateSkin();
    }

    public void applyCompactLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 550765131729458L).isSupported) {
            return;
        }
        if (emptyIcon != null) {
            // The casts need both views to sit in a LinearLayout in the inflated layout; any other
            // parent type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
            // The icon becomes 60dp square, and the text gets a secondary color and a 6dp gap
            // above it.
            layoutParams.height = DeviceInfoUtils.dpToPx(getContext(), 60);
            layoutParams.width = DeviceInfoUtils.dpToPx(getContext(), 60);
            emptyIcon.setLayoutParams(layoutParams);
        }
        if (textView != null) {
            textView.setTextColor(getContext().getResources().getColor(ColorRes2.textColorRes02));
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textParams.topMargin = DeviceInfoUtils.dpToPx(getContext(), 6);
            textView.setLayoutParams(textParams);
        }
    }

    public void setEmptyIcon(@DrawableRes int srcId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(srcId, this, 550773721664052L).isSupported) {
            return;
        }
        emptyIcon.setImageResource(srcId);
    }

    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 550769426696755L).isSupported) {
            return;
        }
        textView.setTextColor(color);
    }

    public void setText(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 550778016631349L).isSupported) {
            return;
        }
        textView.setText(text);
    }

    public void setText(@StringRes int resId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resId, this, 550782311598646L).isSupported) {
            return;
        }
        textView.setText(resId);
    }

    @Override
    public void updateSkin() {
        // Overrides any color set by applyCompactLayout or setTextColor, since all three write the
        // same TextView.
        int color = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        textView.setTextColor(color);
    }
}
