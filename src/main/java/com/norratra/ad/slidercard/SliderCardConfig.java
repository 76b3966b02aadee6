/*
 * Mutable slider card settings with defaults. Every field is primitive, so clone yields a full
 * copy.
 */
package com.norratra.ad.slidercard;

public final class SliderCardConfig implements Cloneable {

    public int horizontalOffsetPx = 0;

    public int verticalOffsetPx = 20;

    public int maxVisibleItemCount = Integer.MAX_VALUE;

    public float scrollThreshold = 0.5f;

    public boolean canScrollByDragging = true;

    public boolean canScrollOverStartPosition = false;

    public int startPosition = 0;

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Valid means a positive visible-item count, a positive threshold and a start position of zero
     * or more.
     */
    public boolean isValid() {
        return this.maxVisibleItemCount > 0 && this.scrollThreshold > 0.0f && this.startPosition >= 0;
    }
}
