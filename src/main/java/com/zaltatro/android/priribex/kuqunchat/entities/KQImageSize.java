/*
 * Holds an image's original width and height, fixed at construction, next to a separate width and
 * height that start at 0 and change only through the setters.
 */
package com.zaltatro.android.priribex.kuqunchat.entities;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class KQImageSize implements PtcBaseEntity {

    private final int originWidth;
    private final int originHeight;
    /**
     * 宽高
     */
    private int width, height;

    private boolean isLargeImage;

    /**
     * IntRange is a lint annotation only, so a negative value is still stored as given at runtime;
     * the same holds for the setters.
     */
    public KQImageSize(@IntRange(from = 0) int originWidth, @IntRange(from = 0) int originHeight) {
        this.originWidth = originWidth;
        this.originHeight = originHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public int getWidth() {
        return width;
    }

    public boolean isLargeImage() {
        return isLargeImage;
    }

    public void setHeight(@IntRange(from = 0) int height) {
        this.height = height;
    }

    public void setWidth(@IntRange(from = 0) int width) {
        this.width = width;
    }
}
