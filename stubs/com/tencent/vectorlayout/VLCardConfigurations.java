// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's settings, made by its Builder (setAuto = the engine's automatic settings).
package com.tencent.vectorlayout;

public final class VLCardConfigurations {
    private final boolean auto;

    private VLCardConfigurations(boolean auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto;
    }

    public static final class Builder {
        private boolean auto;

        public Builder setAuto() {
            this.auto = true;
            return this;
        }

        public VLCardConfigurations build() {
            return new VLCardConfigurations(auto);
        }
    }
}
