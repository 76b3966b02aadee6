/*
 * An image view whose drawable is recoloured with the current skin colour on every drawable state
 * change and skin update. The colour comes from skinType, or from the basic alpha widget key while
 * skinType is null. It is applied with SRC_IN, so the drawable keeps its shape but takes the flat
 * colour. updateSkin then forwards to an optional chained ISkinViewUpdate, so another object can
 * refresh along with this view.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class SkinBasicAlphaImageView extends ImageView implements ISkinViewUpdate {
  /**
   * Package-visible, so code in the same package can choose the key; null selects
   * BASIC_ALPHA_WIDGET.
   */
  SkinColorKey skinType;

  private float alpha = 0.6F;
  
  private boolean customSkinNoAlpha = true;
  
  private ISkinViewUpdate skinViewUpdate;
  
  public SkinBasicAlphaImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
  
  public SkinBasicAlphaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  public void applySkinColorFilter() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558229785001012L).isSupported)
      return; 
    // NightModeUtils.isCustomSkin runs only while customSkinNoAlpha is true, which is the default;
    // its answer is not used.
    if (this.customSkinNoAlpha)
      NightModeUtils.isCustomSkin(); 
    Drawable drawable = getDrawable();
    if (drawable != null) {
      SkinManager skinManager = SkinManager.getInstance();
      SkinColorKey skinColorKey = this.skinType;
      PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(skinManager.getColor((skinColorKey == null) ?
              SkinColorKey.BASIC_ALPHA_WIDGET :
              skinColorKey), PorterDuff.Mode.SRC_IN);
      // The filter is cleared and then replaced on a mutated drawable, so other users of the same
      // image keep their colours.
      drawable.mutate().clearColorFilter();
      drawable.mutate().setColorFilter(porterDuffColorFilter);
    }
  }
  
  @Override
  public void drawableStateChanged() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558225490033715L).isSupported)
      return; 
    super.drawableStateChanged();
    applySkinColorFilter();
  }
  
  public SkinColorKey getSkinType() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 558238374935606L);
      if (swordProxyResult.isSupported)
        return (SkinColorKey)swordProxyResult.result; 
    } 
    return this.skinType;
  }
  
  public void setCustomSkinNoAlpha(boolean customSkinNoAlpha) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(customSkinNoAlpha), this, 558221195066418L).isSupported)
      return; 
    this.customSkinNoAlpha = customSkinNoAlpha;
  }
  
  public void setSkinViewUpdate(ISkinViewUpdate skinViewUpdate) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinViewUpdate, this, 558234079968309L).isSupported)
      return; 
    this.skinViewUpdate = skinViewUpdate;
  }
  
  @Override
  public void updateSkin() {
    applySkinColorFilter();
    ISkinViewUpdate skinViewUpdate = this.skinViewUpdate;
    // The chained updater runs after this view's own tint, and nothing more happens when none is
    // set.
    if (skinViewUpdate != null)
      skinViewUpdate.updateSkin(); 
  }
}
