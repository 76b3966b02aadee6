/*
 * Adds state feedback to the skin-tinted image view: after each drawable state refresh, the whole
 * view drops to 30% alpha while pressed, focused or selected, and returns to full alpha otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinBasicAlphaStateImageView extends SkinBasicAlphaImageView {
  private float pressedAlpha = 0.3F;
  
  public SkinBasicAlphaStateImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
  
  public SkinBasicAlphaStateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public void refreshDrawableState() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558637806900275L).isSupported)
      return; 
    super.refreshDrawableState();
    // View alpha is applied on top of the drawable's tint, so the skin colour stays but fades.
    if (isPressed() || isFocused() || isSelected()) {
      setAlpha(this.pressedAlpha);
      return;
    } 
    setAlpha(1.0F);
  }
}
