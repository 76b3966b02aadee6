// Stand-in for the VectorLayout renderer's Litho component VLTileCell (generated from a Litho spec the tree does not hold; no
// registry serves it): a tile cell: renders its children as a plain flex container; its main-axis length fraction, cross length, optional and line-break flags are kept.
package com.tencent.vectorlayout.vlcomponent.tileview;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;
import com.tencent.vectorlayout.vnutil.Fraction;

public final class VLTileCell extends VLPlainFlexContainer {
    public Fraction mainLengthFraction;
    public int crossLength;
    public boolean optional;
    public boolean lineBreak;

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

        public Builder crossLength(int crossLength) {
            mVLTileCell.crossLength = crossLength;
            return this;
        }

        public Builder optional(boolean optional) {
            mVLTileCell.optional = optional;
            return this;
        }

        public Builder lineBreak(boolean lineBreak) {
            mVLTileCell.lineBreak = lineBreak;
            return this;
        }
    }
}
