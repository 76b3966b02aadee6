/*
 * Wraps the library's BlurView as a Hippy view that blurs what lies behind it. The constructor
 * hooks it to the host activity's decor view with an API-dependent blur algorithm and radius 10.
 * setColor and setRadius later change the overlay and radius and force a redraw. No gesture
 * dispatcher is kept, and attaching to a window sends an event to the script side.
 */
package com.tencent.mtt.hippy.component.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import com.tencent.mtt.hippy.HippyInstanceContext;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.HippyViewEvent;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

public class EvvivoBlurView extends BlurView implements HippyViewBase {
    @Override // com.tencent.mtt.hippy.uimanager.HippyViewBase
    public NativeGestureDispatcher getGestureDispatcher() {
        return null;
    }

    public EvvivoBlurView(Context context) {
        super(context);
        // The context's base context must be an Activity, or this cast throws ClassCastException
        // during construction.
        Activity activity = (Activity) ((HippyInstanceContext) getContext()).getBaseContext();
        setupWith((ViewGroup) activity.getWindow().getDecorView().findViewById(16908290), getBlurAlgorithm()).setFrameClearDrawable(activity.getWindow().getDecorView().getBackground()).setBlurRadius(10.0f);
    }

    private BlurAlgorithm getBlurAlgorithm() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new RenderEffectBlur();
        }
        return new RenderScriptBlur(getContext());
    }

    @Override // com.tencent.mtt.hippy.uimanager.HippyViewBase
    public void setGestureDispatcher(NativeGestureDispatcher nativeGestureDispatcher) {
    }

    public void setColor(int i) {
        setOverlayColor(i);
        invalidate();
    }

    public void setRadius(int i) {
        // Clamps to 1..25 before applying: 0 becomes 1, 40 becomes 25, and 10 stays 10.
        setBlurRadius(Math.min(Math.max(i, 1), 25));
        invalidate();
    }

    @Override // eightbitlab.com.blurview.BlurView, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("test", "code");
        // Sent on every attach, including reattaches after removal, with a one-entry map.
        new HippyViewEvent(" onAttachedToWindow").send(this, evvivoMap);
    }
}
