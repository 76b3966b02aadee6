/*
 * Converts camera data to geometry types: int pairs become Points, Camera.Size becomes IntSize,
 * and a size list becomes IntSizes ordered largest area first. Null input gives an empty list or
 * null instead of throwing.
 */
package camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import geometry.IntSize;
import geometry.Point;

public class CameraSizes {

    public static List<Point> toPoints(List<int[]> arrayPoints) {
        if (arrayPoints == null) {
            return Collections.emptyList();
        }
        List<Point> pointList = new ArrayList<>();
        for (int[] arrPoint : arrayPoints) {
            // Null arrays and arrays shorter than two are skipped, and extra elements are ignored,
            // so [3, 4, 9] gives Point(3, 4).
            if (arrPoint != null && arrPoint.length >= 2) {
                Point result = new Point(arrPoint[0], arrPoint[1]);
                pointList.add(result);
            }
        }
        return pointList;
    }


    public static IntSize toSize(Camera.Size size) {
        if (size == null) {
            return null;
        }
        return new IntSize(size.width, size.height);
    }


    public static List<IntSize> sortedSizes(List<Camera.Size> unorderedSizes) {
        ArrayList res = new ArrayList();
        if (unorderedSizes != null && unorderedSizes.size() > 0) {
            for (Camera.Size sz : unorderedSizes) {
                if (sz != null) res.add(CameraSizes.toSize(sz));
            }
        }
        // Largest area first
        Collections.sort(res, new Comparator<IntSize>() {

            @Override
            public int compare(IntSize a, IntSize b) {
                // b minus a puts larger areas first: for areas 921600 and 2073600 the result is
                // positive, so 2073600 sorts ahead.
                return b.getArea() - a.getArea();
            }

        });
        return res;
    }
}
