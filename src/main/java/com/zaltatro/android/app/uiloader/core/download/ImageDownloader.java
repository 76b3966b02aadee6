package com.zaltatro.android.app.uiloader.core.download;

import java.util.Locale;

/**
 * The image loader's downloader side: the uri schemes it reads images from ("http://",
 * "file://", "content://", "assets://", "drawable://"), each able to tell its uris apart, wrap a
 * path into one and crop the path back out.
 */
public interface ImageDownloader {

    enum UriScheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        UriScheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        /** The scheme of the uri, or UNKNOWN (also for null). */
        public static UriScheme ofUri(String uri) {
            if (uri != null) {
                for (UriScheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /** The path with this scheme's prefix, e.g. FILE.wrap("/sdcard/a.gif") = "file:///sdcard/a.gif". */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /** The uri without this scheme's prefix; throws if the uri is of another scheme. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
