/*
 * Shows a string list as a five-row vertical picker with the selected item in the middle. setData
 * and setSelected change selectedIndex, and onDraw sizes and fades each row by its distance from
 * the centre. onTouchEvent adds the finger's movement to moveOffset, turns each half-row crossing
 * into a step of selectedIndex, and on lift or cancel resets the offset and reports the selected
 * text. Touch and drawing share selectedIndex, moveOffset and lastY.
 */
package com.zaltatro.android.common.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text picker: its items are strings, the selected one is drawn large in the middle with its
 * neighbours above and below. Dragging moves the selection one row per row height; when the finger lifts
 * the listener hears the selected text.
 */
public class PickerView extends View {
    public interface onSelectListener {
        void onSelected(String text);
    }

    /**
     * Rows drawn on each side of the selected one, so the height is split into 2 * 2 + 1 = 5 rows.
     */
    private static final int SIDE_ROWS = 2;
    private final List<String> data = new ArrayList<>();
    private int selectedIndex;
    private onSelectListener selectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Pixels the rows are shifted from rest during a drag. onTouchEvent keeps it within half a row
     * of zero, except at the first or last item, where no further step is possible and the offset
     * keeps growing.
     */
    private float moveOffset;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    public void setData(List<String> items) {
        // The selection is remembered by text. The size check keeps an empty list, or an index
        // past its end, from reaching data.get.
        String selected = selectedIndex < data.size() ? data.get(selectedIndex) : null;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        int index = selected == null ? -1 : data.indexOf(selected);
        // If the old text is in the new list, the selection follows it; otherwise the old index is
        // clamped to the new last index, or 0 when the list is empty. Example: "c" at 2 in
        // [a,b,c], new list [c,d], gives index 0; new list [x] gives min(2, 0) = 0.
        selectedIndex = index >= 0 ? index : Math.min(selectedIndex, Math.max(data.size() - 1, 0));
        invalidate();
    }

    /** Selects the item with this text (no change when there is none). */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            selectedIndex = index;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    private float rowHeight() {
        // Height divided by five rows, at least 1 px so the drag loops and the scale division
        // never use zero. Example: a 250 px view has 50 px rows.
        return Math.max(getHeight() / (2f * SIDE_ROWS + 1), 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = -SIDE_ROWS; i <= SIDE_ROWS; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + moveOffset;
            // Scale is 1 at the centre and falls linearly to 0 at three rows away. With 50 px
            // rows, the centre row gets text size 30 and alpha 255. A row two away at rest is 100
            // px from the centre, so scale is 1/3, size about 23.3 and alpha 138.
            float scale = 1f - Math.min(Math.abs(y - centerY) / (row * (SIDE_ROWS + 1)), 1f);
            paint.setTextSize(row * (0.4f + 0.2f * scale));
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by minus half of (ascent + descent) centres the glyphs
            // vertically on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag once the finger is
                // down.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Each half row dragged down selects the previous item and takes one row off the
                // offset. Example with 50 px rows: an 80 px drag goes 80 → 30 (one step) → −20 (a
                // second step, since 30 > 25).
                while (moveOffset > row / 2f && selectedIndex > 0) {
                    selectedIndex--;
                    moveOffset -= row;
                }
                while (moveOffset < -row / 2f && selectedIndex < data.size() - 1) {
                    selectedIndex++;
                    moveOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the offset snaps the rows back to rest. The listener is told on every
                // lift, even when the selection did not change.
                moveOffset = 0;
                invalidate();
                if (selectListener != null && selectedIndex < data.size()) {
                    selectListener.onSelected(data.get(selectedIndex));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
