/*
 * setItems replaces the drawn list with a copy of the caller's list and asks for a redraw.
 * getItems hands back a copy, so callers cannot change the list in place. onDraw shows at most the
 * first three items and sizes the circles to fit both the height and the width, spacing them
 * evenly with the last one touching the right edge. Each bitmap is scaled by a BitmapShader until
 * it covers its circle, and any overflow is clipped by the circle.
 */
package com.zaltatro.android.app.floattask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The float task hub's icon: the icons of the running tasks as overlapping circles (the first on
 * top), each with a thin white ring; an item without a bitmap is a grey circle.
 */
public class TaskIconView extends View {
    /** One task's icon and its key. */
    public static class TaskIconItem {
        public final Bitmap icon;
        public final String key;

        public TaskIconItem(Bitmap icon, String key) {
            this.icon = icon;
            this.key = key;
        }
    }

    /**
     * Items past the third stay in the list, and getItems returns them, but they are never drawn.
     */
    private static final int MAX_ICONS = 3;

    private final List<TaskIconItem> items = new ArrayList<>();
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; setScale overwrites the previous transform before the translate is
     * added.
     */
    private final Matrix matrix = new Matrix();

    public TaskIconView(Context context) {
        this(context, null);
    }

    public TaskIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        // A ring one dp wide, in pixels.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        placeholderPaint.setColor(0xFFCCCCCC);
    }

    public void setItems(List<TaskIconItem> list) {
        // A null list just empties the view.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    public List<TaskIconItem> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = Math.min(items.size(), MAX_ICONS);
        if (n == 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each following circle overlaps by half a diameter, so n circles span d × (1 + 0.5(n −
        // 1)). For w = 100, h = 60 and n = 3: 100 / 2 = 50, and min(60, 50) = 50.
        float diameter = Math.min(h, n == 1 ? w : w / (1f + 0.5f * (n - 1)));
        float radius = diameter / 2f;
        // Places the last circle against the right edge: (100 − 50) / 2 = 25, so the centres sit
        // at 25, 50 and 75 past the padding. When the height caps the diameter, the step grows and
        // the circles overlap less.
        float step = n == 1 ? 0f : (w - diameter) / (n - 1);
        float cy = getPaddingTop() + h / 2f;
        // Drawn from the last to the first, so the first item ends on top.
        for (int i = n - 1; i >= 0; i--) {
            float cx = getPaddingLeft() + radius + i * step;
            Bitmap icon = items.get(i).icon;
            // A recycled bitmap can no longer be drawn, so it gets the grey placeholder.
            if (icon != null && !icon.isRecycled()) {
                BitmapShader shader = new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // Scaling by the shorter side makes the bitmap cover the circle: a 200×100 bitmap
                // with d = 50 scales by 0.5 to 100×50.
                float scale = diameter / Math.min(icon.getWidth(), icon.getHeight());
                matrix.setScale(scale, scale);
                // Centres the scaled bitmap on (cx, cy): a 100-wide bitmap at cx = 25 starts at x
                // = −25, and the circle clips its sides.
                matrix.postTranslate(cx - icon.getWidth() * scale / 2f, cy - icon.getHeight() * scale / 2f);
                shader.setLocalMatrix(matrix);
                iconPaint.setShader(shader);
                canvas.drawCircle(cx, cy, radius, iconPaint);
            } else {
                canvas.drawCircle(cx, cy, radius, placeholderPaint);
            }
            // Insetting the ring by half its stroke keeps the whole stroke inside the circle's
            // edge.
            canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth() / 2f, ringPaint);
        }
    }
}
