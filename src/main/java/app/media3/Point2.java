/*
 * A mutable pair of double coordinates, used as one sampled curve point.
 */
package app.media3;

public class Point2 {
    public double x;
    public double y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
