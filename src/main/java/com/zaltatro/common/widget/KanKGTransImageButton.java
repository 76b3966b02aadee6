/*
 * Image button that tints itself with a colour filter from the skin. skinEnabled comes from the
 * skin_enable attribute or from setSkinEnable. updateSkin, called by setSkinEnable and also the
 * ISkinViewUpdate hook, applies a filter built from TITLE_PRIMARY_COLOR when enabled and from -1
 * otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class KanKGTransImageButton extends KGTransImageButton implements ISkinViewUpdate {
  public KanKGTransImageButton(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }
  
  /**
   * Field initialisers run after super() but before the rest of the constructor body, so this
   * false default cannot overwrite the attribute value read below.
   */
  private boolean skinEnabled = false;
  
  private ColorFilter colorFilter;
  
  public KanKGTransImageButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    // The constructor only records the flag; no filter is set until updateSkin runs.
    if (paramAttributeSet != null) {
      boolean bool = paramAttributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false);
      if (bool)
        this.skinEnabled = true; 
    } 
  }
  
  public void setSkinEnable(boolean paramBoolean) {
    if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 556361474199601L).isSupported) {
      this.skinEnabled = paramBoolean;
      updateSkin();
    } 
  }
  
  @Override
  public void updateSkin() {
    if (this.skinEnabled) {
      this.colorFilter = SkinManager.getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
      setColorFilter(this.colorFilter);
    } else {
      SkinManager.getInstance();
      this.colorFilter = SkinManager.getColorFilter(-1);
      setColorFilter(this.colorFilter);
    } 
  }
}
