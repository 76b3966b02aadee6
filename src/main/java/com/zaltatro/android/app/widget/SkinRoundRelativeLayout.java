/*
 * Clips a RelativeLayout's drawing to a rounded rectangle. Each draw has the inner RoundClipper
 * open an offscreen layer and paint an opaque rounded rect into it. It then opens a second layer
 * whose paint uses SRC_IN, so children drawn there keep only the pixels over that rect once the
 * layer is restored. The rect is sized in onLayout, so it is empty until the first layout.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;

/**
 * A RelativeLayout whose content is clipped to rounded corners.
 */
public class SkinRoundRelativeLayout extends RelativeLayout implements ISkinViewUpdate {
    private RoundClipper clipper;

    public SkinRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup left in will-not-draw mode skips draw(), where the mask is applied.
        this.setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fx_RoundRelativeLayout);
        // A missing attribute yields -1, which RoundClipper replaces with a 3dp radius.
        float radius = typedArray.getDimensionPixelSize(R.styleable.fx_RoundRelativeLayout_fx_corner_radius, -1);
        if(clipper == null){
            clipper = new RoundClipper(this, getContext(), (int) radius);
        }
    }

    public SkinRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fx_RoundRelativeLayout);
        float radius = typedArray.getDimensionPixelSize(R.styleable.fx_RoundRelativeLayout_fx_corner_radius, -1);
        if(clipper == null){
            clipper = new RoundClipper(this, getContext(), (int) radius);
        }
    }

    @Override
    public void updateSkin() {

    }

    @Override
    public void draw(Canvas canvas) {
        // Draw mask
        clipper.drawRoundMask(canvas);
        // Draw children
        super.draw(canvas);

        // Pops the top SRC_IN layer, compositing the children onto the rounded rect beneath it.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        clipper.setSize(width, height);
    }

    public class RoundClipper {

        // Paint used to draw mask
        private final Paint clipPaint;
        // Paint used to draw background
        private final Paint bgPaint;

        private Context context;

        private final RectF rect = new RectF();
        private View view;

        private float radius = 10;

        public RoundClipper(View parent, Context context, int radius) {
            view = parent;
            this.context = context;
            // A zero or negative radius, including the -1 attribute default, falls back to 3dp.
            if (radius <= 0) {
                this.radius = SystemUtils.dipToPxWith(context, 3);
            } else {
                this.radius = radius;
            }
            clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            bgPaint.setColor(0xFFFFFFFF);
        }

        public void drawRoundMask(Canvas canvas) {
            canvas.saveLayer(rect, bgPaint, Canvas.ALL_SAVE_FLAG);

            // The opaque white fill only defines the shape; under SRC_IN the children's colours
            // replace it wherever it has alpha.
            canvas.drawRoundRect(rect, radius, radius, bgPaint);

            canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);

        }

        /**
         * Both layers and the mask cover exactly this rect, so drawing outside it is dropped.
         */
        public void setSize(int width, int height) {
            rect.set(0, 0, width, height);
        }
    }
}
