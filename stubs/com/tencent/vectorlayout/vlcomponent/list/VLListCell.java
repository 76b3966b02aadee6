// Stand-in for the VectorLayout renderer's Litho component VLListCell (generated from a Litho spec the tree does not hold; no
// registry serves it): a list cell: renders its children as a plain flex container; its span props are kept for the list.
package com.tencent.vectorlayout.vlcomponent.list;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.tencent.vectorlayout.vlcomponent.layout.VLPlainFlexContainer;

public final class VLListCell extends VLPlainFlexContainer {
    public boolean isFullSpan;
    public int spanSize = 1;

    private VLListCell() {
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c, new VLListCell());
    }

    public static final class Builder extends VLPlainFlexContainer.Builder<Builder> {
        private final VLListCell mVLListCell;

        Builder(ComponentContext c, VLListCell component) {
            super(c, component);
            mVLListCell = component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder isFullSpan(boolean isFullSpan) {
            mVLListCell.isFullSpan = isFullSpan;
            return this;
        }

        public Builder spanSize(int spanSize) {
            mVLListCell.spanSize = spanSize;
            return this;
        }
    }
}
