/*
 * Image view that can clip its content to a circle and optionally draw a coloured ring around it.
 * onLayout stores the view bounds and derives the circle radius, and draw uses them. A circle is
 * painted into one offscreen layer as a mask, the image and any effect adapter output go into a
 * second layer blended with SRC_IN, and the ring is stroked afterwards. Ring width and colour come
 * from XML attributes or setters, and a ring is drawn only when both are non-zero. Optionally the
 * view's alpha follows its pressed, focused or selected state.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.android.common.widget.effect.IEffectAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SettingsReader;

public class KGCircularImageView extends KGImageView {

    /**
     * When true, draw clips to a circle and onLayout recomputes rect and radius.
     */
    private boolean round = true;

    private float normalAlpha = 1.0F;

    private float pressedAlpha = 0.7F;

    private boolean dimWhenIdle = false;

    private final RectF rect = new RectF();

    /**
     * Starts as 2 dp, scaled by density in init; onLayout replaces it with half the shorter side
     * while round is set.
     */
    private float radius = 2.0F;

    private final Paint fillPaint = new Paint();

    private final Paint borderPaint = new Paint();

    private final Paint ringPaint = new Paint();

    private final int ringInset = 0;

    private int ringWidth = 0;

    private int ringColor = 0;

    int extra = 0;

    private boolean hasRing() {
        return (ringWidth > 0 && ringColor != 0);
    }

    public KGCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KGCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        fillPaint.setAntiAlias(true);
        // SRC_IN keeps content only where the mask layer is already painted, which produces the
        // circular clip.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(SettingsReader.dpToPx(getContext(), 1.0f));
        // Opaque white fill for the mask circle; under SRC_IN only its coverage matters, not its
        // colour.
        borderPaint.setColor(0xFFFFFFFF);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        final float density = getResources().getDisplayMetrics().density;
        radius = radius * density;

        if (attrs != null) {
            TypedArray args = context.obtainStyledAttributes(attrs,
                    R.styleable.KGCircularImageView);
            if (args != null) {
                ringWidth = args.getDimensionPixelSize(R.styleable.KGCircularImageView_ringWidth, 0);
                ringColor = args.getColor(R.styleable.KGCircularImageView_ringColor, 0);
                args.recycle();

                ringPaint.setStrokeWidth(ringWidth);
                ringPaint.setColor(ringColor);
            }
        }

    }
    
    
    @Override
    public void draw(Canvas canvas) {
        if (round) {
            canvas.saveLayer(rect, borderPaint, Canvas.ALL_SAVE_FLAG);
            // The mask circle shrinks by the ring width so the ring sits outside the clipped
            // image: with radius 50 and ringWidth 4 the image is clipped to radius 46.
            canvas.drawCircle(rect.width() / 2, rect.height() / 2,
                    hasRing() ? radius - ringWidth : radius, borderPaint);
            canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
        if (this.effectAdapter != null) {
            this.effectAdapter.drawEffect(canvas);
        }

        if (round) {
            canvas.restore();
            if (hasRing()) {
                // The stroke is centred at radius minus half the width: for radius 50 and
                // ringWidth 4 it is centred at 48 and covers 46 to 50, meeting the clip edge.
                canvas.drawCircle(rect.width() / 2, rect.height() / 2, radius - ringWidth/2,
                        ringPaint);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (dimWhenIdle) {
            // pressedAlpha 0.7 applies while pressed, focused or selected, otherwise normalAlpha
            // 1.0; this happens only when dimWhenIdle is set.
            final boolean enabled = isPressed() || isFocused() || isSelected();
            setAlpha(enabled ? pressedAlpha : normalAlpha);
        }
    }

    /**
     * Subclasses override this to leave a gap between circle and view edge; onLayout subtracts it
     * twice from the shorter side.
     */
    public float getCircleDrawablePadding() {
        return 0;
    }

    /**
     * 设置是否需要对头像做圆形裁剪
     * @param round
     */
    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }
    
    public int getRingWidth(){
        return this.ringWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (round) {
            int width = getWidth();
            int height = getHeight();
            rect.set(0, 0, width, height);

            // For a 120 x 100 view with padding 0 the radius is 50; with padding p it is (100 -
            // 2p) / 2.
            radius = ((width > height ? height : width) - getCircleDrawablePadding() * 2) / 2;
        }
        
        if (effectAdapter != null) {
            // The effect adapter is told the full view size on each layout, whether or not round
            // is set.
            effectAdapter.setSize(getWidth(), getHeight());
        }
    }

    private IEffectAdapter effectAdapter;

    public void setEffectAdapter(IEffectAdapter adapter) {
        this.effectAdapter = adapter;
    }

    /**
     * Enables the state-driven alpha in drawableStateChanged.
     */
    public void setIsTrans(boolean isTrans) {
        this.dimWhenIdle = isTrans;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }
}
