/*
 * Maps the two scroll axes of a discrete scroll list onto one Helper interface, so layout code can
 * ask size, offset, distance and scroll questions without knowing the axis. Each enum constant
 * builds its own Helper through createHelper. HorizontalHelper answers along x, width and
 * left/right edges, and VerticalHelper along y, height and top/bottom edges, leaving the other
 * coordinate untouched. Scrolling is passed on to a ScrollDelegate, and isScrollRequired reads
 * child edges and positions back from a DiscreteScrollLayoutManager. Neither helper declares
 * fields, so instances carry no state between calls.
 */
package com.zaltatro.android.app.miniapp.widget.discretescrollview;

import android.graphics.Point;
import android.view.View;

/**
 * 滚动方向
 */
public enum DSVOrientation {
    HORIZONTAL {
        @Override
        Helper createHelper() {
            return new HorizontalHelper();
        }
    },
    VERTICAL {
        @Override
        Helper createHelper() {
            return new VerticalHelper();
        }
    };

    /**
     * Each call returns a new helper instance, so a caller that wants one helper per orientation
     * must keep the result.
     */
    abstract Helper createHelper();

    interface Helper {

        boolean isVertical();

        boolean isHorizontal();

        void scrollBy(int offset, ScrollDelegate delegate);

        int getTotalSize(int width, int height);

        int getMeasuredSize(int width, int height);

        /**
         * 中心点偏移量计算
         *
         * @param src    当前点
         * @param offset 偏移量
         */
        void offsetPoint(Point src, int offset, Point res);

        boolean isInBounds(Point end, int targetOffset, int viewStart, int viewEnd, int forwardDirection);

        int getOffsetX(int offset);

        int getOffsetY(int offset);

        void addItemOffset(ChildMeasurer measurer, int position, Point lastViewCenter);

        float getDistance(Point viewCenter, int x, int y);

        int getChildSize(int totalWidth, int totalHeight);

        boolean isScrollRequired(DiscreteScrollLayoutManager layoutManager);

    }


    protected static class HorizontalHelper implements Helper {

        @Override
        public int getTotalSize(int width, int height) {
            return width;
        }

        @Override
        public int getMeasuredSize(int width, int height) {
            return width;
        }

        /**
         * Moves the point against the scroll offset along x only and writes into res, so no Point
         * is allocated; e.g. src (500, 300) with offset 200 gives res (300, 300). src and res may
         * be the same object because both src fields are read before res is set.
         */
        @Override
        public void offsetPoint(Point src, int offset, Point res) {
            int x = src.x - offset;
            res.set(x, src.y);
        }

        /**
         * A child centred at end.x extends targetOffset to each side and counts as in bounds when
         * it overlaps the range from -forwardDirection to viewEnd + forwardDirection; e.g. end.x
         * 1200, targetOffset 150, viewEnd 1080, forwardDirection 0 gives left 1050 < 1080 and
         * right 1350 > 0, so true. viewStart is not read here.
         */
        @Override
        public boolean isInBounds(Point end, int targetOffset, int viewStart, int viewEnd, int forwardDirection) {
            int childLeft = end.x - targetOffset;
            int childRight = end.x + targetOffset;
            return childLeft < viewEnd + forwardDirection && childRight > -forwardDirection;
        }

        @Override
        public int getOffsetX(int offset) {
            return 0;
        }

        @Override
        public int getOffsetY(int offset) {
            return offset;
        }

        /**
         * Advances the running centre by the measured size of the item at position, so successive
         * calls place items end to end along x.
         */
        @Override
        public void addItemOffset(ChildMeasurer measurer, int position, Point lastViewCenter) {
            lastViewCenter.set(lastViewCenter.x + measurer.measure(position), lastViewCenter.y);
        }

        /**
         * Signed distance along x only: positive when x lies right of the centre, negative when
         * left; y is ignored.
         */
        @Override
        public float getDistance(Point viewCenter, int x, int y) {
            return x - viewCenter.x;
        }

