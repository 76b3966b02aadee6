/*
 * RelativeLayout carrying the same SkinViewUpdater wiring as the other dynamic-skin layouts. The
 * updater is made in the constructor, its receiver is registered on attach and unregistered on
 * detach, and updateSkin2 is applied after inflation. Unlike those layouts, it does not implement
 * ISkinViewUpdate.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin2.SkinViewUpdater;

public class DynamicSkinRelativeLayout extends RelativeLayout implements DynamicSkinDestroyable {

    /**
     * Made once per view by either constructor.
     */
    private SkinViewUpdater controller = null;

    public DynamicSkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public DynamicSkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();
    }

    private void initController() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277686816621085L).isSupported) {
            return;
        }
        this.controller = new SkinViewUpdater(this);
    }

    public SkinViewUpdater getController() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 277699701523480L);
            if (proxy.isSupported) {
                return (SkinViewUpdater) proxy.result;
            }
        }
        return controller;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is undone in onDetachedFromWindow, keeping it tied to the attached period.
        controller.registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.unregisterReceiver();
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277691111588382L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Comes after super so inflated children are present.
        controller.updateSkin2();
    }
}
