// Stand-in for the ad SDK's native image decoder library (com.norratra.ad.decoder, an AVIF/animated image decoder over direct ByteBuffers; no registry serves it): decodes nothing, every buffer's format is unknown.
package com.norratra.ad.decoder;

import java.nio.ByteBuffer;

public final class ByteBufferDecoder {

    /** Format code of a buffer the decoder does not know (the library answers 9 for AVIF). */
    public static final int FORMAT_UNKNOWN = 0;

    private ByteBufferDecoder() {
    }

    /** The image format code of the buffer's content; no decoder here, so always FORMAT_UNKNOWN. */
    public static int detectFormat(ByteBuffer byteBuffer) {
        return FORMAT_UNKNOWN;
    }
}
