// Stand-in base for the VectorLayout renderer's Litho components (com.tencent.vectorlayout.vlcomponent, generated from
// Litho specs the tree does not hold; no registry serves them): a component that keeps its flex props and child builders
// and renders as a plain Litho Row or Column with them. The renderer's own drawing, events, scrolling, paging and cell
// measuring are not here: the subclasses keep their extra props and render the same plain container.
package com.tencent.vectorlayout.vlcomponent.layout;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.RenderResult;
import com.facebook.litho.Row;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class VLPlainFlexContainer extends Component {
    public YogaFlexDirection flexDirection;
    public YogaAlign alignContent;
    public YogaAlign alignItems;
    public YogaJustify justifyContent;
    public YogaWrap wrap;
    public List<Component.Builder<?>> children = new ArrayList<>();
    public VLLithoEventCallback eventCallback;

    @Override
    protected RenderResult render(ComponentContext c) {
        boolean row = flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE;
        Component.ContainerBuilder<?> b = row ? Row.create(c) : Column.create(c);
        if (flexDirection == YogaFlexDirection.ROW_REVERSE || flexDirection == YogaFlexDirection.COLUMN_REVERSE) {
            b.reverse(true);
        }
        if (alignContent != null) {
            b.alignContent(alignContent);
        }
        if (alignItems != null) {
            b.alignItems(alignItems);
        }
        if (justifyContent != null) {
            b.justifyContent(justifyContent);
        }
        if (wrap != null) {
            b.wrap(wrap);
        }
        for (Component.Builder<?> child : children) {
            if (child != null) {
                b.child(child);
            }
        }
        return new RenderResult(b.build());
    }

    /** Builder of a plain flex container; B is the concrete builder. */
    public abstract static class Builder<B extends Builder<B>> extends Component.Builder<B> {
        protected final VLPlainFlexContainer mComponent;

        protected Builder(ComponentContext c, VLPlainFlexContainer component) {
            super(c, 0, 0, component);
            mComponent = component;
        }

        @Override
        protected void setComponent(Component component) {
        }

        @Override
        public Component build() {
            return mComponent;
        }

        public B flexDirection(YogaFlexDirection flexDirection) {
            mComponent.flexDirection = flexDirection;
            return getThis();
        }

        public B alignContent(YogaAlign alignContent) {
            mComponent.alignContent = alignContent;
            return getThis();
        }

        public B alignItems(YogaAlign alignItems) {
            mComponent.alignItems = alignItems;
            return getThis();
        }

        public B justifyContent(YogaJustify justifyContent) {
            mComponent.justifyContent = justifyContent;
            return getThis();
        }

        public B wrap(YogaWrap wrap) {
            mComponent.wrap = wrap;
            return getThis();
        }

        /** Replaces the children; null gives none. */
        public B children(List<? extends Component.Builder<?>> children) {
            mComponent.children = new ArrayList<>();
            if (children != null) {
                mComponent.children.addAll(children);
            }
            return getThis();
        }

        public B eventCallback(VLLithoEventCallback eventCallback) {
            mComponent.eventCallback = eventCallback;
            return getThis();
        }
    }
}
