/*
 * Draws a check box as two stacked bitmaps tinted with skin colors. The unchecked image is always
 * drawn, and the checked image is drawn on top of it while checked is true. initCheckbox decodes
 * both images and calls updateSkin, which builds the two color filters that draw puts on the
 * shared paint. updateSkin can be called again to rebuild the filters from the current skin colors
 * and redraw. setChecked only stores the flag and asks for a redraw.
 */
package com.zaltatro.common.widget.checkbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomRightCheckbox extends View implements ISkinViewUpdate {

    private Bitmap selectedBitmap;
    private Bitmap defaultBitmap;
    private Paint paint;
    private boolean checked = false;
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private ColorFilter commonColorFilter;
    private ColorFilter basicColorFilter;

    public SkinCustomRightCheckbox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCheckbox();
    }

    public SkinCustomRightCheckbox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCheckbox();
    }

    private void initCheckbox() {
        // When SwordSwitches.switches6 is set and the proxy reports isSupported, the proxy handles
        // the call and the rest of the method is skipped. Every guarded method in these classes
        // works the same way.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555674279422001L).isSupported) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kg_btn_check_on_default_new);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ai_parents_checkbox_select);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Filters are built only when both decodes produced a bitmap; otherwise the filters keep
        // their previous values.
        if (defaultBitmap != null && selectedBitmap != null) {
            // The unchecked image gets the BASIC_WIDGET skin color through an alpha filter with
            // factor 0.3, and the checked image gets the COMMON_WIDGET color.
            basicColorFilter = SkinManager.getInstance().getAlphaColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.3f);
            SkinManager skinManager = SkinManager.getInstance();
            SkinManager skinManager2 = SkinManager.getInstance();
            commonColorFilter = skinManager.getColorFilter(skinManager2.getColor(SkinColorKey.COMMON_WIDGET));
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 555678574389298L).isSupported) {
            return;
        }
        super.draw(canvas);
        paint.setColorFilter(basicColorFilter);
        // srcRect covers the whole bitmap and dstRect the whole view, so each image is stretched
        // to fill the view without keeping its aspect ratio: a 48 x 48 image in a 96 x 60 view is
        // scaled 2 times wide and 1.25 times high.
        dstRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        srcRect.set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
        canvas.drawBitmap(defaultBitmap, srcRect, dstRect, paint);

        // The checked image is painted over the unchecked one in the same dstRect. The filter is
        // switched first because one Paint serves both draws.
        if (checked) {
            paint.setColorFilter(commonColorFilter);
            srcRect.set(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight());
            canvas.drawBitmap(selectedBitmap, srcRect, dstRect, paint);
        }
    }

    public void setChecked(boolean check) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(check, this, 555687164323892L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhangsan_lock", "check: " + check);
        }
        // Every call redraws, even when the value has not changed.
        this.checked = check;
        invalidate();
    }

}
