// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the media parts the app supplies (image fetcher, image views, video manager), made by its Builder.
package com.tencent.vectorlayout.core.config;

import com.tencent.vectorlayout.core.image.IVLImageGetter;
import com.tencent.vectorlayout.core.image.IVLImageViewGetter;

public final class VLMediaConfig {
    public final IVLImageGetter imageGetter;
    public final IVLImageViewGetter imageViewGetter;
    public final Object videoManager;

    private VLMediaConfig(Builder builder) {
        this.imageGetter = builder.imageGetter;
        this.imageViewGetter = builder.imageViewGetter;
        this.videoManager = builder.videoManager;
    }

    public static final class Builder {
        private IVLImageGetter imageGetter;
        private IVLImageViewGetter imageViewGetter;
        private Object videoManager;

        public Builder imageGetter(IVLImageGetter getter) {
            this.imageGetter = getter;
            return this;
        }

        public Builder imageViewGetter(IVLImageViewGetter getter) {
            this.imageViewGetter = getter;
            return this;
        }

        public Builder videoManager(Object videoManager) {
            this.videoManager = videoManager;
            return this;
        }

        public VLMediaConfig build() {
            return new VLMediaConfig(this);
        }
    }
}
