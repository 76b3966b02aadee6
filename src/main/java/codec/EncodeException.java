package codec;

import java.io.IOException;

/**
 * Bytes that are not a valid encoding of the message they are read as.
 */
public class EncodeException extends IOException {

    public EncodeException(String message) {
        super(message);
    }

    public EncodeException(Throwable cause) {
        super(cause);
    }
}
