/*
 * Precomputes a cubic Bezier easing curve that runs from (0,0) to (1,1), with the two inner
 * control points given to the constructor, as an ordered list of sampled points.
 */
package app.media3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Vector;

public class BezierCurve {
    public Vector<Point2> points;

    public BezierCurve(double x1, double y1, double x2, double y2) {
        points = new Vector<>();
        points.clear();
        // t takes the values 0, 0.01, 0.02 and so on, and stops before 1.0, so about 100 points
        // are stored and the end point (1,1) is left out.
        for (double t = 0.0; t < 1.0; t += 0.01) {
            double x = bezierPoint(x1, x2, t);
            double y = bezierPoint(y1, y2, t);
            points.add(new Point2(x, y));
        }
    }

    // 起点为 0、终点为 1 的三次贝塞尔曲线在 t 处的坐标
    public final double bezierPoint(double p1, double p2, double t) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(p1, p2, t, this, 651718337990203L);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }
        // The start-point term drops out because that point is 0. Example: p1=0.25, p2=0.75, t=0.5
        // gives 0.09375+0.28125+0.125=0.5.
        return 3.0 * t * Math.pow(1.0 - t, 2.0) * p1 + 3.0 * Math.pow(t, 2.0) * (1.0 - t) * p2 + Math.pow(t, 3.0);
    }
}
