/*
 * A SwipeTabView that styles its tabs as outlined pills with skin-based text colours. When
 * currentUiType is 1, setTabLayout styles each title view and gives it a background from
 * getmNormalBgDrawable before the base layout step. onUpdateTabTv recolours the text after each
 * base update, and the tab-change animation is turned off.
 */
package com.zaltatro.common.swipeTab;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.SkinColorRes;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class RingtoneSwipeTabView extends SwipeTabView {

    protected RingtoneSwipeTabView() {
        super(null);
    }

    @Override
    public GradientDrawable getmNormalBgDrawable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 396343878340128L);
            if (swordProxyResult.isSupported) {
                return (GradientDrawable) swordProxyResult.result;
            }
        }
        // Each call builds a new drawable and stores it in mNormalBgDrawable, so every tab styled
        // in setTabLayout gets its own instance.
        mNormalBgDrawable = new GradientDrawable();
        mNormalBgDrawable.setCornerRadius(SystemUtils.dipToPx(45));
        mNormalBgDrawable.setStroke(SystemUtils.dipToPx(0.5f), SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        // Alpha 30 of 255, about 12%, applied to the whole drawable, stroke included.
        mNormalBgDrawable.setAlpha(30);
        return mNormalBgDrawable;
    }

    /**
     * Empty override, so tab changes happen without the base animation.
     */
    @Override
    public void startTabChangedAnimation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396352468274722L).isSupported) {
            return;
        }
    }

    @Override
    public void onUpdateTabTv(TextView v) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(v, this, 396361058209316L).isSupported) {
            return;
        }
        super.onUpdateTabTv(v);
        if (v != null) {
            // Runs after the base update, so these colours win: the tabSelectedText resource for
            // the selected tab, the skin's SECONDARY_TEXT otherwise.
            v.setTextColor(v.isSelected() ? getResources().getColor(SkinColorRes.tabSelectedText) :
                    SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        }
    }

    @Override
    public void setSelectedPosition(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 396348173307425L).isSupported) {
            return;
        }
        super.setSelectedPosition(position);

    }

    @Override
    public void setTabLayout(View v, TextView titleTv) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(v, titleTv, this, 396356763242019L).isSupported) {
            return;
        }
        if (currentUiType == 1) {
            titleTv.setIncludeFontPadding(false);
            // 13dp converted to pixels and set as a px size, so it does not follow the user's font
            // scale.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(13));
            titleTv.setPadding(SystemUtils.dipToPx(15),
                    SystemUtils.dipToPx(7), SystemUtils.dipToPx(15), SystemUtils.dipToPx(7));
            titleTv.setBackgroundDrawable(getmNormalBgDrawable());
            // 2dp on each side leaves 4dp between neighbouring pills.
            ViewUtils.setMarginsIgnoreDefault(titleTv, SystemUtils.dipToPx(2), 0, SystemUtils.dipToPx(2), 0);
        }
        // The base layout step runs for every UI type, after any styling above.
        super.setTabLayout(v, titleTv);
    }
}
