// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// how a card image is drawn: shape (0 plain, 1 circle, 2 rounded corners), corner radius, scale type code.
package com.tencent.vectorlayout.core.image;

public class ImageConfig {
    private int shapeType;
    private float cornerRadius;
    private int scaleType;

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
    private float focusX = 0.5f;
    private float focusY = 0.5f;

    /** Focus point (0..1 of the width / height) for the focus-crop scale type; centre by default. */
    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /** Builds a config as the renderer's image mount spec fills it. */
    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder scaleType(int scaleType) {
            config.scaleType = scaleType;
            return this;
        }

        public Builder shapeType(int shapeType) {
            config.shapeType = shapeType;
            return this;
        }

        public Builder focusX(float focusX) {
            config.focusX = focusX;
            return this;
        }

        public Builder focusY(float focusY) {
            config.focusY = focusY;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
