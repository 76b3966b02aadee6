/*
 * A RelativeLayout that dims itself while pressed, selected or focused. Each drawable-state change
 * reruns updateAlpha, which sets the alpha to defaultAlpha or to 60% of it. defaultAlpha is read
 * once, when the instance is built, so later setAlpha calls do not move the base value. Setting
 * layout params logs their margins when error logging is on, and the skin update does nothing.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedTransReLayout extends RelativeLayout implements ISkinViewUpdate {

    /**
     * Field initializers run after the RelativeLayout constructor, so this holds any alpha applied
     * from XML attributes; for example, android:alpha 0.5 gives 0.5 here and 0.5 × 0.6 = 0.3 while
     * pressed.
     */
    float defaultAlpha = getAlpha();

    public KGPressedTransReLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public KGPressedTransReLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private void updateAlpha() {
        // When SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the
        // local body is skipped; each method below opens with the same check.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555841783149104L).isSupported) {
            return;
        }
        // Any one of the three states is enough to dim the view; the captured alpha comes back
        // only when all three are false.
        if (!isPressed() && !isSelected() && !isFocused()) {
            setAlpha(defaultAlpha);
        } else {
            setAlpha(defaultAlpha * 0.6F);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555846078116401L).isSupported) {
            return;
        }
        // super runs first so the view's state is current before updateAlpha reads isPressed,
        // isSelected and isFocused.
        super.drawableStateChanged();
        updateAlpha();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(params, this, 555850373083698L).isSupported) {
            return;
        }
        super.setLayoutParams(params);
        // Only this RelativeLayout's LayoutParams carry the margins read here; the new Exception
        // makes the log hold the stack of whoever set the params.
        if (DebugLog.eitherError && params instanceof LayoutParams) {
            LayoutParams paras = (LayoutParams) params;
            DebugLog.logErrorFormat("wyz", "setPlayerBottomLayout " + paras.bottomMargin + " " + paras.topMargin, new Exception());
        }
    }

    @Override
    public void updateSkin() {

    }
}
