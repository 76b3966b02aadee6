/*
 * A RelativeLayout with the skin LABEL colour as its background and optional lines in the skin
 * LINE colour along the edges chosen by XML attributes. The constructor reads the four edge flags,
 * then initPaint sets the stroke and applies both colours. draw paints the lines after the
 * children, so they sit on top. updateSkin reapplies the colours only while autoUpdate is true.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SkinTagRelativeLayout extends RelativeLayout implements ISkinViewUpdate{
    public SkinTagRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext,paramAttributeSet,0);
    }

    public SkinTagRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext,paramAttributeSet,paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, com.zaltatro.common.R.styleable.SkinTagRelativeLayout);
        // drawEdges already exists here because field initializers run right after the super call;
        // the flags are stored in left, top, right, bottom order.
        this.drawEdges[0] = localTypedArray.getBoolean(com.zaltatro.common.R.styleable.SkinTagRelativeLayout_draw_left, false);
        this.drawEdges[1] = localTypedArray.getBoolean(com.zaltatro.common.R.styleable.SkinTagRelativeLayout_draw_top, false);
        this.drawEdges[2] = localTypedArray.getBoolean(com.zaltatro.common.R.styleable.SkinTagRelativeLayout_draw_right, false);
        this.drawEdges[3] = localTypedArray.getBoolean(com.zaltatro.common.R.styleable.SkinTagRelativeLayout_draw_bottom, false);
        localTypedArray.recycle();
        initPaint();
    }

    private Paint paint;
    private boolean[] drawEdges = new boolean[4];
    private int lineWidth;
    public boolean autoUpdate = true;

    private void applyColors()
    {
        paint.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LABEL));
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stored as an int, so the line is whatever whole pixel count SystemUtils.dip2px returns
        // for 0.5 dp; the right and bottom lines are inset by this amount.
        lineWidth = SystemUtils.dip2px(getContext(), 0.5F);
        paint.setStrokeWidth(lineWidth);
        applyColors();
    }

    public void draw(Canvas paramCanvas)
    {
        // The children are drawn first, so the edge lines stay visible above them.
        super.draw(paramCanvas);
        if (drawEdges[0])
            paramCanvas.drawLine(0.0F, 0.0F, 0.0F, getMeasuredHeight(), paint);
        if (drawEdges[1])
            paramCanvas.drawLine(0.0F, 0.0F, getMeasuredWidth(), 0.0F, paint);
        if (drawEdges[2])
            paramCanvas.drawLine(getMeasuredWidth() - lineWidth, 0.0F, getMeasuredWidth() - lineWidth, getMeasuredHeight(), paint);
        if (drawEdges[3])
            paramCanvas.drawLine(0.0F, getMeasuredHeight() - lineWidth, getMeasuredWidth(), getMeasuredHeight() - lineWidth, this.paint);
    }

    /**
     * A translucent background lasts only until the next updateSkin with autoUpdate on, because
     * applyColors resets the background to LABEL.
     */
    public void setBackgroundTranslucent(boolean istrue)
    {
        if (istrue)
        {
            setBackgroundColor(getResources().getColor(com.zaltatro.common.R.color.translucent_background));
        }
        else
        {
            setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LABEL));
        }
    }

    @Override
    public void updateSkin() {
        if(this.autoUpdate)
            applyColors();
    }
}
