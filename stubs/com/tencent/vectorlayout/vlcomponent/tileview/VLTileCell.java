// Stand-in for the VectorLayout renderer's Litho component VLTileCell (generated from a Litho spec the tree does not hold; no
// registry serves it): a tile cell: renders its children as a plain flex container; its main-axis length fraction is kept.
package com.tencent.vectorlayout.vlcomponent.tileview;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;
import com.tencent.vectorlayout.vnutil.Fraction;

public final class VLTileCell extends VLPlainFlexContainer {
    public Fraction mainLengthFraction;

    private VLTileCell() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLTileCell());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLTileCell mVLTileCell;

        Builder(ComponentContext c, VLTileCell component) {
            super(c, component);
            mVLTileCell = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder mainLengthFraction(Fraction fraction) {
            mVLTileCell.mainLengthFraction = fraction;
            return this;
        }
    }
}
