/*
 * Writes a double under a field number as its raw IEEE 754 bits in a fixed 64-bit field.
 */
package com.norratra.ad.proto;

import com.norratra.ad.protobuf.CodedOutputStream;
import java.io.IOException;

public final class WireUtil {
    public static void writeDouble(CodedOutputStream output, double value, int fieldNumber) throws IOException {
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }
}
