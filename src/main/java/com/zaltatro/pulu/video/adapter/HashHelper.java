/*
 * Mixes an array's content hash with the class hash, so the same components in different classes
 * usually hash differently.
 */
package com.zaltatro.pulu.video.adapter;

import java.util.Arrays;

public final class HashHelper {
    public static int computeHash(Class<?> clazz, Object[] data) {
        return Arrays.hashCode(data) * 31 + clazz.hashCode();
    }
}
