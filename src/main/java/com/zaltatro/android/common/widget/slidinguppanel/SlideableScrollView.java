/*
 * Keeps ScrollView's own touch handling and scrolling, but remembers where a touch began when it
 * started at the top of the content. It also records the latest vertical scroll offset.
 */
package com.zaltatro.android.common.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;

public class SlideableScrollView extends ScrollView implements ScrollableSlidingUpPaneLayoutHelper.ViewDelegate {
  private boolean touchAtTop = false;
  int downY = -1;

  private int lastScrollY = -1;

  public SlideableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SlideableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
      // A scroll offset of zero or less means the content is at its top. Touches that start
      // further down leave downY and touchAtTop as they were.
      if (getScrollY() <= 0) {
        downY = (int) ev.getY();
        touchAtTop = true;
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // Updated on every scroll change, so lastScrollY always holds the newest top offset.
    lastScrollY = t;
    super.onScrollChanged(l, t, oldl, oldt);
  }
}
