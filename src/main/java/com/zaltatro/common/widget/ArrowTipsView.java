/*
 * A TextView subclass that paints a tooltip itself: a rounded rectangle, the text centred in it,
 * and an arrow bitmap pointing up, left, down or right. loadAttributes reads the arrow direction,
 * corner radius and arrow drawable, then measures the text once. onMeasure sizes the view from
 * that text size plus padding plus the arrow strip. layout then calls updateLayout, which turns
 * the final width and height into the frame rectangle, the arrow matrix and the text baseline.
 * draw paints only these. The setters change this shared state and then trigger another measure,
 * layout or redraw.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ArrowTipsView extends TextView {
    private Paint framePaint = new Paint();
    private Paint textPaint = null;
    private Bitmap arrowBitmap;
    private float radius = 8;
    private String tipsText = "";

    private int arrowHeight;
    private int arrowWidth;
    private float textWidth;
    private float textHeight;

    /**
     * Arrow side, as the case labels in updateLayout show: 0 up, 1 left, 2 down, 3 right. With 5
     * no arrow is drawn, and any other value fills the whole view with the frame.
     */
    private int arrowMode = 0;

    private RectF frameRect = new RectF();

    private Matrix arrowMatrix = new Matrix();

    /**
     * 箭头的偏移，用于调节箭头的位置
     */
    private int arrowOffset;

    private float textX = 0;
    private float textY = 0;
    private View alignView;
    /**
     * -1 means no override, so the paint keeps the TextView's own text size.
     */
    private float absoluteTextSize = -1;

    /**
     * -1 selects the default arrow drawable in setmArrowIconId.
     */
    private int arrowIconId = -1;

    public ArrowTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ArrowTipsView);
        loadAttributes(arr);
    }

    public ArrowTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ArrowTipsView);
        loadAttributes(arr);
    }

    private void loadAttributes(TypedArray arr) {
        // Every public and private method starts with this SwordProxy check. When it reports the
        // call as supported, the method returns early and skips its own work.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(arr, this, 549772994269235L).isSupported) {
            return;
        }
        // Without attributes the default arrow drawable is used, and radius stays at its field
        // value of 8 instead of the attribute default of 10.
        int arrowId = R.drawable.kg_common_tips_arrow;
        if (arr != null) {
            arrowMode = arr.getInt(R.styleable.ArrowTipsView_arrowMode, 0);
            radius = arr.getDimensionPixelSize(R.styleable.ArrowTipsView_rectRadius, 10);
            arrowId = arr.getInt(R.styleable.ArrowTipsView_arraw_drawable, R.drawable.kg_common_tips_arrow);
            arr.recycle();
        }

        framePaint.setAntiAlias(true);
        framePaint.setColor(Color.BLACK);

        // The arrow is kept in its upward, unrotated form. arrowHeight is always the depth of the
        // arrow strip and arrowWidth its breadth, whatever the direction.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), arrowId);
        arrowWidth = arrowBitmap.getWidth();
        arrowHeight = arrowBitmap.getHeight();
        tipsText = getText().toString();

        textPaint = getPaint();
        if (absoluteTextSize != -1) {
            textPaint.setTextSize(absoluteTextSize);
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.setColor(getTextColors().getDefaultColor());
        textWidth = textPaint.measureText(tipsText);
        // The line height includes leading, so onMeasure reserves a little more than the glyph
        // extent.
        textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
    }

    private void updateLayout() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549764404334641L).isSupported) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // updateLayout must run after the size is known, because every position below is derived
        // from getWidth and getHeight. The frame rectangle gives up a strip of arrowHeight on the
        // arrow's side.
        switch (arrowMode) {
            case 0: // 上
                frameRect.set(0, arrowHeight, width, height);
                arrowMatrix.setRotate(0);
                // Integer division centres the arrow, and the offset then shifts it. For example,
                // width 200, arrowWidth 20 and offset 10 put its left edge at 90 + 10 = 100.
                arrowMatrix.postTranslate((width - arrowWidth) / 2 + arrowOffset, 0);
                textX = (getWidth() - textWidth) / 2;
                // The baseline sits at the bottom padding minus the descent, so descenders end
                // just above the padding. The text is anchored from the bottom, not centred
                // vertically.
                textY = getHeight() - getPaddingBottom() - textPaint.getFontMetrics().descent;
                break;
            case 1: // 左
                frameRect.set(arrowHeight, 0, width, height);
                arrowMatrix.setRotate(270, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                // A rotation about the bitmap centre keeps the bitmap's own box, so (arrowHeight -
                // arrowWidth) / 2 moves the turned arrow back into the strip. With 12 and 20 that
                // shift is -4.
                arrowMatrix.postTranslate((arrowHeight - arrowWidth) / 2, (height - arrowHeight) / 2 + arrowOffset);
                textX = (getWidth() - arrowHeight - textWidth) / 2 + arrowHeight;
                textY = getHeight() - getPaddingBottom() - textPaint.getFontMetrics().descent;
                break;
            case 2: // 下
                frameRect.set(0, 0, width, height - arrowHeight);
                arrowMatrix.setRotate(180, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                arrowMatrix.postTranslate((width - arrowWidth) / 2 + arrowOffset, height - arrowHeight);
                textX = (getWidth() - textWidth) / 2;
                textY = getHeight() - getPaddingBottom() - textPaint.getFontMetrics().descent - arrowHeight;
                break;
            case 3:// 右
                frameRect.set(0, 0, width - arrowHeight, height);
                arrowMatrix.setRotate(90, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                // Example: width 200, arrowHeight 12 and arrowWidth 20 give x = 188 + (12 - 20) /
                // 2 = 184. The rotated arrow then lies in the right-hand strip from 188 to 200.
                arrowMatrix.postTranslate(getWidth() - arrowHeight + (arrowHeight - arrowWidth) / 2, (height - arrowHeight) / 2 + arrowOffset);
                textX = (getWidth() - arrowHeight - textWidth) / 2;
                textY = getHeight() - getPaddingBottom() - textPaint.getFontMetrics().descent;
                break;
            default:
                arrowMatrix.setRotate(0);
                frameRect.set(0, 0, width, height);
                textX = (getWidth() - textWidth) / 2;
                textY = getHeight() - getPaddingBottom() - textPaint.getFontMetrics().descent;
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw is not called, so the TextView's own text and background are never painted.
        // Only the arrow, the frame and tipsText appear.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 549747224464949L).isSupported) {
            return;
        }
        // The arrow shares framePaint with the frame. A colour filter from setFrameColor therefore
        // tints the arrow bitmap too, and the frame is drawn after the arrow so it covers any
        // overlap.
        if (arrowMode != 5) {
            canvas.drawBitmap(arrowBitmap, arrowMatrix, framePaint);
        }
        canvas.drawRoundRect(frameRect, radius, radius, framePaint);
        canvas.drawText(tipsText, textX, textY, textPaint);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(l, t, r, b, this, 549760109367344L).isSupported) {
            return;
        }
        // super.layout runs first so that getWidth and getHeight already hold the new bounds when
        // updateLayout reads them.
        super.layout(l, t, r, b);
        updateLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When the width is not EXACTLY, the size comes from the content and the spec size is
        // ignored. For example, padding 8 + 8 and textWidth 59.6 round to 76, plus arrowHeight for
        // left or right arrows.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (arrowMode == 1 || arrowMode == 3) {
                widthSize = getPaddingLeft() + getPaddingRight() + (int) (textWidth + 0.5f) + arrowHeight;
            } else {
                widthSize = getPaddingLeft() + getPaddingRight() + (int) (textWidth + 0.5f);
            }
        }
        // Here only up and down arrows add arrowHeight, because they take vertical space.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (arrowMode == 0 || arrowMode == 2) {
                heightSize = getPaddingBottom() + getPaddingTop() + (int) (textHeight + 0.5f) + arrowHeight;
            } else {
                heightSize = getPaddingBottom() + getPaddingTop() + (int) (textHeight + 0.5f);
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 设置提示文字
     */
    public void setTipsText(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 549712864726069L).isSupported) {
            return;
        }
        // Equal text skips the remeasure and layout request. The TextView's own text is not
        // changed here, since draw uses only tipsText.
        if (this.tipsText.equals(text)) {
            return;
        }
        this.tipsText = text;
        // Measuring again is needed because onMeasure builds the content size from textWidth and
        // textHeight. requestLayout then runs onMeasure and layout, which call updateLayout.
        textWidth = textPaint.measureText(tipsText);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        requestLayout();
    }

    /**
     * 设置箭头图标
     */
    public void setArrowBitmap(int arrowId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(arrowId, this, 549768699301938L).isSupported) {
            return;
        }
        arrowBitmap = BitmapFactory.decodeResource(getResources(), arrowId);
        arrowWidth = arrowBitmap.getWidth();
        arrowHeight = arrowBitmap.getHeight();
    }

    /**
     * 设置箭头位置
     */
    public void setArrowMode(int mode) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 549717159693366L).isSupported) || arrowMode == mode) {
            return;
        }
        arrowMode = mode;
        requestLayout();
    }

    /**
     * 设置箭头偏移
     */
    public void setArrowOffset(int offset) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(offset, this, 549725749628464L).isSupported) || this.arrowOffset == offset) {
            return;
        }
        this.arrowOffset = offset;
        // An offset changes only the arrow translation, not the view size. Recomputing the layout
        // directly and then invalidating is enough, with no new measure pass.
        updateLayout();
        invalidate();
    }

    /**
     * 设置边框颜色
     */
    public void setFrameColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 549751519432246L).isSupported) {
            return;
        }
        framePaint.setColor(color);
        // SRC_IN keeps each pixel's alpha and replaces its colour. The arrow bitmap thus takes the
        // frame colour while keeping its shape.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        framePaint.setColorFilter(porterDuffColorFilter);
    }

    /**
     * 设置边框圆角半径
     */
    public void setRadius(float radius) {
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 549721454660663L).isSupported) || this.radius == radius) {
            return;
        }
        this.radius = radius;
        invalidate();
    }

    /**
     * 设置文字颜色
     */
    @Override
    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 549755814399543L).isSupported) {
            return;
        }
        textPaint.setColor(color);
    }

    /**
     * 设置为绝对大小
     */
    public void setAbsoluteTextSize(float textSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(textSize, this, 549708569758772L).isSupported) {
            return;
        }
        absoluteTextSize = textSize;
        // This updates the text width but not textHeight. The new width affects size only on the
        // next measure pass.
        if (absoluteTextSize != -1 && textPaint != null) {
            textPaint.setTextSize(absoluteTextSize);
            textWidth = textPaint.measureText(tipsText);
        }
    }

    /**
     * 设置需要些View依附
     */
    public void setAlignView(View v) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(v, this, 549730044595761L).isSupported) {
            return;
        }
        alignView = v;
    }
    public void setmArrowIconId(int mArrowIconId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mArrowIconId, this, 549781584203829L).isSupported) {
            return;
        }
        this.arrowIconId = mArrowIconId;
        // -1 falls back to the default arrow. Like setArrowBitmap, this only reloads the arrow
        // size without a layout request, so the new size shows after the next measure and layout.
        int id = mArrowIconId == -1 ? R.drawable.kg_common_tips_arrow : mArrowIconId;
        arrowBitmap = BitmapFactory.decodeResource(getResources(), id);
        arrowWidth = arrowBitmap.getWidth();
        arrowHeight = arrowBitmap.getHeight();
    }
    public int getmArrowWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549777289236532L);
            // When the proxy handles the call, its result is unboxed as the width instead of
            // arrowWidth.
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.arrowWidth;
    }
}
