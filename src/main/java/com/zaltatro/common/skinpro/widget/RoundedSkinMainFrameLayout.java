/*
 * Frame layout that clips everything it draws, children included, to a rounded rectangle whose
 * four corners can each have their own radius. A Path holds the outline. onSizeChanged rebuilds it
 * from the new bounds and the stored radii, and setCornerRadii or setRadius rebuild it from the
 * current bounds and request a redraw. draw wraps the whole parent drawing in a save, clipPath and
 * restore sequence, so the clip does not carry over to later drawing on the same canvas.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 按圆角路径裁剪绘制内容的 FrameLayout。
 */
public class RoundedSkinMainFrameLayout extends SkinMainFramLyout {

    /**
     * View bounds from (0,0) to width and height. They are written in onSizeChanged and serve as
     * the rectangle the rounded outline is built on.
     */
    private RectF contentRect;

    private Paint fillPaint;
    private Paint maskPaint;
    /**
     * Clip outline, created at construction so draw always has a path object to clip with.
     */
    private Path clipPath = new Path();

    // 圆角半径
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomRight;
    private int radiusBottomLeft;

    public RoundedSkinMainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundedSkinMainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Creates contentRect, which must exist before onSizeChanged writes the view bounds into it.
     */
    private void initPaints() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538442870373429L).isSupported) {
            return;
        }
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFFFFF); // 默认不透明白色
        fillPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        contentRect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 538447165340726L).isSupported) {
            return;
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    public void setCornerRadii(int r1,int r2,int r3,int r4) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(r1, r2, r3, r4, this, 538455755275824L).isSupported) {
            return;
        }
        radiusTopLeft = r1;
        radiusTopRight = r2;
        radiusBottomRight = r3;
        radiusBottomLeft = r4;
        clipPath.reset();
        // Radii go in corner order top-left, top-right, bottom-right, bottom-left, each given
        // twice for its x and y radius. For example, setCornerRadii(8, 8, 0, 0) rounds only the
        // two top corners.
        clipPath.addRoundRect(contentRect, new float[] {r1, r1, r2, r2, r3, r3, r4, r4},
                Path.Direction.CW);
        clipPath.close();
        // Requests a redraw so the next draw clips with the new outline.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the outline for the new width and height, keeping whatever radii were last
        // stored.
        super.onSizeChanged(w, h, oldw, oldh);
        // 当视图尺寸变化时，更新圆角矩形区域
        contentRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(contentRect, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        clipPath.close();
    }

    /**
     * Applies one radius to all corners; setRadius(12) does the same as setCornerRadii(12, 12, 12,
     * 12).
     */
    public void setRadius(int r) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(r, this, 538451460308023L).isSupported) {
            return;
        }
        setCornerRadii(r,r,r,r);
    }
}
