/*
 * Computes the area of the union of a list of rectangles, so overlapped parts count once, using a
 * sweep line along x and a segment tree over compressed y values. fillEdges turns each rectangle
 * into an entering and a leaving vertical edge plus a top and a bottom point. linkEdges sorts the
 * points into a table of distinct y values and tags each edge with its y index range.
 * calculateArea then sorts the edges by x and multiplies the covered height, read from the tree
 * root, by each x gap. All arrays are 1-based and shared across calls.
 */
package com.norratra.ad.areautil;

import android.util.Log;

import com.norratra.ad.viewability.OverlapRect;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public final class OverlapAreaCalculator {
    public final SegmentTree segmentTree = new SegmentTree();

    /**
     * Entries exist only at indices 0 through 301, which the constructor creates, so at most 150
     * rectangles fit; index 0 is never used.
     */
    public final SweepEdge[] edges = new SweepEdge[310];
    public final SweepPoint[] points = new SweepPoint[310];
    /**
     * After linkEdges, slots 1..distinctCount hold the sorted distinct y values; tree leaf i spans
     * coordinates[i] to coordinates[i+1].
     */
    public final double[] coordinates = new double[310];
    public int distinctCount;
    public int rectCount;

    /**
     * Example: for [0,2]x[0,2] and [1,3]x[1,3] the distinct y values are 0,1,2,3 and the covered
     * heights over the x gaps 0-1, 1-2 and 2-3 are 2, 3 and 2, giving 7; on any exception the area
     * summed so far is returned.
     */
    public final double calculateArea(ArrayList<OverlapRect> rects) {
        double area = 0.0D;
        try {
            long currentTime = System.currentTimeMillis();

            // 第一步：初始化扫描线数据结构
            rectCount = rects.size();
            fillEdges(rects);
            // Must run before the edges are sorted, because each point stores the edge's unsorted
            // slot.
            linkEdges();
            Arrays.sort(edges, 1, rectCount * 2 + 1);
            // One leaf per gap between adjacent distinct y values, hence distinctCount-1 leaves.
            segmentTree.build(1, distinctCount - 1, 1);
            // 第二步：从左到右扫描竖直线和线段树
            segmentTree.update(edges[1].startIndex, edges[1].endIndex - 1, 1, 1);
            for (int i = 2; i <= rectCount * 2; i++) {
                // Covered height of the slab between the previous edge and this one, read before
                // this edge is applied.
                double h = segmentTree.nodes[1].length;
                // 按照延x轴方向累加矩形面积
                area += h * (edges[i].coordinate - edges[i - 1].coordinate);
                // 更新线段树
                segmentTree.update(edges[i].startIndex, edges[i].endIndex - 1, 1, edges[i].delta);
            }
            long cost = System.currentTimeMillis() - currentTime;
            DecimalFormat df = new DecimalFormat("0.00");
        } catch (Throwable e) {
            Log.e("AtlantisUtil", "calOverlapArea exception :" + e.toString());
        }
        return area;
    }

    public final void fillEdges(ArrayList<OverlapRect> rects) {
        int edge_index = 1;
        for (OverlapRect rect : rects) {
            // The odd slot is the left edge that adds coverage (+1), and the next slot is the
            // right edge that removes it (-1).
            edges[edge_index].coordinate = rect.left;
            edges[edge_index].delta = 1;
            points[edge_index].edgeIndex = edge_index;
            points[edge_index].coordinate = rect.top;

            edges[edge_index + 1].coordinate = rect.right;
            edges[edge_index + 1].delta = -1;
            // Bottom points store the negated slot so linkEdges can tell top from bottom and still
            // find the edge pair.
            points[edge_index + 1].edgeIndex = -edge_index;
            points[edge_index + 1].coordinate = rect.bottom;
            edge_index += 2;
        }
    }

    public final void linkEdges() {
        Arrays.sort(points, 1, rectCount * 2 + 1);
        distinctCount = 1;
        for (int i = 1; i <= rectCount * 2; i++) {
            // Equal y values share one index, so the count grows only when the value changes.
            if (i > 1 && points[i].coordinate != points[i - 1].coordinate) {
                distinctCount++;
            }
            coordinates[distinctCount] = points[i].coordinate;
            if (points[i].edgeIndex > 0) {
                // Both edges of a rectangle get the same range, so the -1 update undoes exactly
                // the +1 update.
                edges[points[i].edgeIndex].startIndex = edges[points[i].edgeIndex + 1].startIndex = distinctCount;
            } else {
                edges[-points[i].edgeIndex].endIndex = edges[-points[i].edgeIndex + 1].endIndex = distinctCount;
            }
        }
    }

    public OverlapAreaCalculator() {
        for (int i = 0; i <= 300; i += 2) {
            edges[i] = new SweepEdge();
            edges[i + 1] = new SweepEdge();
            points[i] = new SweepPoint();
            points[i + 1] = new SweepPoint();
        }
    }

    public final class SweepEdge implements Comparable {
        public double coordinate;
        public int startIndex = 0;
        public int endIndex = 0;
        public int delta = 0;

        @Override
        public int compareTo(Object paramObject) {
            SweepEdge b = (SweepEdge) paramObject;
            // At equal x, entering edges sort first; the zero-width gap adds no area either way.
            return ((this.coordinate < b.coordinate) || ((this.coordinate == b.coordinate) && (this.delta > b.delta))) ? -1 : 1;
        }
    }

    public final class SweepPoint implements Comparable {
        public int edgeIndex;
        public double coordinate;

        @Override
        public int compareTo(Object paramObject) {
            SweepPoint b = (SweepPoint) paramObject;
            return this.coordinate < b.coordinate ? -1 : 1;
        }
    }

    public final class SegmentTree {
        public final SegmentTree.SegmentNode[] nodes = new SegmentTree.SegmentNode[930];

        public SegmentTree() {
            for (int i = 1; i < 930; i++) {
                nodes[i] = new SegmentTree.SegmentNode();
            }
        }

        public final class SegmentNode {
            /**
             * cover counts active ranges that spanned this whole node and is never pushed to
             * children; length is the covered y length inside the node's span.
             */
            public int cover;
            public int left;
            public double length;
            public int right;

            public SegmentNode() {
            }
        }

        public final void build(int left, int right, int index) {
            if (index >= nodes.length) {
                return;
            }
            // 每个节点[left,right]形成线段树
            nodes[index].left = left;
            nodes[index].right = right;
            nodes[index].length = 0.0D;
            nodes[index].cover = 0;
            if (left == right) {
                return;
            }
            int mid = left + right >> 1;
            build(left, mid, index << 1); // 二进制中第一位填充0
            build(mid + 1, right, index << 1 | 0x1); // 二进制中第一位填充1
        }

        public final void update(int left, int right, int index, int delta) {
            // A fully contained node only changes its cover without descending, which stays
            // consistent because every removal matches an earlier addition over the same range.
            if ((nodes[index].left >= left) && (nodes[index].right <= right)) {
                nodes[index].cover += delta;
            } else {
                int mid = nodes[index].left + nodes[index].right >> 1;
                if (left <= mid) {
                    update(left, right, index << 1, delta);
                }
                if (right > mid) {
                    update(left, right, index << 1 | 0x1, delta);
                }
            }
            // Recomputed after any child updates so the parent's length reflects them.
            pullUp(index);
        }

        public final void pullUp(int index) {
            // A covered node spans its full y range; an uncovered leaf has zero; otherwise the
            // children's lengths are summed.
            if (nodes[index].cover > 0) {
                nodes[index].length = (coordinates[(nodes[index].right + 1)] - coordinates[nodes[index].left]);
            } else if (nodes[index].left == nodes[index].right) {
                nodes[index].length = 0.0D;
            } else {
                nodes[index].length = (nodes[(index << 1)].length + nodes[(index << 1 | 0x1)].length);
            }
        }
    }
}
