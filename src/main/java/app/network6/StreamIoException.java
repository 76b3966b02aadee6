/*
 * Checked IOException that carries only a message, for stream IO failures.
 */
package app.network6;

import java.io.IOException;

/**
 * 流IO异常
 */

public class StreamIoException extends IOException {
    public StreamIoException(String message) {
        super(message);
    }
}
