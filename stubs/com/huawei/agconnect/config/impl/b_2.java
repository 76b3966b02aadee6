// Stand-in for Huawei AppGallery Connect's stream helper (SDK not served by any registry): closes a stream quietly.
package com.huawei.agconnect.config.impl;

import java.io.Closeable;
import java.io.IOException;

public final class b_2 {
    private b_2() {
    }

    /** Closes the stream, ignoring null and close errors. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
