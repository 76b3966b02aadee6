/*
 * An image view that draws its image with a crescent-shaped bite taken out of the left edge. On
 * each draw, onDraw rebuilds a path that is the view rectangle minus a circle of radius half the
 * height, centred left of the view. It then clips to that path around the parent's drawing,
 * reusing the paint and path that init prepares.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MoonCutImageView extends KGUIImageView {
    private float cutOffset = SystemUtils.dipToPx(3);
    private Paint paint;
    private Path clipPath;

    public MoonCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoonCutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The paint and path are created only when the proxy is absent or does not support this
        // call.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 65687230803469L).isSupported) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.TRANSPARENT);
            clipPath = new Path();
        }
    }

    @Override public void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        int r = h / 2;
        clipPath.reset();

        // The circle's centre sits r left of cutOffset, so the circle reaches cutOffset pixels
        // into the view at mid-height; for h 40, r is 20 and the centre is at x = cutOffset - 20.
        clipPath.addCircle(cutOffset - r, r, r, Path.Direction.CW);
        clipPath.addRect(0, 0, w, h, Path.Direction.CCW);
        // EVEN_ODD counts the overlap of circle and rectangle as outside, so the path is the
        // rectangle minus the bite.
        clipPath.setFillType(Path.FillType.EVEN_ODD);

        // The paint is fully transparent, so this draw leaves no visible mark.
        canvas.drawPath(clipPath, paint);

        // save and restore confine the clip to the parent's drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
