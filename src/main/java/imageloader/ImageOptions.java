package imageloader;

/**
 * Options for one image load through the image loader: whether the decoded image is kept in the
 * memory cache and whether the downloaded file is kept in the disk cache. Built with
 * {@link ImageOptionsBuilder}; an instance is immutable once built.
 */
public final class ImageOptions {
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;

    private ImageOptions(ImageOptionsBuilder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public static class ImageOptionsBuilder {
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;

        public ImageOptionsBuilder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public ImageOptionsBuilder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
