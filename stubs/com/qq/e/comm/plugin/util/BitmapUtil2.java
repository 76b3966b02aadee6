// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// BitmapUtil2: decodes a base64 image (as the SDK's landing-page toast icon is shipped); null when it is not one.
package com.qq.e.comm.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public final class BitmapUtil2 {
    private BitmapUtil2() {
    }

    public static Bitmap decodeBase64(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
