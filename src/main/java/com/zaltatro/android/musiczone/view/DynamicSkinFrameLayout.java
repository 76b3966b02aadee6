/*
 * FrameLayout that hands its skinning to a SkinViewUpdater created in its constructor. The
 * updater's receiver is registered while the view is attached to a window and unregistered on
 * detach. updateSkin2 is applied once after inflation, and the updateSkin callback from
 * ISkinViewUpdate does nothing itself.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin2.SkinViewUpdater;

public class DynamicSkinFrameLayout extends FrameLayout implements ISkinViewUpdate, DynamicSkinDestroyable {

    /**
     * One updater per view, created by both constructors and used by the lifecycle methods below.
     */
    private SkinViewUpdater controller = null;

    public DynamicSkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public DynamicSkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277639571980314L).isSupported) {
            return;
        }
        this.controller = new SkinViewUpdater(this);
    }

    public SkinViewUpdater getController() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 277652456882205L);
            if (proxy.isSupported) {
                return (SkinViewUpdater) proxy.result;
            }
        }
        return controller;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with unregisterReceiver on detach, so the registration lasts only while the view
        // is attached; each new attach registers again.
        controller.registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.unregisterReceiver();
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277643866947611L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Runs after super, once the children declared in XML have been added.
        controller.updateSkin2();
    }

    @Override
    public void updateSkin() {
    }
}
