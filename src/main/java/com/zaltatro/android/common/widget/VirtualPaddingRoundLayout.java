/*
 * A FrameLayout that draws a soft drop shadow and then shows its children, its skin background
 * image and a blurred copy of that image only inside a rounded rectangle. The rectangle is inset
 * from the left, top and right by a virtual padding. onSizeChanged records the size, scales both
 * images to full view width at their own aspect ratio, and calls updateBounds, which rebuilds the
 * rectangle, the shadow bounds and the clip path. draw() paints the nested RoundShadowDrawable
 * first, then uses two saveLayer passes with a SRC_IN paint so everything else is cut to the
 * rounded path. setVirtualPaddingHori moves the rectangle and shifts alpha between the two images
 * by padding / slideRange.
 */
package com.zaltatro.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import skin.ImageCacheType;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;

public class VirtualPaddingRoundLayout extends FrameLayout {

    /**
     * Corner radius in pixels for the clip path and the shadow drawable, also used as the blur
     * radius of shadowPaint's shadow layer; it stays 0 when the view is built without attributes.
     */
    protected float radius;

    protected float borderWidth;
    protected int borderColor;
    protected boolean borderless;
    /**
     * When attributes are present this defaults to true; without attributes it stays false, so
     * init puts the view on a software layer.
     */
    protected boolean hardwareAccelerate;

    /**
     * Drawn once with no xfermode to lay down the path shape, then used with SRC_IN as the paint
     * of the content layer.
     */
    protected Paint maskPaint;
    private Paint shadowPaint;
    protected PorterDuffXfermode xfermode;
    protected RectF roundRect;
    protected Path roundPath = new Path();
    protected Rect boundsRect;

    /**
     * Its bounds are copied from boundsRect on every draw.
     */
    RoundShadowDrawable shadowDrawable;
    private int viewWidth;
    private int viewHeight;

    public VirtualPaddingRoundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VirtualPaddingRoundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Holds the unblurred skin drawable; its alpha falls as the virtual padding grows.
     */
    private Drawable blurBackground;
    /**
     * Divisor for the fade progress; while it is 0, setFadeProgress changes no alpha.
     */
    private int slideRange;

