/*
 * An image button whose drawable is tinted with a skin colour named in XML and faded according to
 * its state. The constructor reads four attributes, applies the tint, then sets the alpha.
 * drawableStateChanged re-runs the alpha step, and updateSkin re-runs both steps. The drawable
 * field caches getDrawable() and is mutated before each change, so the tint and alpha stay off
 * other drawables that share its constant state.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class SkinBaseImageButton extends KGUIImageView implements ISkinViewUpdate {
  private Drawable drawable;
  
  private float alphaFactor;
  
  private float alphaFactorPressed;
  
  private int normalColor;
  
  private String normalStr;
  
  private ColorFilter colorFilter;

  public SkinBaseImageButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public SkinBaseImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Defaults are full alpha factor, 0.3 when active, fallback colour 0, and no skin name, which
    // turns tinting off.
    TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SkinBaseImageButton, defStyleAttr, 0);
    this.alphaFactor = arr.getFloat(R.styleable.SkinBaseImageButton_alphaFactor, 1.0F);
    this.alphaFactorPressed = arr.getFloat(R.styleable.SkinBaseImageButton_alphaFactorPressed, 0.3F);
    this.normalColor = arr.getInt(R.styleable.SkinBaseImageButton_normalColor, 0);
    this.normalStr = arr.getString(R.styleable.SkinBaseImageButton_normalStr);
    updateColorFilter();
    updateAlpha();
    arr.recycle();
  }
  
  private void updateAlpha() {
    if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558169655457846L).isSupported){
      return;
    }
    // Active when pressed, focusable or selected.
    boolean active = !isPressed() && !isFocusable() && !isSelected() ? false : true;
    if (DebugLog.anyLogEnabled)
      DebugLog.logInfoWithStack("jdoe_tools", "stateChange: " + active); 
    if (this.drawable != null)
      this.drawable.mutate().setAlpha((int)((active ? (int)(this.alphaFactorPressed * 255.0F) : 255) * this.alphaFactor)); 
  }
  
  private void updateColorFilter() {
    if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558161065523252L).isSupported){
      return;
    }
    this.drawable = getDrawable();
    if (this.drawable == null || TextUtils.isEmpty(this.normalStr))
      return; 
    // normalColor is the fallback when the skin has no colour under the normalStr name.
    int color = SkinManager.getInstance().getColor(this.normalStr, this.normalColor);
    SkinManager.getInstance();
    this.colorFilter = SkinManager.createColorFilter(color);
    this.drawable.mutate().setColorFilter(this.colorFilter);
  }
  
  @Override
  public void drawableStateChanged() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558165360490549L).isSupported)
      return; 
    super.drawableStateChanged();
    updateAlpha();
  }
  
  public void setAlphaFactor(@FloatRange(from = 0.0D, to = 1.0D) float alphaFactor) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(alphaFactor), this, 558173950425143L).isSupported)
      return; 
    // The value is only stored; the new factor shows on the next state change or updateSkin.
    this.alphaFactor = alphaFactor;
  }
  
  @Override
  public void updateSkin() {
    this.drawable = getDrawable();
    if (this.drawable == null)
      return; 
    updateColorFilter();
    updateAlpha();
  }
}
