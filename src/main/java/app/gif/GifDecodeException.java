package app.gif;

/**
 * Thrown when GIF data cannot be decoded into a drawable.
 */
public class GifDecodeException extends RuntimeException {

    public GifDecodeException(String message) {
        super(message);
    }
}
