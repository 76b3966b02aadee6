/*
 * Stores a range as left and right and draws it as a filled band in its own color, restoring the
 * paint's previous color afterwards.
 */
package app.floatwindow.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RangeHighlight {

    // 宽度,表示要突出显示的矩形的高度
    private float width = 0;
    // 范围的起点
    private float left;
    // 范围的终点
    private float right;

    private int color;

    // 已经设置了范围数据
    public boolean hasRange;

    /**
     * 重置范围数据
     */
    public void reset() {
        left = 0;
        right = 0;
        width = 0;
    }

    public void draw(Canvas canvas, float left, float top, int canvasW, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        // The band spans canvasW across from the given left, and its height is the stored width,
        // e.g. setRange(10, 30) with top 5 fills y 5 to y 25.
        canvas.drawRect(left, top, left + canvasW, top + width, paint);
        paint.setColor(oldColor);
    }

    public float getWidth() {
        return width;
    }

    public float getLeft() {
        return left;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRange(float left, float right) {
        this.left = left;
        this.right = right;
        this.width = right - left;
        hasRange = true;
    }
}
