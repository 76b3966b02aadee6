/*
 * A FrameLayout that fades chosen edges of its children to transparent. When switched on,
 * drawChild draws each child into an offscreen layer and then paints a white-to-transparent
 * gradient strip over it with DST_OUT. The canvas is rotated so that one top-edge strip serves all
 * four sides. updateShader rebuilds the gradient when the width or the switch changes, and
 * onSizeChanged caches the size used for drawing.
 */
package com.zaltatro.android.lyric.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;

public class KGEdgeTransparentView extends FrameLayout {
    /**
     * 边缘位置标志位
     */
    private int edgeFlagLeft = 1;
    /**
     * These bits are ORed with the value 1 above into edgePosition, and drawChild maps them to
     * edges: 1 is top, 2 bottom, 4 left and 8 right. For example, 5 fades the top and left edges.
     */
    private int edgeFlagRight = 1 << 1;
    private int edgeFlagTop = 1 << 2;
    private int edgeFlagBottom = 1 << 3;

    private Paint edgePaint;

    private boolean switchOpen = false;

    private float edgeWidth;//渐变区域宽度
    /**
     * Bit mask of edges to fade; 0, the default, selects all four.
     */
    private int edgePosition;
    /**
     * Cached in onSizeChanged only while switchOpen is true; drawChild uses it for strip lengths
     * and rotation pivots.
     */
    private int viewWidth, viewHeight;

    // 渐变颜色组合，从白色到透明
    private final int[] gradientColors = new int[]{
            0xFFFFFFFF,
            0x00000000
    };

    // 颜色停止点
    private final float[] gradientStops = new float[]{0f, 1f};

    public KGEdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGEdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // 初始化画笔
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.FILL);
        // 使用DST_OUT模式来抠出透明效果，即在目标（内容）上留下源（透明渐变）的透明区域
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Reads the edge mask, the switch and the strip width; the width defaults to 10dp
        // converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KGEdgeTransparentView);
        edgePosition = typedArray.getInt(R.styleable.KGEdgeTransparentView_edge_position, 0);
        switchOpen = typedArray.getBoolean(R.styleable.KGEdgeTransparentView_edge_switch_open, false);
        edgeWidth = typedArray.getDimension(R.styleable.KGEdgeTransparentView_edge_width, SystemUtils.dipToPx(10f));

        // recycle releases the TypedArray, so every read has to come before it.
        typedArray.recycle();
    }

    private void updateShader() {
        // The gradient runs from y=0 to y=edgeWidth in canvas coordinates, so it only fits strips
        // drawn from the canvas top; the rotations in drawChild exist to reuse it. CLAMP keeps
        // everything past edgeWidth transparent, which DST_OUT leaves untouched.
        if (edgeWidth > 0) {
            // 创建线性渐变（从完全不透明到完全透明）
            Shader shader = new LinearGradient(
                    0, 0,                           // 起点
                    0, edgeWidth,                     // 终点
                    gradientColors,
                    gradientStops,
                    Shader.TileMode.CLAMP
            );
            edgePaint.setShader(shader);
        } else {
            edgePaint.setShader(null);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!switchOpen) {
            return super.drawChild(canvas, child, drawingTime);
        }

        // 保存画布当前状态和图层，用于离屏绘制
        int saveCount = canvas.saveLayer(0, 0,
                getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 先绘制内容
        boolean result = super.drawChild(canvas, child, drawingTime);

        // 绘制四个边缘的抠除区域
        // 上边缘
        if (edgePosition == 0 || (edgePosition & edgeFlagLeft) != 0) {
            // Top strip: fully opaque at y=0 and fading out at edgeWidth, so DST_OUT erases the
            // child most at the outer edge.
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
        }

        // 下边缘
        if (edgePosition == 0 || (edgePosition & edgeFlagRight) != 0) {
            int rotateSaveCount = canvas.save();
            // A 180° turn about the centre maps the top strip onto the bottom edge and flips the
            // gradient so it is strongest at the bottom.
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, edgeWidth, edgePaint);
            canvas.restoreToCount(rotateSaveCount);
        }

        // 左右边缘需要考虑旋转后的坐标系
        float marginLeftRight = (viewHeight - viewWidth) / 2f;
        // 左边缘
        if (edgePosition == 0 || (edgePosition & edgeFlagTop) != 0) {
            int rotateSaveCount = canvas.save();
            // 将画布绕中心旋转270度（逆时针90度）
            canvas.rotate(270f, viewWidth / 2f, viewHeight / 2f);
            // After a quarter turn, the rotated top edge sits (viewHeight - viewWidth)/2 from the
            // real left edge. Translating by that margin and widening the rect by it on both sides
            // gives a strip viewHeight long against the left edge. For example, with width 100 and
            // height 300, the margin is 100 and the rect spans x from -100 to 200.
            canvas.translate(0, marginLeftRight);
            // 现在左边缘在新的坐标系中是上边缘
            canvas.drawRect(0 - marginLeftRight, 0, viewWidth + marginLeftRight, edgeWidth, edgePaint);
            canvas.restoreToCount(rotateSaveCount);
        }

        // 右边缘
        if (edgePosition == 0 || (edgePosition & edgeFlagBottom) != 0) {
            int rotateSaveCount = canvas.save();
            // 将画布绕中心旋转90度（顺时针90度）
            canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f);
            // Same construction as the left strip but with a 90° turn, which puts the strip on the
            // right edge.
            canvas.translate(0, marginLeftRight);
            // 现在右边缘在新的坐标系中是上边缘
            canvas.drawRect(0 - marginLeftRight, 0, viewWidth + marginLeftRight, edgeWidth, edgePaint);
            canvas.restoreToCount(rotateSaveCount);
        }

        // 恢复图层
        canvas.restoreToCount(saveCount);

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!switchOpen) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * 更新渐变区域宽度
     *
     * @param newWidth 新宽度值
     */
    public void setEdgeWidth(float newWidth) {
        edgeWidth = newWidth;
        updateShader();
        // Redraws so the new strip height and gradient show.
        invalidate();
    }

    /**
     * 更新渐变区域开关
     *
     * @param switchOpen 是否支持渐变
     */
    public void setSwitchOpen(boolean switchOpen) {
        this.switchOpen = switchOpen;
        updateShader();
    }
}
