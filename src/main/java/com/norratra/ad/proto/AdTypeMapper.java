/*
 * Maps type 1 to 0 and 2 to 6; any other input raises a NullPointerException through throw null.
 */
package com.norratra.ad.proto;

public final class AdTypeMapper {
    public static int toValue(int type) {
        if (type == 1) {
            return 0;
        }
        // only 1 and 2 are valid inputs
        if (type != 2) {
            throw null;
        }
        return 6;
    }
}
