/*
 * Circular image view that can overlay a small label drawable at its bottom-right corner and leave
 * a padding gap between the circle and the view edge. The label's size and place come from
 * attributes in one of two modes. In one, the side is a fraction of the view width, inset by an
 * adjustable offset; in the other, it is a fixed pixel size raised above the ring. draw paints the
 * circular image through the parent first, then the label on top when it is shown and not hidden.
 * Setters change visibility, drawable, size and offset, and most of them invalidate to redraw.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.context2.AppState;
import com.zaltatro.android.denpant.behavior.IAvatorTag;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;

public class KGCircularImageViewWithLabel extends KGCircularImageView implements IAvatorTag {

    private Drawable labelDrawable;
    private Rect labelRect;
    private int labelOffset;
    /**
     * Fraction of the view width used as the label's side length in mode 1; defaults to 0.25.
     */
    private float labelPercentage;
    private boolean showLabel;
    private boolean rectDirty;
    private boolean hideLabel;
    // 1: 按宽度比例计算 label 大小，其他: 使用固定大小
    private int labelSizeMode = 1; 
    private int labelSize;
    /** 是否需要头像border */
    private boolean hasPadding;
    private Paint circlePaint;

    public KGCircularImageViewWithLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGCircularImageViewWithLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read in the resource
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGCircularImageViewWithLabel, defStyle, 0);
        int drawableResourceId = a.getResourceId(R.styleable.KGCircularImageViewWithLabel_labelResource, -1);
        if (drawableResourceId != -1) {
            labelDrawable = getResources().getDrawable(drawableResourceId);
        }
        labelSizeMode = a.getInt(R.styleable.KGCircularImageViewWithLabel_label_size_mode, 1);
        if (labelSizeMode == 1) {
            labelPercentage = a.getFloat(R.styleable.KGCircularImageViewWithLabel_percentage, 0.25f);
        } else {
            labelSize = a.getDimensionPixelSize(R.styleable.KGCircularImageViewWithLabel_label_size, 
                    SystemUtils.dipToPxWith(getContext(), 12.0F));
        }
        showLabel = a.getBoolean(R.styleable.KGCircularImageViewWithLabel_isShow, false);
        a.recycle();
    }

    /**
     * Computes the label bounds from the current view size. Mode 1 example: width 100, height 100,
     * percentage 0.25 and offset 0 give length 25 and Rect(75, 75, 100, 100). Fixed mode example:
     * size 24 with ring width 4 on a 100 x 100 view gives Rect(76, 72, 100, 96), sitting just
     * above the ring.
     */
    private Rect getDstRect() {
        // A cached rect is reused only while rectDirty is true; onMeasure clears the flag when the
        // measured size changes.
        if (rectDirty && labelRect != null)
            return labelRect;
        if (labelSizeMode == 1) {
            int length = (int) (getWidth() * labelPercentage);
            labelRect = new Rect(getWidth() - length - labelOffset, getHeight() - length - labelOffset, getWidth()
                    - labelOffset, getHeight() - labelOffset);
        }else{
            labelRect = new Rect(getWidth()- labelSize , getHeight()- labelSize - getRingWidth(), getWidth(), getHeight()-getRingWidth());
        }
        return labelRect;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!hideLabel && showLabel) {
            if (labelDrawable != null) {
                labelDrawable.setBounds(getDstRect());
                labelDrawable.draw(canvas);
            }
        }
    }

    public int getCircleColor() {
        return Color.parseColor("#ffa237");
    }

    /**
     * 获得高亮边框的 preference
     */
    
    @Override
    public float getCircleDrawablePadding() {
        // Returned as a gap on each side, which the parent's onLayout subtracts twice, shrinking
        // the circle radius.
        if (hasPadding){
            return 1.0f * SystemUtils.dipToPxWith(AppState.getContext(), 2.0F);
        }
        return 0;
    }
    
    /**
     * 点亮 paint
     */
    
    public Paint getmCirclePaint() {
        // The paint is created once and reconfigured on every call.
        if (circlePaint == null)
            circlePaint = new Paint();
        circlePaint.setColor(getCircleColor());
        circlePaint.setStrokeWidth(SystemUtils.dipToPxWith(AppState.getContext(), 2.0F));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        return circlePaint;
    }

    public void setmIsShowCircle(boolean isShow) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldWidth = getMeasuredWidth();
        int oldHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compares against the size before this measure pass; a changed size makes getDstRect
        // rebuild the label rect.
        int invalidateRectWidth = getMeasuredWidth();
        int invalidateRectHeight = getMeasuredHeight();
        if (!(invalidateRectWidth == oldWidth && invalidateRectHeight == oldHeight))
            rectDirty = false;
    }

    /**
     * 是否显示 label
     * 
     * @param isShow
     */
    
    public void setIsShowLabel(boolean isShow) {
        this.showLabel = isShow;
        invalidate();
    }

    public void setLabelDrawable(Drawable labelDrawable) {
        this.labelDrawable = labelDrawable;
        // Passing null hides the label; a non-null drawable shows it.
        this.showLabel = (labelDrawable != null);
        invalidate();
    }
    public void setLabelImageSize(int size){
        // Used only in fixed-size mode; there is no invalidate, so it applies at the next draw.
        labelSize = size;
    }
    /**
     * 整体上移一定距离
     * 
     * @param distance
     */
    public void setLabelToCenterALittle(int distance) {
        // Ignored while the label is hidden, so set the offset after showing it; in width-fraction
        // mode the offset moves the label up and left by distance pixels.
        if (!showLabel)
            return;
        this.labelOffset = distance;
        invalidate();
    }

    
}
