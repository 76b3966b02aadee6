/*
 * Draws passwordLength separate rounded boxes with a fixed gap between them, instead of the
 * parent's frame with dividers, and a filled dot centered in each box up to the typed length.
 * onDraw sizes the boxes from the view width, sets the three paints' colors from fields filled in
 * loadSkinColors, then draws the boxes and dots.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class PasswordEditText2 extends PasswordEditText {
    private int boldLineColor;
    private int borderColor;
    private Paint borderPaint;
    private Paint fillPaint;
    // Spacing between boxes
    private int dotSpacing = SystemUtils.dip2px(getContext(), 12f);
    /**
     * Reused for every box and dot in each draw, so onDraw allocates no rectangles.
     */
    private final RectF boxRect = new RectF();
    private final int boxCornerRadius = SystemUtils.dpToPx(4f);
    private Paint dotPaint;
    public PasswordEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int cellSize;

    // -----------------------------
    // Drawing
    // -----------------------------
    private void drawBoxes(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 262877769163805L).isSupported) {
            return;
        }
        for (int i = 0; i < passwordLength; i++) {

            int left = i * (cellSize + dotSpacing);
            boxRect.set(left, 0, left + cellSize, getHeight());

            drawBox(canvas, boxRect);
        }
    }

    private void drawBox(Canvas canvas, RectF rect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(canvas, rect, this, 262886359098399L).isSupported) {
            return;
        }
        // The corner radius is capped at half the box's shorter side, so a box 6 pixels high gets
        // a radius of at most 3.
        float r = Math.min(boxCornerRadius, Math.min(rect.width(), rect.height()) * 0.5f);

        // The fill is drawn before the border, so the border stays visible on top.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // 填充
        canvas.drawRoundRect(rect, r, r, fillPaint);

        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // 描边
        canvas.drawRoundRect(rect, r, r, borderPaint);
    }

    // -----------------------------
    // Paints
    // -----------------------------
    private void initPaints() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262882064131102L).isSupported) {
            return;
        }
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        if (dotPaint == null) {
            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setStyle(Paint.Style.FILL);
        }

        // Styles are set only when a paint is created, but colors are reapplied on every draw, so
        // a skin change shows at the next redraw.
        fillPaint.setColor(boldLineColor);
        borderPaint.setColor(borderColor);
        dotPaint.setColor(passwordColor);

    }
    
    @Override
    public void loadSkinColors() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262890654066200L).isSupported) {
            return;
        }
        // The superclass constructor calls this before this class's field initializers run;
        // boldLineColor and borderColor have no initializers, so the values set here survive.
        super.loadSkinColors();
        // In the layout editor the fill comes from a color resource instead of the skin manager.
        if (isInEditMode()) {
            boldLineColor = getContext().getResources().getColor(R.color.skin_bold_line);
            borderColor = Color.parseColor("#1F26282D");
        } else {
            boldLineColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
            borderColor = Color.parseColor("#1F26282D");
        }
        passwordColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }

    // -----------------------------
    // Draw
    // -----------------------------
    @Override
    public void onDraw(Canvas canvas) {

        int viewW = getWidth();

        // With a width of 400, 4 boxes and a 36-pixel gap, cellSize is (400 - 108) / 4 = 73,
        // giving boxes at left 0, 109, 218 and 327.
        cellSize = (viewW - (passwordLength - 1) * dotSpacing) / passwordLength;

        initPaints();

        drawBoxes(canvas);

        int len = getText().length();

        // Dots reuse the box geometry and the passwordRadius read from the attributes, with one
        // dot per typed character.
        for (int i = 0; i < len; i++) {

            int left = i * (cellSize + dotSpacing);
            boxRect.set(left, 0, left + cellSize, getHeight());

            canvas.drawCircle(
                    boxRect.centerX(),
                    boxRect.centerY(),
                    passwordRadius,
                    dotPaint);
        }
    }
}
