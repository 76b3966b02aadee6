/*
 * A FrameLayout with no behavior of its own beyond the base class. The two-argument constructor
 * passes a default style of 0.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 播放页背景容器
 */
public class NPlayerBackgroundLayout extends FrameLayout {
  public NPlayerBackgroundLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public NPlayerBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
