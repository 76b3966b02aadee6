/*
 * Draws a small rounded bar indicator: a full-width track in the normal colour, with a narrower
 * selected segment slid horizontally inside it. setTranslationX is repurposed to take a progress
 * factor. It scales that factor by travelWidth into a pixel offset, stores it and requests a
 * redraw, and draw paints the segment at that offset while clipped to the track's rounded shape.
 * Colours are read from the skin manager when the view is built and again on each skin update; the
 * two setters override them until the next reload. Every method except updateSkin first lets
 * SwordProxy (under switches3) handle the call and returns early if it does.
 */
package com.zaltatro.android.audiobook.mainv3.navrec.holder.quick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.DimenRes2;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KG12QuickIndicatorScrollView extends View implements ISkinViewUpdate {
    /**
     * Static, so every instance shares one radius, resolved once when the class loads.
     */
    public static int cornerRadius = LBookUtils.getDimenPixelSize(DimenRes2.dimenRes07);
    /**
     * Fallback colours; loadColors replaces both during construction unless the proxy intercepts
     * initView.
     */
    private int colorNormal = 0x296277C0;
    private int colorSelected = 0xFF00BAFF;
    private int indicatorWidth = SystemUtils.dipToPx(25.0F);
    private int indicatorHeight = SystemUtils.dipToPx(3.0F);
    /**
     * Half of indicatorWidth (12.5 dp of 25 dp). It is both the selected segment's width and the
     * pixels moved per unit of progress, so a progress of 1 places the segment exactly over the
     * right half of the track.
     */
    private int travelWidth = SystemUtils.dipToPx(12.5F);
    /**
     * Pixel offset of the selected segment, derived in setTranslationX; it starts at 0, the left
     * end.
     */
    private float translationOffset;
    private Paint paint = null;
    private Path clipPath;

    public KG12QuickIndicatorScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public KG12QuickIndicatorScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 266657340440605L).isSupported) {
                return;
            }
        }
        loadColors();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        clipPath = new Path();

        setWillNotDraw(false);
    }

    public void loadColors() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 266678815277594L).isSupported) {
                return;
            }
        }
        colorNormal = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        colorSelected = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(canvas, this, 266674520310297L).isSupported) {
                return;
            }
        }
        super.draw(canvas);

        // The track outline becomes the clip, so the square-cornered segment drawn later takes on
        // rounded corners wherever it reaches either end of the track.
        clipPath.addRoundRect(new RectF(0, 0, indicatorWidth, indicatorHeight), cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // 绘制底层
        paint.setColor(colorNormal);
        canvas.drawRoundRect(new RectF(0, 0, indicatorWidth, indicatorHeight), cornerRadius, cornerRadius, paint);

        // 绘制平移层
        canvas.save();
        canvas.translate(translationOffset, 0);

        paint.setColor(colorSelected);
        // Drawn as a plain rectangle because the clip set above already rounds its outer edges.
        canvas.drawRect(new RectF(0, 0, travelWidth, indicatorHeight), paint);

        canvas.restore();
    }

    public void setColorNormal(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(color, this, 266661635407902L).isSupported) {
                return;
            }
        }
        colorNormal = color;
    }

    public void setColorSelected(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(color, this, 266665930375199L).isSupported) {
                return;
            }
        }
        colorSelected = color;
    }

    @Override
    public void setTranslationX(float xP) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(xP, this, 266670225343000L).isSupported) {
                return;
            }
        }
        // The view itself is not moved, since super.setTranslationX is never called. For example,
        // with travelWidth at 25 px, xP 0.5 gives an offset of 12.5 px.
        this.translationOffset = xP * travelWidth;
        invalidate();
    }

    @Override
    public void updateSkin() {
        // Rereads both colours from the current skin, discarding any values set through the
        // setters, then redraws.
        loadColors();
        invalidate();
    }
}
