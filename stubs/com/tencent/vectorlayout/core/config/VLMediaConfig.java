// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the media parts the app supplies (image fetcher, image views, video manager), made by its Builder.
package com.tencent.vectorlayout.core.config;

import com.tencent.vectorlayout.VectorLayout;
import com.tencent.vectorlayout.core.image.IVLImageGetter;
import com.tencent.vectorlayout.core.image.IVLImageViewGetter;

public final class VLMediaConfig {
    public final IVLImageGetter imageGetter;
    public final IVLImageViewGetter imageViewGetter;
    public final Object videoManager;

    private static volatile VLMediaConfig sInjected;

    /** The media config of the app's injector (VectorLayout.setInjector), made once on first use; null without one. */
    private static VLMediaConfig injected() {
        VLMediaConfig c = sInjected;
        if (c == null) {
            synchronized (VLMediaConfig.class) {
                c = sInjected;
                if (c == null) {
                    com.tencent.vectorlayout.vninjector.IVLInjector injector = VectorLayout.getInstance().getInjector();
                    c = injector == null ? null : injector.createMediaConfig();
                    sInjected = c;
                }
            }
        }
        return c;
    }

    /** The injected image fetcher (null without an injector). */
    public static IVLImageGetter getImageGetter() {
        VLMediaConfig c = injected();
        return c == null ? null : c.imageGetter;
    }

    /** The injected image view maker (null without an injector). */
    public static IVLImageViewGetter getImageViewGetter() {
        VLMediaConfig c = injected();
        return c == null ? null : c.imageViewGetter;
    }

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
