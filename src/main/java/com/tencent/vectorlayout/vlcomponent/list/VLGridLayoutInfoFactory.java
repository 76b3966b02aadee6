package com.tencent.vectorlayout.vlcomponent.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.litho.SizeSpec;
import com.facebook.litho.sections.widget.GridLayoutInfoFactory;
import com.facebook.litho.widget.RenderInfo;
import com.facebook.litho.widget.GridLayoutInfo;

import java.util.Objects;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * A factory for creating a GridLayoutInfo.
 */
@SdkMark(code = 111)
public class VLGridLayoutInfoFactory implements GridLayoutInfoFactory {

    // 每个Grid的垂直内边距总和
    private final int verticalPadding;
    // 每个Grid的垂直间距
    private final int verticalSpace;
    // 每个Grid的水平内边距总和
    private final int horizontalPadding;
    // 每个Grid的水平间距
    private final int horizontalSpace;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public VLGridLayoutInfoFactory(int verticalPadding, int verticalSpace, int horizontalPadding, int horizontalSpace) {
        this.verticalPadding = verticalPadding;
        this.verticalSpace = verticalSpace;
        this.horizontalPadding = horizontalPadding;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public GridLayoutInfo createGridLayoutInfo(
            Context context,
            int spanCount,
            int orientation,
            boolean reverseLayout,
            boolean isScrollEnabled) {
        // The grid's layout manager and its sizing info are created together. The info reads the
        // orientation and span count back from this manager.
        GridLayoutManager layoutManager = new VLGridLayoutManager(context, spanCount, orientation, reverseLayout);
        return new PaddingGridLayoutInfo(layoutManager, horizontalPadding, horizontalSpace, verticalPadding, verticalSpace);
    }

    /**
     * Implementation of GridLayoutInfo that support space and padding in the grid view
     */
    @SdkMark(code = 111)
    private static class PaddingGridLayoutInfo extends GridLayoutInfo {

        private final int orientation;
        private final int spanCount;
        private final int horizontalPadding;
        private final int horizontalSpace;
        private final int horizontalTotalSpace;
        private final int verticalPadding;
        private final int verticalSpace;
        private final int verticalTotalSpace;

        public PaddingGridLayoutInfo(
                GridLayoutManager gridLayoutManager,
                int horizontalPaddingSum, int horizontalSpace,
                int verticalPaddingSum, int verticalSpace) {
            super(gridLayoutManager);
            orientation = gridLayoutManager.getOrientation();
            spanCount = gridLayoutManager.getSpanCount();

            // 内边距总和按列数均分到每个item
            this.horizontalPadding = horizontalPaddingSum / gridLayoutManager.getSpanCount();
            this.horizontalSpace = horizontalSpace;
            // There are spanCount - 1 gaps between spans. For example, 4 spans with a space of 8
            // give 24.
            this.horizontalTotalSpace = (spanCount - 1) * horizontalSpace;
            this.verticalPadding = verticalPaddingSum / gridLayoutManager.getSpanCount();
            this.verticalSpace = verticalSpace;
            this.verticalTotalSpace = (spanCount - 1) * verticalSpace;
        }

        @Override
        public int getChildHeightSpec(int parentHeightSpec, RenderInfo renderInfo) {
            if (orientation == OrientationHelper.VERTICAL) {
                // If the grid scroll orientation is vertical then the children don't have any specific
                // heightSpec.
                // These will be specified by the recycler view's size calculator.
                return SizeSpec.makeSizeSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            if (renderInfo.isFullSpan()) {
                // If the component asks to occupy the whole span count then the height is the same of the
                // parent even if the grid is scrolling horizontally.
                return SizeSpec.makeSizeSpec(SizeSpec.getSize(parentHeightSpec), View.MeasureSpec.EXACTLY);
            }

            // If the grid scroll orientation is horizontal then all the children have the same height.
            // The height depends on the column widths and the span size.
            final int spanSize = renderInfo.getSpanSize();
            int paddingSpace = verticalPadding * spanSize;
            // The height of a single span is the parent height minus padding and gaps, divided by
            // spanCount. Note that the padding is scaled by spanSize rather than by spanCount.
            final int totalItemHeight = (SizeSpec.getSize(parentHeightSpec) - paddingSpace - verticalTotalSpace) / spanCount;
            // An item covering several spans also absorbs the gaps between them. For example,
            // spanSize 2 with a unit of 100 and a space of 8 gives 208.
            int height = verticalSpace * (spanSize - 1) + totalItemHeight * spanSize;
            return SizeSpec.makeSizeSpec(height, View.MeasureSpec.EXACTLY);
        }

        @Override
        public int getChildWidthSpec(int parentWidthSpec, RenderInfo renderInfo) {
            if (orientation == OrientationHelper.HORIZONTAL) {
                // If the grid scroll orientation is horizontal then the children don't have any specific
                // widthSpec.
                // These will be specified by the recycler view's size calculator.
                return SizeSpec.makeSizeSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            if (renderInfo.isFullSpan()) {
                // If the component asks to occupy the whole span count then the width is the same of the
                // parent even if the grid is scrolling vertically.
                return SizeSpec.makeSizeSpec(SizeSpec.getSize(parentWidthSpec), View.MeasureSpec.EXACTLY);
            }

            // If the grid scroll orientation is vertical then all the children have the same width.
            // The width depends on the column widths and the span size.
            final int spanSize = renderInfo.getSpanSize();
            final int widthPadding = horizontalPadding * spanSize;
            // The width of a single span is the parent width minus padding and gaps, divided by
            // spanCount. This mirrors the horizontal-scroll height calculation.
            int totalItemWidth = (SizeSpec.getSize(parentWidthSpec) - widthPadding - horizontalTotalSpace) / spanCount;
            // For example, spanSize 3 with a unit of 50 and a space of 10 gives 2 * 10 + 150 =
            // 170.
            int width = horizontalSpace * (spanSize - 1) + totalItemWidth * spanSize;
            return SizeSpec.makeSizeSpec(width, View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * A class for spacing grid items
     */
    @SdkMark(code = 111)
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        // 每个item分摊的垂直间距
        private final int verticalPadding;
        // 每个Grid的垂直间距
        private final int verticalSpace;
        // 每个item分摊的水平间距
        private final int horizontalPadding;
        // 每个Grid的水平间距
        private final int horizontalSpace;

        public GridSpacingItemDecoration(int spanCount, int verticalSpace, int horizontalSpace) {
            this.spanCount = spanCount;
            this.verticalSpace = verticalSpace;
            // Each item carries spacing * (spanCount - 1) / spanCount in total across its two
            // sides. With integer division, any remainder is lost. For example, 10 / 3 gives 3.
            this.verticalPadding = verticalSpace / spanCount;
            this.horizontalSpace = horizontalSpace;
            this.horizontalPadding = horizontalSpace / spanCount;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality covers every spacing value, so two decorations built with the same
            // arguments count as equal.
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            GridSpacingItemDecoration otherDecoration = (GridSpacingItemDecoration) obj;

            if (spanCount != otherDecoration.spanCount ||
                    verticalSpace != otherDecoration.verticalSpace ||
                    verticalPadding != otherDecoration.verticalPadding ||
                    horizontalSpace != otherDecoration.horizontalSpace ||
                    horizontalPadding != otherDecoration.horizontalPadding) {
                return false;
            }

            return true;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                return;
            }

            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();

            // A view that is being removed has no adapter position. In that case the offsets stay
            // at whatever RecyclerView passed in.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The span index is computed against this decoration's own spanCount. That value must
            // match the layout manager's span count, or the insets will be misaligned.
            int spanIndex = lm.getSpanSizeLookup().getSpanIndex(position, spanCount);
            int groupIndex = lm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            if (lm.getOrientation() == OrientationHelper.VERTICAL) {
                // The left inset grows with the span index and the right inset shrinks, so every
                // item gives up the same total width. For example, with space 9 and 3 spans
                // (padding 3): span 0 gets 0/6, span 1 gets 3/3, and span 2 gets 6/0.
                outRect.left = spanIndex * horizontalPadding;
                outRect.right = horizontalSpace - (spanIndex + 1) * horizontalPadding;
                // Only the gap between rows is added, above each row except the first, so the
                // list's outer edge gets no extra space.
                if (groupIndex > 0) {
                    // 非首行才加垂直间距
                    outRect.top = verticalSpace;
                }
            } else {
                // In horizontal orientation, the same split is applied to the top and bottom
                // insets using the vertical spacing.
                outRect.top = spanIndex * verticalPadding;
                outRect.bottom = verticalSpace - (spanIndex + 1) * verticalPadding;
                if (groupIndex > 0) {
                    // 非首列才加水平间距
                    outRect.left = horizontalSpace;
                }
            }

        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, keeping the two consistent.
            return Objects.hash(spanCount, verticalSpace, verticalPadding, horizontalSpace, horizontalPadding);
        }
    }
}
