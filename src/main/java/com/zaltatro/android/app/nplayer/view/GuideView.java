/*
 * Layout that covers its whole area with a translucent black overlay and cuts a round-cornered
 * hole at highlightRect. The overlay and the hole are drawn into an offscreen layer, and the CLEAR
 * paint erases pixels only in that layer, not in what lies beneath the view. setHighlightRect
 * replaces the rect and invalidates so the hole moves on the next draw.
 */
package com.zaltatro.android.app.nplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.utils.ColorUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GuideView extends RelativeLayout {

  private Paint paint;
  private RectF highlightRect;

  public GuideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init(){
    // Initialization runs unless the SwordProxy hook exists and supports this call.
    if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 14426795361806L).isSupported) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(Color.WHITE);
      setLayerType(LAYER_TYPE_HARDWARE, null);
      // The default hole spans x 100..300 and y 200..300 in pixels until setHighlightRect replaces
      // it.
      highlightRect = new RectF(100,200,300,300);
      setWillNotDraw(false); // 否则不能执行draw
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 保存 canvas 状态
    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);

    // 绘制半透明蒙层
    canvas.drawColor(ColorUtils2.withAlpha(Color.BLACK, 0.7f));
    // With CLEAR, drawing the rounded rect (corner radius 20px) sets its pixels to transparent in
    // the saved layer, erasing the overlay there.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    // 绘制高亮区域
    canvas.drawRoundRect(highlightRect, 20,20, paint);
    // 复原
    paint.setXfermode(null);

    // 复原 canvas 状态
    canvas.restoreToCount(saveCount);
  }

  public void setHighlightRect(RectF rect) {
    if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(rect, this, 14431090329103L).isSupported) {
      // The caller's RectF is kept by reference, so later edits to it appear whenever the view
      // next draws.
      highlightRect = rect;
      invalidate();
    }
  }
}
