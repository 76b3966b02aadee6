/*
 * Holds a process-wide image host string that setImageHost replaces only with a non-empty value.
 */
package app.core;

import android.text.TextUtils;

public class ImageHostConfig {
    /**
     * Volatile, so a host set on one thread is seen by readers on other threads.
     */
    private static volatile String imageHost = "http://images.example";

    public static void setImageHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            imageHost = host;
        }
    }
}