    //加载模糊背景
    public void loadBlurBackground() {
        // Both images are fetched on the calling thread, so blurBackground is set before the task
        // runs; only the blurred copy is produced in the background.
        Bitmap sourceBitmap = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);
        blurBackground = SkinManager.getInstance().getDrawable(ImageCacheType.MAIN);
        // The blur runs on TaskExecutor and the result is stored in coverDrawable from that worker
        // thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap == null) {
                    return;
                }
                // The darkening alpha comes from the night-mode mask setting only in night mode; a
                // negative or unparsable value becomes 0, meaning no darkening.
                int alphaValue = 0;
                try {
                    if (NightModeUtils.isNightMode()) {
                        alphaValue = Integer.parseInt(NightModeUtils.getMaskAlpha());
                    }

                    if (alphaValue < 0) {
                        alphaValue = 0;
                    }
                } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                    alphaValue = 0;
                }
                // The blur target is half the source size and at least 1 px, e.g. a 1080x1920
                // source is blurred at 540x960.
                int width = sourceBitmap.getWidth() / 2;
                int height = sourceBitmap.getHeight() / 2;
                if (width <= 0) {
                    width = 1;
                }
                if (height <= 0) {
                    height = 1;
                }
                // Blur radius 20, with a black overlay whose alpha is alphaValue.
                Bitmap bitmap = ImageUtil.blurBitmap(AppState.getContext(), sourceBitmap, width, height, 20, Color.argb(alphaValue, 0, 0, 0));
                coverDrawable = new BitmapDrawable(bitmap).mutate();
                // Width is the current view width and height keeps the bitmap's aspect ratio: a
                // 540x960 bitmap and viewWidth 1000 give a ratio of about 1.78 and bounds
                // 1000x1777. If the view is not yet measured, viewWidth is 0 and the bounds stay
                // empty until onSizeChanged resizes them.
                float ratio = coverDrawable.getIntrinsicHeight() * 1f / coverDrawable.getIntrinsicWidth();
                coverDrawable.mutate().setBounds(0, 0, viewWidth, (int) (viewWidth * ratio));

            }
        });
    }

    /**
     * Stays null until the background blur finishes, so every use checks it first.
     */
    private Drawable coverDrawable;

    /**
     * Without attrs, radius is 0 and the border fields keep their defaults; the 16dp and 4dp
     * fallbacks apply only when attrs are present.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            radius = array.getDimension(R.styleable.RoundCornerLayout_roundRadius, SystemUtils.dipToPx(16f));
            borderWidth = array.getDimension(R.styleable.RoundCornerLayout_roundBorderWidth, SystemUtils.dipToPx(4f));
            borderless = array.getBoolean(R.styleable.RoundCornerLayout_borderless, false);
            borderColor = array.getColor(R.styleable.RoundCornerLayout_roundBorderColor, Color.BLACK);
            hardwareAccelerate = array.getBoolean(R.styleable.RoundCornerLayout_roundCornerHardwareAccelerate, true);
            array.recycle();
        }
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //阴影大小
        shadowPaint.setShadowLayer(radius, SystemUtils.dipToPx(4f), SystemUtils.dipToPx(4f), 0x19000000);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        maskPaint.setXfermode(xfermode);

        roundRect = new RectF();
        boundsRect = new Rect();
        if (!hardwareAccelerate) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Shadow size and max shadow size are both 4dp; a null background colour becomes
        // transparent inside the drawable.
        shadowDrawable = new RoundShadowDrawable(getResources(), null, radius, SystemUtils.dipToPx(4f), SystemUtils.dipToPx(4f));
        loadBlurBackground();

        // A FrameLayout normally skips its own draw pass, which would bypass the overridden draw()
        // and leave out the shadow and the rounded clip.
        setWillNotDraw(false);
    }

    /**
     * Inset in pixels applied to the left, top and right of the rounded rectangle; the bottom
     * always stays at the view height.
     */
    private int virtualPaddingHori = 0;


    @SuppressLint("Drawable留意mutate")
    private void setFadeProgress(float virtualPaddingHori) {
        int slideRange = this.slideRange;
        if (slideRange != 0) {
            float progress = (float) virtualPaddingHori / slideRange;
            if (coverDrawable != null) {
                //封面
                coverDrawable.setAlpha((int) (progress * 255f));
            }
            //背景
            blurBackground.setAlpha((int) ((1 - progress) * 255f));

            invalidate();
        }

    }


    /**
     * For a 1000x600 view with padding 20, roundRect is (20,20,980,600); at density 3 boundsRect
     * then grows by 12 px on each side to (8,8,992,612), leaving room for the shadow outside the
     * clip.
     */
    private void updateBounds() {
        roundRect.set(virtualPaddingHori, virtualPaddingHori, viewWidth - virtualPaddingHori, viewHeight);
        boundsRect.set(virtualPaddingHori, virtualPaddingHori, viewWidth - virtualPaddingHori, viewHeight);
        boundsRect.inset(SystemUtils.dipToPx(-4f), SystemUtils.dipToPx(-4f));
        // rewind clears the old shape but keeps its storage, and the path is rebuilt from the
        // current radius.
        roundPath.rewind();
        roundPath.addRoundRect(roundRect, radius, radius, Path.Direction.CW);
        roundPath.close();
        invalidate();
    }


    @Override
    public void draw(android.graphics.Canvas canvas) {
        // The parent may be null before the view is attached; clipping is turned off on the parent
        // and on this view so the shadow can paint outside the view's bounds.
        ViewGroup viewParent = ((ViewGroup) getParent());
        setClipToPadding(false);
        if (viewParent != null) {
            viewParent.setClipChildren(false);
            viewParent.setClipToPadding(false);

        }


        // Drawable.setBounds calls onBoundsChange only when the rectangle really changed, so the
        // shadow geometry is rebuilt only after a size, padding or radius change.
        shadowDrawable.setBounds(boundsRect);


        // The shadow is drawn before any layer is saved, so the rounded mask does not clip it.
        shadowDrawable.draw(canvas);

        // The first layer holds the opaque rounded path, which is the destination for the SRC_IN
        // composite.
        canvas.saveLayer(roundRect, null, Canvas.ALL_SAVE_FLAG);
        maskPaint.setXfermode(null);
        canvas.drawPath(roundPath, maskPaint);
        maskPaint.setXfermode(xfermode);
        // Content drawn into this second layer is kept, when it is restored, only where the path
        // has pixels, which gives an anti-aliased rounded clip.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        // Drawing order is the stacking order: plain background, then the blurred cover, then the
        // children.
        blurBackground.draw(canvas);
        if (coverDrawable != null) {
            coverDrawable.draw(canvas);
        }


        // An exception from drawing the children is caught so that both restore calls still run
        // and the two saved layers stay balanced.
        try {
            super.draw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The first restore composites the content through SRC_IN onto the mask; the second
        // composites the result onto the real canvas.
        canvas.restore();
        canvas.restore();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }


    @Override
    @SuppressLint("Drawable留意mutate")
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // This aspect ratio is reused for the cover, which is a half-size copy of the same bitmap,
        // so both images fill the width with matching heights.
        float ratio = blurBackground.getIntrinsicHeight() * 1f / blurBackground.getIntrinsicWidth();
        blurBackground.mutate().setBounds(0, 0, w, (int) (w * ratio));

        if (coverDrawable != null) {
            coverDrawable.mutate().setBounds(0, 0, w, (int) (w * ratio));
            // The fade is reapplied so the cover's alpha matches the current padding after its
            // bounds change.
            setFadeProgress(virtualPaddingHori);
        }

        updateBounds();
    }


    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }


    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }


    public void setBorderless(boolean borderless) {
        this.borderless = borderless;
        invalidate();
    }


    /**
     * The radius update reaches the shadow drawable and, through updateBounds, the clip path.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        shadowDrawable.setCornerRadius(radius);
        updateBounds();
    }

    /**
     * The rectangle is moved first and the fade applied afterwards; both steps invalidate.
     */
    public void setVirtualPaddingHori(int verticalPadding) {
        this.virtualPaddingHori = verticalPadding;
        updateBounds();
        setFadeProgress(verticalPadding);
    }


    /**
     * Draws a soft shadow around a rounded rectangle: one quarter-ring path is rotated into each
     * corner and filled with a radial gradient, and straight gradient strips join the corners. The
     * geometry is rebuilt lazily on the next draw whenever dirty is set.
     */
    static class RoundShadowDrawable extends Drawable {
        // used to calculate content padding
        private static final double COS_45 = Math.cos(Math.toRadians(45));

        private final int insetPx;
        private final RectF bounds;
        private final int startColor;
        private final int endColor;
        private Paint cornerPaint;


        /**
         * Always a whole number, because both the constructor and setCornerRadius round it to the
         * nearest int.
         */
        private float cornerRadius;

        private Path shadowPath;

        // actual value set by developer
        private float rawMaxShadowSize;

        /**
         * An even integer no larger than rawMaxShadowSize; draw shifts the shadow down by half of
         * it.
         */
        private float rawShadowSize;


        private boolean dirty = true;
        private Paint edgePaint;

        /**
         * Thickness of the shadow ring: (int)(shadowSize * 1.5 + insetPx + .5), e.g. shadowSize 12
         * and insetPx 1 give 19.
         */
        private float shadowOffset;

        private Paint backgroundPaint;

        private ColorStateList color;


        RoundShadowDrawable(Resources resources,
                            ColorStateList backgroundColor, float radius,
                            float shadowSize, float maxShadowSize) {
            startColor = resources.getColor(com.zaltatro.android.R.color.daily_bill_shadow_start);
            endColor = resources.getColor(com.zaltatro.android.R.color.daily_bill_shadow_end);
            insetPx = resources.getDimensionPixelSize(R.dimen.cardview_compat_inset_shadow);
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            setBackgroundColor(backgroundColor);
            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            cornerPaint.setStyle(Paint.Style.FILL);
            // Rounded to the nearest pixel, e.g. 47.6 becomes 48.
            this.cornerRadius = (int) (radius + .5f);
            bounds = new RectF();
            edgePaint = new Paint(cornerPaint);
            edgePaint.setAntiAlias(false);
            // The raw sizes start at 0, so any nonzero size gets past the equality check in
            // setShadowSize; if both sizes round to 0, it returns early and shadowOffset stays 0.
            setShadowSize(shadowSize, maxShadowSize);
        }

        /**
         * A (0,0,300,200) rect with max size 12 gives (12,18,288,182).
         */
        private void updateBounds(Rect bounds) {

            float inset = rawMaxShadowSize * 1.5f;
            this.bounds.set(bounds.left + rawMaxShadowSize,
                    bounds.top + inset,
                    bounds.right - rawMaxShadowSize,
                    bounds.bottom - inset);

            rebuildShadow();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Builds a quarter ring in the top-left quadrant around the origin: the inner circle has
         * radius cornerRadius and the outer circle is shadowOffset larger. The path runs out along
         * the x axis, along the outer arc, then back along the inner arc.
         */
        private void rebuildShadow() {
            float inset = -cornerRadius;
            float radius = cornerRadius;

            RectF innerBounds = new RectF(inset, inset, radius,  radius);
            RectF bounds = new RectF(innerBounds);
            bounds.inset(-shadowOffset, -shadowOffset);
            if (shadowPath == null) {
                shadowPath = new Path();
            } else {
                shadowPath.reset();
            }
            shadowPath.setFillType(Path.FillType.EVEN_ODD);
            shadowPath.moveTo(-cornerRadius, 0);
            shadowPath.rLineTo(-shadowOffset, 0);
            // outer arc
            shadowPath.arcTo(bounds, 180f, 90f, false);
            // inner arc
            shadowPath.arcTo(innerBounds, 270f, -90f, false);
            shadowPath.close();

            // The ring is solid startColor up to the inner radius and fades to endColor at the
            // outer edge; r=48 and offset 19 put the fade start at 48/67, about 0.72.
            float shadowRadius = cornerRadius + shadowOffset;
            final float startRatio =  cornerRadius / shadowRadius;
            cornerPaint.setShader(
                    new RadialGradient(0, 0, shadowRadius,
                            new int[]{startColor, startColor, endColor},
                            new float[]{0f, startRatio, 1f},
                            Shader.TileMode.CLAMP));

            // The gradient runs along y from -r+offset to -r-offset, so its 0.5 midpoint lies at
            // y=-r and a strip fades outward exactly like the corner ring.
            edgePaint.setShader(new LinearGradient(0, -cornerRadius + shadowOffset,
                    0, -cornerRadius - shadowOffset,
                    new int[]{startColor, startColor, endColor},
                    new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));

            edgePaint.setAntiAlias(false);
        }

        /**
         * With max 12 and radius 48 this gives 18 + 0.293*48, about 32.06, which getPadding rounds
         * up to 33; the horizontal version gives about 26.06, rounded up to 27.
         */
        static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                              boolean addPaddingForCorners) {
            if (addPaddingForCorners) {
                return (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius);
            } else {
                return maxShadowSize * 1.5f;
            }
        }

        static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                boolean addPaddingForCorners) {
            return addPaddingForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius)
                    : maxShadowSize;
        }

        private boolean addPaddingForCorners = true;
        private boolean clamped = false;
        /**
         * The local shadowOffset, cornerRadius + insetPx + rawShadowSize/2, is the distance from
         * the bounds edge to each corner centre, while this.shadowOffset is the ring thickness.
         * Each corner translates to its centre and rotates the top-left ring by 0, 180, 270 or 90
         * degrees. An edge strip of length span minus twice the local offset is drawn only when
         * that length is positive; e.g. width 276 and offset 55 give 166.
         */
        private void drawShadow(Canvas canvas) {

            float inset = -cornerRadius - shadowOffset;
            final float shadowOffset = cornerRadius + insetPx + rawShadowSize / 2;
            final boolean drawHorizontalEdges = bounds.width() - 2 * shadowOffset > 0;
            final boolean drawVerticalEdges = bounds.height() - 2 * shadowOffset > 0;
            int saved = canvas.save();
            // LT
            canvas.translate(bounds.left + shadowOffset, bounds.top + shadowOffset);

            canvas.drawPath(shadowPath, cornerPaint);
            if (drawHorizontalEdges) {
                canvas.drawRect(0, inset, bounds.width() - 2 *shadowOffset , -cornerRadius, edgePaint);
            }
            canvas.restoreToCount(saved);
            saved = canvas.save();
            // RB
            canvas.translate(bounds.right - shadowOffset, bounds.bottom - shadowOffset);
            canvas.rotate(180f);
            canvas.drawPath(shadowPath, cornerPaint);
            if (drawHorizontalEdges) {
                // This strip's inner edge is -cornerRadius + this.shadowOffset, so it reaches
                // inward past the ring's inner radius, unlike the other three strips.
                canvas.drawRect(0, inset, bounds.width() - 2 * shadowOffset , -cornerRadius + this.shadowOffset, edgePaint);
            }
            canvas.restoreToCount(saved);
            saved = canvas.save();
            // LB
            canvas.translate(bounds.left + shadowOffset, bounds.bottom - shadowOffset);
            canvas.rotate(270f);
            canvas.drawPath(shadowPath, cornerPaint);
            if (drawVerticalEdges) {
                canvas.drawRect(0, inset, bounds.height() - 2 * shadowOffset , -cornerRadius, edgePaint);
            }
            canvas.restoreToCount(saved);
            saved = canvas.save();
            // RT
            canvas.translate(bounds.right - shadowOffset, bounds.top + shadowOffset);
            canvas.rotate(90f);
            canvas.drawPath(shadowPath, cornerPaint);
            if (drawVerticalEdges) {
                canvas.drawRect(0, inset, bounds.height() - 2 * shadowOffset, -cornerRadius, edgePaint);
            }
            canvas.restoreToCount(saved);
        }

        /**
         * A null list becomes transparent, and the colour is taken for the drawable's current
         * state.
         */
        private void setBackgroundColor(ColorStateList color) {
            if (color == null) {
                color = ColorStateList.valueOf(Color.TRANSPARENT);
            }
            this.color = color;
            backgroundPaint.setColor(this.color.getColorForState(getState(), this.color
                    .getDefaultColor()));
        }

        /**
         * Negative sizes throw; both sizes are rounded to even integers and the shadow is capped
         * at the max, e.g. 13.3 rounds to 13 and then drops to 12.
         */
        private void setShadowSize(float shadowSize, float maxShadowSize) {
            if (shadowSize < 0) {
                throw new IllegalArgumentException("Invalid shadow size " + shadowSize +
                        ". Must be >= 0");
            }
            if (maxShadowSize < 0) {
                throw new IllegalArgumentException("Invalid max shadow size " + maxShadowSize +
                        ". Must be >= 0");
            }
            shadowSize = toEvenInt(shadowSize);
            maxShadowSize = toEvenInt(maxShadowSize);
            if (shadowSize > maxShadowSize) {
                shadowSize = maxShadowSize;
                if (!clamped) {
                    clamped = true;
                }
            }
            if (this.rawShadowSize == shadowSize && this.rawMaxShadowSize == maxShadowSize) {
                return;
            }
            this.rawShadowSize = shadowSize;
            this.rawMaxShadowSize = maxShadowSize;

            this.shadowOffset = (int) (shadowSize * 1.5f + insetPx + .5f);
            this.dirty = true;
            invalidateSelf();
        }

        /**
         * Rounds half up, then drops an odd result by one: 5.5 gives 6, 4.6 gives 5 and then 4.
         */
        private int toEvenInt(float value) {
            int i = (int) (value + .5f);
            if (i % 2 == 1) {
                return i - 1;
            }
            return i;
        }

        @Override
        public boolean getPadding(Rect padding) {
            final int vOffset = (int) Math.ceil(calculateVerticalPadding(rawMaxShadowSize, cornerRadius,
                    addPaddingForCorners));
            final int hOffset = (int) Math.ceil(calculateHorizontalPadding(rawMaxShadowSize, cornerRadius,
                    addPaddingForCorners));
            padding.set(hOffset, vOffset, hOffset, vOffset);
            return true;
        }

        @Override
        public boolean isStateful() {
            return (this.color != null && this.color.isStateful()) || super.isStateful();
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            dirty = true;
        }

        @Override
        protected boolean onStateChange(int[] stateSet) {
            final int newColor = this.color.getColorForState(stateSet, this.color
                    .getDefaultColor());
            if (backgroundPaint.getColor() == newColor) {
                return false;
            }
            backgroundPaint.setColor(newColor);
            dirty = true;
            invalidateSelf();
            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            if (dirty) {
                updateBounds(getBounds());
                dirty = false;
            }

            canvas.translate(0, rawShadowSize / 2);
            drawShadow(canvas);
            canvas.translate(0, -rawShadowSize / 2);

        }

        /**
         * Negative values throw; the value is rounded to the nearest pixel, and an unchanged
         * radius does nothing.
         */
        void setCornerRadius(float value) {
            if (value < 0) {
                throw new IllegalArgumentException("Invalid radius " + value + ". Must be >= 0");
            }
            value = (int)(value + .5f);
            if (cornerRadius == value) {
                return;
            }
            cornerRadius = value;
            dirty = true;
            invalidateSelf();
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            cornerPaint.setAlpha(alpha);
            edgePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
        }
    }
}
