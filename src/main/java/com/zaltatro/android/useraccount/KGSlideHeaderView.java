/*
 * Draws the current image so that a vertically centered horizontal band of it fills the whole
 * view, with the band's height set by a dimension resource scaled to the view's width. The bitmap
 * comes from a plain or Glide bitmap drawable, or is rendered from a Glide squaring drawable. A
 * recycled bitmap is replaced by the placeholder, or cleared, and nothing is drawn for that frame.
 */
package com.zaltatro.android.useraccount;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGSlideHeaderView extends ImageView {

    /**
     * Height in pixels that the band fills at the view's width, read once at construction; it
     * stays 0 if the switch check in initDimens returns early.
     */
    private int bgHeight = 0;

    /**
     * Resource shown in place of a recycled bitmap; 0 means the image is cleared instead.
     */
    private int placeholderResId = 0;

    /**
     * Reused on every draw so onDraw allocates no rectangles.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    public KGSlideHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens();
    }

    public KGSlideHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    private void initDimens() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105819404279317L).isSupported)
            return;
        bgHeight = getResources().getDimensionPixelSize(R.dimen.kg_user_info_avatar_layout_bg);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                if (placeholderResId != 0) {
                    setImageResource(placeholderResId);
                } else {
                    setImageDrawable(null);
                }
                bitmap = null;
            }
        } else if (drawable != null && drawable instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable instanceof com.bumptech.glide.request.target.SquaringDrawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0 || height <= 0)
                return;
            // Renders the drawable at its intrinsic size into a new bitmap so the same band
            // cropping applies; the size check above stops createBitmap from getting a zero or
            // negative size.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas2.getWidth(), canvas2.getHeight());
            drawable.draw(canvas2);
        }
        if (bitmap == null)
            return;
        // Draw a vertically centered band of the bitmap, scaled to fill the whole view
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Source rows needed for the band, e.g. bitmap 1080 wide, view 540 wide, bgHeight 300
        // gives 1080/540*300 = 600 rows.
        int viewH = (int) ((float) bw / (float) getWidth() * (float) bgHeight);
        // With that 600 and a bitmap 1000 high, rows 200 to 800 are drawn into the full view.
        srcRect.set(0, (bh - viewH) / 2, bitmap.getWidth(), (bh + viewH) / 2);
        dstRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }
}
