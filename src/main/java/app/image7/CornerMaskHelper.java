/*
 * Copies an ImageView's current drawable into a new bitmap, clears a region of it, and sets the
 * result back on the view. The constructor prepares one paint, and each applyMask call reuses that
 * paint and a shared Path, switching the paint to CLEAR only while the path is drawn. Both methods
 * skip their work when SwordProxy reports that it handled the call.
 */
package app.image7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CornerMaskHelper {
    Path clipPath = new Path();
    /**
     * 2dp converted to pixels; this offsets the circle's centre in from the top-right corner.
     */
    private int cornerInset = SystemUtils.dipToPx(2.0f);
    private ImageView imageView;
    Paint maskPaint = new Paint();

    public CornerMaskHelper(ImageView imageView) {
        this.imageView = imageView;
        initPaint();
    }

    private void initPaint() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 262310833472537L).isSupported) {
            // Colour 0 with anti-aliasing on.
            this.maskPaint.setColor(0);
            this.maskPaint.setAntiAlias(true);
        }
    }

    public void applyMask(boolean needMask, boolean isMute) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(needMask, isMute, this, 262319423407131L).isSupported) {
            ImageView view = this.imageView;
            if (view != null) {
                // When needMask is false or there is no drawable, the view is left unchanged. A
                // second call masks the already masked bitmap again.
                if (needMask && view.getDrawable() != null) {
                    Drawable imgDrawable = this.imageView.getDrawable();
                    // A getOpacity() of -1 (PixelFormat.OPAQUE) gets RGB_565; any other opacity
                    // gets ARGB_8888, which keeps an alpha channel.
                    Bitmap bitmap = Bitmap.createBitmap(imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight(), imgDrawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
                    imgDrawable.draw(canvas);
                    // The path is shared between calls, so it is emptied before the new shape is
                    // added.
                    this.clipPath.reset();
                    // CLEAR punches the path area out of the copied bitmap
                    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    if (isMute) {
                        // Integer division: a 90x80 bitmap gives left = 90 - 30 = 60, so the
                        // cleared rectangle spans x 60..90 and y 0..20.
                        float left = (float) (bitmap.getWidth() - (bitmap.getWidth() / 3));
                        float top = 0.0f;
                        this.clipPath.addRect(left, top, (float) bitmap.getWidth(), (float) (bitmap.getHeight() / 4), Path.Direction.CCW);
                    } else {
                        // Sized from the view rather than the bitmap: a 100x80 view with a 4px
                        // inset gives centre (96, 4) and radius 20.
                        this.clipPath.addCircle((float) (this.imageView.getWidth() - this.cornerInset), (float) this.cornerInset, (float) (this.imageView.getHeight() / 4), Path.Direction.CCW);
                    }
                    canvas.drawPath(this.clipPath, this.maskPaint);
                    // Clears the transfer mode so the shared paint leaves this call without CLEAR
                    // set.
                    this.maskPaint.setXfermode(null);
                    this.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
