package com.zaltatro.common.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a nine-patch drawable from a plain bitmap: the stretchable region is given as fractions
 * of the bitmap's width (xRegion) and height (yRegion); outside it the bitmap keeps its size.
 * Without a region the whole bitmap stretches on that axis.
 */
public class NinePatchBuilder {

    private final Resources resources;
    private Bitmap bitmap;
    private float xStart = 0f;
    private float xEnd = 1f;
    private float yStart = 0f;
    private float yEnd = 1f;

    public NinePatchBuilder(Resources resources) {
        this.resources = resources;
    }

    /** Stretch horizontally between start and end (fractions of the width, 0..1). */
    public NinePatchBuilder xRegion(float start, float end) {
        this.xStart = start;
        this.xEnd = end;
        return this;
    }

    /** Stretch vertically between start and end (fractions of the height, 0..1). */
    public NinePatchBuilder yRegion(float start, float end) {
        this.yStart = start;
        this.yEnd = end;
        return this;
    }

    public NinePatchBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /** The nine-patch drawable; a plain bitmap drawable when the bitmap has no room for one; null without a bitmap. */
    public Drawable build() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = Math.round(width * xStart);
        int right = Math.round(width * xEnd);
        int top = Math.round(height * yStart);
        int bottom = Math.round(height * yEnd);
        if (width <= 0 || height <= 0 || left >= right || top >= bottom) {
            return new BitmapDrawable(resources, bitmap);
        }
        byte[] chunk = buildChunk(new int[]{left, right}, new int[]{top, bottom});
        return new NinePatchDrawable(resources, new NinePatch(bitmap, chunk, null));
    }

    /** The serialized nine-patch chunk: header, x and y divisions, nine "no colour hint" entries. */
    private static byte[] buildChunk(int[] xDivs, int[] yDivs) {
        int colors = 9;
        ByteBuffer buffer = ByteBuffer.allocate((8 + xDivs.length + yDivs.length + colors) * 4)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        // offsets of the divisions and colours, then padding left/right/top/bottom
        for (int i = 0; i < 7; i++) {
            buffer.putInt(0);
        }
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
