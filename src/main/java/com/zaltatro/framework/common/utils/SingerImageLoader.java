package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltatro.android.common.widget.AsyncImageLoader;

/**
 * Singer image of a song (by hash, file name and mix id) for the share screens: the image address
 * for the share card (loadCoverUrl, loadShareImage) and the singer avatar (loadAvatar, with its
 * file getAvatarPath). The singer image service's address is not known in this tree, so every
 * lookup answers with no image: null addresses, a null bitmap (the callback is told with a null
 * bitmap too, so callers finish) and no avatar file. Callers then fall back to the song's own
 * image or the configured default.
 */
public class SingerImageLoader {
    private final Context context;

    public SingerImageLoader(Context context) {
        this.context = context;
    }

    /** Address of the singer image for the song's share card; null when there is none. */
    public UrlResult loadCoverUrl(String hash, String fileName, long mixId, int networkType) {
        return new UrlResult(null);
    }

    /** Singer image for the share picture; the result is null when there is none. */
    public ImageResult loadShareImage(String hash, String fileName, long mixId, int networkType) {
        return new ImageResult(null);
    }

    /**
     * The singer avatar of the song: the bitmap when it is at hand now, else null, with the
     * callback told when the load ends (here at once, with no bitmap).
     */
    public Bitmap loadAvatar(boolean fullSize, boolean download, String hash, String fileName, long mixId,
                             AsyncImageLoader.ImageCallback callback, int index, boolean forceRefresh,
                             String tag, int size) {
        if (callback != null) {
            callback.onImageLoaded(null, null);
        }
        return null;
    }

    /** File of the song's singer avatar; null when none has been saved. */
    public static String getAvatarPath(String hash, String fileName, long mixId) {
        return null;
    }

    public static class UrlResult {
        private final String url;

        public UrlResult(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ImageResult {
        private final String result;

        public ImageResult(String result) {
            this.result = result;
        }

        public String getResult() {
            return result;
        }
    }
}
