/*
 * Rounded-corner container that clips its children and can draw a border. init reads the radius,
 * border and acceleration settings from XML attributes, installs an outline provider for outline
 * clipping, and prepares a paint that uses DST_IN. onSizeChanged goes through updateSize to set
 * the bounds and rebuild the rounded path. dispatchDraw draws the children into an offscreen
 * layer, adds the border, and then masks the layer with the path, so the corners are cut from
 * both. The setters change one field and invalidate; setRadius also rebuilds the path.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 圆角容器
 */
public class SVRoundRelativeLayout extends RelativeLayout {

    /**
     * Rounded rectangle matching mBoundRectF; only setClipPath rebuilds it, so it stays empty
     * until the first size change or setRadius call.
     */
    protected final Path mClipPath = new Path();

    protected float radius;

    protected boolean borderless;
    protected int strokeColor;
    protected float strokeWidth;
    protected Paint mPaint;
    protected PorterDuffXfermode mContentXfermode;
    protected RectF mBoundRectF;

    public SVRoundRelativeLayout(Context context) {
        super(context);
        init(null);
    }

    public SVRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SVRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(attrs, this, 310727998985762L).isSupported){
            return;
        }
        // With no attributes, as with the one-argument constructor, nothing is read: radius and
        // stroke width stay 0 and mHardwareAccelerate stays false, so the software layer below is
        // applied.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            // The defaults apply only when an entry is absent: 16 dp radius, 4 dp border, black,
            // not borderless, and hardware acceleration on.
            radius = ta.getDimension(R.styleable.RoundCornerLayout_roundRadius, SystemUtils.dipToPx(16.0F));
            strokeWidth = ta.getDimension(R.styleable.RoundCornerLayout_roundBorderWidth, SystemUtils.dipToPx(4.0F));
            borderless = ta.getBoolean(R.styleable.RoundCornerLayout_borderless, false);
            strokeColor = ta.getColor(R.styleable.RoundCornerLayout_roundBorderColor, Color.BLACK);
            mHardwareAccelerate = ta.getBoolean(R.styleable.RoundCornerLayout_roundCornerHardwareAccelerate, true);
            ta.recycle();
        }
        // Outline clipping reads the current radius over the full view size, separately from the
        // path mask applied in dispatchDraw.
        setOutlineProvider(new TextureVideoViewOutlineProvider());
        setClipToOutline(true);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels only where the drawn shape covers them, so filling the
        // clip path erases everything outside the rounded rectangle.
        mContentXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(mContentXfermode);
        mBoundRectF = new RectF();
        if (!mHardwareAccelerate) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    protected boolean mHardwareAccelerate;

    private void setClipPath() {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy0Arg(this, 310749473822247L).isSupported){
            return;
        }
        // rewind clears the old shape so that repeated size or radius changes don't stack
        // rectangles.
        mClipPath.rewind();
        mClipPath.addRoundRect(mBoundRectF, radius, radius, Path.Direction.CW);
        mClipPath.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(canvas, this, 310753768790048L).isSupported){
            return;
        }
        // The offscreen layer limits the DST_IN mask to this view's own drawing, so content drawn
        // beneath the view is untouched.
        canvas.saveLayer(mBoundRectF, null, Canvas.ALL_SAVE_FLAG);
        // A RuntimeException from drawing the children is printed and swallowed, so the mask and
        // the matching restore still run.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The border is drawn before the mask so its corners are cut too. The stroke is centred on
        // the bound edge, so only its inner half falls inside the layer.
        if (!borderless && (strokeWidth > 0)) {
            mPaint.setXfermode(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(strokeColor);
            float oriStrokeWidth = mPaint.getStrokeWidth();
            mPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(mBoundRectF, radius, radius, mPaint);
            mPaint.setStrokeWidth(oriStrokeWidth);

        }
        // The border step changed the xfermode, style and stroke width, so they are reset here
        // before the path fill.
        mPaint.setXfermode(mContentXfermode);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mClipPath, mPaint);
        // Restoring composites the masked layer onto the canvas.
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w, h);
    }

    public void setBorderColor(int color){
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(color, this, 310732293953059L).isSupported){
            return;
        }
        strokeColor = color;
        invalidate();
    }

    public void setBorderWidth(float width) {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(width, this, 310736588920356L).isSupported){
            return;
        }
        strokeWidth = width;
        invalidate();
    }

    public void setBorderless(boolean b) {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(b, this, 310740883887653L).isSupported){
            return;
        }
        borderless = b;
        invalidate();
    }

    public void setRadius(float x) {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy1Arg(x, this, 310758063757345L).isSupported){
            return;
        }
        radius = x;
        setClipPath();
        invalidate();
    }

    public void updateSize(int w, int h) {
        if(SwordSwitches.switches4!=null&&SwordProxy.proxy2Arg(w, h, this, 310745178854950L).isSupported){
            return;
        }
        mBoundRectF.set(0, 0, w, h);
        setClipPath();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void getOutline(View view, Outline outline) {

            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(view, outline, this, 310517545585185L).isSupported) {
                return;
            }

            // radius is read from the enclosing layout each time the outline is queried.
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
        }
    }
}
