/*
 * A text view that erases a rounded band along its top edge after drawing itself normally. draw
 * renders the view into an offscreen layer, paints a transparent rounded rectangle over it in
 * SRC_OUT mode, and then restores the layer. Because the source colour has zero alpha, SRC_OUT
 * leaves zero alpha wherever the shape covers. onLayout sizes both rectangles from the measured
 * size, so draw needs a layout pass first; until then both rectangles are empty and nothing is
 * cleared.
 */
package com.zaltatro.android.useraccount.vipoverdialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipOverdueClipView extends KGUITextView {

    public VipOverdueClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipOverdueClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint clipPaint; // 用来清理裁剪区域的画笔
    private final RectF layerBounds = new RectF(); // 图层区域
    private final RectF clipRect = new RectF(); // 需要裁剪的区域
    /**
     * Fixed at construction and used both as the half-height of clipRect and as its corner radius.
     */
    private final int cornerRadius = SystemUtils.dipToPx(3.0F); // 圆角半径

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 275801325949982L).isSupported) {
            return;
        }
        // 初始化画笔（设置混合模式）
        if (clipPaint == null) {
            // Created lazily on the first draw and reused on every later frame.
            clipPaint = new Paint();
            clipPaint.setColor(Color.TRANSPARENT); // 设置透明颜色
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)); // 设置裁剪模式
        }

        // 保存图层
        canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        // 绘制UI控件内容
        super.draw(canvas);

        // 绘制需要裁剪的区域（圆角矩形）
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, clipPaint);

        // 恢复图层
        canvas.restore();
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 275797030982685L).isSupported) {
            return;
        }
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE) int left, @IntRange(from = Integer.MIN_VALUE) int top, @IntRange(from = Integer.MIN_VALUE) int right, @IntRange(from = Integer.MIN_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 重新计算裁剪区域
        clipRect.set(0, -cornerRadius, getMeasuredWidth(), cornerRadius);  // 顶部边缘的圆角区域
        // The layer spans the whole view, so SRC_OUT clears only pixels drawn inside this layer
        // and not whatever lies behind the view. clipRect straddles the top edge: if 3dp is 6px
        // and the width is 300, it is (0,-6,300,6), so only its lower half, with rounded bottom
        // corners, falls inside the view.
        layerBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight()); // 图层的边界
    }
}
