/*
 * Supplies the normal look of the VIP button in the lyric-share dialog: a rectangle filled with a
 * left-to-right gradient between two gold tones, corners rounded by 18 dp converted to pixels, and
 * dark brown text.
 */
package com.zaltatro.android.syvavo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.button.AbsButtonState;

import app.context2.AppState;
public final class SyvaVoButtonState extends AbsButtonState {
  @Override
  public Drawable initNormalDrawable() {
    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#fadea9"), Color.parseColor("#e1b26f")});
    bg.setShape(GradientDrawable.RECTANGLE);
    bg.setCornerRadius(SystemUtils.dipToPxWith(
        AppState.getContext(), 18.0F));
    return bg;
  }

  @Override
  public int initNormalTextColor() {
    return Color.parseColor("#3a250b");
  }
}
