// Stand-in for the VectorLayout renderer's Litho component VLViewPager (generated from a Litho spec the tree does not hold;
// no registry serves it): the pager. Renders its pages as a plain flex container, NOT paged (see VLPlainFlexContainer); the
// listener, controller and paging props are kept and never acted on.
package com.tencent.vectorlayout.vlcomponent.viewpager;

import com.facebook.litho.ComponentContext;
import com.facebook.yoga.YogaDirection;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;

public final class VLViewPager extends VLPlainFlexContainer {
    public OnPageChangeListener pageChangeListener;
    public ViewPagerEventsController eventsController;
    public boolean circular;
    public boolean autoPlay;
    public boolean scrollEnable = true;
    public int interval;
    public int nextMargin;
    public int previousMargin;
    public int pageGap;
    public YogaDirection direction;

    private VLViewPager() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLViewPager());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLViewPager p;

        Builder(ComponentContext c, VLViewPager component) {
            super(c, component);
            p = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder pageChangeListener(OnPageChangeListener listener) {
            p.pageChangeListener = listener;
            return this;
        }

        public Builder eventsController(ViewPagerEventsController controller) {
            p.eventsController = controller;
            return this;
        }

        public Builder circular(boolean circular) {
            p.circular = circular;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            p.autoPlay = autoPlay;
            return this;
        }

        public Builder scrollEnable(boolean scrollEnable) {
            p.scrollEnable = scrollEnable;
            return this;
        }

        public Builder interval(int interval) {
            p.interval = interval;
            return this;
        }

        public Builder nextMargin(int nextMargin) {
            p.nextMargin = nextMargin;
            return this;
        }

        public Builder previousMargin(int previousMargin) {
            p.previousMargin = previousMargin;
            return this;
        }

        public Builder pageGap(int pageGap) {
            p.pageGap = pageGap;
            return this;
        }

        /** The paging direction (LTR/RTL). */
        public Builder direction(YogaDirection direction) {
            p.direction = direction;
            return this;
        }
    }
}
