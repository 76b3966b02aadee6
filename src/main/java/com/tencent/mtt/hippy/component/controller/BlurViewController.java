/*
 * Binds the "BlurView" component to EvvivoBlurView views. createViewImpl builds one view per
 * instance. The two annotated setters receive the blurType and blurAmount props: the type name
 * becomes an overlay color, and the amount is passed on as a radius. Each prop reaches the view
 * through its own setter, so the two may arrive in any order.
 */
package com.tencent.mtt.hippy.component.controller;

import android.content.Context;
import android.graphics.Color;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.Objects;

@HippyController(name = "BlurView")
public class BlurViewController extends HippyViewController<EvvivoBlurView> {
    private static final String Dark = "#14000000";
    private static final String DarkType = "dark";
    private static final String Light = "#11ffffff";
    private static final String LightType = "light";
    private static final String XLight = "#78ffffff";
    private static final String XLightType = "xlight";
    private static final int defaultColor = 10;
    private static final int defaultRadius = 10;

    @Override // com.tencent.mtt.hippy.uimanager.HippyViewController
    protected EvvivoBlurView createViewImpl(Context context) {
        return new EvvivoBlurView(context);
    }

    /**
     * Only "xlight" and "light" pick their own colors; "dark", null and any other string all end
     * on the dark color. Each constant is #AARRGGBB, so "#14000000" is black at alpha 0x14.
     */
    @HippyControllerProps(defaultString = DarkType, defaultType = "string", name = "blurType")
    public void setColor(EvvivoBlurView evvivoBlurView, String str) {
        String str2;
        if (Objects.equals(str, XLightType)) {
            str2 = XLight;
        } else if (Objects.equals(str, LightType)) {
            str2 = Light;
        } else {
            str2 = Objects.equals(str, DarkType) ? Dark : Dark;
        }
        evvivoBlurView.setColor(Color.parseColor(str2));
    }

    /**
     * The number is passed on unchanged; EvvivoBlurView clamps it to the range 1..25.
     */
    @HippyControllerProps(defaultNumber = 10.0d, defaultType = "number", name = "blurAmount")
    public void setRadius(EvvivoBlurView evvivoBlurView, int i) {
        evvivoBlurView.setRadius(i);
    }
}
