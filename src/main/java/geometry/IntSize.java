/*
 * Immutable pixel dimensions compared by value: equals and hashCode use only width and height, so
 * two sizes with the same numbers match as map keys.
 */
package geometry;

/**
 * A width and height in whole pixels.
 */
public class IntSize {
    public final int width;
    public final int height;

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** width * height. */
    public int getArea() {
        return width * height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IntSize)) return false;
        IntSize other = (IntSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // For 640x480 this gives 31*640+480 = 20320.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
