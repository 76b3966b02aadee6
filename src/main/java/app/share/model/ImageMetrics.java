/*
 * Mutable data holder for rectangle edges, count, flags, timestamp, rotation and scale; it has no
 * logic.
 */
package app.share.model;

public class ImageMetrics {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int count;
    public int flags;
    public long timestamp;
    public float rotation;
    public float scaleX;
    public float scaleY;
}
