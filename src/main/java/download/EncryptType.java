package download;

/**
 * How a local audio file is encrypted; the ordinal is the int type that callers compare with
 * (0 = plain, above 0 = encrypted).
 */
public enum EncryptType {
    NONE,
    ENCRYPT,
    ENCRYPT_TYPE2,
    ENCRYPT_TYPE3,
    /** Int type 4 (GUESS: 2 and 3 unnamed): the crypt version DownloadJobManager gives SSVIP, FileUtil.getEncryptType of KGDirectoryManager's typed extension 4. */
    ENCRYPT_SSVIP
}
