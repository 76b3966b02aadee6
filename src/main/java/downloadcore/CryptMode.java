package downloadcore;

/**
 * How the engine treats a finished file when it moves it to its target path: keep its current
 * form, encrypt it, encrypt it for SSVIP (crypt version 4), or decrypt it.
 */
public enum CryptMode {
    KEEP,
    ENCRYPT,
    DECRYPT,
    ENCRYPT_SSVIP
}
