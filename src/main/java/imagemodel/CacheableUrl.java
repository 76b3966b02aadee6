package imagemodel;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A remote image url that also says whether the loaded image may be cached.
 */
public class CacheableUrl extends GlideUrl {

    private final boolean cacheable;

    public CacheableUrl(String url, boolean cacheable) {
        super(url);
        this.cacheable = cacheable;
    }

    public boolean isCacheable() {
        return cacheable;
    }
}
