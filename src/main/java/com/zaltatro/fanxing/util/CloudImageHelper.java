package com.zaltatro.fanxing.util;

import android.text.TextUtils;

/**
 * Sized variants of cloud images: a URL with a "{size}" placeholder gets the size put in, any
 * other gets the variant suffix "_WxH.jpg" (as the poster thumbnails "_200x200.png").
 */
public class CloudImageHelper {

    /** The image at the given size ("150x200"); empty or null URLs come back as they are. */
    public static String getSizedUrl(String url, String size) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(size)) {
            return url;
        }
        if (url.contains("{size}")) {
            return url.replace("{size}", size);
        }
        return url + "_" + size + ".jpg";
    }

    /** The same as getSizedUrl. */
    public static String getResizedUrl(String url, String size) {
        return getSizedUrl(url, size);
    }
}
