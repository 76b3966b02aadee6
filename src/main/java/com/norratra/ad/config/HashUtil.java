/*
 * Adds a string's hashCode to a hash and multiplies the sum by a seed. Overflow wraps silently,
 * and a null string throws.
 */
package com.norratra.ad.config;

public final class HashUtil {

    public static int combineHash(String str, int hash, int seed) {
        return seed * (str.hashCode() + hash);
    }
}
