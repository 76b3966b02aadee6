/*
 * Closes a Closeable under the class lock; null is ignored and close's IOException propagates.
 */
package com.norratra.ad.io;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    public static final void closeSafely(Closeable closeable) throws IOException{
        if (closeable == null)
            return;
        synchronized (IoUtils.class) {
            closeable.close();
        }
    }
}
