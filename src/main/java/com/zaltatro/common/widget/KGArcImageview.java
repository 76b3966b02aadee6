/*
 * An image view that clips its drawable to the oval inscribed in its bounds, which is a circle
 * when the view is square. onLayout sizes a shared rect to the view. onDraw fills that oval in
 * white on one offscreen layer, then draws the image on a second layer whose SRC_IN paint keeps
 * only pixels that fall over the oval.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGArcImageview extends KGImageView {


    public KGArcImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KGArcImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 550150951396915L).isSupported) {
            // The paint fields are declared below, but field initializers run before any
            // constructor body, so they already exist when init runs.
            mMaskPaint.setAntiAlias(true);
            mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mFillPaint.setAntiAlias(true);
            mFillPaint.setColor(Color.WHITE);
        }
    }

    private final RectF mArcRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mFillPaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // Layers are used only when there is a drawable; with none, the plain ImageView
            // drawing runs unclipped.
            canvas.saveLayer(mArcRect, mFillPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawArc(mArcRect, 0, 360, true, mFillPaint);
            // The image drawn into this layer is composited with SRC_IN onto the white oval
            // beneath, cutting it to that shape.
            canvas.saveLayer(mArcRect, mMaskPaint, Canvas.ALL_SAVE_FLAG);
        }
        super.onDraw(canvas);
        if (getDrawable() != null) {
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // The rect is in the view's own coordinates; until the first layout it is empty, so
        // nothing shows through the mask.
        mArcRect.set(0, 0, w, h);
    }
}