        @Override
        public int getChildSize(int totalWidth, int totalHeight) {
            return totalWidth;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }

        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public void scrollBy(int offset, ScrollDelegate delegate) {
            delegate.offsetChildrenHorizontal(offset);
        }

        /**
         * True when the children do not yet cover the laid-out area: the first child starts inside
         * the left limit while earlier items exist, or the last child ends before the right limit
         * while later items exist. Both limits are widened by getExtraLayoutSpace; e.g. width
         * 1080, extra 0, first child at position 3 with left 20 gives 20 > 0 and 3 > 0, so true.
         */
        @Override
        public boolean isScrollRequired(DiscreteScrollLayoutManager layoutManager) {
            View firstView = layoutManager.getFirstChild();
            View lastView = layoutManager.getLastChild();
            int offsetLimit = -layoutManager.getExtraLayoutSpace();
            int layoutLimit = layoutManager.getWidth() + layoutManager.getExtraLayoutSpace();
            boolean canLeftScroll = layoutManager.getDecoratedLeft(firstView) > offsetLimit && layoutManager.getPosition(firstView) > 0;
            boolean canRightScroll = layoutManager.getDecoratedRight(lastView) < layoutLimit && layoutManager.getPosition(lastView) < layoutManager.getItemCount() - 1;
            return canLeftScroll || canRightScroll;
        }
    }

    protected static class VerticalHelper implements Helper {

        @Override
        public int getTotalSize(int width, int height) {
            return height;
        }

        @Override
        public int getMeasuredSize(int width, int height) {
            return height;
        }

        @Override
        public void offsetPoint(Point src, int offset, Point res) {
            int y = src.y - offset;
            res.set(src.x, y);
        }

        /**
         * Same overlap test as the horizontal helper but on y, with viewStart taken as the
         * half-extent around end.y instead of targetOffset.
         */
        @Override
        public boolean isInBounds(Point end, int targetOffset, int viewStart, int viewEnd, int forwardDirection) {
            int childTop = end.y - viewStart;
            int childBottom = end.y + viewStart;
            return childTop < viewEnd + forwardDirection && childBottom > -forwardDirection;
        }

        @Override
        public int getOffsetX(int offset) {
            return offset;
        }

        @Override
        public int getOffsetY(int offset) {
            return 0;
        }

        /**
         * Advances the running centre along y by the measured size of the item at position.
         */
        @Override
        public void addItemOffset(ChildMeasurer measurer, int position, Point lastViewCenter) {
            lastViewCenter.set(lastViewCenter.x, lastViewCenter.y + measurer.measure(position));
        }

        @Override
        public float getDistance(Point viewCenter, int x, int y) {
            return y - viewCenter.y;
        }

        @Override
        public int getChildSize(int totalWidth, int totalHeight) {
            return totalHeight;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }

        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public void scrollBy(int offset, ScrollDelegate delegate) {
            delegate.offsetChildrenVertical(offset);
        }

        /**
         * Vertical form of the horizontal check, using top/bottom edges, getHeight and the same
         * extra layout space on both ends.
         */
        @Override
        public boolean isScrollRequired(DiscreteScrollLayoutManager layoutManager) {
            View firstView = layoutManager.getFirstChild();
            View lastView = layoutManager.getLastChild();
            int offsetLimit = -layoutManager.getExtraLayoutSpace();
            int layoutLimit = layoutManager.getHeight() + layoutManager.getExtraLayoutSpace();
            boolean canTopScroll = layoutManager.getDecoratedTop(firstView) > offsetLimit && layoutManager.getPosition(firstView) > 0;
            boolean canBottomScroll = layoutManager.getDecoratedBottom(lastView) < layoutLimit && layoutManager.getPosition(lastView) < layoutManager.getItemCount() - 1;
            return canTopScroll || canBottomScroll;
        }
    }
}
