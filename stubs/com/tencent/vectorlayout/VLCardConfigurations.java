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

    // The card's media settings. The Builder (setAuto only) gives none, so each reads null: "not given", the
    // style sheet then keeps its defaults.
    public String getColorScheme() {
        return null;
    }

    public String getOrientation() {
        return null;
    }

    public String getUiSizeType() {
        return null;
    }

    public String getPlatformType() {
        return null;
    }

    public java.util.Map<String, String> getCustomConditions() {
        return null;
    }

    public Integer getWidth() {
        return null;
    }

    public Integer getHeight() {
        return null;
    }

    public Float getDensity() {
        return null;
    }

    public Float getPt2pxRatio() {
        return null;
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
