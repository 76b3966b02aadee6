package pelmelix.common.lib;

/**
 * The SDK's byte cipher (a null key selects its built-in key). The native cipher is not part of
 * this build, so each call reports that it is not available; callers catch the failure.
 */
public final class TccCryptor {
    private TccCryptor() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("TccCryptor not available");
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("TccCryptor not available");
    }

    /** Derives a password from seed. */
    public static byte[] makePassword(byte[] seed) {
        throw new UnsupportedOperationException("TccCryptor not available");
    }
}
