/*
 * Shows a frame animation that runs only while the view is attached, visible and has width. The
 * attach, size and visibility callbacks call startScanning, which checks those conditions itself.
 * Detaching or hiding calls stopScanning. Both methods act only when the current drawable is an
 * AnimationDrawable, so any other image set later is left alone.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ScanningImageView extends ImageView {
  public ScanningImageView(Context context, AttributeSet attrs) {this(context, attrs, 0);}
  
  public ScanningImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // A drawable supplied by XML attributes is kept; otherwise the scanning animation resource is
    // installed.
    if (getDrawable() == null) {
      Drawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.img_scanning);
      setImageDrawable(drawable);
    }
  }
  
  public void startScanning() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557667144277041L).isSupported)
      return; 
    // Visibility 0 is View.VISIBLE. A zero width means layout has not happened yet, and
    // onSizeChanged retries once it has.
    if (getWidth() > 0 && getVisibility() == 0) {
      Drawable drawable = getDrawable();
      if (drawable != null && drawable instanceof AnimationDrawable) {
        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        // The running check lets repeated lifecycle calls pass without touching an animation that
        // is already in progress.
        if (!animationDrawable.isRunning())
          animationDrawable.start(); 
      } 
    } 
  }
  
  public void stopScanning() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557671439244338L).isSupported)
      return; 
    Drawable drawable = getDrawable();
    if (drawable != null && drawable instanceof AnimationDrawable) {
      AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
      if (animationDrawable.isRunning())
        animationDrawable.stop(); 
    } 
  }
  
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    startScanning();
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopScanning();
  }
  
  @Override
  public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if (width > 0)
      startScanning(); 
  }
  
  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 557675734211635L).isSupported)
      return; 
    super.onVisibilityChanged(changedView, visibility);
    // 4 and 8 are INVISIBLE and GONE. changedView may be this view or an ancestor, so hiding any
    // parent also stops the animation.
    if (visibility == 4 || visibility == 8) {
      stopScanning();
      return;
    } 
    startScanning();
  }
}
