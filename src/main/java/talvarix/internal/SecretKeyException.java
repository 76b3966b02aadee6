package talvarix.internal;

import sdk.SdkMark;

/**
 * Thrown by SecretKeyManager when no usable secret key can be made (bad public key, empty
 * encryption result).
 */
@SdkMark(code = 58)
public final class SecretKeyException extends Exception {
    public SecretKeyException(String message) {
        super(message);
    }
}
