/*
 * LinearLayout with the same skin wiring as the frame-layout variant. A SkinViewUpdater is built
 * in each constructor, its receiver follows attach and detach, and updateSkin2 runs once after
 * inflation. The updateSkin callback is empty.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin2.SkinViewUpdater;

public class DynamicSkinLinearLayout extends LinearLayout implements ISkinViewUpdate, DynamicSkinDestroyable {

    /**
     * Shared by the attach, detach and inflation callbacks.
     */
    private SkinViewUpdater controller = null;

    public DynamicSkinLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public DynamicSkinLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277661046816799L).isSupported) {
            return;
        }
        this.controller = new SkinViewUpdater(this);
    }

    public SkinViewUpdater getController() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 277673931719194L);
            if (proxy.isSupported) {
                return (SkinViewUpdater) proxy.result;
            }
        }
        return controller;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Balanced by unregisterReceiver in onDetachedFromWindow, so the view listens only while
        // it is in a window.
        controller.registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.unregisterReceiver();
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277665341784600L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Applied after super.onFinishInflate, when the XML children are in place.
        controller.updateSkin2();
    }

    @Override
    public void updateSkin() {
    }
}
