// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its id helper: a random UUID without dashes.
package com.cmic.tyrz_android_common.utils;

import java.util.UUID;

public class UmcUtils {
    public static String getSimpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
