// Stand-in for the VectorLayout renderer's Litho component VLTileView (generated from a Litho spec the tree does not hold; no
// registry serves it): the tile (waterfall) view: lays its tile cells out as a plain flex container (no tiling); line error and item space are kept.
package com.tencent.vectorlayout.vlcomponent.tileview;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;

public final class VLTileView extends VLPlainFlexContainer {
    public int lineError;
    public int itemSpace;

    private VLTileView() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLTileView());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLTileView mVLTileView;

        Builder(ComponentContext c, VLTileView component) {
            super(c, component);
            mVLTileView = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder lineError(int lineError) {
            mVLTileView.lineError = lineError;
            return this;
        }

        public Builder itemSpace(int itemSpace) {
            mVLTileView.itemSpace = itemSpace;
            return this;
        }
    }
}
