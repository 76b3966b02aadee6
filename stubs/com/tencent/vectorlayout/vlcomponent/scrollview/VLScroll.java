// Stand-in for the VectorLayout renderer's Litho component VLScroll (generated from a Litho spec the tree does not hold; no
// registry serves it): the scroll view. A vertical scroll renders through the renderer's own VLVerticalScroll (a served
// Litho VerticalScroll around a column of the children: vertical listener, scroll state listener and the s_2 events
// controller are wired; scrollbarEnabled is its isScrollEnabled); a horizontal one renders its children as a plain
// flex container, NOT scrollable (see VLPlainFlexContainer), its listener kept and never called.
package com.tencent.vectorlayout.vlcomponent.scrollview;

import androidx.core.widget.NestedScrollView;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.RenderResult;
import com.facebook.litho.widget.s_2;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.litho.widget.LithoHorizontalScrollView;
import com.facebook.litho.widget.ScrollStateListener;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaJustify;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;

public final class VLScroll extends VLPlainFlexContainer {
    public LithoHorizontalScrollView.OnScrollChangeListener horizontalListener;
    public NestedScrollView.OnScrollChangeListener verticalListener;
    public ScrollStateListener scrollStateListener;
    /** The renderer's scroll events controller (a forked-Litho class the tree does not hold). */
    public Object eventsController;
    public boolean scrollbarEnabled;
    public YogaDirection direction;

    private VLScroll() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLScroll());
    }

    @Override
    protected RenderResult render(ComponentContext c) {
        if (flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE) {
            return super.render(c);
        }
        VLVerticalScroll.Builder scroll = VLVerticalScroll.create(c)
                .isScrollEnabled(scrollbarEnabled)
                .scrollChangeListener(verticalListener)
                .scrollStateListener(scrollStateListener)
                .scrollStateHandler(eventsController instanceof s_2 ? (s_2) eventsController : null)
                .child(children)
                .justifyContent(justifyContent != null ? justifyContent : YogaJustify.FLEX_START)
                .alignItems(alignItems != null ? alignItems : YogaAlign.STRETCH)
                .eventCallback(eventCallback);
        if (direction != null) {
            scroll.layoutDirection(direction);
        }
        return new RenderResult(scroll.build());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLScroll mVLScroll;

        Builder(ComponentContext c, VLScroll component) {
            super(c, component);
            mVLScroll = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder horizontalListener(LithoHorizontalScrollView.OnScrollChangeListener listener) {
            mVLScroll.horizontalListener = listener;
            return this;
        }

        public Builder verticalListener(NestedScrollView.OnScrollChangeListener listener) {
            mVLScroll.verticalListener = listener;
            return this;
        }

        public Builder scrollStateListener(ScrollStateListener listener) {
            mVLScroll.scrollStateListener = listener;
            return this;
        }

        public Builder eventsController(Object eventsController) {
            mVLScroll.eventsController = eventsController;
            return this;
        }

        public Builder scrollbarEnabled(boolean scrollbarEnabled) {
            mVLScroll.scrollbarEnabled = scrollbarEnabled;
            return this;
        }

        /** The content's align-items. */
        public Builder yogaAlign(YogaAlign yogaAlign) {
            return alignItems(yogaAlign);
        }

        /** The content's justify-content. */
        public Builder yogaJustify(YogaJustify yogaJustify) {
            return justifyContent(yogaJustify);
        }

        /** The layout direction (LTR/RTL) of the content. */
        public Builder direction(YogaDirection direction) {
            mVLScroll.direction = direction;
            return this;
        }
    }
}
