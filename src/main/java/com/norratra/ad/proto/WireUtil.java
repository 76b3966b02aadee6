package com.norratra.ad.proto;

import com.norratra.ad.f4.h_2;
import java.io.IOException;

public final class WireUtil {
    /**
     * Raw bits keep the stored value; c takes bits first, field number second.
     */
    public static void writeDouble(h_2 output, double value, int fieldNumber) throws IOException {
        output.c(Double.doubleToRawLongBits(value), fieldNumber);
    }
}
