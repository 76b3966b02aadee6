package com.tencent.vectorlayout.vlcomponent.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.sections.widget.LinearLayoutInfoFactory;
import com.facebook.litho.sections.widget.RecyclerCollectionEventsController;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.facebook.litho.widget.LayoutInfo;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.PullToRefreshEventsController;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.facebook.litho.widget.RenderInfo;
import com.facebook.yoga.YogaDirection;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The list element's layout spec, read from how the generated VLList calls it: the item builders go into a Litho
 * Recycler through a RecyclerBinder, laid out by the given linear factory, or by the project's VLGridLayoutInfoFactory
 * when there is more than one span, with the item/line spaces as the grid spacing decoration; the events controller
 * scrolls it, a tap on an item is told to the item click listener, visibility goes to the event callback.
 * Not acted on (no served Litho equivalent): the child attach listener, header/footer and the pull-to-refresh
 * controller (kept by VLList).
 */
public class VLListSpec {

    static Component onCreateLayout(ComponentContext c, int orientation, YogaDirection direction,
            boolean reverseLayout, LinearLayoutInfoFactory layoutInfoFactory, boolean clipChildren, int leftPadding,
            int rightPadding, int topPadding, int bottomPadding, List<Component.Builder<?>> itemComponents,
            RecyclerView.OnScrollListener scrollListener, OnItemClickListener itemClickListener,
            RecyclerView.OnChildAttachStateChangeListener childAttachStateListener,
            VLLithoEventCallback eventCallback, RecyclerCollectionEventsController eventsController, int itemSpace,
            int lineSpace, int spanCount, boolean hasHeader, boolean hasFooter,
            PullToRefreshEventsController controller) {
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        int spans = Math.max(spanCount, 1);
        LayoutInfo layoutInfo;
        if (spans == 1 && layoutInfoFactory != null) {
            layoutInfo = layoutInfoFactory.createLinearLayoutInfo(c.getAndroidContext(), orientation, reverseLayout);
        } else if (spans == 1) {
            layoutInfo = new LinearLayoutInfo(c.getAndroidContext(), orientation, reverseLayout);
        } else {
            layoutInfo = new VLGridLayoutInfoFactory(topPadding + bottomPadding, vertical ? lineSpace : itemSpace,
                    leftPadding + rightPadding, vertical ? itemSpace : lineSpace)
                    .createGridLayoutInfo(c.getAndroidContext(), spans, orientation, reverseLayout, true);
        }
        RecyclerBinder binder = new RecyclerBinder.Builder().layoutInfo(layoutInfo).build(c);
        List<RenderInfo> items = new ArrayList<>();
        if (itemComponents != null) {
            for (Component.Builder<?> item : itemComponents) {
                items.add(ComponentRenderInfo.create().component(item).build());
            }
        }
        // Layout may run off the main thread: the binder takes the items through its async change set.
        binder.insertRangeAtAsync(0, items);
        binder.notifyChangeSetCompleteAsync(true, new ChangeSetCompleteCallback() {
            @Override
            public void onDataBound() {
            }

            @Override
            public void onDataRendered(boolean isMounted, long uptimeMillis) {
            }
        });

        Recycler.Builder builder = Recycler.create(c)
                .binder(binder)
                .clipChildren(clipChildren)
                .leftPadding(leftPadding)
                .rightPadding(rightPadding)
                .topPadding(topPadding)
                .bottomPadding(bottomPadding)
                .itemDecoration(new VLGridLayoutInfoFactory.GridSpacingItemDecoration(spans,
                        vertical ? lineSpace : itemSpace, vertical ? itemSpace : lineSpace));
        if (direction != null) {
            builder.layoutDirection(direction);
        }
        if (scrollListener != null) {
            builder.onScrollListener(scrollListener);
        }
        if (eventsController != null) {
            builder.recyclerEventsController(eventsController);
        }
        if (itemClickListener != null) {
            builder.onItemTouchListener(new ItemTapListener(c, itemClickListener));
        }
        if (eventCallback != null) {
            builder.visibleHandler(VLList.onVisible(c, eventCallback));
            builder.invisibleHandler(VLList.onInvisible(c, eventCallback));
        }
        return builder.build();
    }

    static void onVisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        eventCallback.onVisible();
    }

    static void onInvisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        eventCallback.onInvisible();
    }

    /** A single tap on an item reports the item's adapter position. */
    private static class ItemTapListener extends RecyclerView.SimpleOnItemTouchListener {
        private final GestureDetector detector;
        private final OnItemClickListener listener;

        ItemTapListener(ComponentContext c, OnItemClickListener listener) {
            this.listener = listener;
            this.detector = new GestureDetector(c.getAndroidContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (detector.onTouchEvent(e)) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            }
            return false;
        }
    }
}
