// Stand-in for the VectorLayout renderer's Litho component VLView (generated from VLViewSpec, which the tree does not hold;
// no registry serves it): the view container that takes the event callback. Renders its children as a plain flex container
// (see VLPlainFlexContainer); the inset shadow builder is kept, not drawn.
package com.tencent.vectorlayout.vlcomponent.layout;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

public final class VLView extends VLPlainFlexContainer {
    public Component.Builder<?> insetShadow;

    private VLView() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLView());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLView mVLView;

        Builder(ComponentContext c, VLView component) {
            super(c, component);
            mVLView = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder insetShadow(Component.Builder<?> insetShadow) {
            mVLView.insetShadow = insetShadow;
            return this;
        }
    }
}
