/*
 * Tab strip variant that inflates its own item layout and sets the indicator to the skin's common
 * widget colour whenever the skin changes. Its background and sub-main drawable hooks are empty,
 * so their base versions are never called. As in the sibling views, proxy-checked methods return
 * early when SwordProxy reports the call supported.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KtvSwipeNoSkinTabView extends KtvSwipeTabView {

    public KtvSwipeNoSkinTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public KtvSwipeNoSkinTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217445604429851L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.x_common_swipe_tabview_item, null);
    }

    @Override
    public void updateSkin() {
        // This method has no proxy check; it only resets the indicator colour and redraws.
        setTabIndicatorColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));// 适配了换肤
        invalidate();
    }

    @Override
    public void updateBackgroundDrawable() {
        // Empty apart from the proxy check, as is showSubMainDrawable below, so the base
        // implementations are never called.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217432719527960L).isSupported) {
            return;
        }
    }

    @Override
    public void showSubMainDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217437014495257L).isSupported) {
            return;
        }
    }
}
