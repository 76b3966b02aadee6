package download;

/**
 * How a local audio file is encrypted; the ordinal is the int type that callers compare with
 * (0 = plain, above 0 = encrypted).
 */
public enum EncryptType {
    NONE,
    ENCRYPT,
    ENCRYPT_SSVIP
}
