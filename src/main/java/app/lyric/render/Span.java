/*
 * Base unit of a lyric line. It holds its index, word, owning cell, last drawn bounds and an
 * arbitrary tag. The base draw only records the bounds it is given and returns false, and measure
 * returns false; subclasses can override both.
 */
package app.lyric.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import lyric.TorroLio;

public class Span {
    /**
     * transient keeps the owner out of Java serialization.
     */
    protected transient TorroLio owner;
    protected float weight;
    protected float left, top, right, bottom;
    protected float offset;

    protected int index;
    protected String word;
    protected boolean enabled;
    protected Object tag;

    public Span(int index, String word) {
        this.index = index;
        this.word = word;
    }

    public void setOwner(TorroLio cell) {
        owner = cell;
    }

    /**
     * Arguments are ordered left, top, right, bottom, unlike ClimaxBadge.setBounds.
     */
    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean draw(Canvas canvas, String strfrom, float left, float top, float right, float bottom,
                        float offset,
                        Paint paint) {
        // Bounds are stored first, so the getters report the position from the latest draw call.
        setBounds(left, top, right, bottom);

        return false;
    }

    public boolean measure(Paint paint) {
        return false;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void connect(Span cell) {

    }

    @Override
    public String toString() {
        return "Span{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", index=" + index +
                ", word=" + word +
                '}';
    }

    public boolean isEnabled() {
        // false for a plain Span unless setEnabled is called.
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getBottom() {
        return bottom;
    }

    public TorroLio getOwner() {
        return owner;
    }

    public float getWeight() {
        return weight;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public Object getTag() {
        return tag;
    }

    public float getTop() {
        return top;
    }

    public float getOffset() {
        return offset;
    }

    public String getWord() {
        return word;
    }
}
