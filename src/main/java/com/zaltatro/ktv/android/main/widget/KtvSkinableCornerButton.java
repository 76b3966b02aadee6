/*
 * Gives a Button a rounded-rectangle background filled with a skin color, and fades it to 30%
 * opacity while it is pressed, selected or focused. The color key depends on the theme: night
 * mode, dark theme or custom theme use GRADIENT_COLOR, and any other case uses COMMON_WIDGET. Both
 * constructors and updateSkin pick the key first and then build the background from it, because
 * applyBackground reads colorType.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class KtvSkinableCornerButton extends Button implements ISkinViewUpdate {
  private SkinColorKey colorType;

  public KtvSkinableCornerButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateColorType();
    applyBackground();
  }

  public KtvSkinableCornerButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    updateColorType();
    applyBackground();
  }

  private void updateAlpha(){
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211132002410525L).isSupported) {
      return;
    }

    // Any one of the three states lowers alpha to 0.3; once all of them clear, it goes back to
    // 1.0.
    setAlpha(isPressed()||isSelected()||isFocused()?0.3f:1.0f);
  }

  private void applyBackground(){
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211140592345119L).isSupported) {
      return;
    }
    // Skipped in the layout editor preview, so the button there keeps its default background.
    if(!this.isInEditMode()){
      int roundedCorner = getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0);
      int backgroundColor  = SkinManager.getInstance().getColor(colorType);
      GradientDrawable background = new GradientDrawable();
      background.setShape(GradientDrawable.RECTANGLE);
      background.setCornerRadius(roundedCorner);
      background.setColor(backgroundColor);

      setBackgroundDrawable(background);
    }
  }

  private void updateColorType(){
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211144887312920L).isSupported) {
      return;
    }

    if(NightModeUtils.isNightMode() || NightModeUtils.isDarkTheme() || NightModeUtils.isCustomTheme()){
      colorType = SkinColorKey.GRADIENT_COLOR;
    }else{
      colorType = SkinColorKey.COMMON_WIDGET;
    }
  }

  @Override
  public void drawableStateChanged() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211136297377822L).isSupported) {
      return;
    }

    // Called on each change of drawable state, so the alpha follows press, selection and focus.
    super.drawableStateChanged();
    updateAlpha();
  }

  @Override
  public void updateSkin() {
    // The theme may have changed since construction, so the key is chosen again before the
    // background is rebuilt.
    updateColorType();
    applyBackground();
  }
}
